// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: the primary orientation
// helper `j` and the gap check `O()` that the app's StaggeredSpan and posted runnable call.
package androidx.recyclerview.widget;

import app.lobby.OrientationHelper;
import app.lobby.CarouselState;

public class StaggeredGridLayoutManager extends CarouselState {
    public OrientationHelper j;
    public int orientation;
    public boolean gapsChecked;

    public StaggeredGridLayoutManager(int orientation) {
        this.orientation = orientation;
        this.j = OrientationHelper.create(this, orientation);
    }

    @Override
    public boolean canScrollHorizontally() {
        return this.orientation == 0;
    }

    @Override
    public boolean canScrollVertically() {
        return this.orientation == 1;
    }

    /** checkForGaps: a gap found asks for a fresh layout. Returns whether one was asked for. */
    public final boolean O() {
        if (getChildCount() == 0 || this.b == null) {
            return false;
        }
        this.gapsChecked = true;
        this.b.requestLayout();
        return true;
    }
}
