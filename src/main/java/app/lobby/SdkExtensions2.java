/*
 * Forwards getExtensionVersion to the platform SdkExtensions class through the shared INSTANCE.
 */
package app.lobby;

import android.os.ext.SdkExtensions;

public final class SdkExtensions2 {
    public static final SdkExtensions2 INSTANCE = new SdkExtensions2();

    public final int getExtensionVersion(int extension) {
        return SdkExtensions.getExtensionVersion(extension);
    }
}
