package app.lobby;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Whether Google Play services are usable, in the codes of its availability API: 0 available,
 * 1 missing, 2 an update is required (older than REQUIRED_VERSION), 3 disabled.
 */
public final class PlayServicesChecker {
    public static final int REQUIRED_VERSION = 12451000;
    public static final PlayServicesChecker instance = new PlayServicesChecker();

    public int availabilityOf(int requiredVersion, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            if (info.applicationInfo != null && !info.applicationInfo.enabled) return 3;
            return info.versionCode < requiredVersion ? 2 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
