package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;

/** Cancels a wallet read running on its own thread: sets the flag, then interrupts the thread. */
public final class CancelWrapper implements Cancellable, RequestHandle {
    public final AtomicBoolean cancelled;
    public final Thread thread;
    public final int kind;

    public CancelWrapper(AtomicBoolean cancelled, Thread thread, int kind) {
        this.cancelled = cancelled;
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public final void cancel() {
        cancelled.set(true);
        thread.interrupt();
    }
}
