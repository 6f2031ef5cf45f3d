/*
 * Streams a frame-by-frame bitmap effect for an EffectPlayer session in several steps, all run by
 * this one Runnable type and chosen by step. Step 0 reads the effect file and checks its header.
 * It then decodes frames into session.queue under session.lock and, once frame 0 is queued, posts
 * step 1 to the owner's handler. Step 1 starts the clock, schedules step 3 for the effect's end
 * and starts playback. Step 2, posted when step 0 fails, and step 3 both stop the owner. Every
 * posted step first checks that its session is still owner.activeSound, so tasks left over from a
 * replaced session do nothing.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

public final class BitmapStreamTask implements Runnable {
    /**
     * Selects the branch in run: 0 decodes, 1 starts playback, and 2 or any other value stops.
     */
    public final int step;
    public final TableEffectPlayer owner;
    public final EffectPlayer session;

    public BitmapStreamTask(TableEffectPlayer tableEffectPlayer, EffectPlayer effectPlayer, int i) {
        this.step = i;
        this.owner = tableEffectPlayer;
        this.session = effectPlayer;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0: {
                TableEffectPlayer tableEffectPlayer = this.owner;
                EffectPlayer session = this.session;
                // Throws NullPointerException at once if owner is null, before the file is opened.
                tableEffectPlayer.getClass();
                try {
                    Context context = tableEffectPlayer.context;
                    GameUtils.checkNotNullExpression(context, "appContext");
                    FileInputStream effectFile = AppUtils.openEffectFile(context, session.effect.fileName);
                    // fileError and streamError hold any failure of the inner block so it is
                    // handed to GameUtils.closeWithSuppressed together with the stream, then
                    // rethrown; on success they stay null.
                    Throwable fileError = null;
                    try {
                        DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(effectFile));
                        Throwable streamError = null;
                        try {
                            // Header: magic, then frame count and frame rate as little-endian ints.
                            if (dataInputStream.readInt() != 1397119025) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // readInt is big-endian, so reverseBytes turns the stored value
                            // around. The frame count must be 1 to 2000; otherwise an
                            // IllegalArgumentException ends step 0 through the catch below.
                            int frameCount = Integer.reverseBytes(dataInputStream.readInt());
                            if (1 > frameCount || frameCount >= 2001) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // loopCount and frameIndex hold the frame count and the frame rate,
                            // which step 1 uses for its timing.
                            session.loopCount = frameCount;
                            int frameRate = Integer.reverseBytes(dataInputStream.readInt());
                            // The frame rate must be 1 to 120; being at least 1 also keeps step
                            // 1's division by it from being zero.
                            if (1 > frameRate || frameRate >= 121) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            session.frameIndex = frameRate;
                            // One buffer is reused for every frame and only grows, to the size of
                            // the largest frame seen so far.
                            byte[] buffer = new byte[0];
                            int total = session.loopCount;
                            for (int i = 0; i < total; i++) {
                                // Back-pressure: the decoder waits while three or more frames are
                                // queued. Whatever takes frames from the queue or sets ready must
                                // notify on session.lock, or this thread stays blocked.
                                synchronized (session.lock) {
                                    while (!session.ready && session.queue.size() >= 3) {
                                        session.lock.wait();
                                    }
                                }
                                // Once ready is set, the decoder returns without posting step 2.
                                if (session.ready) {
                                    return;
                                }
                                int frameSize = Integer.reverseBytes(dataInputStream.readInt());
                                // Each frame is a little-endian int length of 1 to 4194304 bytes,
                                // followed by that many bytes of image data. readFully throws
                                // EOFException if the file ends early, which also leads to step 2.
                                if (1 > frameSize || frameSize >= 4194305) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                if (frameSize > buffer.length) {
                                    buffer = new byte[frameSize];
                                }
                                dataInputStream.readFully(buffer, 0, frameSize);
                                // Frames that are already late for the running clock are skipped.
                                if (session.startTime < 0L || i >= (int) ((SystemClock.uptimeMillis() - session.startTime) * session.frameIndex / 1000L)) {
                                    // Worked case for the check above: with frameIndex 30 and 500
                                    // ms since startTime, frames below 15 are dropped without
                                    // decoding; while startTime is below zero, no frame is
                                    // dropped. A null decode result ends step 0 as a failure.
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, frameSize);
                                    if (bitmap == null) {
                                        throw new IllegalArgumentException("Required value was null.");
                                    }
                                    synchronized (session.lock) {
                                        // ready is checked again under the lock because it may
                                        // have been set while the frame was decoding; in that case
                                        // the frame is discarded.
                                        if (session.ready) {
                                            return;
                                        }
                                        session.queue.addLast(new IndexedBitmap(i, bitmap));
                                    }
                                    // Step 1 is posted exactly once, when frame 0 has been queued.
                                    if (i == 0) {
                                        tableEffectPlayer.handler.post(new BitmapStreamTask(tableEffectPlayer, session, 1));
                                    }
                                }
                            }
                            // Normal end after the last frame; step 2 is not posted on this path.
                            return;
                        } catch (Throwable streamFailure) {
                            streamError = streamFailure;
                            throw streamFailure;
                        } finally {
                            GameUtils.closeWithSuppressed(dataInputStream, streamError);
                        }
                    } catch (Throwable fileFailure) {
                        fileError = fileFailure;
                        throw fileFailure;
                    } finally {
                        GameUtils.closeWithSuppressed(effectFile, fileError);
                    }
                } catch (Exception unused) {
                }
                // Reached only when an Exception escaped the reading above: a bad header or frame,
                // end of file, an I/O error or an interruption during wait. Unless the session was
                // already stopped, step 2 is posted to stop it.
                if (!session.ready) {
                    tableEffectPlayer.handler.post(new BitmapStreamTask(tableEffectPlayer, session, 2));
                }
                break;
            }
            case 1: {
                TableEffectPlayer tableEffectPlayer = this.owner;
                EffectPlayer session = this.session;
                // A stale task whose session is no longer active does nothing.
                if (tableEffectPlayer.activeSound == session) {
                    session.startTime = SystemClock.uptimeMillis();
                    int frameCount = session.loopCount;
                    int frameRate = session.frameIndex;
                    BitmapStreamTask bitmapStreamTask = new BitmapStreamTask(tableEffectPlayer, session, 3);
                    // The delay is the effect's length rounded up to whole milliseconds: 50 frames
                    // at 30 per second gives (50000 + 29) / 30 = 1667 ms.
                    tableEffectPlayer.handler.postDelayed(bitmapStreamTask, (frameCount * 1000L + frameRate - 1L) / frameRate);
                    // The end-of-effect task is kept in session.callback.
                    session.callback = bitmapStreamTask;
                    tableEffectPlayer.startPlayback(session);
                    tableEffectPlayer.callback.getValue();
                }
                break;
            }
            case 2: {
                EffectPlayer effectPlayer = this.session;
                TableEffectPlayer tableEffectPlayer = this.owner;
                // Stops only if this session is still the active one, so a failure of an old
                // session cannot stop a newer one.
                if (tableEffectPlayer.activeSound == effectPlayer) {
                    tableEffectPlayer.stop();
                }
                break;
            }
            // Step 3, posted by step 1, and any other value land here and act like step 2.
            default: {
                EffectPlayer effectPlayer = this.session;
                TableEffectPlayer tableEffectPlayer = this.owner;
                if (tableEffectPlayer.activeSound == effectPlayer) {
                    tableEffectPlayer.stop();
                }
                break;
            }
        }
    }
}
