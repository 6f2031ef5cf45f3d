package app.lobby;

/**
 * Told when a load has ended: run as a Task (a load-finished task of a loader) or as the result
 * callback of a club worker, whose error text it ignores, it runs its action.
 */
public final class LoadCallback extends Task implements Transformer2 {
    public final Runnable onLoaded;

    public LoadCallback(Runnable onLoaded) {
        this.onLoaded = onLoaded;
    }

    @Override
    public void execute() {
        onLoaded.run();
    }

    @Override
    public Object transform(Object error) {
        onLoaded.run();
        return UnitObject.INSTANCE;
    }
}
