package app.lobby;

import android.media.MediaPlayer;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Fades one voice or effect player from one volume to another over durationMs, a step about every
 * 16 ms. The volume reached so far is kept in the player's state (velocityX), so a new fade
 * starts where this one stopped. A released or collected player ends the fade.
 */
public final class VolumeFadeTask implements Runnable {
    public final WeakReference player;
    public final FlingState state;
    public final long startedAt;
    public final long durationMs;
    public final float from;
    public final float to;

    public VolumeFadeTask(WeakReference player, FlingState state, long startedAt, long durationMs, float from, float to) {
        this.player = player;
        this.state = state;
        this.startedAt = startedAt;
        this.durationMs = durationMs;
        this.from = from;
        this.to = to;
    }

    @Override
    public final void run() {
        MediaPlayer player = (MediaPlayer) this.player.get();
        if (player == null || this.state.pendingAction != this) {
            return;
        }
        float t = this.durationMs <= 0 ? 1.0f : Math.min(1.0f, (SystemClock.uptimeMillis() - this.startedAt) / (float) this.durationMs);
        float volume = this.from + (this.to - this.from) * t;
        try {
            player.setVolume(volume, volume);
        } catch (IllegalStateException released) {
            this.state.pendingAction = null;
            return;
        }
        this.state.velocityX = volume;
        if (t < 1.0f) {
            AudioHelper.mainHandler.postDelayed(this, 16L);
        } else {
            this.state.pendingAction = null;
        }
    }
}
