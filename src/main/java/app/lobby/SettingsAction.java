/*
 * Carries out one settings action for SettingsView, picked by actionId, and always returns
 * UnitObject.INSTANCE. Id 0 unmutes master and effects while keeping music muted, and id 1 clears
 * the HTTP response cache and rebuilds the view. Id 2 asks MainActivity's update manager for an
 * update check, and any other id mutes master sound.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.HttpResponseCache;
import android.os.Handler;

import com.obnevio.chesslobby.MainActivity;

public final class SettingsAction implements ValueProvider {
    public final int actionId;
    public final SettingsView owner;

    public SettingsAction(SettingsView settingsView, int i) {
        this.actionId = i;
        this.owner = settingsView;
    }

    @Override
    public final Object getValue() {
        UnitObject unitObject = UnitObject.INSTANCE;
        SettingsView settingsView = this.owner;
        switch (this.actionId) {
            case 0:
                SharedPreferences.Editor putFloat = settingsView.prefs.edit().putBoolean("muted_master", false).putBoolean("muted_music", true).putBoolean("muted_effects", false);
                SharedPreferences sharedPreferences = settingsView.prefs;
                // A stored volume of 0.0 would stay silent after unmuting, so it is reset to 0.5.
                // For example, 0.0 becomes 0.5 while 0.3 is kept, and a missing key reads as 0.5
                // and is not written.
                if (sharedPreferences.getFloat("volume_total", 0.5f) == 0.0f) {
                    putFloat.putFloat("volume_total", 0.5f);
                }
                if (sharedPreferences.getFloat("volume_effects", 0.5f) == 0.0f) {
                    putFloat.putFloat("volume_effects", 0.5f);
                }
                putFloat.apply();
                Handler handler = SoundSettings.handler;
                Context context = settingsView.getContext();
                TypefaceSupport.checkNotNullExpression(context, "getContext(...)");
                SoundSettings.apply(context, true);
                settingsView.refreshVolumes();
                return unitObject;
            case 1:
                try {
                    HttpResponseCache installed = HttpResponseCache.getInstalled();
                    if (installed != null) {
                        installed.delete();
                    }
                } catch (Throwable th) {
                    // A failure while deleting is only passed to toFailure, and its result is
                    // ignored; the view is rebuilt either way.
                    CommonUtils2.toFailure(th);
                }
                settingsView.rebuild();
                return unitObject;
            case 2:
                Context context2 = settingsView.getContext();
                // When the view's context is not a MainActivity, the update check is skipped.
                MainActivity mainActivity = context2 instanceof MainActivity ? (MainActivity) context2 : null;
                if (mainActivity != null) {
                    ((UpdateManager) mainActivity.updateProvider.getValue()).checkForUpdate(true);
                }
                return unitObject;
            default:
                settingsView.prefs.edit().putBoolean("muted_master", true).apply();
                ((Handler) SoundSettings.handlerProvider.getValue()).post(new DelayedActionRunnable(1));
                settingsView.refreshVolumes();
                return unitObject;
        }
    }
}
