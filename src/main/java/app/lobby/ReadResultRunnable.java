package app.lobby;

/** Reports whether marking a notice read worked, on the main thread and only for the same session. */
public final class ReadResultRunnable implements Runnable {
    public final Callback2 callback;
    public final boolean success;
    public final long sessionId;

    public ReadResultRunnable(Callback2 callback, boolean success, long sessionId) {
        this.callback = callback;
        this.success = success;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        callback.onResult(success && sessionId == GameUtils.getDefaultState().sessionId);
    }
}
