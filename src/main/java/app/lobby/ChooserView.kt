package app.lobby

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/**
 * A view that asks in the background which option is chosen for a key and draws that choice. The
 * answer comes back on the main thread (WeChatTask's default id) and counts only while its key is
 * still the pending one; the drawing is cached until the choice changes.
 */
open class ChooserView(context: Context) : View(context) {
    /** The key whose answer is awaited; answers for any other key are dropped. */
    @JvmField var pendingKey: String? = null

    /** The chosen option's index, or null while none is chosen. */
    @JvmField val selection = Selection()

    /** The last drawing of the choice; cleared when the choice changes, so the next draw rebuilds it. */
    @JvmField var cache: Bitmap? = null

    class Selection {
        var index: Int? = null
            private set

        fun update(value: Int?) {
            index = value
        }
    }
}
