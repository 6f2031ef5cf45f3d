/*
 * A ViewConfig built with the given count and true, plus an index.
 */
package app.lobby;

public final class CountedItem extends ViewConfig {
    public final int index;

    public CountedItem(int count, int index) {
        super(count, true);
        this.index = index;
    }
}
