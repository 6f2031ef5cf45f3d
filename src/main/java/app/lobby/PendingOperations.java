/*
 * Tracks pending item-animation work in eleven lists and reports running while any of them holds
 * an entry. endAnimations first drains the removal and move lists and returns early if that leaves
 * nothing pending. Otherwise it works through the grouped and dispatch lists before clearing the
 * inherited items list. clearIfEmpty clears items only when nothing is running.
 */
package app.lobby;

import java.util.ArrayList;

public final class PendingOperations extends ItemAnimatorBase {
    public boolean dirty = false;
    public ArrayList pendingAdds;
    public ArrayList pendingAnimations;
    public ArrayList pendingChangeGroups;
    public ArrayList pendingChanges;
    public ArrayList pendingEnds;
    public ArrayList pendingFadeGroups;
    public ArrayList pendingFades;
    public ArrayList pendingHolds;
    public ArrayList pendingMoves;
    public ArrayList pendingRemovals;
    public ArrayList pendingStarts;

    public static void dispatchLast(ArrayList arrayList) {
        // Only the last entry is examined; an empty list returns at once.
        int last = arrayList.size() - 1;
        if (last >= 0) {
            ((Interpolation) arrayList.get(last)).getClass();
            throw null;
        }
    }

    @Override
    public final void animateRemove(Interpolation interpolation) {
        interpolation.getClass();
        throw null;
    }

    public final void clearIfEmpty() {
        // items is cleared only while no list holds pending work.
        if (!isRunning()) {
            ArrayList arrayList = this.items;
            if (arrayList.size() > 0) {
                arrayList.get(0).getClass();
                throw new ClassCastException();
            }
            arrayList.clear();
        }
    }

    public final void dispatchPending(ArrayList arrayList, Interpolation interpolation) {
        int last = arrayList.size() - 1;
        if (last >= 0) {
            ((MoveInfo) arrayList.get(last)).getClass();
            interpolation.getClass();
            throw null;
        }
    }

    @Override
    public final void endAnimations() {
        ArrayList changes = this.pendingChanges;
        int lastChange = changes.size() - 1;
        if (lastChange >= 0) {
            ((ChangeInfo) changes.get(lastChange)).getClass();
            throw null;
        }
        ArrayList removals = this.pendingRemovals;
        // Walking from the end lets remove(index) drop each finished removal without shifting
        // entries not yet visited.
        for (int index = removals.size() - 1; index >= 0; index--) {
            dispatchAnimationFinished((Interpolation) removals.get(index));
            removals.remove(index);
        }
        ArrayList adds = this.pendingAdds;
        int lastAdd = adds.size() - 1;
        if (lastAdd >= 0) {
            ((Interpolation) adds.get(lastAdd)).getClass();
            throw null;
        }
        ArrayList moves = this.pendingMoves;
        for (int index = moves.size() - 1; index >= 0; index--) {
            ((MoveInfo) moves.get(index)).getClass();
        }
        // Moves are cleared in one step after the loop rather than per index.
        moves.clear();
        // When the first stage leaves every list empty, the grouped lists and the items clearing
        // below are skipped.
        if (!isRunning()) {
            return;
        }
        ArrayList changeGroups = this.pendingChangeGroups;
        for (int index = changeGroups.size() - 1; index >= 0; index--) {
            ArrayList group = (ArrayList) changeGroups.get(index);
            int last = group.size() - 1;
            if (last >= 0) {
                ((ChangeInfo) group.get(last)).getClass();
                throw null;
            }
        }
        ArrayList fades = this.pendingFades;
        for (int index = fades.size() - 1; index >= 0; index--) {
            ArrayList group = (ArrayList) fades.get(index);
            int last = group.size() - 1;
            if (last >= 0) {
                ((Interpolation) group.get(last)).getClass();
                throw null;
            }
        }
        ArrayList fadeGroups = this.pendingFadeGroups;
        for (int index = fadeGroups.size() - 1; index >= 0; index--) {
            ArrayList group = (ArrayList) fadeGroups.get(index);
            // Entries leave the inner group one by one, and an emptied group leaves fadeGroups;
            // the backward outer walk keeps the remaining indices valid.
            for (int inner = group.size() - 1; inner >= 0; inner--) {
                ((MoveInfo) group.get(inner)).getClass();
                group.remove(inner);
                if (group.isEmpty()) {
                    fadeGroups.remove(group);
                }
            }
        }
        // Each of the four dispatch lists goes through dispatchLast, which looks only at its last
        // entry.
        dispatchLast(this.pendingStarts);
        dispatchLast(this.pendingEnds);
        dispatchLast(this.pendingAnimations);
        dispatchLast(this.pendingHolds);
        ArrayList arrayList = this.items;
        if (arrayList.size() > 0) {
            arrayList.get(0).getClass();
            throw new ClassCastException();
        }
        arrayList.clear();
    }

    @Override
    public final boolean isRunning() {
        // Covers all eleven lists; dirty and the inherited items list play no part.
        return !this.pendingAdds.isEmpty() || !this.pendingMoves.isEmpty() || !this.pendingChanges.isEmpty() || !this.pendingRemovals.isEmpty() || !this.pendingEnds.isEmpty() || !this.pendingStarts.isEmpty() || !this.pendingAnimations.isEmpty() || !this.pendingHolds.isEmpty() || !this.pendingChangeGroups.isEmpty() || !this.pendingFades.isEmpty() || !this.pendingFadeGroups.isEmpty();
    }
}
