package app.lobby;

import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets as the app reads them: the platform insets behind an impl that answers per inset
 * type. The named subclasses (InsetsSnapshot ... InsetsState) are the same insets under the names
 * their callers use; every instance is an InsetsState, so any of them can be handed on.
 */
public class By {
    public final WindowInsetsBase impl;

    public By(WindowInsets insets) {
        this.impl = new ConsumedInsetsCompat((InsetsWrapper) this, insets);
    }

    /** Wraps platform insets, taking the view's root view for later lookups. */
    public static By d(View view, WindowInsets insets) {
        return InsetsState.create(view, insets);
    }

    /** The platform insets. */
    public final WindowInsets c() {
        return impl.platformInsets;
    }

    public final WindowInsets toWindowInsets() {
        return impl.platformInsets;
    }

    /** The top system window inset: above 0 when a status bar covers the top. */
    public final int systemInset() {
        return impl.getInsets(1).top;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof By && impl.equals(((By) other).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(impl.platformInsets);
    }
}
