/*
 * Routes MediaPlayer errors back to a VoicePlayer2, choosing the recovery by kind: tear down the
 * active player and advance, discard a preloaded player, or tear down and move to the next clip.
 * Every branch returns true, which tells MediaPlayer the error was handled, so it does not go on
 * to call its completion listener.
 */
package app.lobby;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final VoicePlayer2 target;

    public MediaErrorListener(VoicePlayer2 voicePlayer, int i) {
        this.kind = i;
        this.target = voicePlayer;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.kind) {
            case 0:
                VoicePlayer2 voicePlayer = this.target;
                // An error from a player that is no longer the target's current one is ignored, so
                // a late callback cannot release its replacement; pausedAt is cleared before the
                // release.
                if (voicePlayer.player == mediaPlayer) {
                    voicePlayer.pausedAt = null;
                    voicePlayer.stopAndRelease();
                    voicePlayer.playNext();
                }
                return true;
            case 1:
                VoicePlayer2 preloadingPlayer = this.target;
                if (preloadingPlayer.preloaded == mediaPlayer) {
                    preloadingPlayer.releasePreloaded();
                }
                return true;
            default:
                VoicePlayer2 clipPlayer = this.target;
                if (clipPlayer.player == mediaPlayer) {
                    clipPlayer.stopAndRelease();
                    clipPlayer.playNextClip();
                }
                return true;
        }
    }
}
