package app.lobby;

/**
 * A RecyclerView's state for its layout manager: how many items the list holds.
 */
public final class RecyclerViewState {
    public int itemCount;

    public final int getItemCount() {
        return this.itemCount;
    }
}
