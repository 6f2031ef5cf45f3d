/*
 * Implements a value provider whose behavior depends on the kind code. With kind 0, the untyped
 * constructor arguments are treated as views: the player ID is copied to the clipboard, the copy
 * icon briefly turns into a check mark, and the change is announced. With any other kind, the same
 * arguments are treated as holders: two are cleared, two flags are switched off, and a stored
 * provider is then called. Each argument is cast only when its branch runs, so a wrong type fails
 * at call time.
 */
package app.lobby

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.LinearLayout

/** Runs one of two deferred actions, chosen by [kind]. */
class DeferredAction4(
    private val context: Any,
    private val profileView: Any,
    private val icon: Any,
    private val container: Any,
    private val resetRunnable: Any,
    private val kind: Int,
) : ValueProvider {
    override fun getValue(): Any? {
        when (kind) {
            0 -> {
                val clipboard = (context as Context).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip takes its text from ProfileView.currentPlayerId, so the copied value
                // matches what the ID row currently shows.
                clipboard.setPrimaryClip(ClipData.newPlainText("玩家 ID", (profileView as ProfileView).currentPlayerId()))
                (icon as IconView3).payload = Icon2.CHECK
                (container as LinearLayout).removeCallbacks(resetRunnable as TaskDispatcher)
                // Because the pending reset is removed before the new one is posted, repeated taps
                // restart the 1400 ms timer instead of queuing several resets.
                container.postDelayed(resetRunnable, 1400L)
                container.announceForAccessibility("玩家 ID 已复制")
            }
            else -> {
                (context as Splitter).value = null
                (profileView as FlagState).value = false
                (icon as FlagState).value = false
                (container as Splitter).value = null
                // A null holder raises the same exception Kotlin uses for an unset lateinit
                // property.
                val draw = (resetRunnable as Splitter).value
                    ?: throw UninitializedPropertyAccessException("lateinit property draw has not been initialized")
                (draw as ValueProvider).getValue()
            }
        }
        // Both branches return Unit, so a caller gets no result from either action.
        return Unit
    }
}
