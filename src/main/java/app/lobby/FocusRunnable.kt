package app.lobby

import android.graphics.Rect
import android.widget.EditText
import android.widget.LinearLayout

/**
 * Posted after the bind dialog's padding changed (the keyboard came or went): brings whichever of
 * the two inputs has focus back into view inside the card's scrolling parent. kind 0 is the only
 * use.
 */
class FocusRunnable(
    @JvmField val card: LinearLayout,
    @JvmField val emailInput: EditText,
    @JvmField val codeInput: EditText,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        val focused = when {
            emailInput.hasFocus() -> emailInput
            codeInput.hasFocus() -> codeInput
            else -> return
        }
        if (!card.isAttachedToWindow) return
        focused.requestRectangleOnScreen(Rect(0, 0, focused.width, focused.height), false)
    }
}
