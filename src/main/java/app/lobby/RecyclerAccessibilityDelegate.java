/*
 * Accessibility support for a RecyclerView that works through its layout manager. It fills in
 * events, advertises scroll-backward and scroll-forward actions plus a row and column count on the
 * node, and carries out those two scroll actions. Each override first lets the superclass or base
 * delegate act. After that, the event and node overrides do nothing more when recyclerView.s() is
 * true or no layout manager is set. In the same cases, performActionCompat returns false.
 */
package app.lobby;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerAccessibilityDelegate extends AccessibilityHelper {
    public final RecyclerView recyclerView;
    public RecyclerItemDelegate delegate2;

    public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerItemDelegate itemDelegate = this.delegate2;
        if (itemDelegate != null) {
            this.delegate2 = itemDelegate;
        } else {
            this.delegate2 = new RecyclerItemDelegate(this);
        }
    }

    @Override
    public final void onInitializeEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeEvent(view, accessibilityEvent);
        // Only events whose source is a RecyclerView are passed on to the layout manager's D, and
        // only while s() is false.
        if ((view instanceof RecyclerView) && !this.recyclerView.s()) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().D(accessibilityEvent);
            }
        }
    }

    @Override
    public final void onInitializeNodeInfo(View view, AccessibilityHost info) {
        // The base delegate fills the node first, so the actions and collection info added below
        // add to its setup instead of replacing it.
        this.delegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView.s() || recyclerView.getLayoutManager() == null) {
            return;
        }
        CarouselState carouselLayoutManager = recyclerView.getLayoutManager();
        RecyclerView recyclerView2 = carouselLayoutManager.b;
        RecyclerViewRecycler recyclerViewRecycler = recyclerView2.a;
        // Backward is offered when the list can scroll up or left. Marking the node scrollable
        // lets services treat it as a scroll container.
        if (recyclerView2.canScrollVertically(-1) || carouselLayoutManager.b.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
            info.nodeInfo.setScrollable(true);
        }
        if (carouselLayoutManager.b.canScrollVertically(1) || carouselLayoutManager.b.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            info.nodeInfo.setScrollable(true);
        }
        RecyclerViewState state = recyclerView2.V;
        // CollectionInfo.obtain takes a row count, a column count, a hierarchical flag and a
        // selection mode. Here rows come from z(...) and columns from q(...); the node is not
        // hierarchical, and mode 0 means no selection.
        info.nodeInfo.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(carouselLayoutManager.z(recyclerViewRecycler, state), carouselLayoutManager.q(recyclerViewRecycler, state), false, 0));
    }

    @Override
    public final boolean performActionCompat(View view, int action, Bundle bundle) {
        // If the superclass handles the action, that result wins; only unhandled actions reach the
        // scrolling code below.
        if (super.performActionCompat(view, action, bundle)) {
            return true;
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView.s() || recyclerView.getLayoutManager() == null) {
            return false;
        }
        CarouselState carouselLayoutManager = recyclerView.getLayoutManager();
        RecyclerView recyclerView2 = carouselLayoutManager.b;
        RecyclerViewRecycler recyclerViewRecycler = recyclerView2.a;
        int scrollY;
        int scrollX;
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            if (recyclerView2.canScrollVertically(1)) {
                // A vertical step is g minus w() and t(), used only when forward vertical
                // scrolling is possible. For example, a g of 1000 with w() of 40 and t() of 60
                // gives 900.
                scrollY = carouselLayoutManager.g - carouselLayoutManager.w() - carouselLayoutManager.t();
            } else {
                scrollY = 0;
            }
            if (carouselLayoutManager.b.canScrollHorizontally(1)) {
                // The horizontal step is worked out the same way from f, u() and v().
                scrollX = carouselLayoutManager.f - carouselLayoutManager.u() - carouselLayoutManager.v();
            } else {
                scrollX = 0;
            }
        } else if (action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            // Any action other than the two scrolls leaves both deltas at zero, so the method
            // returns false below.
            scrollX = 0;
            scrollY = 0;
        } else {
            if (recyclerView2.canScrollVertically(-1)) {
                // Backward uses the same step sizes, negated.
                scrollY = -(carouselLayoutManager.g - carouselLayoutManager.w() - carouselLayoutManager.t());
            } else {
                scrollY = 0;
            }
            if (carouselLayoutManager.b.canScrollHorizontally(-1)) {
                scrollX = -(carouselLayoutManager.f - carouselLayoutManager.u() - carouselLayoutManager.v());
            } else {
                scrollX = 0;
            }
        }
        // When neither axis can move, the action is reported as not performed.
        if (scrollY == 0 && scrollX == 0) {
            return false;
        }
        carouselLayoutManager.b.B(scrollX, scrollY, true);
        return true;
    }
}
