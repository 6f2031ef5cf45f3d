/*
 * Looks up this app's own PackageInfo with no extra flags, using the PackageInfoFlags overload; a
 * lookup failure surfaces as NameNotFoundException.
 */
package app.lobby;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class PackageInfoUtil {
    public static PackageInfo getPackageInfo(PackageManager manager, Context context)
        throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }
}
