package app.lobby;

/**
 * The empty list a collection is reset to, such as a finished match's scores.
 */
public final class EmptyCollection extends NoItems {
    public static final EmptyCollection INSTANCE = new EmptyCollection();

    private EmptyCollection() {
    }
}
