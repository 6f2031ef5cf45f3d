/*
 * Reacts to a layout change in one of two modes fixed at construction. Mode 0 resets a
 * CrystalTouchView and lays it out over the group's full size. Any other mode shows or hides an
 * IconView depending on whether the TouchScrollView can still scroll down.
 */
package app.lobby;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {
    public final int mode;
    public final ViewGroup group;
    public final View target;

    public LayoutChangeListener2(int mode, View target, ViewGroup group) {
        this.mode = mode;
        this.target = target;
        this.group = group;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (mode) {
            case 0: {
                CrystalTouchView crystalView = (CrystalTouchView) this.target;
                crystalView.reset();
                crystalView.layout(0, 0, this.group.getWidth(), this.group.getHeight());
            }
            break;
            // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the icon hides once no further
            // downward scroll is possible.
            default: {
                ((IconView) this.target).setVisibility(true ^ ((TouchScrollView) this.group).canScrollVertically(1) ? 4 : 0);
            }
        }
    }
}
