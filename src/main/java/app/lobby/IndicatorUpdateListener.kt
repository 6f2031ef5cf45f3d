/*
 * Fades a lobby view's highlight by copying each frame's value into contentAlpha, ignoring frames
 * from animations started under an earlier generation.
 */
package app.lobby

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable

class IndicatorUpdateListener(
    /**
     * 启动动画时 indicator.generation 的值；
     * generation 变化后，旧动画的更新会被忽略。
     */
    private val targetId: Int,
    private val indicator: ClubLobbyView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (targetId == indicator.generation) {
            indicator.contentAlpha = animation.animatedValue as Float
            // Redraws the highlight at the new alpha; does nothing when there is no highlight.
            indicator.highlightDrawable?.invalidateSelf()

        }
    }
}
