package app.lobby;

/** A page of battle records kept in memory, with the time it was saved. */
public interface CachedRecord {
    long getSavedAt();
}
