/*
 * One update listener serves several animators: kind picks a branch, which casts target to the
 * matching view or drawable and pushes the animator's current value into it. Most branches store
 * the value and request a redraw. The kind 2 branch also paces its own frames and drives several
 * MatchLobbyView children at once. The last branch also resets its target's state when the
 * animation ends.
 */
package app.lobby

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.View
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The target must be of the type that kind's branch casts to, or the update throws
 * ClassCastException; the animated value must likewise be Float, or Int for kind 3.
 */
internal class AnimListener(val kind: Int, val target: Any?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        when (kind) {
            0 -> {
                val v = it.animatedValue as Float
                (target as AnimatedRow).fadeView.setAlpha(v)
            }
            1 -> {
                val t = (it.animatedValue as Float)
                (target as LobbyView).apply {
                    animProgress = t
                    invalidate()
                }
            }
            2 -> {
                val now = SystemClock.uptimeMillis()
                (target as MatchLobbyView).let {
                    // A frame within 32 ms of the last handled one is skipped; animStartTime 0
                    // means none was handled yet, so the first frame always runs.
                    if (it.animStartTime != 0L && now - it.animStartTime < 32L) {
                        return
                    }
                    it.animStartTime = now
                }
                val p = it.animatedValue as kotlin.Float
                // Scaling by 48000 lets the phases below wrap many times per run; e.g. p 0.5 gives
                // tm 24000, so phase 0 and waterPhase 1200/3800, about 0.32.
                val tm = p * 48000f
                val target = target as MatchLobbyView
                val progress = target.backgroundView.progress
                target.backgroundView.burst = p
                target.backgroundView.progress = progress
                target.backgroundView.invalidate()
                target.seatLayoutView.phase = tm % 2400f / 2400f
                target.seatLayoutView.waterPhase = (tm % 3800f) / 3800f
                target.seatLayoutView.invalidate()
                for (seat in target.seatViews) {
                    if (seat.portrait.searching) {
                        // spin is elapsed seconds from currentPlayTime, not the animated value, so
                        // glow cycles every 2.4 s between 0 and 1; spin 0.6 gives sin(π/2), so
                        // glow 1.
                        seat.portrait.spin = it.currentPlayTime / 1000f
                        seat.portrait.glow =
                            (0.5 + 0.5 * sin(seat.portrait.spin * Math.PI * 2.0 / 2.4)).toFloat()
                        seat.portrait.invalidate()
                    }
                }
            }
            3 -> {
                val v = it.animatedValue as Int
                (target as GradientDrawable).setAlpha(v)
            }
            4 -> {
                val p = (it.animatedValue as Float)
                (target as DeskSwitchView).let {
                    it.flipAngle = p
                    it.invalidate()
                }
            }
            5 -> {
                val targetAlpha = it.animatedValue as Float
                val progress = targetAlpha
                with(target as HandScrollView) {
                    fadeAlpha = targetAlpha
                    (content as View).invalidate()
                    // Progress past the offset of the last visible card is mapped onto the scrollable width.
                    val n = (cards as List<*>).size
                    // E.g. 10 cards, maxVisible 4: stepDistPx = 72 and stepDur = 144, so
                    // progress 144 gives stepFrac 0.5; stepDur is at least 24, so it never divides
                    // by zero.
                    val stepDistPx = kotlin.math.min(kotlin.math.max(0, n - 1), maxVisible - 1) * 24f
                    val stepDur = kotlin.math.max(24f, (kotlin.math.max(0, n - 1) * 24f) - stepDistPx)
                    val stepFrac = ((progress - stepDistPx) / stepDur).coerceIn(0f, 1f)
                    // When content is no wider than the view, the offset is clamped to 0, so no
                    // scrolling happens.
                    scroller.scrollTo((kotlin.math.max(0, content.width - width) * stepFrac).roundToInt(), 0)
                }
            }
            6 -> {
                val p = it.animatedValue as Float
                (target as ExpandableTab).let {
                    it.progress = p
                    it.invalidator.getValue()
                }
            }
            else -> {
                val p = (it.animatedValue as kotlin.Float)
                (target as TableView).apply {
                    cardScale = p
                    // On the final frame, cardScale is forced back to 0 over p, and actions are
                    // refreshed before the redraw.
                    if (it.animatedFraction >= 1f) {
                        autoScrollTarget = null
                        cardScale = 0f
                        updateActions()
                    }
                    invalidate()
                }
            }
        }
    }
}
