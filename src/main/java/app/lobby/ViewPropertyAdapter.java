/*
 * Reads and writes one accessibility property on a View, chosen by variant: 0 is the state
 * description, 1 the pane title, any other value screen-reader focusability. getTag and setTag
 * dispatch to the compat helpers for that property, and shouldUpdate decides whether a new value
 * differs from the old.
 */
package app.lobby;

import android.text.TextUtils;
import android.view.View;

public final class ViewPropertyAdapter extends ViewTagIterator {
    public final int variant;

    public ViewPropertyAdapter(int position, Class backing, int modCount, int lastReturned, int variant) {
        // The superclass's fields are filled in after super(0) from the constructor arguments.
        super(0);
        this.variant = variant;
        this.position = position;
        this.backing = backing;
        this.modCount = modCount;
        this.lastReturned = lastReturned;
    }

    /** Sets the property on the view through setDelegateTag; set and apply are the names callers use. */
    public final void set(View view, Object value) {
        setDelegateTag(view, value);
    }

    public final void apply(View view, Object value) {
        // Takes the same setDelegateTag path as set.
        setDelegateTag(view, value);
    }

    @Override
    public final Object getTag(View view) {
        switch (this.variant) {
            case 0:
                // Each variant reads a different property, so callers must pass values of the
                // matching type: CharSequence for 0 and 1, Boolean otherwise.
                return AccessibilityCompat.getStateDescription(view);
            case 1:
                return PaneTitleCompat.getPaneTitle(view);
            default:
                return AccessibilityCompat.isScreenReaderFocusable(view);
        }
    }

    @Override
    public final void setTag(View view, Object obj) {
        switch (this.variant) {
            case 0:
                // The casts throw ClassCastException if a value of the wrong type is passed for
                // this variant.
                AccessibilityCompat.setStateDescription(view, (CharSequence) obj);
                return;
            case 1:
                PaneTitleCompat.setPaneTitle(view, (CharSequence) obj);
                return;
            default:
                AccessibilityCompat.setScreenReaderFocusable(view, (Boolean) obj);
                return;
        }
    }

    @Override
    public final boolean shouldUpdate(Object oldValue, Object newValue) {
        switch (this.variant) {
            case 0:
                // Text variants compare content with TextUtils.equals, which treats two nulls as
                // equal, so a CharSequence with the same characters causes no update.
                return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
            case 1:
                return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
            default:
                Boolean oldFlag = (Boolean) oldValue;
                Boolean newFlag = (Boolean) newValue;
                // Null counts as false on both sides: old null and new FALSE give no update, old
                // null and new TRUE give one.
                boolean oldSet = oldFlag != null ? oldFlag.booleanValue() : false;
                return !(oldSet == (newFlag != null ? newFlag.booleanValue() : false));
        }
    }
}
