package app.lobby;

/**
 * Marker interface with no members; only its implementation carries meaning.
 */
public interface FlagMarker {}
