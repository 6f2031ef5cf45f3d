/*
 * Bundles the mutable state for playing one AnimationCue: a frame queue, a lock object, a worker
 * thread, a media player, the current frame and counters.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import java.util.ArrayDeque;

/** 特效播放所需的状态。 */
public final class EffectPlayer {
    public final ArrayDeque queue;
    public final AnimationCue effect;
    public final Object lock;
    public BitmapStreamTask callback;
    public MediaPlayer mediaPlayer;
    public Thread worker;
    /**
     * Volatile, so values written on one thread are seen by others without holding lock.
     */
    public volatile boolean ready;
    public volatile long startTime;
    public Bitmap frame;
    public int frameIndex;
    public boolean muted;
    public int loopCount;

    public EffectPlayer(AnimationCue effect) {
        super();
        GameUtils.checkParameterNotNull(effect, "effect");
        this.effect = effect;
        this.lock = new Object();
        this.queue = new ArrayDeque(3);
        // startTime begins at -1, and the queue's initial capacity is 3.
        this.startTime = -1;
    }
}
