package app.lobby;

/**
 * The games whose table skins are preloaded, each naming its GameType.
 */
public enum SkinGame {
    BOMB(GameType.BOMB),
    RUN_FAST(GameType.RUN_FAST),
    WORD_CARDS(GameType.WORD_CARDS),
    MAHJONG(GameType.MAHJONG);

    public final GameType game;

    SkinGame(GameType game) {
        this.game = game;
    }
}
