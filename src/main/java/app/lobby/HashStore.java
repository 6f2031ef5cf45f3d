/*
 * Extends LinkedEntryMap with a HashMap from key to ListEntry, so findEntry looks entries up
 * directly by key.
 */
package app.lobby;

import java.util.HashMap;

public final class HashStore extends LinkedEntryMap {
    public final HashMap entries;

    public HashStore() {
        HashMap $this$hashMap$iv = new HashMap();
        this.entries = $this$hashMap$iv;
    }

    @Override
    public final ListEntry findEntry(Object key) {
        return (ListEntry) this.entries.get(key);
    }

    @Override
    public final Object removeEntry(Object key) {
        // The superclass removes the entry first, then the index drops the key, so the two stay in
        // step.
        Object entry$iv = super.removeEntry(key);
        this.entries.remove(key);
        return entry$iv;
    }
}
