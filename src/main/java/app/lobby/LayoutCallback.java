/*
 * Adds a child-layout call, which takes a consumed array, to the nested-scroll handler.
 */
package app.lobby;

import android.view.View;

public interface LayoutCallback extends NestedScrollHandler {
    void layoutChild(View view, int i, int i2, int i3, int i4, int i5, int[] consumed);
}
