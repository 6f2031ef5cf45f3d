package app.lobby;

/** A refresh to run when a step finished, such as reloading the lobby rooms. */
public final class RefreshAction implements ValueProvider {
    public final Runnable refresh;

    public RefreshAction(Runnable refresh) {
        this.refresh = refresh;
    }

    public Object invoke() {
        this.refresh.run();
        return UnitObject.INSTANCE;
    }

    @Override
    public Object getValue() {
        return invoke();
    }
}
