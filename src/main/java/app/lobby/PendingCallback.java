package app.lobby;

import java.util.concurrent.Executor;

/**
 * A caller waiting for a load: the executor its answer is delivered on and the callback. The
 * lock guards the delivered flag, so each caller is answered once.
 */
public class PendingCallback {
    public final Object lock = new Object();
    public final Executor executor;
    public final Transformer2 callback;
    public boolean delivered;

    public PendingCallback(Executor executor, Transformer2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public void deliver(Object result) {
        synchronized (this.lock) {
            if (this.delivered) return;
            this.delivered = true;
        }
        this.executor.execute(() -> this.callback.transform(result));
    }
}
