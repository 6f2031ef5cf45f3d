/*
 * On any preference change, updates music playback at once when called on the main thread, and
 * otherwise posts a DelayedActionRunnable(3) to MusicController's main handler.
 */
package app.lobby;

import android.content.SharedPreferences;
import android.os.Looper;

public final class PreferenceChangeListener2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        if (GameUtils.valuesEqual(Looper.myLooper(), Looper.getMainLooper())) {
            MusicController.updatePlayback();
        } else {
            MusicController.mainHandler.post(new DelayedActionRunnable(3));
        }
    }
}
