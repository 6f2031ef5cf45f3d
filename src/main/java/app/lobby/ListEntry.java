/*
 * Immutable key/value Map.Entry that also carries previous and next links, so the code owning the
 * entries can chain them into a doubly linked list.
 */
package app.lobby;

import java.util.Map;

public final class ListEntry implements Map.Entry {
    public final Object key;
    public final Object value;
    public ListEntry previous;
    public ListEntry next;

    public ListEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only another ListEntry can be equal; any other Map.Entry with the same key and value
        // compares unequal.
        if (!(obj instanceof ListEntry)) {
            return false;
        }
        ListEntry linkedEntry = (ListEntry) obj;
        // Key and value must be non-null, because both equals and hashCode call methods on them
        // directly.
        return this.key.equals(linkedEntry.key) && this.value.equals(linkedEntry.value);
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object obj) {
        // Always throws, so an entry's value is fixed once constructed.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
