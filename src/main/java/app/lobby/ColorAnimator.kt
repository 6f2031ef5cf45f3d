/*
 * Applies one animation frame by blending a GradientDrawable's fill and stroke colors and a
 * TextView's text color. It uses the ValueAnimator's fraction, and the stroke width depends on
 * thickStroke.
 */
package app.lobby

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

internal class ColorAnimator(
    private val background: GradientDrawable,
    private val evaluator: ArgbEvaluator,
    private val startFillColor: Int,
    private val endFillColor: Int,
    private val thickStroke: Boolean,
    private val startStrokeColor: Int,
    private val endStrokeColor: Int,
    private val label: TextView,
    private val startTextColor: Int,
    private val endTextColor: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value must be a Float fraction: 0 gives every start color and 1 gives every
        // end color. The cast throws if the animator produces another type.
        val t = animation.animatedValue as Float
        background.setColor(
            evaluator.evaluate(t, startFillColor, endFillColor) as Int
        )
        // Stroke width is in pixels and is reapplied on every frame along with the blended color,
        // because setStroke takes both together.
        val widthPx = if (thickStroke) 3 else 2
        background.setStroke(widthPx, evaluator.evaluate(t, startStrokeColor, endStrokeColor) as Int)
        label.setTextColor(evaluator.evaluate(t, startTextColor, endTextColor) as Int)
    }
}
