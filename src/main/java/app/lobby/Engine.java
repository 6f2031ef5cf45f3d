package app.lobby;

import android.content.Context;

/**
 * The shared engine of the word-cards table, bound to the application context so no activity is
 * retained. CardRenderer3.acquireEngine shares one instance and prewarmEngine keeps it alive for a
 * while before a table needs it.
 */
public final class Engine {
    public final Context context;

    public Engine(Context context) {
        this.context = context;
    }
}
