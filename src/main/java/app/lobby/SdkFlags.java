/*
 * Computes once, at class load, whether the device runs API level 28 or higher.
 */
package app.lobby;

import android.os.Build;

public abstract class SdkFlags {
    public static final boolean isPieOrLater;

    static {
        isPieOrLater = Build.VERSION.SDK_INT >= 28;
    }
}
