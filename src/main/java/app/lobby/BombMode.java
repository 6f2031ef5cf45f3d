/*
 * Lists two bomb modes: FAIR has ordinal 0 and HIGH_BOMB_TESTING has ordinal 1.
 */
package app.lobby;

public enum BombMode {
    FAIR,
    HIGH_BOMB_TESTING;

    BombMode() {}
}
