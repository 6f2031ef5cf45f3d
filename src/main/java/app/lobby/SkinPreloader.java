package app.lobby;

import android.content.Context;

/**
 * Decodes a game's table skins ahead of its table, once per process (TableSkinManager).
 */
public final class SkinPreloader {
    private SkinPreloader() {
    }

    public static void preload(Context context, SkinGame skin) {
        TableSkinManager.schedulePreload(context, skin.game);
    }
}
