/*
 * Runs fetchCurrentRoom on whatever thread executes this runnable, then hands the outcome back
 * through the activity's handler. The outcome travels in a DeferredAction6 together with the
 * original input, start time, tag and duration.
 */
package app.lobby;

import android.os.Handler;

import com.obnevio.chesslobby.MainActivity;

/**
 * Fetches the current room and posts the result, or the failure, to the activity's handler.
 */
public final class BackgroundTaskRunner implements Runnable {
    public final MainActivity activity;
    public final ClubRoomManager task;
    public final Object input;
    public final long startedAt;
    public final String tag;
    public final long duration;

    public BackgroundTaskRunner(final MainActivity activity, final ClubRoomManager task, final Object input, final long startedAt, final String tag, final long duration) {
        this.activity = activity;
        this.task = task;
        this.input = input;
        this.tag = tag;
        this.startedAt = startedAt;
        this.duration = duration;
    }

    @Override
    public final void run() {
        final ClubRoomManager task = this.task;
        final int stable = MainActivity.stable;
        Object failure;
        // Any throwable, not only exceptions, becomes a failure value, so a result is still posted
        // when the fetch throws and the posted action receives either the room or the failure.
        try {
            final Object result = task.fetchCurrentRoom();
            failure = result;
        } catch (final Throwable t) {
            failure = CommonUtils2.toFailure(t);
        }
        // Posting moves the follow-up onto the handler's Looper thread instead of running it on
        // the thread that did the fetch.
        final Handler handler = this.activity.handler;
        final Object input = this.input;
        final Object o = failure;
        handler.post(new DeferredAction6(this.activity, input, o, this.startedAt, this.tag, task, this.duration));
    }
}
