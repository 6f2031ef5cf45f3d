/*
 * Static wrappers around newer Android window APIs: system bar swipe behavior, decor fitting,
 * fit-inset types and recent process exit reasons.
 */
package app.lobby;

import android.app.ActivityManager;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import java.util.List;

public abstract class SystemUiHelper {
    public static void setBarsBySwipe(WindowInsetsController windowInsetsController) {
        // 1 is BEHAVIOR_SHOW_BARS_BY_SWIPE; setTransientBarsBySwipe uses 2,
        // BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE.
        windowInsetsController.setSystemBarsBehavior(1);
    }

    public static List getProcessExitReasons(ActivityManager activityManager, String packageName) {
        // pid 0 matches any process of the package, and at most 16 records come back.
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, 16);
    }

    public static void disableFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void setTransientBarsBySwipe(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsBehavior(2);
    }

    public static void clearFitInsetsTypes(WindowManager.LayoutParams layoutParams) {
        // 0 means the window fits no inset types, so its layout ignores system bar insets.
        layoutParams.setFitInsetsTypes(0);
    }
}
