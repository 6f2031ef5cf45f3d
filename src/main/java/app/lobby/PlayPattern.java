/*
 * Enumerates eleven play patterns, from SINGLE through multi-card combinations to BOMB.
 */
package app.lobby;

public enum PlayPattern {
    SINGLE,
    PAIR,
    TRIPLE_WITH_TWO,
    LAST_BARE_TRIPLE,
    STRAIGHT,
    CONSECUTIVE_PAIRS,
    AIRPLANE,
    FOUR_WITH_ONE,
    FOUR_WITH_TWO,
    FOUR_WITH_THREE,
    BOMB;
}
