package app.lobby;

import android.widget.AutoCompleteTextView;

/** On dropdown dismiss, flags the owner, records the time and resets its popup state. */
public final class DismissListener2 implements AutoCompleteTextView.OnDismissListener {
    public final DropdownEndIconBehavior owner;
    public DismissListener2(DropdownEndIconBehavior owner) { this.owner = owner; }
    @Override public void onDismiss() {
        owner.clickHandled = true;
        // Wall-clock milliseconds, so anything compared against this must also use
        // System.currentTimeMillis.
        owner.lastTouchTime = System.currentTimeMillis();
        owner.setPopupShown(false);
    }
}
