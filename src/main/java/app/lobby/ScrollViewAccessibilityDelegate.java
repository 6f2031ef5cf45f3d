/*
 * Accessibility behaviour chosen by mode. Mode 0 builds default node info and then removes its
 * collection info, while events and actions keep the default handling. Mode 1 makes a
 * NestedScrollView report as a ScrollView in events and node info, including scroll position,
 * range and page actions. Mode 1 also performs page-up and page-down scrolling itself when the
 * base class does not handle the action. Any other mode gets only the scroll node info and default
 * event and action handling.
 */
package app.lobby;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import app.lobby.J;

public final class ScrollViewAccessibilityDelegate extends AccessibilityHelper {
    public final int mode;

    public ScrollViewAccessibilityDelegate(int mode) {
        this.mode = mode;
    }

    @Override
    public void onInitializeEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.mode) {
            case 1:
                super.onInitializeEvent(view, accessibilityEvent);
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                accessibilityEvent.setClassName(ScrollView.class.getName());
                // The event is marked scrollable only when there is content beyond the viewport,
                // that is, when the range is greater than 0.
                accessibilityEvent.setScrollable(nestedScrollView.getScrollRange() > 0);
                accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
                accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
                accessibilityEvent.setMaxScrollX(nestedScrollView.getScrollX());
                accessibilityEvent.setMaxScrollY(nestedScrollView.getScrollRange());
                return;
            default:
                super.onInitializeEvent(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public final void onInitializeNodeInfo(View view, AccessibilityHost info) {
        switch (this.mode) {
            case 0:
                // Clearing collection info keeps the node from being described as a list or grid.
                this.delegate.onInitializeAccessibilityNodeInfo(view, info.node);
                info.node.setCollectionInfo(null);
                return;
            default:
                this.delegate.onInitializeAccessibilityNodeInfo(view, info.node);
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                info.node.setClassName(ScrollView.class.getName());
                // A disabled view still reports the ScrollView class but gets no scroll actions.
                // With a range of 0, neither pair of actions below is added.
                if (nestedScrollView.isEnabled()) {
                    int scrollRange = nestedScrollView.getScrollRange();
                    if (scrollRange > 0) {
                        info.node.setScrollable(true);
                        // The first pair of actions is offered only when scrolled below the top,
                        // and the second pair only when the scroll position is short of the range
                        // end.
                        if (nestedScrollView.getScrollY() > 0) {
                            info.addAction(J.g);
                            info.addAction(J.k);
                        }
                        if (nestedScrollView.getScrollY() < scrollRange) {
                            info.addAction(J.f);
                            info.addAction(J.l);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public boolean performActionCompat(View view, int action, Bundle bundle) {
        switch (this.mode) {
            case 1:
                // The base class gets the first chance at every action, and only unhandled ones
                // reach the paging code.
                if (super.performActionCompat(view, action, bundle)) {
                    return true;
                }
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                if (!nestedScrollView.isEnabled()) {
                    return false;
                }
                // The page height is the view height, or the visible height on screen when the
                // view is untransformed and partly visible, so one page matches what is actually
                // shown.
                int height = nestedScrollView.getHeight();
                Rect rect = new Rect();
                if (nestedScrollView.getMatrix().isIdentity() &&
                        nestedScrollView.getGlobalVisibleRect(rect)) {
                    height = rect.height();
                }
                int target;
                // 8192 = scroll backward, 4096 = scroll forward
                if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                    // One page is the height minus top and bottom padding. For example, height
                    // 1000 with paddings 20 and 30 gives 950, so scrolling back from 400 goes to
                    // max(400 - 950, 0) = 0.
                    int viewportHeight = (height - nestedScrollView.getPaddingBottom()) -
                            nestedScrollView.getPaddingTop();
                    target = Math.max(nestedScrollView.getScrollY() - viewportHeight, 0);
                } else if (action == 4096 || action == android.R.id.accessibilityActionScrollDown) {
                    int viewportHeight = (height - nestedScrollView.getPaddingBottom()) -
                            nestedScrollView.getPaddingTop();
                    // Forward paging is clamped to the range. For example, range 2000 with scrollY
                    // 1500 and a page of 950 gives min(2450, 2000) = 2000.
                    target = Math.min(nestedScrollView.getScrollY() + viewportHeight,
                            nestedScrollView.getScrollRange());
                } else {
                    return false;
                }
                // If the target equals the current position (already at that edge), the action is
                // reported as not handled.
                if (target == nestedScrollView.getScrollY()) {
                    return false;
                }
                // The arguments are deltas: the first brings scrollX back to 0, and the second
                // moves scrollY to the target.
                nestedScrollView.t(0 -
                        nestedScrollView.getScrollX(), target - nestedScrollView.getScrollY(), true);
                return true;
            default:
                return super.performActionCompat(view, action, bundle);
        }
    }
}
