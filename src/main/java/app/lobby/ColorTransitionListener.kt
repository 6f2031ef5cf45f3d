/*
 * Animates one selectable view between two colour states. On each animation frame it blends the
 * background, text and stroke colours by the animator's progress, using the owner's shared
 * `argbEvaluator`. It writes the blended values into the shared `SelectionColors` and paints them
 * onto the view's drawable.
 */
package app.lobby

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

class ColorTransitionListener(private val owner: GameScreen, private val fromBg: Int, private val toBg: Int, private val fromText: Int, private val toText: Int, private val fromStroke: Int, private val toStroke: Int, private val colors: SelectionColors, private val background: GradientDrawable, private val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // Progress runs from 0 to 1, so each blend moves from its `from` colour to its `to`
        // colour.
        val bg = owner.argbEvaluator.evaluate(progress, fromBg, toBg) as Int
        val text = owner.argbEvaluator.evaluate(progress, fromText, toText) as Int
        val stroke = owner.argbEvaluator.evaluate(progress, fromStroke, toStroke) as Int
        // Storing the blended colours in `colors` leaves the last shown state readable if the
        // animation stops midway.
        colors.fillColor = bg
        colors.inkColor = text
        colors.strokeColor = stroke
        background.setColor(bg)
        // `setStroke` takes the width first, so the outline stays 2 pixels wide and only its
        // colour changes.
        background.setStroke(2, stroke)
        // Text colour is applied only when the target is a `TextView`; other views get only
        // background and stroke.
        if (target is TextView) target.setTextColor(text)
    }
}
