package app.lobby;

/** A lazily walked sequence of elements. */
public interface ElementSequence extends TileIterable {
}
