/*
 * Requests a redraw on the next animation frame for a weakly held view, but only while the view is
 * shown and its window is visible. The kind chooses which view type the reference is cast to.
 */
package app.lobby;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewInvalidator implements ValueProvider {
    /**
     * Weak so that this provider does not keep a detached view alive. A cleared reference makes
     * getValue do nothing.
     */
    public final WeakReference viewRef;
    public final int kind;

    public ViewInvalidator(WeakReference weakReference, int kind) {
        this.kind = kind;
        this.viewRef = weakReference;

    }

    @Override
    public final Object getValue() {
        // The kind must match the referenced view's class: 0 for an AnimatedView, 1 for a
        // GameTableView and any other value for a TableView, or the cast throws.
        switch (kind) {
            case 0:
                final View view = (AnimatedView) this.viewRef.get();
                if (view != null) {
                    // Window visibility 0 is View.VISIBLE. Views that are hidden, or whose window
                    // is hidden, are skipped so no frames are drawn for nothing.
                    View visible = view.isShown() && view.getWindowVisibility() == 0 ? view : null;
                    if (visible != null) {
                        visible.postInvalidateOnAnimation();
                    }

                }
                break;
            case 1:
                final View v = (GameTableView) this.viewRef.get();
                if (v != null) {
                    View visibleV = v.isShown() && v.getWindowVisibility() == 0 ? v : null;
                    if (visibleV != null) {
                        visibleV.postInvalidateOnAnimation();
                    }

                }
                break;
            default:
                final View v2 = (TableView) this.viewRef.get();
                if (v2 != null) {
                    View v3 = v2.isShown() && v2.getWindowVisibility() == 0 ? v2 : null;
                    if (v3 != null) {
                        v3.postInvalidateOnAnimation();
                    }
                }
                break;
        }

        return UnitObject.INSTANCE;
    }
}
