/*
 * Base for item callbacks; onItemBound does nothing until a subclass overrides it.
 */
package app.lobby;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemCallback {
    public void onItemBound(RecyclerView recyclerView, int child) {}
}
