package app.lobby;

/**
 * Called from static initialisers that need the shared start-up state loaded first; the first
 * call loads this class, later calls do nothing.
 */
public final class Bootstrap {
    private static boolean initialized;

    private Bootstrap() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
