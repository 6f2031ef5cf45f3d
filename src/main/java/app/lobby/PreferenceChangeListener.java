/*
 * Preference-change callback whose kind picks both the owner's type and the reaction. The changed
 * key is ignored, so every change it receives triggers the reaction.
 */
package app.lobby;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final int kind;
    public final Object owner;
    public PreferenceChangeListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        switch (this.kind) {
            case 0:
                // Kind 0 needs a SoundPlayer2 owner. It reapplies the stored match snapshot with
                // the current enabled flag, and does nothing before any snapshot exists.
                SoundPlayer2 player = (SoundPlayer2) this.owner;
                MatchingSnapshot matchingSnapshot = player.matchState;
                if (matchingSnapshot != null) {
                    player.applyState(matchingSnapshot, player.enabled);
                    return;
                }
                return;
            default:
                // Any other kind needs a DeskSwitchView owner; a wrong owner type fails with
                // ClassCastException.
                DeskSwitchView switchView = (DeskSwitchView) this.owner;
                // A sound still playing stops once the sound settings turn it off.
                if (!switchView.isSoundEnabled()) {
                    switchView.stopSound();
                }
                return;
        }
    }
}
