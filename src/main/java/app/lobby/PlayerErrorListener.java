package app.lobby;

import android.media.MediaPlayer;

/**
 * Drops a table effect's sound when its player fails: the player is released and the effect
 * carries on silently (its frames do not depend on the sound).
 */
public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final EffectPlayer effect;
    public final MediaPlayer player;

    public PlayerErrorListener(EffectPlayer effect, MediaPlayer player) {
        this.effect = effect;
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // An effect that was stopped already released its player and cleared the field.
        if (this.effect.mediaPlayer == this.player) {
            this.effect.mediaPlayer = null;
            this.player.setOnPreparedListener(null);
            this.player.release();
        }
        // Handled, so no completion callback follows.
        return true;
    }
}
