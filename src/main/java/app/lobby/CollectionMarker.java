package app.lobby;

/** Marks a read-only iterator or collection view; it declares no members. */
public interface CollectionMarker {
}
