/*
 * Animates changes in window insets. lastInsets is the baseline kept between dispatches. Each new
 * dispatch is compared with it type by type, and when any type differs a 160 ms animation is built
 * over the per-side minimum and maximum of old and new. That animation starts on the view's next
 * pre-draw. Views not yet laid out, dispatches with no baseline, dispatches equal to a running
 * animation's insets and unchanged insets only pass through applyInsetsUnlessListener. The
 * baseline is updated after each laid-out change.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;
import java.util.Objects;

public final class WindowInsetsListener2 implements View.OnApplyWindowInsetsListener {
    public final AnimationState listener;
    public WindowInsetsCompat lastInsets;

    public WindowInsetsListener2(View view, AnimationState animationState) {
        this.listener = animationState;
        // Reading the cached field initializes its holder class.
        Field field = ViewReflection.field;
        WindowInsetsCompat rootInsets = ViewInsetsHelper.getRootInsets(view);
        if (rootInsets != null) {
            // Seeds the baseline from the view's root insets, rebuilt with the builder for the
            // running API level: 30 and above, exactly 29, or below 29. If the view has no root
            // insets yet, the baseline is null.
            rootInsets = (Build.VERSION.SDK_INT >= 30 ? new ReceiveHandler(rootInsets) : Build.VERSION.SDK_INT >= 29 ? new WindowInsetsBuilderCompat(rootInsets) : new WindowInsetsConsumer(rootInsets)).build();
        } else {
            rootInsets = null;
        }
        this.lastInsets = rootInsets;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Before the first layout nothing animates; the dispatch only becomes the baseline.
        if (!view.isLaidOut()) {
            this.lastInsets = WindowInsetsCompat.fromWindowInsets(view, windowInsets);
            return WindowInsetsAnimationCallback.applyInsetsUnlessListener(view, windowInsets);
        }
        WindowInsetsCompat fromWindowInsets = WindowInsetsCompat.fromWindowInsets(view, windowInsets);
        // With no baseline, this falls back to the current root insets. If there are still none,
        // this dispatch becomes the baseline and nothing animates.
        if (this.lastInsets == null) {
            Field field = ViewReflection.field;
            this.lastInsets = ViewInsetsHelper.getRootInsets(view);
        }
        if (this.lastInsets == null) {
            this.lastInsets = fromWindowInsets;
            return WindowInsetsAnimationCallback.applyInsetsUnlessListener(view, windowInsets);
        }
        InsetsAnimationState animationState = WindowInsetsAnimationCallback.getAnimationState(view);
        // A dispatch equal to the insets a running animation is applying passes straight through,
        // so the animation's own updates do not start another one.
        if (animationState != null && Objects.equals((WindowInsets) animationState.insets, windowInsets)) {
            return WindowInsetsAnimationCallback.applyInsetsUnlessListener(view, windowInsets);
        }
        WindowInsetsCompat windowInsetsCompat = this.lastInsets;
        int i = 0;
        // Checks each type bit 1, 2, 4 up to 256 (nine types) and sets it in i when that type's
        // insets differ. If only type 8 differs, i = 8.
        for (int i2 = 1; i2 <= 256; i2 <<= 1) {
            if (!fromWindowInsets.impl.getInsets(i2).equals(windowInsetsCompat.impl.getInsets(i2))) {
                i |= i2;
            }
        }
        // No type changed, so there is nothing to animate.
        if (i == 0) {
            return WindowInsetsAnimationCallback.applyInsetsUnlessListener(view, windowInsets);
        }
        // When type 8 changed, a larger new bottom uses overshootInterpolator and a smaller or
        // equal one uses defaultListener. Any other change uses decelerateInterpolator.
        Interpolator interpolator = (i & 8) != 0 ? fromWindowInsets.impl.getInsets(8).bottom > windowInsetsCompat.impl.getInsets(8).bottom ? WindowInsetsAnimationCallback.overshootInterpolator : WindowInsetsAnimationCallback.defaultListener : WindowInsetsAnimationCallback.decelerateInterpolator;
        AnimationHolder animationHolder = new AnimationHolder(i, interpolator, 160L);
        animationHolder.impl.setFraction(0.0f);
        ValueAnimator duration = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}).setDuration(animationHolder.impl.getDuration());
        InsetsCompat2 insets = fromWindowInsets.impl.getInsets(i);
        InsetsCompat2 insets2 = windowInsetsCompat.impl.getInsets(i);
        // Per side, the lower bound is the minimum of new and old and the upper is the maximum.
        // For example, bottom old 0 and new 300 give 0 and 300.
        DataHolder dataHolder = new DataHolder(InsetsCompat2.of(Math.min(insets.left, insets2.left), Math.min(insets.top, insets2.top), Math.min(insets.right, insets2.right), Math.min(insets.bottom, insets2.bottom)), InsetsCompat2.of(Math.max(insets.left, insets2.left), Math.max(insets.top, insets2.top), Math.max(insets.right, insets2.right), Math.max(insets.bottom, insets2.bottom)), 18);
        // The new insets are applied to the view tree right away. The update listener then drives
        // the animation between old and new.
        WindowInsetsAnimationCallback.applyInsetsToTree(view, windowInsets, false);
        duration.addUpdateListener(new InsetsAnimationUpdater(animationHolder, fromWindowInsets, windowInsetsCompat, i, view));
        duration.addListener(new AnimationEndListener(animationHolder, view, 3));
        InsetsAnimationRunner runner = new InsetsAnimationRunner(view, animationHolder, dataHolder, duration);
        if (view == null) {
            throw new NullPointerException("view == null");
        }
        // The runner is registered as both a pre-draw and an attach-state listener on the view, so
        // the animation waits for the next frame.
        OncePreDrawListener preDrawListener = new OncePreDrawListener(view, runner);
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        view.addOnAttachStateChangeListener(preDrawListener);
        // The new insets become the baseline for the next comparison, even while this animation
        // runs.
        this.lastInsets = fromWindowInsets;
        return WindowInsetsAnimationCallback.applyInsetsUnlessListener(view, windowInsets);
    }
}
