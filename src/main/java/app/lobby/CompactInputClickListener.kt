/*
 * On click, adds one full-size InlineEditOverlay for the input to the container, unless a view
 * tagged "club-compact-input" is already in it.
 */
package app.lobby

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

class CompactInputClickListener(
    val container: FrameLayout,
    val anchorView: FrameLayout?,
    val input: EditText,
    val inputTag: String,
    val compactMode: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (container.findViewWithTag<View>("club-compact-input") != null) return
        // Without an explicit anchor, walks up from the input and stops below the container,
        // giving the input's outermost ancestor inside it.
        val anchor = anchorView ?: generateSequence<View>(input) { current ->
            (current.parent as? View)?.takeIf { parent -> parent !== container }
        }.last()
        container.addView(
            InlineEditOverlay(input, container, anchor, inputTag, compactMode),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
    }
}
