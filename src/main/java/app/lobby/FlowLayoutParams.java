/*
 * Layout parameters that add nothing to DecorLayoutParams. The four constructors pass explicit
 * sizes, XML attributes from a context, or an existing params object straight to the superclass.
 */
package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FlowLayoutParams extends DecorLayoutParams {
    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public FlowLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public FlowLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
