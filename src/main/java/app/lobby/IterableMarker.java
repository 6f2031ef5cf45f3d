package app.lobby;

/** Marks a read-only iterable; it declares no members. */
public interface IterableMarker {
}
