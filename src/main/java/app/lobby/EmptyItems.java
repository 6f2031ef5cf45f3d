package app.lobby;

/** The shared empty read-only list (equal to every empty list). */
public final class EmptyItems extends NoItems {
    public static final EmptyItems INSTANCE = new EmptyItems();

    private EmptyItems() {
    }
}
