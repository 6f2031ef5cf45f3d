package app.lobby;

public enum GameType {
    BOMB, RUN_FAST, WORD_CARDS, MAHJONG, ALL;
}
