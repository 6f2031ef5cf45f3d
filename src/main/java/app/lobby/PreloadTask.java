package app.lobby;

import android.content.Context;

/**
 * Background preload of one game's table skins (kind 5). A failed decode only leaves the cache
 * empty; the screen loads the bitmap again when it draws.
 */
public final class PreloadTask implements Runnable {
    public final Context context;
    public final GameType game;
    public final int kind;

    public PreloadTask(Context context, GameType game, int kind) {
        this.context = context;
        this.game = game;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The game stays in pendingGames, so its skins are decoded once per process.
        TableSkinManager.INSTANCE.preloadSkins(this.context, this.game);
    }
}
