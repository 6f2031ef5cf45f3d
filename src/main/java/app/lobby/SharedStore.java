package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The card appearance settings shared by every table, kept in the "poker_appearance" preferences
 * that CardRenderer3.ensureLoaded reads. One instance per process, made from the application
 * context by CardRenderer3.getStore.
 */
public final class SharedStore {
    public static SharedStore instance;

    public final Context context;
    public final SharedPreferences preferences;

    public SharedStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("poker_appearance", 0);
    }
}
