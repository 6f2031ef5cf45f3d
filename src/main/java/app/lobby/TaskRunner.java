package app.lobby;

/**
 * A posted or executed task chosen by kind, run on a target with one argument. The kinds and
 * what each does are those of DelayedRunnable, which this hands on to; TaskRunner is the name the
 * Java callers post and keep (so they can remove a pending run again).
 */
public final class TaskRunner implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;
    public final DelayedRunnable delegate;

    public TaskRunner(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
        this.delegate = new DelayedRunnable(target, argument, kind);
    }

    @Override
    public final void run() {
        this.delegate.run();
    }
}
