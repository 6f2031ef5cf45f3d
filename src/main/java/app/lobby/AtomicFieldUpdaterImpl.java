/*
 * Supplies lock-based compare-and-set operations on Holder fields and plain field writes on
 * ThreadNode for the hooks declared by CommonUtils2. Each compare-and-set locks the Holder itself,
 * compares the current field to the expected value by reference, and writes the new value only on
 * a match, returning whether it wrote.
 */
package app.lobby;

public final class AtomicFieldUpdaterImpl extends CommonUtils2 {

    @Override
    public final void onItemMoved(ThreadNode q, ThreadNode val) {
        q.next = val;
    }

    @Override
    public final boolean onTouchAccepted(Holder block, Sentinel expect) {
        // Listeners become the shared TOMBSTONE only if they still equal expect, so a second
        // caller passing the same expect gets false.
        Sentinel sentinel = Sentinel.TOMBSTONE;
        synchronized (block) {
            if (block.listeners != expect) {
                return false;
            }
            block.listeners = sentinel;
            return true;
        }
    }

    @Override
    public final void onThreadBound(ThreadNode q, Thread val) {
        // The ThreadNode setters take no lock, unlike the Holder compare-and-set methods.
        q.thread = val;
    }

    @Override
    public final boolean onPairCompared(Holder block, Object expect, Object update) {
        // Reference comparison under the Holder's monitor makes the check and the write one step
        // against other callers locking the same Holder.
        synchronized (block) {
            if (block.value != expect) {
                return false;
            }
            block.value = update;
            return true;
        }
    }

    @Override
    public final boolean onNodesLinked(Holder block, ThreadNode expect, ThreadNode update) {
        synchronized (block) {
            if (block.waiters != expect) {
                return false;
            }
            block.waiters = update;
            return true;
        }
    }
}
