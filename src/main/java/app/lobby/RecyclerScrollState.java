/*
 * Mutable holder for a RecyclerView reference, its scroll range, offset and attachment flag.
 */
package app.lobby;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerScrollState {
    public int end;
    public RecyclerView recyclerView;
    public int offset;
    public int start;
    public boolean attached;
}
