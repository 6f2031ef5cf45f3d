package app.lobby;

/** A completion listener with the lock its calls are made under. */
public final class CompletionListenerHolder {
    public final Object lock = new Object();
    public final TaskResult.CompletionListener listener;

    public CompletionListenerHolder(TaskResult.CompletionListener listener) {
        this.listener = listener;
    }
}
