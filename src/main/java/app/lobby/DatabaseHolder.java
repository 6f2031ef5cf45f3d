/*
 * Lazily builds a single EmojiInitializer and returns it from INSTANCE, creating and reading it
 * under INSTANCE's lock so that concurrent first calls share one object.
 */
package app.lobby;

import android.content.Context;

public final class DatabaseHolder {
    public static final DatabaseHolder INSTANCE;
    public EmojiInitializer database;

    static {
        DatabaseHolder databaseHolder = new DatabaseHolder();
        databaseHolder.database = null;
        INSTANCE = databaseHolder;
    }

    public static EmojiInitializer getDatabase(Context context) {
        DatabaseHolder holder = DatabaseHolder.INSTANCE;
        EmojiInitializer database;
        synchronized (holder) {
            if (holder.database == null) {
                // The application context is kept when there is one, and the given context is used
                // only when that returns null.
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }

                EmojiInitializer emojiInitializer = new EmojiInitializer(applicationContext, 1);
                holder.database = emojiInitializer;
            }

            database = holder.database;
        }
        return database;
    }
}
