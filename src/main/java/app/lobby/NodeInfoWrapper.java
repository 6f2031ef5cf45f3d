package app.lobby;

import android.view.accessibility.AccessibilityNodeInfo;

/** The node info of one virtual view of an explore-by-touch helper. */
public class NodeInfoWrapper extends AccessibilityHost {
    public NodeInfoWrapper(AccessibilityNodeInfo info) {
        super(info);
    }
}
