/*
 * Static setup that runs once when the class first loads: MESSAGE_NONE is set to 0, then a Handler
 * on the main looper is built with an ErrorMessageCallback.
 */
package app.lobby;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

public abstract class UiConstants {
    public static final int MESSAGE_NONE;

    static {
        MESSAGE_NONE = 0;
        // Reading the interpolator makes sure InterpolatorUtils is initialized.
        LinearInterpolator linear = InterpolatorUtils.linear;
        new Handler(Looper.getMainLooper(), new ErrorMessageCallback());
    }
}
