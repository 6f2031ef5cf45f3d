/*
 * A single MediaPlayer completion listener that, by kind, forwards the event to one of six audio
 * owners. Most branches act only when the finished player is still the owner's current one, so a
 * completion from a replaced player is ignored. They then release that player and start the
 * owner's next clip or queue. The SoundPlayer2 branch differs: it clears whichever of its two
 * player fields holds this player and always releases it.
 */
package app.lobby;

import android.media.MediaPlayer;

public final class MediaCompletionHandler implements MediaPlayer.OnCompletionListener {
    /**
     * 0 is ChatBubbleOverlay, 1 VoicePlayer2, 2 SoundPlayer2, 3 SoundPlayer, 4 BankerQueue, and
     * any other value VoicePlayer; owner must be of the matching type or the cast fails.
     */
    public final int kind;
    public final Object owner;

    public MediaCompletionHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch (this.kind) {
            case 0:
                ChatBubbleOverlay chatBubbleOverlay = (ChatBubbleOverlay) this.owner;
                // The identity check keeps a finished old player from stopping audio that a newer
                // player is now handling.
                if (chatBubbleOverlay.phrasePlayer == player) {
                    chatBubbleOverlay.stopAudio();
                    return;
                }
                return;
            case 1:
                VoicePlayer2 voicePlayer2 = (VoicePlayer2) this.owner;
                if (voicePlayer2.player == player) {
                    voicePlayer2.stopAndRelease();
                    voicePlayer2.playNextClip();
                    return;
                }
                return;
            case 2:
                SoundPlayer2 soundPlayer2 = (SoundPlayer2) this.owner;
                if (soundPlayer2.musicPlayer == player) {
                    soundPlayer2.musicPlayer = null;
                }
                if (soundPlayer2.effectPlayer == player) {
                    soundPlayer2.effectPlayer = null;
                }
                // Unlike the other branches, this release runs even if neither field held the
                // player, so every finished player is freed.
                GameUtils.requireNotNull(player);
                SoundPlayer2.releasePlayer(player);
                return;
            case 3:
                SoundPlayer soundPlayer = (SoundPlayer) this.owner;
                if (soundPlayer.player == player) {
                    soundPlayer.releasePlayer();
                    soundPlayer.prepareQueue();
                    return;
                }
                return;
            case 4:
                BankerQueue bankerQueue = (BankerQueue) this.owner;
                if (bankerQueue.player == player) {
                    bankerQueue.stopAndRelease();
                    bankerQueue.playNext();
                    return;
                }
                return;
            default:
                VoicePlayer voicePlayer = (VoicePlayer) this.owner;
                if (voicePlayer.player == player) {
                    // The field is cleared before release and playQueue, so the queue starts from
                    // no current player.
                    voicePlayer.player = null;
                    player.release();
                    voicePlayer.playQueue();
                    return;
                }
                return;
        }
    }
}
