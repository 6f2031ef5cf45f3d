/*
 * Callable that loads a typeface for the given key, context, request and level through
 * TypefaceLoader. Mode 0 returns the loader's result and lets any failure reach the caller, while
 * every other mode catches any Throwable and returns a TypefaceSpec built with -3 instead, so that
 * call always yields a result.
 */
package app.lobby;

import android.content.Context;

import java.util.concurrent.Callable;

public final class RoomLoader implements Callable {

    /**
     * 0 lets load failures escape; any other value turns them into a returned spec.
     */
    public final int mode;
    public final String key;
    public final Context context;
    public final FontRequest store;
    public final int level;

    public RoomLoader(String str, Context context, FontRequest colorStore,
            int level, int mode) {
        this.mode = mode;
        this.key = str;
        this.context = context;
        this.store = colorStore;
        this.level = level;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                return TypefaceLoader.loadTypeface(
                        this.key,
                        this.context,
                        this.store,
                        this.level
                );
            default:
                TypefaceSpec typefaceSpec;
                try {
                    typefaceSpec = TypefaceLoader.loadTypeface(
                            this.key,
                            this.context,
                            this.store,
                            this.level
                    );
                } catch (Throwable th) {
                    typefaceSpec = new TypefaceSpec(-3);
                }
                return typefaceSpec;
        }
    }
}
