package app.lobby;

/** Marks the scope a sequence builder yields values in; it declares no members. */
public interface IteratorScope {
}
