package app.lobby;

/**
 * Entries of the lobby's game menu, in the order they are shown.
 */
public enum MenuItem {
    BOMB,
    MAHJONG,
    RUN_FAST,
    WORD_CARDS,
    FRIENDS
}
