/*
 * Removes a RecyclerView child by position. An existing child is first passed to RecyclerView.r
 * and has its animation cleared, while removeViewAt runs even when getChildAt returns null.
 */
package app.lobby;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewChildRemover {
    public final RecyclerView recyclerView;

    public RecyclerViewChildRemover(RecyclerView view) {
        this.recyclerView = view;
    }

    public void removeChildAt(int index) {
        RecyclerView view = this.recyclerView;
        View child = view.getChildAt(index);
        if (child != null) {
            RecyclerView.r(child);
            child.clearAnimation();
        }

        view.removeViewAt(index);
    }
}
