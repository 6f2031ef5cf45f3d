package app.lobby;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Resources that wrap the app's resources to adjust what they return (tinted drawables); a
 * context whose resources are already of this kind needs no wrapping.
 */
public abstract class BaseLobbyElement extends Resources {
    public BaseLobbyElement(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    /** The system's resources taken as the ones to wrap. */
    public BaseLobbyElement() {
        this(Resources.getSystem().getAssets(), Resources.getSystem().getDisplayMetrics(), Resources.getSystem().getConfiguration());
    }
}
