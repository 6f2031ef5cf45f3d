/*
 * Registers itself in the registry's linked store under the key androidx.savedstate.Restarter and
 * rejects a second registration under that key with an IllegalArgumentException.
 */
package app.lobby;

import java.util.LinkedHashSet;

public final class SavedStateRestarterRegistration {

    public final LinkedHashSet entries;

    public SavedStateRestarterRegistration(ViewState2 registry) {
        GameUtils.checkParameterNotNull(registry, "registry");
        this.entries = new LinkedHashSet();
        LinkedEntryMap store = registry.store;
        ListEntry existing = store.findEntry("androidx.savedstate.Restarter");
        // obj stays null when the key is new, so the check below passes; an existing entry's value
        // makes it throw, and the store is left unchanged in that case.
        Object obj = null;
        if (existing != null) {
            obj = existing.value;
        } else {
            // Append a new entry at the tail of the linked map
            ListEntry added = new ListEntry("androidx.savedstate.Restarter", this);
            store.size++;
            ListEntry tail = store.tail;
            if (tail == null) {
                store.head = added;
                store.tail = added;
            } else {
                tail.previous = added;
                added.next = tail;
                store.tail = added;
            }
        }
        if (((SavedStateRestarterRegistration) obj) != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }
}
