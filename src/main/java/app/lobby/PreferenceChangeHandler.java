/*
 * Callback for a settings toggle: it receives the new Boolean state and saves or applies it
 * according to its index. Index 0 writes the message-badge flag and index 1 the support-reply
 * flag, both in lobbyPrefs. Index 2 drives the sound mute setting. Any other index writes the
 * click-haptic flag to the audio_settings preferences. The unit object is returned in every case.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;

public final class PreferenceChangeHandler implements Transformer2 {
    public final SettingsView settingsHost;
    public final int index;

    public PreferenceChangeHandler(SettingsView settingsView, int mode) {
        this.index = mode;
        this.settingsHost = settingsView;
    }

    @Override
    public final Object transform(Object obj) {
        Object object = UnitObject.INSTANCE;
        SettingsView host = this.settingsHost;
        // The argument must be a non-null Boolean: any other type throws ClassCastException, and
        // null throws NullPointerException on unboxing.
        boolean enabled = ((Boolean) obj).booleanValue();
        switch (this.index) {
            case 0: {
                host.lobbyPrefs.edit().putBoolean("message_badge_enabled", enabled).apply();
                break;
            }
            case 1: {
                host.lobbyPrefs.edit().putBoolean("customer_support_reply_enabled", enabled).apply();
                break;
            }
            case 2: {
                // Turning the switch on first clears muted_master in host prefs. Turning it off
                // leaves that flag unchanged.
                if (enabled) {
                    host.prefs.edit().putBoolean("muted_master", false).apply();
                }
                Handler handler = SoundSettings.handler;
                Context context = host.getContext();
                GameUtils.checkNotNullExpression(context, "getContext(...)");
                SoundSettings.applyMute(context, enabled);
                if (enabled) {
                    Context context2 = host.getContext();
                    GameUtils.checkNotNullExpression(context2, "getContext(...)");
                    SoundSettings.playConfirmTone(context2);
                }
                // refreshVolumes runs after applyMute for both the on and the off state.
                host.refreshVolumes();
                break;
            }
            default: {
                Handler handler = SoundSettings.handler;
                Context context = host.getContext();
                GameUtils.checkNotNullExpression(context, "getContext(...)");
                // This writes directly to the application context's audio_settings file with mode
                // 0 (private), not through the host's preference objects.
                context.getApplicationContext().getSharedPreferences("audio_settings", 0).edit().putBoolean("lobby_click_haptic_enabled", enabled).apply();
                // Only enabling triggers playHaptic; disabling just saves the flag.
                if (enabled) {
                    Context context2 = host.getContext();
                    GameUtils.checkNotNullExpression(context2, "getContext(...)");
                    SoundSettings.playHaptic(context2);
                    break;
                }
            }
        }
        return object;
    }
}
