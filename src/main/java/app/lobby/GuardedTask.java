package app.lobby;

/**
 * One task of a ClubRoomManager worker. It runs the task with the manager as its argument while the
 * worker thread is bound to the session epoch captured at submit time, then hands the callback the
 * error text on the main thread: null when the task succeeded. Tasks keep their results in the refs
 * they were made with, so only the error travels. A task that starts after an account switch
 * fails without running.
 */
public final class GuardedTask implements Runnable {
    public final long epoch;
    public final ClubRoomManager manager;
    public final Transformer2 task;
    public final String fallbackMessage;
    public final Transformer2 callback;
    /** 0: the lobby worker, 1: the request worker, -1: a worker with its own fallback message. */
    public final int kind;

    public GuardedTask(long epoch, ClubRoomManager manager, Transformer2 task, String fallbackMessage, Transformer2 callback) {
        this.epoch = epoch;
        this.manager = manager;
        this.task = task;
        this.fallbackMessage = fallbackMessage;
        this.callback = callback;
        this.kind = -1;
    }

    public GuardedTask(long epoch, ClubRoomManager manager, Transformer2 task, Transformer2 callback, int kind) {
        this.epoch = epoch;
        this.manager = manager;
        this.task = task;
        this.fallbackMessage = "请求失败";
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        String error = null;
        manager.getThreadAccountId().set(epoch);
        try {
            if (epoch != manager.sessionEpoch) {
                throw new IllegalStateException("账号已切换，请重新打开");
            }
            task.transform(manager);
        } catch (Throwable failure) {
            // A failure without its own text shows the worker's message.
            String message = failure.getMessage();
            error = message == null || message.trim().isEmpty() ? fallbackMessage : message;
        } finally {
            manager.getThreadAccountId().remove();
        }
        final String result = error;
        manager.mainHandler.post(() -> callback.transform(result));
    }
}
