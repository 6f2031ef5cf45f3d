/*
 * Routes a MediaPlayer seek-complete callback to one of three static handlers chosen by kind,
 * casting target to the type that handler needs. Kind 0 expects a VoicePlayer2, kind 1 a
 * SoundPlayer, and any other kind a BankerQueue. A target of the wrong type throws
 * ClassCastException here.
 */
package app.lobby;

import android.media.MediaPlayer;

public final class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
    public final int kind;
    public final Object target;

    public SeekCompleteHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0:
                VoicePlayer2.startWithSpeed((VoicePlayer2) target, mediaPlayer);
                return;
            case 1:
                SoundPlayer.startPlayback((SoundPlayer) target, mediaPlayer);
                return;
            default:
                BankerQueue.handleSeekComplete((BankerQueue) target, mediaPlayer);
                return;
        }
    }
}
