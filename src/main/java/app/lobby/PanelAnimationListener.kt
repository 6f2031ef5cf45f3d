/*
 * Applies each animator frame's Float value to one ClubLobbyView property chosen by kind: 0 shifts
 * pagesLayer horizontally, 1 sets contentAlpha and redraws highlightDrawable, and any other value
 * shifts pageRoot.
 */
package app.lobby

import android.animation.ValueAnimator

internal class PanelAnimationListener(
    private val kind: Int,
    private val panel: ClubLobbyView,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> panel.pagesLayer.translationX = animation.animatedValue as Float
            1 -> {
                panel.contentAlpha = animation.animatedValue as Float
                panel.highlightDrawable?.invalidateSelf()
            }
            else -> panel.pageRoot.translationX = animation.animatedValue as Float
        }
    }
}
