/*
 * MediaPlayer error callback that casts target according to kind and lets that owner recover.
 * Several branches act only when mp is still the owner's current player; they release or drop it
 * and start the owner's next item. Returning true marks the error as handled, so MediaPlayer does
 * not go on to call its completion listener.
 */
package app.lobby;

import android.media.MediaPlayer;

public final class MediaErrorListener2 implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final Object target;
    public MediaErrorListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override public final boolean onError(MediaPlayer mp, int what, int extra) {
        var i = kind;
        // kind selects the target type: 0 ChatBubbleOverlay, 1 SupportChatView, 2 SoundPlayer2, 3
        // SoundPlayer, 4 BankerQueue, any other value VoicePlayer; a mismatch throws
        // ClassCastException.
        if (i == 0) {
            ChatBubbleOverlay chat = (ChatBubbleOverlay) target;
            if (chat.phrasePlayer == mp) chat.stopAudio();
        } else if (i == 2) {
            SoundPlayer2 player = (SoundPlayer2) target;
            // Clears whichever slot holds mp, then releases mp even if neither slot did.
            if (player.musicPlayer == mp) player.musicPlayer = null;
            if (player.effectPlayer == mp) player.effectPlayer = null;
            GameUtils.requireNotNull(mp);
            SoundPlayer2.releasePlayer(mp);
        } else if (i == 3) {
            SoundPlayer player = (SoundPlayer) target;
            // The identity check ignores errors from a player that has already been replaced.
            if (player.player == mp) {
                player.releasePlayer();
                player.prepareQueue();
            }
        } else if (i == 4) {
            BankerQueue bankerQueue = (BankerQueue) target;
            if (bankerQueue.player == mp) {
                bankerQueue.releaseCurrent();
                bankerQueue.advance();
            }
        } else if (i == 1) {
            ((SupportChatView) target).showToast("视频暂时无法播放，请选择 H.264 MP4 视频");
        } else {
            VoicePlayer voicePlayer = (VoicePlayer) target;
            if (voicePlayer.player == mp) {
                voicePlayer.player = null;
                mp.release();
                voicePlayer.playQueue();
            }
        }
        return true;
    }
}
