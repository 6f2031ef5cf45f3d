/*
 * Pairs a ColorStateList with a Configuration and the hash of a theme, storing 0 when no theme is
 * given.
 */
package app.lobby;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ThemeCacheKey {
    public final ColorStateList colorStateList;
    public final Configuration configuration;
    public final int themeHash;

    public ThemeCacheKey(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
        this.colorStateList = colorStateList;
        this.configuration = configuration;
        // Only the hash is kept, so two themes with equal hashes cannot be told apart through this
        // field.
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
