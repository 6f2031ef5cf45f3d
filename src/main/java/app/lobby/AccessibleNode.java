package app.lobby;

import android.view.accessibility.AccessibilityNodeInfo;

/** A node a node provider hands out: the platform node info it wraps. */
public class AccessibleNode {
    public final AccessibilityNodeInfo accessibilityNodeInfo;

    public AccessibleNode(AccessibilityNodeInfo accessibilityNodeInfo) {
        this.accessibilityNodeInfo = accessibilityNodeInfo;
    }
}
