/*
 * Static pass-throughs that each forward one call to the matching AccessibilityNodeInfo method, so
 * callers reach these node properties through one helper. Two of them convert between a long
 * millisecond count and the Duration that the framework method takes or returns; the rest pass
 * their values through unchanged. The class keeps no state, so the calls may come in any order.
 */
package app.lobby;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;

/**
 * Has only static members and no instance state, so it is used through the class name.
 */
public abstract class AccessibilityNodeHelper {
    public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    /**
     * Fills the caller's Rect in place rather than returning a new one, so the caller must pass a
     * Rect it owns.
     */
    public static void getBoundsInWindow(AccessibilityNodeInfo accessibilityNodeInfo, Rect rect) {
        accessibilityNodeInfo.getBoundsInWindow(rect);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getContainerTitle();
    }

    /**
     * Duration.toMillis drops any sub-millisecond part, so an interval of 1.5 ms comes back as 1.
     */
    public static long getMinDurationMillis(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getMinDurationBetweenContentChanges().toMillis();
    }

    public static boolean hasRequestInitialFocus(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.hasRequestInitialAccessibilityFocus();
    }

    public static boolean isDataSensitive(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isAccessibilityDataSensitive();
    }

    public static void setDataSensitive(AccessibilityNodeInfo accessibilityNodeInfo, boolean sensitive) {
        accessibilityNodeInfo.setAccessibilityDataSensitive(sensitive);
    }

    public static void setBoundsInWindow(AccessibilityNodeInfo accessibilityNodeInfo, Rect rect) {
        accessibilityNodeInfo.setBoundsInWindow(rect);
    }

    public static void setContainerTitle(AccessibilityNodeInfo accessibilityNodeInfo, CharSequence charSequence) {
        accessibilityNodeInfo.setContainerTitle(charSequence);
    }

    /**
     * Duration.ofMillis wraps the count exactly, so a value read by getMinDurationMillis and
     * written back here round-trips when it had no sub-millisecond part.
     */
    public static void setMinDurationMillis(AccessibilityNodeInfo accessibilityNodeInfo, long millis) {
        accessibilityNodeInfo.setMinDurationBetweenContentChanges(Duration.ofMillis(millis));
    }

    public static void setQueryFromAppProcessEnabled(AccessibilityNodeInfo accessibilityNodeInfo, View view, boolean enabled) {
        accessibilityNodeInfo.setQueryFromAppProcessEnabled(view, enabled);
    }

    public static void setRequestInitialFocus(AccessibilityNodeInfo accessibilityNodeInfo, boolean request) {
        accessibilityNodeInfo.setRequestInitialAccessibilityFocus(request);
    }
}
