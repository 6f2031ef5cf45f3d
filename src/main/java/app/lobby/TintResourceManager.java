package app.lobby;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Drawables and tints by resource id, shared by the app. Colour filters are cached by colour and
 * mode. hooks may give tint lists for particular drawables; without hooks a drawable has no tint.
 */
public final class TintResourceManager {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    private static TintResourceManager instance;
    private static final LruCache FILTERS = new LruCache(6);

    /** Supplies the tint list of a drawable resource, or null for none. */
    public interface Hooks {
        ColorStateList getTintListForDrawableRes(Context context, int resId);
    }

    public Object hooks;

    public static synchronized TintResourceManager getInstance() {
        if (instance == null) instance = new TintResourceManager();
        return instance;
    }

    public static synchronized PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode mode) {
        String key = color + ":" + mode;
        PorterDuffColorFilter filter = (PorterDuffColorFilter) FILTERS.get(key);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, mode);
            FILTERS.put(key, filter);
        }
        return filter;
    }

    public Drawable getDrawable(Context context, int resId) {
        Drawable drawable = context.getDrawable(resId);
        ColorStateList tint = getTintList(resId, context);
        if (drawable != null && tint != null) {
            drawable = drawable.mutate();
            drawable.setTintList(tint);
        }
        return drawable;
    }

    public ColorStateList getTintList(int resId, Context context) {
        return this.hooks instanceof Hooks ? ((Hooks) this.hooks).getTintListForDrawableRes(context, resId) : null;
    }
}
