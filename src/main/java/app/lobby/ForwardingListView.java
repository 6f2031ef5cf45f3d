package app.lobby;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A popup list that takes a touch forwarded from the view that opened it, so one gesture can
 * open the popup and pick an item: the row under the finger is pressed, and lifting the finger
 * on a row clicks it.
 */
public class ForwardingListView extends PopupListView {
    public ForwardingListView(Context context) {
        super(context);
    }

    /** Returns whether the list still takes the gesture. */
    public boolean handleForwardedEvent(MotionEvent event, int activePointerId) {
        int action = event.getActionMasked();
        boolean handled = true;
        boolean clearPressed = false;
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                handled = false;
                clearPressed = true;
                break;
            case MotionEvent.ACTION_UP:
                handled = false;
                // fall through
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    handled = false;
                    break;
                }
                int x = (int) event.getX(index);
                int y = (int) event.getY(index);
                int position = pointToPosition(x, y);
                if (position == INVALID_POSITION) {
                    clearPressed = true;
                    break;
                }
                View child = getChildAt(position - getFirstVisiblePosition());
                setListSelectionHidden(false);
                setSelection(position);
                child.setPressed(true);
                handled = true;
                if (action == MotionEvent.ACTION_UP) {
                    child.setPressed(false);
                    performItemClick(child, position, getItemIdAtPosition(position));
                }
                break;
            }
            default:
                break;
        }
        if (!handled || clearPressed) {
            setPressed(false);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setPressed(false);
            }
        }
        return handled;
    }
}
