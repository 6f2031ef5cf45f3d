/*
 * Adds display-cutout handling on top of the inherited insets layer. It forwards cutout reads and
 * cutout consumption to the platform WindowInsets and wraps the results. Equality is defined over
 * both the platform and cached insets.
 */
package app.lobby;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends WindowInsetsApi28 {
    public DisplayCutoutInsets(By host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public By consumeDisplayCutout() {
        // The platform call returns new WindowInsets without the cutout. Those are passed to By.d,
        // and this object's own insets are left unchanged.
        return By.d(null, platformInsets.consumeDisplayCutout());
    }

    @Override
    public sb getDisplayCutout() {
        DisplayCutout cutout = platformInsets.getDisplayCutout();
        // A window or device without a cutout yields null rather than an empty wrapper.
        return cutout == null ? null : new sb(cutout);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayCutoutInsets)) {
            return false;
        }
        DisplayCutoutInsets other = (DisplayCutoutInsets) obj;
        // Equality needs both platformInsets and cachedInsets to match. hashCode uses
        // platformInsets alone, which stays consistent because equal objects share platform
        // insets.
        if (!Objects.equals(platformInsets, other.platformInsets) || !Objects.equals(cachedInsets, other.cachedInsets)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return platformInsets.hashCode();
    }
}
