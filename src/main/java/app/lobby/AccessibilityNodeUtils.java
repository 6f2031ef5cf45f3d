/*
 * Static helpers that forward to AccessibilityNodeInfo and its CollectionItemInfo, wrapping the
 * nodes they return in the app's CollectionItem and AccessibilityHost types. Node lookups return
 * null when the platform gives no node, so callers must check the result before using the wrapper.
 */
package app.lobby;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityNodeUtils {
    /**
     * The eight arguments map in order to heading, column index, row index, column span, row span,
     * selected, row title and column title. The built item info is then wrapped in a
     * CollectionItem.
     */
    public static CollectionItem createCollectionItem(boolean z, int i, int i2, int i3, int i4, boolean z2, String str, String str2) {
        AccessibilityNodeInfo.CollectionItemInfo.Builder builder = new AccessibilityNodeInfo.CollectionItemInfo.Builder();
        return new CollectionItem(builder.setHeading(z).setColumnIndex(i).setRowIndex(i2).setColumnSpan(i3).setRowSpan(i4).setSelected(z2).setRowTitle(str).setColumnTitle(str2).build());
    }

    /**
     * Both ints go straight to AccessibilityNodeInfo.getChild. A null child yields null rather
     * than an empty wrapper.
     */
    public static AccessibilityHost getChild(AccessibilityNodeInfo accessibilityNodeInfo, int i, int i2) {
        AccessibilityNodeInfo child = accessibilityNodeInfo.getChild(i, i2);
        if (child == null) {
            return null;
        }
        return new AccessibilityHost(child, 0);
    }

    /**
     * The argument must be a CollectionItemInfo, since it is cast without a check and any other
     * type throws ClassCastException.
     */
    public static String getCollectionItemColumnTitle(Object obj) {
        return ((AccessibilityNodeInfo.CollectionItemInfo) obj).getColumnTitle();
    }

    public static String getCollectionItemRowTitle(Object obj) {
        return ((AccessibilityNodeInfo.CollectionItemInfo) obj).getRowTitle();
    }

    public static AccessibilityNodeInfo.ExtraRenderingInfo getExtraRenderingInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getExtraRenderingInfo();
    }

    public static AccessibilityHost getParent(AccessibilityNodeInfo accessibilityNodeInfo, int i) {
        AccessibilityNodeInfo parent = accessibilityNodeInfo.getParent(i);
        if (parent == null) {
            return null;
        }
        return new AccessibilityHost(parent, 0);
    }

    public static String getNodeUniqueId(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getUniqueId();
    }

    public static boolean isNodeTextSelectable(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isTextSelectable();
    }

    public static void setNodeTextSelectable(AccessibilityNodeInfo accessibilityNodeInfo, boolean z) {
        accessibilityNodeInfo.setTextSelectable(z);
    }

    public static void setNodeUniqueId(AccessibilityNodeInfo accessibilityNodeInfo, String str) {
        accessibilityNodeInfo.setUniqueId(str);
    }
}
