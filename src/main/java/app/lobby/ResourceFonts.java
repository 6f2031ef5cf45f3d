package app.lobby;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Shared state of the resource lookups: the cache of inflated color state lists per resources and
 * theme (read and written under cacheLock; the keys are weak so a dropped Resources frees its
 * entries), and one reusable TypedValue per thread.
 */
public final class ResourceFonts {
    public static final Object cacheLock = new Object();
    public static final WeakHashMap<ResourcesThemeKey, SparseArray<ThemeCacheKey>> colorStateCache = new WeakHashMap<>();
    public static final ThreadLocal<TypedValue> threadTypedValue = new ThreadLocal<>();

    private ResourceFonts() {
    }

    /**
     * The font resource id (a font file or a font family XML) as a Typeface, read into value.
     * cachedOnly asks only for a font already loaded, which the platform does not report, so it
     * gives null. The callback hears the result too (setLimit(-3) when the font cannot be read);
     * a layout request (fromLayout) gets the result from the return value alone.
     */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style, AppUtils callback,
                                    boolean fromLayout, boolean cachedOnly) {
        Resources resources = context.getResources();
        resources.getValue(id, value, true);
        Typeface typeface = null;
        if (!cachedOnly) {
            try {
                typeface = resources.getFont(id);
            } catch (Resources.NotFoundException missing) {
                typeface = null;
            }
            if (typeface != null && style != Typeface.NORMAL) {
                typeface = Typeface.create(typeface, style);
            }
        }
        if (callback != null && !fromLayout) {
            if (typeface != null) {
                callback.setTypeface(typeface);
            } else {
                callback.setLimit(-3);
            }
        }
        return typeface;
    }
}
