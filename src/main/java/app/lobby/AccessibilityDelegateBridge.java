/*
 * Adapts the platform View.AccessibilityDelegate to an AccessibilityHelper. Each callback passes
 * its arguments to the helper and returns the helper's answer. Node info is wrapped in a new
 * AccessibilityHost on each call. The node provider is taken out of the helper's TypedWrapper,
 * whose target must be a platform AccessibilityNodeProvider.
 */
package app.lobby;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/** The platform delegate a view holds; every callback goes to the helper that made it. */
public final class AccessibilityDelegateBridge extends View.AccessibilityDelegate {
    /**
     * Fixed at construction, so every callback of this delegate reaches the same helper.
     */
    public final AccessibilityHelper helper;

    public AccessibilityDelegateBridge(AccessibilityHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return helper.dispatchPopulateEvent(host, event);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        TypedWrapper provider = helper.getNodeProvider(host);
        // A helper with no provider gives null here. A target of any other type would throw
        // ClassCastException on the cast.
        return provider == null ? null : (AccessibilityNodeProvider) provider.target;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        helper.onInitializeEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The helper sees the node only through this wrapper. Whatever it sets on the wrapper's
        // info lands on the platform node the view reports.
        helper.onInitializeNodeInfo(host, new AccessibilityHost(info));
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        helper.onPopulateEvent(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return helper.onRequestSendEvent(host, child, event);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The helper's boolean is returned as is, so it alone decides whether the action counts as
        // handled.
        return helper.performActionCompat(host, action, args);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        helper.sendEvent(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        helper.sendEventUnchecked(host, event);
    }
}
