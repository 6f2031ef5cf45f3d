/*
 * Plays a table effect as a frame sequence with a matching sound. play creates an EffectPlayer,
 * prepares its MediaPlayer from the card-foley assets and starts a worker thread running
 * BitmapStreamTask; draw picks the frame due for the elapsed time from the effect's queue under
 * its lock and paints it. startPlayback aligns the sound with that frame clock by seeking to the
 * elapsed time. stop is the teardown path: it detaches the effect, wakes and interrupts the
 * worker, cancels its pending handler callback and releases the player. The constructor's callback
 * runs after each draw and each stop.
 */
package app.lobby;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class TableEffectPlayer {
    /**
     * The effect now playing; null after stop, which draw and setVolume treat as nothing to do.
     */
    public EffectPlayer activeSound;
    public final AssetManager assets;
    public final ValueProvider callback;
    public final Context context;
    public AnimationCue effectType;
    public final Handler handler;
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint(2);
    /**
     * Kept clamped to 0..1 by start and setVolume, and applied to the player in startPlayback.
     */
    public float volume;

    public TableEffectPlayer(Context context, ValueProvider callback) {
        GameUtils.checkParameterNotNull(context, "context");
        this.callback = callback;
        // The application context is held so the player does not keep a short-lived context alive.
        this.context = context.getApplicationContext();
        this.assets = context.getApplicationContext().getAssets();
        // Main-thread handler; stop removes the effect's pending BitmapStreamTask from it.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void draw(Canvas canvas, int width, int height) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        EffectPlayer effect = this.activeSound;
        // A negative startTime means the effect has not started its clock yet, so no frame is due.
        if (effect == null || effect.startTime < 0L) {
            return;
        }
        // Frame due now is elapsed milliseconds times effect.frameIndex over 1000: 1500 ms with
        // frameIndex 24 gives frame 36.
        int currentFrame = (int) (((SystemClock.uptimeMillis() - effect.startTime) * effect.frameIndex) / 1000L);
        synchronized (effect.lock) {
            // Drops every queued frame whose index is due, keeping the newest as the current
            // frame, so late draws skip frames instead of lagging.
            while (!effect.queue.isEmpty() && ((IndexedBitmap) effect.queue.getFirst()).frameIndex <= currentFrame) {
                effect.frame = ((IndexedBitmap) effect.queue.removeFirst()).bitmap;
            }
            // Wakes any thread waiting on the lock once queue space has been freed.
            effect.lock.notifyAll();
        }
        Bitmap frame = effect.frame;
        if (frame != null) {
            // FOUR_JOKER frames are fitted whole: a 200x100 frame in a 400x400 view gets scale
            // min(2, 4) = 2.
            if (effect.effect == AnimationCue.FOUR_JOKER) {
                float targetWidth = width;
                float targetHeight = height;
                float scale = Math.min(targetWidth / frame.getWidth(), targetHeight / frame.getHeight());
                float left = Easing.alignOffset(frame.getWidth(), scale, targetWidth, 0.5f);
                float top = Easing.alignOffset(frame.getHeight(), scale, targetHeight, 0.5f);
                // Using the same offsets on opposite sides keeps the fitted frame centred.
                this.bounds.set(left, top, targetWidth - left, targetHeight - top);
            } else {
                // Every other effect is stretched to fill the whole view.
                this.bounds.set(0.0f, 0.0f, width, height);
            }
            canvas.drawBitmap(frame, null, this.bounds, this.paint);
        }
        // Runs on every draw while an effect is active, including frames where no bitmap is ready
        // yet.
        this.callback.getValue();
    }

    public final void start(float volume, AnimationCue animationCue) {
        // An AIRPLANE request is dropped while FOUR_JOKER is the active effect, so it cannot cut
        // that one off.
        if (animationCue == AnimationCue.AIRPLANE) {
            EffectPlayer current = this.activeSound;
            if ((current != null ? current.effect : null) == AnimationCue.FOUR_JOKER) {
                return;
            }
        }
        // Stops any current effect first, so only one player and one worker exist at a time.
        stop();
        this.volume = CommonUtils2.clampFloat(volume, 0.0f, 1.0f);
        play(animationCue);
    }

    public final void play(AnimationCue animationCue) {
        EffectPlayer effect = new EffectPlayer(animationCue);
        // Registered as active before setup, so stop can tear it down even if preparation is still
        // pending.
        this.activeSound = effect;
        MediaPlayer mediaPlayer = new MediaPlayer();
        effect.mediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(14).setContentType(4).build());
            // Audio comes from card-foley/ plus the cue's file name in the app assets.
            AssetFileDescriptor descriptor = this.assets.openFd("card-foley/".concat(animationCue.fileName));
            try {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } catch (Throwable failure) {
                // close the descriptor, then pass the original failure on
                GameUtils.closeWithSuppressed(descriptor, failure);
                throw failure;
            }
            // Success path closes the descriptor as soon as the data source holds it.
            GameUtils.closeWithSuppressed(descriptor, null);
            // Preparation is asynchronous; what happens once prepared is left to
            // PlayerPreparedListener2.
            mediaPlayer.setOnPreparedListener(new PlayerPreparedListener2(this, effect, 3));
            mediaPlayer.setOnErrorListener(new PlayerErrorListener(effect, mediaPlayer));
            mediaPlayer.prepareAsync();
        } catch (Exception ignored) {
            // Any setup failure releases the player and clears the reference, so the effect
            // continues without sound.
            effect.mediaPlayer = null;
            mediaPlayer.release();
        }
        // The frame worker starts whether or not audio setup succeeded.
        Thread thread = new Thread(new BitmapStreamTask(this, effect, 0), "Table effect decode");
        thread.start();
        effect.worker = thread;
    }

    public final void setVolume(float volume) {
        float clamped = CommonUtils2.clampFloat(volume, 0.0f, 1.0f);
        this.volume = clamped;
        EffectPlayer effectPlayer = this.activeSound;
        if (effectPlayer != null) {
            // The new volume reaches the player only when the active effect's muted flag is set;
            // otherwise it is just stored for the next startPlayback.
            if (!effectPlayer.muted) {
                effectPlayer = null;
            }
            if (effectPlayer == null) {
                return;
            }
            MediaPlayer mediaPlayer = effectPlayer.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(clamped, clamped);
            }
        }
    }

    public final void stop() {
        // Clearing effectType first holds even when no effect is active.
        this.effectType = null;
        EffectPlayer effectPlayer = this.activeSound;
        if (effectPlayer == null) {
            return;
        }
        // Detached before teardown so a draw racing with stop sees no effect.
        this.activeSound = null;
        synchronized (effectPlayer.lock) {
            // Under the lock: ready is set and the queue emptied, then all waiters are woken so
            // the worker can leave its wait.
            effectPlayer.ready = true;
            effectPlayer.queue.clear();
            effectPlayer.lock.notifyAll();
        }
        Thread worker = effectPlayer.worker;
        if (worker != null) {
            // Interrupt breaks the worker out of any blocking call it is in.
            worker.interrupt();
        }
        effectPlayer.frame = null;
        BitmapStreamTask pending = effectPlayer.callback;
        if (pending != null) {
            this.handler.removeCallbacks(pending);
        }
        MediaPlayer mediaPlayer = effectPlayer.mediaPlayer;
        if (mediaPlayer != null) {
            // Listeners are removed before release so no prepared or error callback reaches a
            // finished effect.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.release();
        }
        effectPlayer.mediaPlayer = null;
        // Runs only when an effect was actually stopped; the early return above skips it.
        this.callback.getValue();
    }

    /** The table is closing: the running effect stops, which frees its media player and frames. */
    public final void release() {
        stop();
    }

    public final void startPlayback(EffectPlayer effectPlayer) {
        MediaPlayer mediaPlayer;
        // Sound starts only when the muted flag is set, the frame clock has started and a player
        // exists.
        if (!effectPlayer.muted || effectPlayer.startTime < 0L || (mediaPlayer = effectPlayer.mediaPlayer) == null) {
            return;
        }
        // Milliseconds since the frames began; if that is already past the sound's duration, the
        // sound is not started.
        int elapsed = (int) (SystemClock.uptimeMillis() - effectPlayer.startTime);
        if (elapsed < mediaPlayer.getDuration()) {
            // Gaps of 30 ms or less play from the start; longer ones seek so audio lines up with
            // the frames, for example 1000 ms in seeks to 1000.
            if (elapsed > 30) {
                mediaPlayer.seekTo(elapsed);
            }
            float volume = this.volume;
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.start();
        }
    }
}
