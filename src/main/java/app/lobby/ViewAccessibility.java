package app.lobby;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/** Reads and installs a view's accessibility delegate and reports its content changes. */
public final class ViewAccessibility {
    private ViewAccessibility() {
    }

    public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
        return view.getAccessibilityDelegate();
    }

    /** A null helper removes the delegate. */
    public static void setAccessibilityDelegate(View view, AccessibilityHelper helper) {
        view.setAccessibilityDelegate(helper == null ? null : helper.bridge);
    }

    /**
     * Tells accessibility services that the view's content changed in the given way (a
     * AccessibilityEvent.CONTENT_CHANGE_TYPE_ value), when any service listens.
     */
    public static void notifyStateChanged(View view, int changeType) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService("accessibility");
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain();
        event.setEventType(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setContentChangeTypes(changeType);
        if (view.getParent() != null) {
            view.getParent().notifySubtreeAccessibilityStateChanged(view, view, changeType);
        } else {
            view.sendAccessibilityEventUnchecked(event);
        }
    }
}
