package app.lobby;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Wraps a platform AccessibilityNodeInfo for the delegates; the callers reach the wrapped node
 * as info, node or nodeInfo, which are the same object.
 */
public class AccessibilityHost extends AccessibleNode {
    public final AccessibilityNodeInfo info;
    public final AccessibilityNodeInfo node;
    public final AccessibilityNodeInfo nodeInfo;
    /** The virtual view id the node stands for, or -1 for the host view itself. */
    public int virtualDescendantId = -1;

    public AccessibilityHost(AccessibilityNodeInfo info) {
        super(info);
        this.info = info;
        this.node = info;
        this.nodeInfo = info;
    }

    /** The second argument is unused; it tells this wrapper apart from the one-argument form. */
    public AccessibilityHost(AccessibilityNodeInfo info, int unused) {
        this(info);
    }

    public final void setCollectionItemInfo(CollectionItem item) {
        info.setCollectionItemInfo(item == null ? null : item.info);
    }

    public final void addAction(int action) {
        info.addAction(action);
    }

    public final void addAction(AccessibilityActionCompat action) {
        info.addAction((AccessibilityNodeInfo.AccessibilityAction) action.platformAction);
    }

    /** The constant name of a single-bit action id, as the platform names it. */
    public static String actionName(int action) {
        switch (action) {
            case 1: return "ACTION_FOCUS";
            case 2: return "ACTION_CLEAR_FOCUS";
            case 4: return "ACTION_SELECT";
            case 8: return "ACTION_CLEAR_SELECTION";
            case 16: return "ACTION_CLICK";
            case 32: return "ACTION_LONG_CLICK";
            case 64: return "ACTION_ACCESSIBILITY_FOCUS";
            case 128: return "ACTION_CLEAR_ACCESSIBILITY_FOCUS";
            case 256: return "ACTION_NEXT_AT_MOVEMENT_GRANULARITY";
            case 512: return "ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY";
            case 1024: return "ACTION_NEXT_HTML_ELEMENT";
            case 2048: return "ACTION_PREVIOUS_HTML_ELEMENT";
            case 4096: return "ACTION_SCROLL_FORWARD";
            case 8192: return "ACTION_SCROLL_BACKWARD";
            case 16384: return "ACTION_COPY";
            case 32768: return "ACTION_PASTE";
            case 65536: return "ACTION_CUT";
            case 131072: return "ACTION_SET_SELECTION";
            case 262144: return "ACTION_EXPAND";
            case 524288: return "ACTION_COLLAPSE";
            case 1048576: return "ACTION_DISMISS";
            case 2097152: return "ACTION_SET_TEXT";
            case android.R.id.accessibilityActionShowOnScreen: return "ACTION_SHOW_ON_SCREEN";
            case android.R.id.accessibilityActionScrollToPosition: return "ACTION_SCROLL_TO_POSITION";
            case android.R.id.accessibilityActionScrollUp: return "ACTION_SCROLL_UP";
            case android.R.id.accessibilityActionScrollLeft: return "ACTION_SCROLL_LEFT";
            case android.R.id.accessibilityActionScrollDown: return "ACTION_SCROLL_DOWN";
            case android.R.id.accessibilityActionScrollRight: return "ACTION_SCROLL_RIGHT";
            case android.R.id.accessibilityActionContextClick: return "ACTION_CONTEXT_CLICK";
            case android.R.id.accessibilityActionSetProgress: return "ACTION_SET_PROGRESS";
            default: return "ACTION_UNKNOWN";
        }
    }

    @Override
    public String toString() {
        return String.valueOf(info);
    }
}
