package app.lobby;

import android.media.AudioTrack;
import android.os.SystemClock;

/**
 * Kind 1: one step of the music track's fade from AudioHelper.fadeFrom to fadeTo over
 * fadeDuration, about every 16 ms until it arrives.
 */
public final class Task2 implements Runnable {
    public final int kind;

    public Task2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        AudioTrack track = AudioHelper.musicTrack;
        if (track == null) {
            return;
        }
        float t = AudioHelper.fadeDuration <= 0 ? 1.0f
                : Math.min(1.0f, (SystemClock.uptimeMillis() - AudioHelper.lastFadeTime) / (float) AudioHelper.fadeDuration);
        AudioHelper.currentVolume = AudioHelper.fadeFrom + (AudioHelper.fadeTo - AudioHelper.fadeFrom) * t;
        track.setVolume(AudioHelper.currentVolume);
        if (t < 1.0f) {
            AudioHelper.mainHandler.postDelayed(this, 16L);
        }
    }
}
