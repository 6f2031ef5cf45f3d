/*
 * Forwards each transition helper call straight to the matching public View method: transition
 * alpha and visibility, frame bounds, and matrix conversion between a view's local coordinates and
 * on-screen coordinates.
 */
package app.lobby;

import android.graphics.Matrix;
import android.view.View;

public final class ViewTransitionAccessor extends BaseViewTransitionAccessor {
    @Override
    public final float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public final void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // Sets all four frame edges in one call, in left, top, right, bottom order.
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public final void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public final void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    public final void transformMatrixToGlobal(View view, Matrix matrix) {
        // Modifies the matrix in place so it maps view-local coordinates to on-screen ones; the
        // local variant below does the reverse.
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
