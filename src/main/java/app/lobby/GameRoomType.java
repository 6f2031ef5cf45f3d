/*
 * Lists the four room screens, each tied to the name of its preferences file and a persistence
 * flag that only BOMB sets to true.
 */
package app.lobby;

/**
 * 各游戏房间界面的类型（炸金花/跑得快/麻将/单词牌）。
 */
public enum GameRoomType {
    BOMB("xinhua_preferences", true),
    RUN_FAST("runfast_room_ui", false),
    MAHJONG("mahjong_room_ui", false),
    WORD_CARDS("wordcards_visual", false);

    /** 房间的 SharedPreferences 文件名。 */
    public final String prefsName;
    /** 房间存档是否"持久"。 */
    public final boolean persistent;

    GameRoomType(String prefsName, boolean persistent) {
        this.prefsName = prefsName;
        this.persistent = persistent;
    }
}
