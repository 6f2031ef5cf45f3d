// Stand-in for androidx.profileinstaller.ProfileInstallReceiver: the receiver the profile
// installer reports its result codes through (setResultCode is the BroadcastReceiver one).
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_PROFILE = "androidx.profileinstaller.action.INSTALL_PROFILE";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
