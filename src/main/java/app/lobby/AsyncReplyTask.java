package app.lobby;

import android.os.Handler;

import java.util.concurrent.Callable;

/** Runs a loader off the caller's thread and hands its result (null on failure) to the callback on the handler. */
public final class AsyncReplyTask implements Runnable {
    public Callable task;
    public CallbackDispatcher2 callback;
    public Handler handler;

    @Override
    public void run() {
        Object result;
        try {
            result = task.call();
        } catch (Exception e) {
            result = null;
        }
        final Object reply = result;
        final CallbackDispatcher2 target = callback;
        handler.post(() -> target.dispatch(reply));
    }
}
