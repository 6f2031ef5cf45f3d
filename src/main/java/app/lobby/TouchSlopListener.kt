package app.lobby

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Tells a tap on a text field from a drag: a touch that ends within the touch slop of where it
 * went down focuses the field and shows the keyboard; a drag is left to the scrolling parent.
 * The event is never consumed, so the field's own handling still runs.
 */
class TouchSlopListener(
    @JvmField val dragging: FlagState,
    @JvmField val downX: SerializableFloat,
    @JvmField val downY: SerializableFloat,
    @JvmField val touchSlop: Int
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX.value = event.x
                downY.value = event.y
                dragging.value = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging.value &&
                AppUtils.isBeyondTouchSlop(downX, downY, touchSlop, event.x, event.y)
            ) {
                dragging.value = true
            }
            MotionEvent.ACTION_UP -> if (!dragging.value) {
                view.requestFocus()
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(view, 0)
            }
            MotionEvent.ACTION_CANCEL -> dragging.value = false
        }
        return false
    }
}
