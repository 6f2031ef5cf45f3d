/*
 * Builds, into the given matrix, the transform from a view's local coordinates up to the
 * coordinates of an ancestor ViewGroup, by recursing through the parent chain.
 */
package app.lobby;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewOffsetHelper {
    public static final ThreadLocal localMatrix = new ThreadLocal();
    public static final ThreadLocal localPoint = new ThreadLocal();

    public static void transformToAncestor(ViewGroup group, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // The recursion stops at group or at a parent that is not a View. If group is not an
        // ancestor, the chain runs up to the topmost View.
        if ((parent instanceof View) && parent != group) {
            View view2 = (View) parent;
            // The outer levels are handled first, and each step pre-multiplies. A local point
            // therefore passes through its own matrix, then its position, then the parent's scroll
            // and position, and so on outward.
            transformToAncestor(group, view2, matrix);
            matrix.preTranslate(-view2.getScrollX(), -view2.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (view.getMatrix().isIdentity()) {
            return;
        }
        matrix.preConcat(view.getMatrix());
    }
}
