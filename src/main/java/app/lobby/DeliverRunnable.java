package app.lobby;

/**
 * Hands a fetched notice page to its callback on the main thread, unless the room-manager
 * session changed since the fetch started; a stale page is dropped.
 */
public final class DeliverRunnable implements Runnable {
    public final Transformer2 callback;
    public final Object page;
    public final long sessionId;
    public final int kind;

    public DeliverRunnable(Transformer2 callback, Object page, long sessionId, int kind) {
        this.callback = callback;
        this.page = page;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (sessionId == GameUtils.getDefaultState().sessionId) {
            callback.transform(page);
        }
    }
}
