package app.lobby;

import com.obnevio.chesslobby.online.R;

/**
 * The table skin of a room: online rooms get one of the three skins by their room id, so every
 * player of a room sees the same one; a local table (no room id) gets the preferred skin.
 */
public final class TableThemes {
    private static final int[] BACKGROUNDS = {
            R.drawable.xinhua_battle_table_skin_1, R.drawable.xinhua_battle_table_skin_2, R.drawable.xinhua_battle_table_skin_3};
    private static final int[] TEXT_COLORS = {0xFFFFF4D6, 0xFFE8F6FF, 0xFFFFF0E8};

    private TableThemes() {
    }

    public static TableTheme resolve(GameType game, String roomId, int preferred) {
        int index;
        if (roomId == null || roomId.isEmpty()) {
            index = Math.max(0, Math.min(BACKGROUNDS.length - 1, preferred));
        } else {
            index = (roomId.hashCode() & Integer.MAX_VALUE) % BACKGROUNDS.length;
        }
        return new TableTheme(BACKGROUNDS[index], TEXT_COLORS[index]);
    }
}
