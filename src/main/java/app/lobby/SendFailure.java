package app.lobby;

/** A support message could not be sent; what was typed is kept. */
public final class SendFailure implements MarkerInterface {
    public static final SendFailure INSTANCE = new SendFailure();

    private SendFailure() {
    }
}
