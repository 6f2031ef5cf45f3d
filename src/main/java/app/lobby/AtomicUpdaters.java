/*
 * Adapts the CommonUtils2 hooks to field writes on ThreadNode and Holder objects through five
 * caller-supplied AtomicReferenceFieldUpdater instances, one per field. The thread and next fields
 * get ordered lazySet stores, while the link, state and data fields change only by
 * compare-and-set. Each compare-and-set hook returns true once its swap succeeds and false as soon
 * as the field holds anything other than the expected reference, so the caller learns whether it
 * won the race.
 */
package app.lobby;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * {@link CommonUtils2} implementation that updates node fields through
 * {@link AtomicReferenceFieldUpdater}s supplied by the caller.
 */
public final class AtomicUpdaters extends CommonUtils2 {
    /**
     * Each updater must target a field of the class whose instances are later passed to its hook,
     * or the updater's calls throw ClassCastException.
     */
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater linkUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater dataUpdater;

    public AtomicUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater,
            AtomicReferenceFieldUpdater linkUpdater, AtomicReferenceFieldUpdater stateUpdater,
            AtomicReferenceFieldUpdater dataUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.linkUpdater = linkUpdater;
        this.stateUpdater = stateUpdater;
        this.dataUpdater = dataUpdater;
    }

    @Override public final void onThreadBound(ThreadNode node, Thread current) {
        // lazySet keeps this store ordered after earlier writes, but other threads may see it
        // later than they would see a volatile write.
        this.threadUpdater.lazySet(node, current);
    }

    @Override public final void onItemMoved(ThreadNode node, ThreadNode next) {
        this.nextUpdater.lazySet(node, next);
    }

    @Override public final boolean onNodesLinked(Holder node, ThreadNode expected, ThreadNode value) {
        AtomicReferenceFieldUpdater updater;
        // Retry while the field still holds the expected value.
        do {
            updater = this.linkUpdater;
            // The comparison is by reference identity, so an equal but distinct object counts as a
            // different value.
            if (updater.compareAndSet(node, expected, value)) {
                return true;
            }
        } while (updater.get(node) == expected);
        return false;
    }

    @Override public final boolean onTouchAccepted(Holder node, Sentinel expected) {
        // On success the state field always ends up holding Sentinel.INSTANCE, whatever expected
        // was.
        Sentinel replacement = Sentinel.INSTANCE;
        AtomicReferenceFieldUpdater updater;
        // Retry while the field still holds the expected value.
        do {
            updater = this.stateUpdater;
            if (updater.compareAndSet(node, expected, replacement)) {
                return true;
            }
        } while (updater.get(node) == expected);
        return false;
    }

    @Override public final boolean onPairCompared(Holder node, Object expected, Object value) {
        AtomicReferenceFieldUpdater updater;
        // Retry while the field still holds the expected value.
        do {
            updater = this.dataUpdater;
            if (updater.compareAndSet(node, expected, value)) {
                return true;
            }
        } while (updater.get(node) == expected);
        return false;
    }
}
