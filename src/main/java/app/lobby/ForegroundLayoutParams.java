/*
 * Layout params that add a per-child gravity and anchor mode on top of DecorLayoutParams.
 */
package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ForegroundLayoutParams extends DecorLayoutParams {
    public int anchorMode;
    public int gravity;

    /**
     * Only this constructor sets gravity to -1; the other constructors leave gravity and
     * anchorMode at Java's default of 0.
     */
    public ForegroundLayoutParams(final int width, final int height) {
        super(width, height);
        this.gravity = -1;
        this.anchorMode = 0;
    }

    public ForegroundLayoutParams(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public ForegroundLayoutParams(final ViewGroup.LayoutParams params) {
        super(params);
    }

    public ForegroundLayoutParams(final ViewGroup.MarginLayoutParams params) {
        super(params);
    }
}
