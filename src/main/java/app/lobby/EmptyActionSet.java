package app.lobby;

/**
 * No actions on offer: the empty list a table's pending and available actions are reset to.
 */
public final class EmptyActionSet extends NoItems {
    public static final EmptyActionSet INSTANCE = new EmptyActionSet();

    private EmptyActionSet() {
    }
}
