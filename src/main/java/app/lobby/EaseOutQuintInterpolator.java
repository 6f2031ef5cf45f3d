/*
 * Maps animation progress through the quintic ease-out curve (t - 1)^5 + 1, which starts fast and
 * slows to rest; both modes compute the same curve.
 */
package app.lobby;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    public final int mode;

    public EaseOutQuintInterpolator(int i) {
        this.mode = i;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float t) {
        switch (this.mode) {
            case 0: {
                float shifted = t - 1.0f;
                // At t = 0.5 the shifted value is -0.5, giving -0.03125 + 1 = 0.96875; t = 0 maps
                // to 0 and t = 1 maps to 1.
                return shifted * shifted * shifted * shifted * shifted + 1.0f;
            }
            default: {
                float shifted = t - 1.0f;
                return shifted * shifted * shifted * shifted * shifted + 1.0f;
            }
        }
    }
}
