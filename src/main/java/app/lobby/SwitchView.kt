/*
 * Draws a labelled on/off switch, with the text on the left and a rounded track holding a round
 * thumb on the right, in a compact or a regular size and colour set. The checked field is the only
 * state. updateAppearance reads it to recolour the track, move the thumb and set the selected and
 * state-description flags. A click or setChecked changes the state, repaints, and then passes the
 * new value to listener.
 */
package app.lobby

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.math.max

@SuppressLint("ViewConstructor")
internal class SwitchView(
    context: Context,
    label: String,
    @JvmField var checked: Boolean,
    typeface: Typeface? = null,
    bold: Boolean = false,
    private val compact: Boolean = false,
    private val listener: (Boolean) -> Unit
) : FrameLayout(context) {
    private val track = FrameLayout(context)
    private val thumb = View(context)

    // Scale applied to every dimension before it is turned into pixels.
    private val density = 1f

    init {
        minimumHeight = dpToPx(44f)
        isClickable = true
        isFocusable = true
        contentDescription = label

        // The label's right margin of 65 keeps the text clear of the track, which is at most 56
        // wide and pinned to the end edge.
        addView(
            TextView(context).apply {
                text = label
                setTextColor(Color.rgb(6, 71, 74))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f)
                if (typeface != null) {
                    this.typeface = typeface
                }
                paint.isFakeBoldText = bold
                includeFontPadding = false
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 3
            },
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL
            ).apply { rightMargin = dpToPx(65f) }
        )

        addView(
            track,
            LayoutParams(
                dpToPx(if (compact) 56f else 51f),
                dpToPx(if (compact) 30f else 31f),
                Gravity.CENTER_VERTICAL or Gravity.END
            )
        )
        thumb.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
            if (compact) setStroke(dpToPx(0.7f), Color.rgb(165, 188, 175))
        }
        thumb.elevation = dpToPx(1f).toFloat()
        // Thumb and track heights leave equal gaps: a compact 24 thumb in a 30 track with top
        // margin 3 leaves 3 below, and a regular 27 thumb in 31 with top margin 2 leaves 2.
        track.addView(
            thumb,
            LayoutParams(
                dpToPx(if (compact) 24f else 27f),
                dpToPx(if (compact) 24f else 27f)
            ).apply { topMargin = dpToPx(if (compact) 3f else 2f) }
        )
        // The state flips before the repaint and the callback, so listener receives the new value.
        AppUtils.setClickListenerNoSound(this) {
            checked = !checked
            updateAppearance()
            listener(checked)
        }
        updateAppearance()
    }

    /**
     * Reporting the platform switch class lets accessibility services announce this frame as a
     * switch rather than a plain layout.
     */
    override fun getAccessibilityClassName(): CharSequence = "android.widget.Switch"

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.isCheckable = true
        info.isChecked = checked
    }

    /**
     * Repaints and notifies only on a real change; assigning the public field directly does
     * neither.
     */
    fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            updateAppearance()
            listener(checked)
        }
    }

    private fun updateAppearance() {
        track.background = GradientDrawable().apply {
            setColor(
                if (compact) {
                    if (checked) Color.rgb(0, 126, 105) else Color.rgb(213, 227, 219)
                } else if (checked) {
                    Color.rgb(0, 136, 119)
                } else {
                    Color.rgb(220, 224, 223)
                }
            )
            cornerRadius = dpToPx(if (compact) 15f else 16f).toFloat()
            if (compact) {
                setStroke(dpToPx(1f), if (checked) Color.rgb(0, 102, 83) else Color.rgb(141, 168, 155))
            }
        }
        (thumb.layoutParams as LayoutParams).apply {
            // Compact offsets are 3 off and 29 on, so 29 plus 24 ends 3 short of the 56 track;
            // regular offsets are 2 and 22, so 22 plus 27 ends 2 short of 51. Reassigning
            // layoutParams requests the layout that moves the thumb.
            leftMargin = dpToPx(if (compact) if (checked) 29f else 3f else if (checked) 22f else 2f)
        }.also { thumb.layoutParams = it }
        isSelected = checked
        // stateDescription exists only from API 30 (R), so older devices get only the selected
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            stateDescription = if (checked) "开启" else "关闭"
        }
    }

    /**
     * Truncates toward zero and then clamps to at least 1, so the 0.7 thumb stroke becomes 0 and
     * then 1 pixel.
     */
    private fun dpToPx(dp: Float): Int = max(1, (dp * density).toInt())
}
