package app.lobby;

/**
 * Declares no members; implementers share only this type.
 */
public interface Marker {}
