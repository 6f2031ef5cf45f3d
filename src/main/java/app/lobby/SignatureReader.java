/*
 * Returns the signing certificates of a named package, requested with flag 64 (GET_SIGNATURES); an
 * unknown package raises NameNotFoundException.
 */
package app.lobby;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class SignatureReader extends AppHelper {
    @Override
    public final Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
        return packageInfo.signatures;
    }
}
