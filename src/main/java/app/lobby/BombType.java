package app.lobby;

/**
 * The pattern of a Xinhua Bomb play (single, pair, chains, star bomb) under the name some callers
 * use. AbstractMarker implements it, so every pattern class is one.
 */
public interface BombType {
}
