/*
 * Handles the MediaPlayer prepared callback for three owners chosen by kind: kind 0 starts a chat
 * bubble's phrase and marks voice as playing, kind 1 marks a VoicePlayer2 preload as ready, and
 * any other kind seeks a VideoView to 1 ms.
 */
package app.lobby;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final Object target;

    public MediaPreparedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                ChatBubbleOverlay chatBubbleOverlay = (ChatBubbleOverlay) this.target;
                // The identity checks ignore prepared events from players that were replaced while
                // they prepared.
                if (chatBubbleOverlay.phrasePlayer == mediaPlayer) {
                    mediaPlayer.start();
                    MusicController.setVoicePlaying(chatBubbleOverlay, true);
                }
                break;
            case 1:
                VoicePlayer2 voicePlayer2 = (VoicePlayer2) this.target;
                if (voicePlayer2.preloaded == mediaPlayer) {
                    // playNext reads this flag to start the preloaded player at once instead of
                    // waiting for a fresh prepare.
                    voicePlayer2.preloadReady = true;
                }
                break;
            default:
                ((VideoView) this.target).seekTo(1);
                break;
        }
    }
}
