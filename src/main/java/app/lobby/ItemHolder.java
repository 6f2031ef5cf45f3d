package app.lobby;

/**
 * A list item's holder as the item animator's pending lists hold it (the removals and additions
 * of PendingOperations); Interpolation is the holder class.
 */
public interface ItemHolder {
}
