package app.lobby;

/**
 * The app's emoji support once set up: its load state (0 loading, 1 loaded, 2 failed) and the
 * loader of the emoji metadata. Nothing is set up until instance is assigned.
 */
public final class EmojiSupport {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;

    public static volatile EmojiSupport instance;

    public final LazyHolder metadataLoader;
    public volatile int loadState = LOAD_STATE_LOADING;

    public EmojiSupport(LazyHolder metadataLoader) {
        this.metadataLoader = metadataLoader;
    }

    public static EmojiSupport get() {
        EmojiSupport support = instance;
        if (support == null) {
            throw new IllegalStateException("EmojiSupport is not initialized.");
        }
        return support;
    }

    public int getLoadState() {
        return loadState;
    }
}
