/*
 * Reacts to a voice clip finishing, but only when the finished MediaPlayer is still the voice
 * player's current one, so completions from replaced players are ignored. It records a timestamp
 * only for the "chi" clip, then stops and releases the player and starts the next clip.
 */
package app.lobby;

import android.media.MediaPlayer;
import android.os.SystemClock;

public final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VoicePlayer2 voicePlayer;
    public final String clipName;

    public MusicCompletionListener(VoicePlayer2 voicePlayer, String clipName) {
        this.voicePlayer = voicePlayer;
        this.clipName = clipName;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VoicePlayer2 voicePlayer = this.voicePlayer;
        if (voicePlayer.player == mediaPlayer) {
            // pausedAt is set to the current uptime only when this clip was "chi"; after any other
            // clip it is cleared to null.
            voicePlayer.pausedAt = GameUtils.valuesEqual(clipName, "chi") ? Long.valueOf(SystemClock.uptimeMillis()) : null;
            // The finished player is released before playNext runs.
            voicePlayer.stopAndRelease();
            voicePlayer.playNext();
        }
    }
}
