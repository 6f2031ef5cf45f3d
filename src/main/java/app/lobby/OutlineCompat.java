/*
 * Static wrapper that sets an Outline to a convex Path.
 */
package app.lobby;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineCompat {
    public static void setConvexPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
