package app.lobby;

import android.os.Build;

/**
 * Abstract holder for a static flag computed once at class load.
 */
public abstract class PendingIntentFlags {

    // PendingIntent.FLAG_MUTABLE on API 31 and above, otherwise no flag.
    public static final int mutableFlag = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
