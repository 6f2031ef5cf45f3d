package app.lobby;

/** ViewConfig subclass without additional state. */
public final class FlaggedSize extends ViewConfig {
    /**
     * Passes both arguments to ViewConfig unchanged and adds no behaviour.
     */
    public FlaggedSize(int size, boolean enabled) { super(size, enabled); }
}
