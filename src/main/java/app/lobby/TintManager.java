/*
 * Tint helper built on TintResourceManager. initialize creates the single instance once, binds it
 * to TintResourceManager's shared instance and installs an EmailAuth object as that manager's
 * hooks. applyTint builds colour filters from a TintInfo with TintResourceManager.getColorFilter.
 * getDrawable is reached through instance, so it needs initialize to have run first, since helper
 * is set only there.
 */
package app.lobby;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class TintManager {
    public static TintManager instance;
    public static final PorterDuff.Mode defaultTintMode = PorterDuff.Mode.SRC_IN;
    public TintResourceManager helper;

    /**
     * The static synchronized modifier and the inner block both lock TintManager.class, so filter
     * lookups and initialize never run at the same time.
     */
    public static synchronized PorterDuffColorFilter porterDuffFilter(int color, PorterDuff.Mode mode) {
        PorterDuffColorFilter filter;
        synchronized (TintManager.class) {
            filter = TintResourceManager.getColorFilter(color, mode);
        }
        return filter;
    }

    public static synchronized void initialize() {
        synchronized (TintManager.class) {
            if (instance == null) {
                TintManager tintManager = new TintManager();
                instance = tintManager;
                tintManager.helper = TintResourceManager.getInstance();
                TintResourceManager tintResourceManager = instance.helper;
                EmailAuth emailAuth = new EmailAuth();
                // hooks is written while holding the resource manager's own lock.
                synchronized (tintResourceManager) {
                    tintResourceManager.hooks = emailAuth;
                }
            }
        }
    }

    public static void applyTint(Drawable drawable, TintInfo tintInfo, int[] stateSet) {
        PorterDuff.Mode defaultMode = TintResourceManager.DEFAULT_MODE;
        int[] state = drawable.getState();
        int[] defaultStates = ThemeStateSet.DEFAULT_STATES;
        // Tinting goes ahead only if mutate returns the same object; otherwise the drawable is
        // left as it was.
        if (drawable.mutate() == drawable) {
            // A stateful LayerDrawable is set to an empty state and then back to its saved one, so
            // the state change is applied to its layers again.
            if ((drawable instanceof LayerDrawable) && drawable.isStateful()) {
                drawable.setState(new int[0]);
                drawable.setState(state);
            }
            boolean useTintList = tintInfo.hasTintList;
            // With a tint list, the filter takes the list's colour for stateSet (0 if nothing
            // matches) and the TintInfo's mode or DEFAULT_MODE. With only a mode there is no list,
            // so the filter is set to null. With neither, clearColorFilter runs.
            if (useTintList || tintInfo.hasTintMode) {
                PorterDuffColorFilter porterDuffColorFilter = null;
                ColorStateList colorStateList = useTintList ? tintInfo.tintList : null;
                PorterDuff.Mode tintMode = tintInfo.hasTintMode ? tintInfo.tintMode : TintResourceManager.DEFAULT_MODE;
                if (colorStateList != null && tintMode != null) {
                    porterDuffColorFilter = TintResourceManager.getColorFilter(colorStateList.getColorForState(stateSet, 0), tintMode);
                }
                drawable.setColorFilter(porterDuffColorFilter);
                return;
            }
            drawable.clearColorFilter();
            return;
        }
    }

    public final synchronized Drawable getDrawable(Context context, int resId) {
        return this.helper.getDrawable(context, resId);
    }
}
