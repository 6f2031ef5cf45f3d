/*
 * Drives a cross-fade on each animation frame from one progress value. Every listed view fades
 * out, the frame fades in from a starting alpha, and the scene view moves linearly from
 * `startAlpha` to `endAlpha`.
 */
package app.lobby

import android.animation.ValueAnimator
import app.lobby.ClubLobbyView.Metrics
import android.widget.FrameLayout

class FadeUpdateListener(private val fadeViews: ArrayList<Pair<FrameLayout, Float>>, private val frame: FrameLayout, private val metrics: Metrics, private val panel: ClubLobbyView, private val startAlpha: Float, private val endAlpha: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // Each view scales its own stored alpha, so a view stored at 0.8 shows 0.4 at progress 0.5
        // and 0 at the end.
        fadeViews.forEach { (view, value) -> view.alpha = value * (1f - progress) }
        val start = metrics.value
        // Lerps from `metrics.value` to 1: with a start of 0.4 and progress 0.5 this gives 0.6 ×
        // 0.5 + 0.4 = 0.7.
        frame.alpha = (1f - start) * progress + start
        // Nothing happens here when `sceneView` is null.
        panel.sceneView?.alpha = (endAlpha - startAlpha) * progress + startAlpha
    }
}
