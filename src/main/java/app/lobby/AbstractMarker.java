package app.lobby;

/**
 * Declares no members, so subclasses gain only the type: the pattern of a Xinhua Bomb play, which
 * callers also hold as BombType, BombPattern or BombValue.
 */
public abstract class AbstractMarker implements BombPattern, BombValue {
}
