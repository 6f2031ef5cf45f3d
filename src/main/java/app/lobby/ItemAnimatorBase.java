/*
 * Base for item animators that holds durations for each kind of change, the pending items and a
 * RecyclerViewChildRemover link; subclasses implement the running check, ending and remove
 * animations. When an item's animation finishes, dispatchAnimationFinished passes its
 * Interpolation to resetHolder. resetHolder makes the item recyclable again and, unless flag bit
 * 16 is set, removes its hidden view from the RecyclerView and recycles its holder.
 */
package app.lobby;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ItemAnimatorBase {
    /**
     * resetHolder does nothing while this is null; the item is not even made recyclable.
     */
    public RecyclerViewChildRemover holder;
    public ArrayList items;
    public long moveDuration;
    public long addDuration;
    public long changeDuration;
    public long removeDuration;


    public abstract void endAnimations();

    public abstract boolean isRunning();
    public abstract void animateRemove(Interpolation interpolation);

    // An item's animation ended: its holder is handed back to the list.
    public final void dispatchAnimationFinished(Interpolation interpolation) {
        // A null item is ignored instead of being passed on.
        if (interpolation != null) {
            resetHolder(interpolation);
        }
    }

    // Makes the holder recyclable again and, unless it must stay a child, removes its hidden view and recycles it.
    public final void resetHolder(Interpolation interpolation) {
        RecyclerViewChildRemover recyclerViewChildRemover = this.holder;
        if (recyclerViewChildRemover != null) {
            boolean removed = true;
            interpolation.setIsRecyclable(true);
            // When bit 16 is set, the removal block is skipped entirely and the holder is only
            // made recyclable.
            if ((interpolation.flags & 16) == 0) {
                RecyclerView recyclerView = recyclerViewChildRemover.recyclerView;
                recyclerView.C();
                ChildViewHelper childHelper = recyclerView.d;
                RecyclerViewChildRemover callback = (RecyclerViewChildRemover) childHelper.callback;
                // An index of -1 means the view is not a child. It is only unhidden, and removed
                // stays true, so the holder is still recycled.
                int index = callback.recyclerView.indexOfChild(interpolation.itemView);
                if (index == -1) {
                    childHelper.unhideView(interpolation.itemView);
                } else {
                    ChildBucket bucket = (ChildBucket) childHelper.bucket;
                    // Only a view marked hidden at that index is removed. An unmarked child sets
                    // removed to false and stays attached.
                    if (bucket.isSet(index)) {
                        bucket.remove(index);
                        childHelper.unhideView(interpolation.itemView);
                        callback.removeChildAt(index);
                    } else {
                        removed = false;
                    }
                }
                // Only the holder of a removed view is taken out of the scrap and recycled.
                if (removed) {
                    Interpolation viewHolder = RecyclerView.r(interpolation.itemView);
                    ViewRecycler recycler = recyclerView.a;
                    recycler.unscrapView(viewHolder);
                    recycler.recycleViewHolder(viewHolder);
                }
                recyclerView.D(!removed);
                // A view that stayed but is temporarily detached is removed as a detached view
                // without animation.
                if (!removed && interpolation.isTmpDetached()) {
                    recyclerView.removeDetachedView(interpolation.itemView, false);
                }
            }
        }
    }
}
