package app.lobby;

/**
 * The empty list HandScorer starts its kong list from.
 */
public final class ConstantEmptyList extends NoItems {
    public static final ConstantEmptyList INSTANCE = new ConstantEmptyList();

    private ConstantEmptyList() {
    }
}
