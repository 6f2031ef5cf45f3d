package app.lobby;

import java.util.ArrayList;

/**
 * Keeps the holders of a list: the scrapped ones (detached during a layout pass) and a pool of
 * recycled ones to reuse.
 */
public class ViewRecycler {
    public final ArrayList<Interpolation> attachedScrap = new ArrayList<>();
    public final ArrayList<Interpolation> recycledPool = new ArrayList<>();

    public final void unscrapView(Interpolation holder) {
        if (holder != null) {
            this.attachedScrap.remove(holder);
        }
    }

    public final void recycleViewHolder(Interpolation holder) {
        if (holder == null || (holder.flags & Interpolation.FLAG_NOT_RECYCLABLE) != 0) {
            return;
        }
        holder.position = -1;
        if (!this.recycledPool.contains(holder)) {
            this.recycledPool.add(holder);
        }
    }
}
