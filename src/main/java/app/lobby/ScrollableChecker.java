/*
 * Single-method callback that reports whether a given view can scroll.
 */
package app.lobby;

import android.view.View;

public interface ScrollableChecker {
    boolean isScrollable(View view);
}
