/*
 * MediaPlayer prepared callback that dispatches on kind, with untyped owner and data whose types
 * must match it. Kind 0 takes VoicePlayer2 and String, 1 VoicePlayer2 and ReplayVoicePlayback, 2
 * SoundPlayer and Clip, 3 TableEffectPlayer and EffectPlayer, and any other kind BankerQueue and
 * ReplayVoicePlayback. A mismatch fails with ClassCastException.
 */
package app.lobby;

import android.media.MediaPlayer;

public final class PlayerPreparedListener2 implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public PlayerPreparedListener2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.data = obj2;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0:
                VoicePlayer2.startPrepared((VoicePlayer2) owner, (String) data, mediaPlayer);
                break;
            case 1:
                VoicePlayer2 voicePlayer2 = (VoicePlayer2) owner;
                // A prepared callback for a player that is no longer the owner's current one is
                // ignored.
                if (voicePlayer2.player == mediaPlayer) {
                    voicePlayer2.prepared = true;
                    ReplayVoicePlayback replayVoicePlayback = (ReplayVoicePlayback) data;
                    // A position under 0.08 s starts from the beginning; otherwise it seeks in
                    // milliseconds with mode 3, SEEK_CLOSEST. An elapsed of 1.25 seeks to 1250 ms,
                    // and this listener does not start playback in that case.
                    if (replayVoicePlayback.elapsed < 0.08d) {
                        GameUtils.requireNotNull(mediaPlayer);
                        VoicePlayer2.startWithSpeed(voicePlayer2, mediaPlayer);
                        break;
                    } else {
                        mediaPlayer.seekTo((long) (replayVoicePlayback.elapsed * 1000.0d), 3);
                        break;
                    }
                }
                break;
            case 2:
                SoundPlayer soundPlayer = (SoundPlayer) owner;
                if (soundPlayer.player == mediaPlayer) {
                    Clip clip = (Clip) data;
                    if (clip.offset < 0.08d) {
                        GameUtils.requireNotNull(mediaPlayer);
                        SoundPlayer.startPlayback(soundPlayer, mediaPlayer);
                        break;
                    } else {
                        mediaPlayer.seekTo((long) (clip.offset * 1000.0d), 3);
                        break;
                    }
                }
                break;
            case 3:
                TableEffectPlayer tableEffectPlayer = (TableEffectPlayer) owner;
                EffectPlayer effectPlayer = (EffectPlayer) data;
                // This check compares the active sound object rather than the player, and it marks
                // the sound muted before startPlayback.
                if (tableEffectPlayer.activeSound == effectPlayer) {
                    effectPlayer.muted = true;
                    tableEffectPlayer.startPlayback(effectPlayer);
                    break;
                }
                break;
            default:
                BankerQueue bankerQueue = (BankerQueue) owner;
                // Uses the same current-player check and 0.08 s threshold as kind 1, with ready
                // set before starting or seeking.
                if (bankerQueue.player == mediaPlayer) {
                    bankerQueue.ready = true;
                    ReplayVoicePlayback replayVoicePlayback2 = (ReplayVoicePlayback) data;
                    if (replayVoicePlayback2.elapsed < 0.08d) {
                        GameUtils.requireNotNull(mediaPlayer);
                        BankerQueue.startPlayback(bankerQueue, mediaPlayer);
                        break;
                    } else {
                        mediaPlayer.seekTo((long) (replayVoicePlayback2.elapsed * 1000.0d), 3);
                        break;
                    }
                }
                break;
        }
    }
}
