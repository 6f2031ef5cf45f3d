package app.lobby;

/**
 * An item ordered by its value.
 */
public final class SortableItem {
    public final Comparable value;

    public SortableItem(Comparable value) {
        this.value = value;
    }
}
