/*
 * Keeps start and end indexes and an offset. resetPosition zeroes only the offset.
 */
package app.lobby;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollTracker {
    public int endIndex;
    public int startIndex;
    public int offset;

    public void resetPosition(RecyclerView snapHelper, boolean allow) {
        this.offset = 0;
    }
}
