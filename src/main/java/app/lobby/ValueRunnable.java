package app.lobby;

/** Hands a value (a history page, or null after a failure) to a callback on the main thread. */
public final class ValueRunnable implements Runnable {
    public final Transformer2 callback;
    public final Object value;
    public final int kind;

    public ValueRunnable(Transformer2 callback, Object value, int kind) {
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        callback.transform(value);
    }
}
