// Stand-in for androidx.core.widget.NestedScrollView: a vertical scroll view whose scroll range
// (package-private in the real class) and short-named smooth scroll t(dx, dy, nested) the
// accessibility delegate calls. The platform ScrollView does the scrolling.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far the content can scroll: its height past the viewport, or 0. */
    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, child.getHeight() - viewport);
    }

    /** Smoothly scrolls by the given amounts; nested scrolling parents are not involved here. */
    public void t(int dx, int dy, boolean withNestedScrolling) {
        smoothScrollBy(dx, dy);
    }
}
