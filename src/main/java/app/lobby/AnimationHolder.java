/*
 * Chooses how window-insets animations run by platform level: from API 30 an InsetsHelper
 * animation is wrapped in NativeAnimationImpl, below that WindowInsetsAnimationCallback gets the
 * same mask, interpolator and duration.
 */
package app.lobby;

import android.os.Build;
import android.view.animation.Interpolator;

public final class AnimationHolder {
    public AnimationStrategy impl;

    public AnimationHolder(int typeMask, Interpolator interpolator, long duration) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new NativeAnimationImpl(InsetsHelper.createAnimation(typeMask, interpolator, duration));
        } else {
            this.impl = new WindowInsetsAnimationCallback(typeMask, interpolator, duration);
        }
    }
}
