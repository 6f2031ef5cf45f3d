package app.lobby;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.os.VibrationEffect;

import java.util.concurrent.Executor;

/** Platform calls of newer API levels, kept in one place. */
public final class CompatUtils {
    private CompatUtils() {
    }

    /** The system click haptic (API 29+). */
    public static VibrationEffect createClickVibration() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
    }

    /** The bottom of the given insets, e.g. how far the keyboard reaches up. */
    public static int readBottomInset(Insets insets) {
        return insets.bottom;
    }

    /** Binds with callbacks on the executor (API 29+), flags as the caller's plain bind uses. */
    public static boolean bindServiceExecutor(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, 4225, executor, connection);
    }

    /** Lets transparent system bars stay fully transparent (API 29+): no contrast scrim. */
    public static void disableBarContrast(android.view.Window window) {
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
