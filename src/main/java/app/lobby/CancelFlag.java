package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;

/** Cancels a running request: once set, its result is dropped. */
public final class CancelFlag {
    public final AtomicBoolean cancelled;

    public CancelFlag(AtomicBoolean cancelled) {
        this.cancelled = cancelled;
    }

    public void cancel() {
        cancelled.set(true);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }
}
