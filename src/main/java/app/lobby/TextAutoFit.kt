package app.lobby

import android.util.TypedValue
import android.widget.TextView

/**
 * Single-line labels of the club views shrink to fit their fixed boxes: the platform's uniform
 * auto-size runs from [maxPx] down to [minRatio] of it, in 1 px steps.
 */
object TextAutoFit {
    @JvmStatic
    fun fit(view: TextView, maxPx: Float, minRatio: Float) {
        val max = maxPx.toInt()
        // Auto-size needs a minimum strictly below the maximum and above zero.
        val min = (maxPx * minRatio).toInt().coerceIn(1, (max - 1).coerceAtLeast(1))
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxPx)
        if (min < max) {
            view.setAutoSizeTextTypeUniformWithConfiguration(min, max, 1, TypedValue.COMPLEX_UNIT_PX)
        }
    }
}

/** The card ledger's name for [TextAutoFit.fit]. */
fun TextView.configureAutoSize(maxPx: Float, minRatio: Float) = TextAutoFit.fit(this, maxPx, minRatio)
