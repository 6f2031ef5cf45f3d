package app.lobby;

/** The shared empty read-only list (equal to every empty list). */
public final class EmptyList extends NoItems {
    public static final EmptyList INSTANCE = new EmptyList();

    private EmptyList() {
    }
}
