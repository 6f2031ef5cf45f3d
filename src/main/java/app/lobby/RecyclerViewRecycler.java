package app.lobby;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The recycler that a RecyclerView owns: the view recycler bound to its list.
 */
public final class RecyclerViewRecycler extends ViewRecycler {
    public final RecyclerView recyclerView;

    public RecyclerViewRecycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
