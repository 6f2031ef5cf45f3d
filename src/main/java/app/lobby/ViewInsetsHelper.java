package app.lobby;

import android.view.View;
import android.view.WindowInsets;

/** The insets of the window a view is attached to. */
public final class ViewInsetsHelper {
    private ViewInsetsHelper() {
    }

    /** Null when the view is not attached. */
    public static WindowInsetsCompat getRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : WindowInsetsCompat.toWindowInsetsCompat(view, insets);
    }
}
