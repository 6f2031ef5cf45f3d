/*
 * Declares the start, accept, stop, scroll and pre-scroll callbacks of nested scrolling, each
 * taking a trailing type argument, as in Android's typed nested-scroll API.
 */
package app.lobby;

import android.view.View;

public interface NestedScrollHandler {
    boolean onStartNestedScroll(View child, View target, int axes, int type);
    void onNestedScrollAccepted(View child, View target, int axes, int type);
    void onStopNestedScroll(View target, int type);
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);
}
