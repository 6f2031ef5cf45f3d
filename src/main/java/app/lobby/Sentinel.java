package app.lobby;

/**
 * The mark a future's listener field takes once its listeners have run: later listeners run at
 * once instead of being queued. INSTANCE and TOMBSTONE are the same object.
 */
public final class Sentinel {
    public static final Sentinel INSTANCE = new Sentinel();
    public static final Sentinel TOMBSTONE = INSTANCE;

    private Sentinel() {
    }
}
