package app.lobby;

/**
 * Each type pairs a display label with the number of players at a table. Only BOMB seats 4.
 */
public enum GameType2 {
    BOMB(4, "新化炸弹"),
    RUN_FAST(2, "跑得快"),
    MAHJONG(2, "红中麻将"),
    WORD_CARDS(2, "放炮罚");

    public final String label;
    public final int playerCount;
    /** The seats of the table, the same as playerCount (the matching screens read it under this name). */
    public final int seatCount;

    GameType2(int i, String str) {
        this.label = str;
        this.playerCount = i;
        this.seatCount = i;
    }
}
