// Stand-in for com.google.android.material.carousel.CarouselLayoutManager: the orientation
// bounds `i`, the axis check `O()` and the keyline refresh `M()` the app's carousel helpers call.
package com.google.android.material.carousel;

import app.lobby.CarouselState;
import app.lobby.OrientationBounds;

public class CarouselLayoutManager extends CarouselState {
    public OrientationBounds i;
    public int keylineRefreshes;

    public CarouselLayoutManager() {
        this(0);
    }

    public CarouselLayoutManager(int orientation) {
        this.i = new OrientationBounds(this, orientation);
    }

    /** isHorizontal. */
    public final boolean O() {
        return this.i.orientation == 0;
    }

    /** refreshKeylineState: the keylines follow the new size on the next layout. */
    public final void M() {
        this.keylineRefreshes++;
        if (this.b != null) {
            this.b.requestLayout();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return O();
    }

    @Override
    public boolean canScrollVertically() {
        return !O();
    }
}
