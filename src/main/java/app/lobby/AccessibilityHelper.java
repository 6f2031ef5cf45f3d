/*
 * Wraps a platform View.AccessibilityDelegate and forwards each accessibility callback to it,
 * adding one compat action handler on top. Each helper builds an AccessibilityDelegateBridge that
 * points back at itself, so calls coming through that bridge reach the methods here.
 * performActionCompat tries three sources in turn, stopping at the first that handles the action:
 * a list of actions stored in a view tag, then the wrapped delegate, then a clickable span looked
 * up by id in another view tag.
 */
package app.lobby;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.obnevio.chesslobby.online.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityHelper {
    /**
     * Shared plain delegate used by the no-argument constructor, so every callback falls through
     * to the platform's default behavior.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final AccessibilityDelegateBridge bridge;

    public AccessibilityHelper() {
        this(DEFAULT_DELEGATE);
    }

    public AccessibilityHelper(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        // delegate is assigned before the bridge is built, so the bridge constructor already sees
        // a helper whose delegate field is set.
        this.bridge = new AccessibilityDelegateBridge(this);
    }

    public boolean dispatchPopulateEvent(View host, AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    /**
     * Returns null when the delegate has no provider, and otherwise wraps the provider in a
     * TypedWrapper with kind 1.
     */
    public TypedWrapper getNodeProvider(View host) {
        AccessibilityNodeProvider provider = delegate.getAccessibilityNodeProvider(host);
        if (provider != null) {
            return new TypedWrapper(1, provider);
        }
        return null;
    }

    public void onInitializeEvent(View host, AccessibilityEvent event) {
        delegate.onInitializeAccessibilityEvent(host, event);
    }

    public void onInitializeNodeInfo(View host, AccessibilityHost accessibilityInfo) {
        // Unwraps the platform node info held by the AccessibilityHost before handing it to the
        // delegate.
        AccessibilityNodeInfo info = accessibilityInfo.nodeInfo;
        delegate.onInitializeAccessibilityNodeInfo(host, info);
    }

    public void onPopulateEvent(View host, AccessibilityEvent event) {
        delegate.onPopulateAccessibilityEvent(host, event);
    }

    public boolean onRequestSendEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    /**
     * Returns true once any stage handles the action. Example: the tag list has no command with
     * this id and the delegate returns false, but the action is the clickable-span action and args
     * holds span id 3. The span stored under 3 is then clicked only if it still appears in the
     * view's current accessibility text.
     */
    public boolean performActionCompat(View view, int action, Bundle args) {
        boolean handled = false;
        // Check command-based actions; the first action with a matching id decides
        List<AccessibilityActionCompat> commands = (List<AccessibilityActionCompat>) view.getTag(R.id.tag_accessibility_actions);
        // A missing tag is treated as an empty list, so the loop is skipped and the delegate
        // decides.
        if (commands == null) {
            commands = Collections.emptyList();
        }
        for (int i = 0; i < commands.size(); i++) {
            AccessibilityActionCompat command = commands.get(i);
            if (command.getId() == action) {
                ScrollableChecker validator = command.validator;
                if (validator != null) {
                    Class<?> argumentClass = command.viewClass;
                    if (argumentClass != null) {
                        // The argument object cannot be used here, so creating it always ends in the logged failure
                        try {
                            if (argumentClass.getDeclaredConstructor().newInstance() == null) {
                                throw new NullPointerException();
                            }
                            throw new ClassCastException();
                        } catch (Exception e) {
                            Log.e("A11yActionCompat",
                                    "Failed to execute command with argument class ViewCommandArgument: "
                                    .concat(argumentClass.getName()), e);
                        }
                    }
                    // A command whose id matches but that has no validator still ends the search
                    // through the break below, leaving handled false; later commands with the same
                    // id are never tried.
                    handled = validator.isScrollable(view);
                }
                break;
            }
        }

        // The delegate is asked only when no tagged command handled the action.
        if (!handled) {
            handled = delegate.performAccessibilityAction(view, action, args);
        }

        // If handled in compat mode, skip dedicated handlers
        if (!handled && action == R.id.accessibility_action_clickable_span && args != null) {
            // A missing key yields -1, which finds a span only if one was stored under -1.
            int spanId = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray<WeakReference<ClickableSpan>> spans =
                    (SparseArray<WeakReference<ClickableSpan>>) view.getTag(R.id.tag_accessibility_clickable_spans);
            if (spans != null) {
                WeakReference<ClickableSpan> ref = spans.get(spanId);
                if (ref != null) {
                    // The span is held weakly, so it may already be gone; in that case nothing is
                    // clicked and handled stays false.
                    ClickableSpan span = ref.get();
                    if (span != null) {
                        // The span must still be one of the ClickableSpans in the node's text.
                        // Text that is not Spanned leaves list null, so the loop does not run.
                        CharSequence desc = view.createAccessibilityNodeInfo().getText();
                        ClickableSpan[] list = (desc instanceof Spanned)
                                ? ((Spanned) desc).getSpans(0, desc.length(), ClickableSpan.class)
                                : null;
                        for (int j = 0; list != null && j < list.length; j++) {
                            if (span.equals(list[j])) {
                                span.onClick(view);
                                handled = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return handled;
    }

    public void sendEvent(View view, int eventType) {
        delegate.sendAccessibilityEvent(view, eventType);
    }

    public void sendEventUnchecked(View view, AccessibilityEvent event) {
        delegate.sendAccessibilityEventUnchecked(view, event);
    }
}
