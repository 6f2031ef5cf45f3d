package app.lobby;

import android.content.Context;

/** Loads the emoji font through the font provider named by the query. */
public final class EmojiProvider {
    public final Context context;
    public final FontQuery fontQuery;

    public EmojiProvider(Context context, FontQuery fontQuery) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fontQuery = fontQuery;
    }

    public TypefaceSpec load() {
        return TypefaceLoader.loadTypeface("emoji", this.context, this.fontQuery.toFontRequest(), 0);
    }
}
