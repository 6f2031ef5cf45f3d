/*
 * Iterates a LinkedEntryMap from its head, stepping through each entry's previous link. As a
 * StateListener it keeps its position valid when notified about the entry it currently points at.
 */
package app.lobby;

import java.util.Iterator;

public final class LinkedNodeIterator extends StateListener implements Iterator {
    public final LinkedEntryMap list;
    public boolean first;
    public ListEntry current;

    public LinkedNodeIterator(LinkedEntryMap map) {
        this.list = map;
        this.first = true;
    }

    @Override
    public final boolean hasNext() {
        boolean result = false;
        if (this.first) {
            if (this.list.head != null) {
                return true;
            }
        } else if (this.current != null && this.current.previous != null) {
            return true;
        }
        return result;
    }

    @Override
    public final Object next() {
        if (this.first) {
            this.first = false;
            this.current = this.list.head;
        } else {
            // Past the end this yields null rather than throwing.
            this.current = this.current != null ? this.current.previous : null;
        }
        return this.current;
    }

    @Override
    public final void onEvent(ListEntry entry) {
        // Moves current onto its next entry; if that is null, first is set again so the following
        // next() restarts from head.
        if (entry == this.current) {
            this.current = this.current.next;
            this.first = this.current == null;
        }
    }
}
