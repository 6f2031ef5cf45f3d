package app.lobby;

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
}
