package app.lobby;

import android.util.SparseArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A set of layout params by child id that applyTo gives to the matching children of a layout. */
public final class ConstraintSetApplier {
    public final SparseArray<ConstraintParams> constraints = new SparseArray<>();

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ConstraintParams params = constraints.get(child.getId());
            if (params != null) {
                child.setLayoutParams(new ConstraintParams(params));
            }
        }
    }
}
