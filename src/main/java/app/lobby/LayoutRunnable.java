package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.List;

/**
 * A posted step chosen by kind on one target: 0 the desk switch's redraw once its tray tiles are
 * built, 1 the app's delayed pause, 2 a radial group's
 * relayout, 3 the hand's scroll hint, 5 a posted provider, 8 the start-up images, 9 a tab's
 * auto-collapse, 10 the dissolve countdown tick, 11 the bomb report's auto-hide.
 */
public final class LayoutRunnable implements Runnable {
    /** The images the start-up task decoded, once it has handed them over. */
    public static volatile ImagePair startupImages;

    public final int kind;
    public final Object target;

    public LayoutRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The target is a weak reference, so a switch that has left the lobby is not kept.
                android.view.View view = (android.view.View) ((java.lang.ref.WeakReference) this.target).get();
                if (view != null) view.invalidate();
                return;
            }
            case 1: {
                // Some time after the last activity paused: the process is paused, and stopped
                // too when no activity is started any more.
                AppVisibilityTracker tracker = (AppVisibilityTracker) this.target;
                if (tracker.resumeCount == 0) {
                    tracker.pendingResume = true;
                    tracker.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (tracker.startCount == 0 && tracker.pendingResume) {
                    tracker.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                    tracker.pendingPause = true;
                }
                return;
            }
            case 2:
                ((RadialViewGroup) this.target).onContentReady();
                return;
            case 3: {
                // Scrolls the hand once across and back so the player sees it scrolls.
                HandScrollView hand = (HandScrollView) this.target;
                hand.hintTask = null;
                int count = ((List) hand.cards).size();
                if (!hand.isAttachedToWindow() || count < 2) {
                    return;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, (count - 1) * 24.0f, 0.0f);
                animator.setDuration(1600L);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new SwitchedUpdateListener(5, hand));
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator finished) {
                        if (hand.hintAnimator == finished) {
                            hand.hintAnimator = null;
                            hand.fadeAlpha = null;
                            hand.invalidate();
                        }
                    }
                });
                hand.hintAnimator = animator;
                animator.start();
                return;
            }
            case 5:
                ((ValueProvider) this.target).getValue();
                return;
            case 8:
                startupImages = (ImagePair) this.target;
                return;
            case 9:
                ((ExpandableTab) this.target).setExpanded(false);
                return;
            case 10:
                ((RoomDisbandDialog) this.target).updateCountdown();
                return;
            case 11:
                ((BombReportView) this.target).showState(null, false);
                return;
            default:
                throw new ComboException();
        }
    }
}
