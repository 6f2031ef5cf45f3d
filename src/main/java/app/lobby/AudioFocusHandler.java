/*
 * Maps audio focus changes onto MusicController's shared static fields, then lets it pause
 * playback or re-apply it with the new volume.
 */
package app.lobby;

import android.media.AudioManager;
import android.os.Handler;

/**
 * Pauses, resumes or ducks the music when audio focus changes.
 */
public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(final int n) {
        final Handler mainHandler = MusicController.mainHandler;
        switch (n) {
            // Any code other than 1 (gain) or -3 (transient loss where ducking is allowed), such
            // as a full or transient loss, drops focus and pauses.
            default: {
                MusicController.hasFocus = false;
                MusicController.paused = true;
                MusicController.pauseMusic();
                break;
            }
            case 1: {
                MusicController.hasFocus = true;
                MusicController.paused = false;
                MusicController.volumeScale = 1.0f;
                MusicController.updatePlayback();
                break;
            }
            case -3: {
                // Ducking only lowers the volume scale to 20%; the focus and paused flags stay as
                // they were.
                MusicController.volumeScale = 0.2f;
                MusicController.updatePlayback();
                break;
            }
        }
    }
}
