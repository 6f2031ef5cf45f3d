package app.lobby;

/** A callback for a refresh whose outcome nobody waits for (kind 24: the club management prefetch). */
public final class NoopCallback implements Transformer2 {
    public final int kind;

    public NoopCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object outcome) {
        return UnitObject.INSTANCE;
    }
}
