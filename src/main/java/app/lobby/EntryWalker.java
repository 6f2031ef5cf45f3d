package app.lobby;

import java.util.Iterator;

/**
 * Walks the entries of a LinkedEntryMap from start to expectedEnd: kind 0 goes the map's order
 * (along previous links), any other kind the reverse (along next links). It stays valid while
 * entries are removed, because the map tells it of each removal before unlinking the entry.
 */
public final class EntryWalker extends StateListener implements Iterator {
    public final int kind;
    public ListEntry nextEntry;
    public ListEntry expectedEnd;

    public EntryWalker(ListEntry start, ListEntry expectedEnd, int kind) {
        this.kind = kind;
        this.nextEntry = start;
        this.expectedEnd = expectedEnd;
    }

    private ListEntry forward(ListEntry entry) {
        return this.kind == 0 ? entry.previous : entry.next;
    }

    private ListEntry backward(ListEntry entry) {
        return this.kind == 0 ? entry.next : entry.previous;
    }

    private ListEntry following() {
        if (this.nextEntry == this.expectedEnd || this.expectedEnd == null) {
            return null;
        }
        return forward(this.nextEntry);
    }

    @Override
    public final boolean hasNext() {
        return this.nextEntry != null;
    }

    @Override
    public final Object next() {
        ListEntry result = this.nextEntry;
        this.nextEntry = following();
        return result;
    }

    @Override
    public final void onEvent(ListEntry removed) {
        if (this.expectedEnd == removed && removed == this.nextEntry) {
            this.nextEntry = null;
            this.expectedEnd = null;
        }
        if (this.expectedEnd == removed) {
            this.expectedEnd = backward(this.expectedEnd);
        }
        if (this.nextEntry == removed) {
            this.nextEntry = following();
        }
    }
}
