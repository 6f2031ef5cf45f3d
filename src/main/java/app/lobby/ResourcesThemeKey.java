/*
 * Pairs a Resources with a theme as a value key whose equality and hash both rest on the two
 * fields.
 */
package app.lobby;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {

    public final Resources resources;

    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    public final boolean equals(Object obj) {
        boolean equal = false;
        if (this == obj) {
            return true;
        }
        // resources is dereferenced here, so it must be non-null, while theme may be null on
        // either side.
        if (obj != null && ResourcesThemeKey.class == obj.getClass()) {
            ResourcesThemeKey resourcesThemeKey = (ResourcesThemeKey) obj;
            if (this.resources.equals(resourcesThemeKey.resources) && Objects.equals(this.theme, resourcesThemeKey.theme)) {
                equal = true;
            }
        }
        return equal;
    }

    public final int hashCode() {
        return Objects.hash(new Object[]{this.resources, this.theme});
    }
}
