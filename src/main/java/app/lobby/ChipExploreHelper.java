/*
 * Exposes a chip to accessibility services as two virtual views, its text (0) and its close icon
 * (1), and tracks which one holds accessibility focus and which holds keyboard focus.
 * requestFocusOn and clearFocusOn move the keyboard focus id and announce each change through
 * sendEventForVirtualView, which builds an event and asks the host's parent to send it.
 * createNodeInfo builds each virtual view's node from both focus ids, so a node built after a
 * focus change reports it.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

/**
 * The touch-exploration helper of a chip: virtual view 0 is the chip's text, 1 its close icon.
 * It keeps which virtual view has accessibility focus and which keyboard focus, and sends their
 * events for the host.
 */
public final class ChipExploreHelper {
    /**
     * Marks "no virtual view"; both focus ids start with it, and sendEventForVirtualView refuses
     * it.
     */
    public static final int INVALID_ID = Integer.MIN_VALUE;
    public final Chip chip;
    public final View hostView;
    public final AccessibilityManager accessibilityManager;
    public int accessibilityFocusId = INVALID_ID;
    public int keyboardFocusId = INVALID_ID;

    public ChipExploreHelper(Chip chip) {
        this.chip = chip;
        this.hostView = chip;
        this.accessibilityManager = (AccessibilityManager) chip.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /** sendEventForVirtualView under its short name. */
    public final boolean p(int virtualViewId, int eventType) {
        return sendEventForVirtualView(virtualViewId, eventType);
    }

    public final boolean sendEventForVirtualView(int virtualViewId, int eventType) {
        // No event is built when the id is the no-view marker or accessibility is off; the caller
        // gets false.
        if (virtualViewId == INVALID_ID || !this.accessibilityManager.isEnabled()) {
            return false;
        }
        ViewParent parent = this.hostView.getParent();
        // A host not attached to a parent has nowhere to send the event.
        if (parent == null) {
            return false;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        // Id -1 stands for the host itself and takes the host's own event fields. Other ids are
        // filled by hand: 0 as the chip with its text, any other id as a button with the chip's
        // content description.
        if (virtualViewId == -1) {
            this.hostView.onInitializeAccessibilityEvent(event);
        } else {
            event.setEnabled(true);
            event.setClassName(virtualViewId == 0 ? Chip.class.getName() : "android.widget.Button");
            event.getText().add(virtualViewId == 0 ? this.chip.getText() : this.chip.getContentDescription());
            event.setPackageName(this.hostView.getContext().getPackageName());
            event.setSource(this.hostView, virtualViewId);
        }
        return parent.requestSendAccessibilityEvent(this.hostView, event);
    }

    /** Moves keyboard focus to a virtual view; false when it already had it or the host can't. */
    public final boolean requestFocusOn(int virtualViewId) {
        // The host must hold real focus before a virtual view can; if it is unfocused and cannot
        // take focus, nothing changes.
        if (!this.hostView.isFocused() && !this.hostView.requestFocus()) {
            return false;
        }
        // Asking again for the view that already has focus sends no event.
        if (this.keyboardFocusId == virtualViewId) {
            return false;
        }
        // The old holder is cleared first, so its event goes out before the new holder's.
        if (this.keyboardFocusId != INVALID_ID) {
            clearFocusOn(this.keyboardFocusId);
        }
        this.keyboardFocusId = virtualViewId;
        sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
        // True once the id has moved, even if no event could be sent.
        return true;
    }

    public final boolean clearFocusOn(int virtualViewId) {
        // Only the current holder can be cleared; any other id changes nothing.
        if (this.keyboardFocusId != virtualViewId) {
            return false;
        }
        this.keyboardFocusId = INVALID_ID;
        sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
        return true;
    }

    /** The node of a virtual view: the chip's text (0) or its close icon (1). */
    public final NodeInfoWrapper createNodeInfo(int virtualViewId) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain(this.hostView, virtualViewId);
        node.setEnabled(true);
        node.setFocusable(true);
        node.setPackageName(this.hostView.getContext().getPackageName());
        node.setParent(this.hostView);
        // Only id 1 becomes the clickable close-icon button; every other id is built as the
        // checkable text. A null chip text is formatted into the description as an empty string.
        if (virtualViewId == 1) {
            CharSequence text = this.chip.getText();
            node.setContentDescription(this.hostView.getContext().getString(com.obnevio.chesslobby.online.R.string.mtrl_chip_close_icon_content_description, text == null ? "" : text));
            node.setClassName("android.widget.Button");
            node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            node.setClickable(true);
        } else {
            node.setText(this.chip.getText());
            node.setClassName(Chip.class.getName());
            node.setCheckable(true);
            node.setChecked(this.chip.isChecked());
        }
        // Both virtual views report the whole host as their bounds.
        node.setBoundsInParent(new Rect(0, 0, this.hostView.getWidth(), this.hostView.getHeight()));
        node.setAccessibilityFocused(this.accessibilityFocusId == virtualViewId);
        node.setFocused(this.keyboardFocusId == virtualViewId);
        return new NodeInfoWrapper(node);
    }
}
