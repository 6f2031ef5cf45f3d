package app.lobby;

/** Takes a changed value (a flag or a number) and passes it to the owner's handler. */
public final class ChangeCallback implements Transformer2 {
    public final Transformer2 handler;

    public ChangeCallback(Transformer2 handler) {
        this.handler = handler;
    }

    @Override
    public Object transform(Object value) {
        return this.handler.transform(value);
    }
}
