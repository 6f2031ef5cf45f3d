/*
 * Empties one pending group held by PendingOperations and removes that group from the collection
 * that matches its kind. Kind 0 handles ChangeEntry lists in pendingChangeGroups, kind 1 handles
 * FadeGroupEntry lists in pendingFadeGroups, and any other kind handles FadeEntry lists in
 * pendingFades.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListCleaner implements Runnable {
    public final int kind;
    public final PendingOperations operations;
    public final ArrayList group;

    /**
     * The kind comes last in the argument list and picks both the entry type the list is cast to
     * and the collection it is removed from.
     */
    public ListCleaner(PendingOperations pendingOperations, ArrayList arrayList, int i) {
        this.kind = i;
        this.operations = pendingOperations;
        this.group = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ArrayList arrayList = this.group;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((ChangeEntry) it.next()).getClass();
                    this.operations.getClass();
                    throw null;
                }
                arrayList.clear();
                this.operations.pendingChangeGroups.remove(arrayList);
                break;
            case 1:
                ArrayList arrayList2 = this.group;
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    FadeGroupEntry entry = (FadeGroupEntry) it2.next();
                    this.operations.getClass();
                    entry.getClass();
                }
                arrayList2.clear();
                this.operations.pendingFadeGroups.remove(arrayList2);
                break;
            default:
                ArrayList arrayList3 = this.group;
                Iterator it3 = arrayList3.iterator();
                while (it3.hasNext()) {
                    FadeEntry entry = (FadeEntry) it3.next();
                    this.operations.getClass();
                    entry.getClass();
                    throw null;
                }
                arrayList3.clear();
                this.operations.pendingFades.remove(arrayList3);
                break;
        }
    }
}
