package app.lobby;

import android.view.WindowInsets;

/**
 * Insets read from the platform WindowInsets: the system window insets, and per type the
 * insets a builder set over them.
 */
public abstract class WindowInsetsBase extends CompatInsetsImpl {
    public final WindowInsets platformInsets;
    /** The system window insets, read once. */
    public InsetsCompat2 cachedInsets;

    public WindowInsetsBase(By host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    public InsetsCompat2 getSystemWindowInsets() {
        if (cachedInsets == null) {
            cachedInsets = InsetsCompat2.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                    platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
        }
        return cachedInsets;
    }

    @Override
    public InsetsCompat2 getInsets(int typeMask) {
        InsetsCompat2 result = InsetsCompat2.EMPTY;
        for (int type = 1, index = 0; type <= 256; type <<= 1, index++) {
            if ((typeMask & type) == 0) {
                continue;
            }
            InsetsCompat2 own = overriddenInsets != null && index < overriddenInsets.length && overriddenInsets[index] != null
                    ? overriddenInsets[index] : getInsetsForType(type);
            result = InsetsCompat2.max(result, own);
        }
        return result;
    }

    /** The platform insets of one type; here the system window insets stand for the bars. */
    public InsetsCompat2 getInsetsForType(int type) {
        return type <= 2 ? getSystemWindowInsets() : InsetsCompat2.EMPTY;
    }

    @Override
    public boolean isConsumed() {
        return platformInsets.isConsumed();
    }

    @Override
    public By inset(int left, int top, int right, int bottom) {
        return InsetsState.create(null, platformInsets.inset(left, top, right, bottom));
    }
}
