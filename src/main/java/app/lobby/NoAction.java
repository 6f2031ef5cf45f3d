package app.lobby;

/** The event payload saying that a profile action asks for nothing more than closing. */
public final class NoAction {
    public static final NoAction INSTANCE = new NoAction();

    private NoAction() {
    }

    @Override
    public String toString() {
        return "NoAction";
    }
}
