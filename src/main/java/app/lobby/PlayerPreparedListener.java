/*
 * Decides what happens to a MediaPlayer once it has prepared: it starts only if sound is enabled
 * and it is still the controller's current music player (primary) or effect player; otherwise it
 * is released.
 */
package app.lobby;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SoundPlayer2 controller;
    public final boolean primary;

    public PlayerPreparedListener(SoundPlayer2 controller, boolean primary) {
        this.controller = controller;
        this.primary = primary;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        SoundPlayer2 soundPlayer = this.controller;
        MediaPlayer expected;
        if (soundPlayer.enabled) {
            if (this.primary) {
                expected = soundPlayer.musicPlayer;
            } else {
                expected = soundPlayer.effectPlayer;
            }

            // This is a reference check: a player replaced while it was preparing no longer
            // matches, so it is released rather than played.
            if (expected == player) {
                player.start();
                return;
            }
        }

        GameUtils.requireNotNull(player);
        SoundPlayer2.releasePlayer(player);
    }
}
