package app.lobby;

import android.content.Context;

/**
 * Background preloads. Kind 1 decodes the profile ticket art the lobby draws first, kind 5 the
 * table skins of one game. A failed decode only leaves the cache empty; the screen loads the
 * bitmap again when it draws.
 */
public final class PreloadTask implements Runnable {
    /** Ticket images of the profile card, decoded before the lobby opens. */
    public static final String[] TICKET_NAMES = {"panel", "download-qr"};

    public final Context context;
    public final GameType game;
    public final int kind;

    public PreloadTask(Context context, int kind) {
        this(context, null, kind);
    }

    public PreloadTask(Context context, GameType game, int kind) {
        this.context = context;
        this.game = game;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 5) {
            // The game stays in pendingGames, so its skins are decoded once per process.
            TableSkinManager.INSTANCE.preloadSkins(this.context, this.game);
            return;
        }
        for (String name : TICKET_NAMES) {
            try {
                TicketBitmapCache.instance.loadTicketBitmap(this.context, name);
            } catch (Exception e) {
                // Left for the draw to retry.
            }
        }
    }
}
