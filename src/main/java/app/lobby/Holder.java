package app.lobby;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A mutable box for a value that lambdas share (value and pattern from Splitter), which also carries the
 * state of a future: waiters is the stack of parked threads and listeners turns into
 * Sentinel.TOMBSTONE once the listeners have run. The static updater does the compare-and-set on
 * those fields for every holder.
 */
public final class Holder<T> extends Splitter {
    /** Set from a system property, as the futures library does: cancellations then keep a cause. */
    public static final boolean generateCauses =
            Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));

    public static final CommonUtils2 updater;

    static {
        CommonUtils2 chosen;
        try {
            chosen = new AtomicUpdaters(
                    AtomicReferenceFieldUpdater.newUpdater(ThreadNode.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(ThreadNode.class, ThreadNode.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(Holder.class, ThreadNode.class, "waiters"),
                    AtomicReferenceFieldUpdater.newUpdater(Holder.class, Sentinel.class, "listeners"),
                    AtomicReferenceFieldUpdater.newUpdater(Splitter.class, Object.class, "value"));
        } catch (RuntimeException | Error e) {
            // Field updaters can be refused (a security manager, a stripped class); locking works anyway.
            chosen = new AtomicFieldUpdaterImpl();
        }
        updater = chosen;
    }

    public volatile Sentinel listeners;
    public volatile ThreadNode waiters;
}
