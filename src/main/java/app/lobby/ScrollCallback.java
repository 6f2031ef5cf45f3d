package app.lobby;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a list scrolls and when its scroll state changes (0 idle, 1 dragging, 2 settling).
 */
public abstract class ScrollCallback {
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
}
