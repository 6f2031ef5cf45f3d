/*
 * Implements an animator update listener that restyles a text view on every frame. It blends the
 * fill color and the border color by the animated fraction, then sets a newly built rounded
 * drawable as the view's background. Each border endpoint is the palette's accent or divider
 * color, chosen by its own flag.
 */
package app.lobby

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

/** Animates a text view's background between two fill colors and two border colors. */
class ColorUpdateListener(
    private val view: TextView,
    private val palette: ClubCenterView,
    private val fromColor: Int,
    private val toColor: Int,
    private val useAccentFrom: Boolean,
    private val useAccentTo: Boolean,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values; if it is built with ofInt, this cast throws
        // ClassCastException on the first frame.
        val fraction = animation.animatedValue as Float
        val evaluator = ArgbEvaluator()
        val fillColor = evaluator.evaluate(fraction, fromColor, toColor) as Int
        val borderColor = evaluator.evaluate(
            fraction,
            if (useAccentFrom) palette.accentColor else palette.dividerColor,
            if (useAccentTo) palette.accentColor else palette.dividerColor,
        ) as Int
        // A new drawable is built on every frame, so the background always matches the current
        // fraction.
        val drawable: GradientDrawable = palette.createRoundedDrawable(8.0f, fillColor, borderColor)
        view.background = drawable
    }
}
