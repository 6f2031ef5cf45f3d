/*
 * Forwards each animated Float to ClubLobbyView.applyPressScale, together with the drawable, view,
 * flags and container fixed at construction.
 */
package app.lobby

import android.animation.ValueAnimator
import android.view.ViewGroup

internal class ValueUpdateListener(
    val source: RoundGlowDrawable,
    val controller: ClubLobbyView,
    val reverse: Boolean,
    val animate: Boolean,
    val container: ViewGroup
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val sx = it.animatedValue as Float
        ClubLobbyView.applyPressScale(source, controller, reverse, animate, container, sx)
    }
}
