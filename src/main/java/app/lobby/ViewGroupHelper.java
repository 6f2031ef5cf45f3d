/*
 * Static pass-throughs to ViewGroup.getChildDrawingOrder and ViewGroup.suppressLayout.
 */
package app.lobby;

import android.view.ViewGroup;

public abstract class ViewGroupHelper {
    public static int childDrawingOrder(ViewGroup viewGroup, int i) {
        return viewGroup.getChildDrawingOrder(i);
    }

    public static void setLayoutSuppressed(ViewGroup group, boolean flag) {
        group.suppressLayout(flag);
    }

}
