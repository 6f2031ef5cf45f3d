/*
 * Serves accessibility for a chip's virtual views through its ChipExploreHelper. It routes actions
 * to the host or a virtual view, copies node info, and reports which node holds focus.
 * Accessibility and keyboard focus ids live on the owner, where Integer.MIN_VALUE means no virtual
 * view holds that focus.
 */
package app.lobby;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.lang.reflect.Field;

public final class ChipAccessibilityHelper extends TypedWrapper {
    public final ChipExploreHelper owner;

    public ChipAccessibilityHelper(ChipExploreHelper owner) {
        super(1);
        this.owner = owner;
    }


    /**
     * Id -1 stands for the host view, whose actions go to performAccessibilityAction. Other ids
     * are handled here, and the result says whether the action took effect.
     */
    @Override
    public final boolean onExtraCommand(int virtualViewId, int action, Bundle arguments) {
        ChipExploreHelper owner = this.owner;
        View host = owner.hostView;
        boolean handled;
        if (virtualViewId != -1) {
            boolean changed;
            switch (action) {
                case AccessibilityNodeInfo.ACTION_FOCUS:
                    handled = owner.requestFocusOn(virtualViewId);
                    break;
                case AccessibilityNodeInfo.ACTION_CLEAR_FOCUS:
                    handled = owner.clearFocusOn(virtualViewId);
                    break;
                case 16: // ACTION_CLICK
                    Chip chip = owner.chip;
                    // Virtual view 0 clicks the chip itself. View 1 plays the click sound and runs
                    // the chip's h listener, and counts as handled only if that listener is set.
                    // Other ids fall to the default and return false.
                    if (virtualViewId == 0) {
                        handled = chip.performClick();
                        break;
                    } else if (virtualViewId == 1) {
                        chip.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                        View.OnClickListener close = chip.h;
                        if (close != null) {
                            close.onClick(chip);
                            handled = true;
                        } else {
                            handled = false;
                        }
                        if (chip.s) {
                            chip.r.p(1, 1);
                        }
                        break;
                    }
                    // fall through
                default:
                    handled = false;
                    break;
                case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
                    AccessibilityManager manager = owner.accessibilityManager;
                    changed = true;
                    // Accessibility focus moves only while accessibility and touch exploration are
                    // both on. A move first clears the previous holder and sends its cleared
                    // event, then invalidates the host and announces the new holder. Asking for
                    // the current holder again returns false.
                    if (manager.isEnabled() && manager.isTouchExplorationEnabled()) {
                        int prev = owner.accessibilityFocusId;
                        if (prev != virtualViewId) {
                            if (prev != Integer.MIN_VALUE) {
                                owner.accessibilityFocusId = Integer.MIN_VALUE;
                                owner.hostView.invalidate();
                                owner.sendEventForVirtualView(prev,
                                        AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                            }
                            owner.accessibilityFocusId = virtualViewId;
                            host.invalidate();
                            owner.sendEventForVirtualView(virtualViewId,
                                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                        } else {
                            changed = false;
                        }
                    } else {
                        changed = false;
                    }
                    handled = changed;
                    break;
                case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                    // Only the view holding accessibility focus can drop it; for any other id this
                    // returns false.
                    if (owner.accessibilityFocusId == virtualViewId) {
                        owner.accessibilityFocusId = Integer.MIN_VALUE;
                        host.invalidate();
                        owner.sendEventForVirtualView(virtualViewId,
                                AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                        changed = true;
                    } else {
                        changed = false;
                    }
                    handled = changed;
                    break;
            }
        } else {
            Field field = ReflectionCache.cachedField;
            handled = host.performAccessibilityAction(action, arguments);
        }
        return handled;
    }

    /**
     * Returns a fresh AccessibilityNodeInfo copy of the owner's node, so the returned wrapper does
     * not share the owner's instance.
     */
    @Override
    public final NodeInfoWrapper getPlayer(int virtualViewId) {
        NodeInfoWrapper compat =
                owner.createNodeInfo(virtualViewId);
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(compat.info);
        return new NodeInfoWrapper(info);
    }

    /**
     * FOCUS_ACCESSIBILITY reads the accessibility focus id; any other value reads the keyboard
     * focus id. No holder gives null.
     */
    @Override
    public final NodeInfoWrapper getSeat(int focus) {
        ChipExploreHelper owner = this.owner;
        int focusId;
        if (focus == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY) {
            focusId = owner.accessibilityFocusId;
        } else {
            focusId = owner.keyboardFocusId;
        }
        return (focusId == Integer.MIN_VALUE) ? null : this.getPlayer(focusId);
    }
}
