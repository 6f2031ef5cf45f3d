package app.lobby;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of one list item: its view, position and state flags (16 = not recyclable by
 * its own request, 256 = temporarily detached).
 */
public class Interpolation implements ItemHolder {
    public static final int FLAG_NOT_RECYCLABLE = 16;
    public static final int FLAG_TMP_DETACHED = 256;
    public final View itemView;
    public int position = -1;
    public int flags;
    public int isRecyclableCount;

    public Interpolation(View itemView) {
        this.itemView = itemView;
        RecyclerView.setHolder(itemView, this);
    }

    public final int getLayoutPosition() {
        return this.position;
    }

    // Calls nest: each false needs a matching true before the holder is recyclable again.
    public final void setIsRecyclable(boolean recyclable) {
        this.isRecyclableCount = recyclable ? this.isRecyclableCount - 1 : this.isRecyclableCount + 1;
        if (this.isRecyclableCount < 0) {
            this.isRecyclableCount = 0;
        }
        if (this.isRecyclableCount == 1) {
            this.flags |= FLAG_NOT_RECYCLABLE;
        } else if (this.isRecyclableCount == 0) {
            this.flags &= ~FLAG_NOT_RECYCLABLE;
        }
    }

    public final boolean isTmpDetached() {
        return (this.flags & FLAG_TMP_DETACHED) != 0;
    }
}
