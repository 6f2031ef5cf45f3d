package app.lobby;

/**
 * A table of the emoji metadata buffer: backing is the buffer, position the table's start,
 * lastReturned its field table's start and modCount that table's size (see ViewTagIterator).
 */
public final class PlaceholderView extends ViewTagIterator {
    /** Where the field with the given slot in the field table starts, or 0 when absent. */
    public int fieldOffset(int slot) {
        return readShort(slot);
    }
}
