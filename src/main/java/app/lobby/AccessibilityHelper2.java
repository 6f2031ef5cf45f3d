/*
 * Fills in accessibility events and node info for one of three Material widgets held in
 * targetView, with mode choosing the cast: 0 for a CheckableImageButton, 1 for a
 * MaterialButtonToggleGroup, and any other value for a NavigationMenuItemView. Each path first
 * lets the base class or the delegate populate the data. It then overrides the checkable, checked
 * or collection-position fields from the widget. A mode that doesn't match the real widget type
 * fails with a ClassCastException.
 */
package app.lobby;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

public final class AccessibilityHelper2 extends AccessibilityHelper {

    /**
     * Set once at construction; selects the type that targetView is cast to in both callbacks.
     */
    public final int mode;

    public final View targetView;

    public AccessibilityHelper2(View view, int mode) {
        this.mode = mode;
        this.targetView = view;
    }

    @Override // app.lobby.AccessibilityHelper
    public void onInitializeEvent(View host, AccessibilityEvent event) {
        switch (mode) {
            case 0:
                super.onInitializeEvent(host, event);
                // Only mode 0 adds to the event: after the base class has filled the rest, the
                // event's checked flag is copied from the button's field d.
                event.setChecked(((CheckableImageButton) this.targetView).d);
                break;
            default:
                super.onInitializeEvent(host, event);
                break;
        }
    }

    @Override // app.lobby.AccessibilityHelper
    public final void onInitializeNodeInfo(View host, AccessibilityHost info) {
        switch (mode) {
            case 0: {
                AccessibilityNodeInfo node = info.node;
                this.delegate.onInitializeAccessibilityNodeInfo(host, node);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.targetView;
                node.setCheckable(checkableImageButton.e);
                node.setChecked(checkableImageButton.d);
                break;
            }
            case 1:
                this.delegate.onInitializeAccessibilityNodeInfo(host, info.node);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.targetView;
                int ignored = MaterialButtonToggleGroup.k;
                materialButtonToggleGroup.getClass();
                // pos stays -1 when host isn't a MaterialButton or isn't found among the group's
                // children.
                int pos = -1;
                if (host instanceof MaterialButton) {
                    int i = 0;
                    // Counts only earlier children that are MaterialButtons and for which c(index)
                    // returns true, so pos is host's rank among those, not its raw child index.
                    // For example, children [button with c true, plain view, button with c false,
                    // host] give pos 1.
                    for (int i2 = 0; i2 < materialButtonToggleGroup.getChildCount(); i2++) {
                        if (materialButtonToggleGroup.getChildAt(i2) == host) {
                            pos = i;
                            break;
                        }
                        if ((materialButtonToggleGroup.getChildAt(i2) instanceof MaterialButton) && materialButtonToggleGroup.c(i2)) {
                            i++;
                        }
                    }
                }
                // host is cast here without a check, so mode 1 expects a MaterialButton host.
                info.setCollectionItemInfo(CollectionItem.of(((MaterialButton) host).o, 0, 1, pos, 1));
                break;
            default: {
                AccessibilityNodeInfo node = info.node;
                this.delegate.onInitializeAccessibilityNodeInfo(host, node);
                node.setCheckable(((NavigationMenuItemView) this.targetView).x);
                break;
            }
        }
    }
}
