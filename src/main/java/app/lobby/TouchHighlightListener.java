/*
 * Turns raw touches on a view into a click with a pressed highlight. On down it records the start
 * position and time, and it lights the highlight only when touchRule reports stable and the touch
 * lies away from the room-management child. Moving past the touch slop, a second pointer or a
 * cancel clears the press. On up it clicks only if the press survived, stayed within the slop,
 * lasted at most 450 ms and touchRule is still stable. Start coordinates, down time and the
 * pressed flag persist between events in mutable holder objects supplied to the constructor.
 */
package app.lobby;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.Iterator;

public final class TouchHighlightListener implements View.OnTouchListener {
    public final GradientDrawable highlight;
    public final View container;
    public final SerializableFloat startX;
    public final SerializableFloat startY;
    public final LongValue downTime;
    public final FlagState pressed;
    public final ClubLobbyView touchRule;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, and no state or highlight is changed for a
        // disabled view.
        if (!v.isEnabled()) {
            return false;
        }
        View management;
        // Only a ViewGroup can be searched for the tagged child; for any other container
        // isOnManagement stays false.
        if (container instanceof ViewGroup) {
            management = (ViewGroup) container;
        } else {
            management = null;
        }

        // Touches on or near the room-management view do not count as a press
        boolean isOnManagement = false;
        if (management != null) {
            View managementView = management.findViewWithTag("room-management");
            if (managementView != null) {
                // findViewWithTag also matches the view itself, so a tagged container is ignored;
                // otherwise every touch on it would count as a management touch.
                if (managementView == container) {
                    managementView = null;
                }
                // The hit box is the child's bounds widened by 8 px on each side and 6 px on top
                // and bottom, so with left 100 and right 200, x from 92 to 208 counts.
                if (managementView != null && event.getX() >= managementView.getLeft() - 8 && event.getX() <= managementView.getRight() + 8 && event.getY() >= managementView.getTop() - 6 && event.getY() <= managementView.getBottom() + 6) {
                    isOnManagement = true;
                }
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                startX.value = event.getX();
                startY.value = event.getY();
                downTime.value = event.getEventTime();
                // The highlight shows at full alpha only when a press actually starts; otherwise
                // it is set fully transparent.
                boolean nextPressed = touchRule.isStable() && !isOnManagement;
                pressed.value = nextPressed;
                highlight.setAlpha(nextPressed ? 0xFF : 0x00);
                // Consuming the down event is what makes the later move, up and cancel events
                // arrive at this listener.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (ClubLobbyView.access$exceedsTouchSlop(startX, startY, event.getX(), event.getY())) {
                    pressed.value = false;
                    highlight.setAlpha(0x00);
                    return true;
                }
                // Also check the batched historical points of this move
                IndexRange range = MathUtils.rangeUntil(0, event.getHistorySize());
                // With no batched history, the current point has already passed the slop check, so
                // the press is kept.
                if ((range instanceof Collection) && ((Collection<?>) range).isEmpty()) {
                    return true;
                }

                Iterator<Integer> iterator = range.iterator();
                while (true) {
                    // The loop returns true once every historical point stays within the slop; a
                    // break means one point left it, and execution falls through to clear the
                    // press.
                    if (!((IndexIterator) iterator).hasMore) {
                        return true;
                    }

                    int index = ((IndexIterator) iterator).nextInt();
                    if (ClubLobbyView.access$exceedsTouchSlop(startX, startY, event.getHistoricalX(index), event.getHistoricalY(index))) {
                        break;
                    }
                }

                pressed.value = false;
                highlight.setAlpha(0x00);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // A click needs a short press that stayed within the touch slop
                boolean performed = pressed.value && !isOnManagement && !ClubLobbyView.access$exceedsTouchSlop(startX, startY, event.getX(), event.getY()) && event.getEventTime() - downTime.value <= 450L && touchRule.isStable();
                // The press and highlight are reset before performClick, so they are cleared
                // whether or not a click fires.
                pressed.value = false;
                highlight.setAlpha(0x00);
                if (performed) {
                    v.performClick();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            // A second finger going down cancels the press exactly as a system cancel does.
            case MotionEvent.ACTION_POINTER_DOWN: {
                pressed.value = false;
                highlight.setAlpha(0x00);
                return true;
            }
            default: {
                // Other actions, such as a pointer going up, are consumed without changing any
                // state.
                return true;
            }
        }
    }
    public TouchHighlightListener(View container, SerializableFloat startX, SerializableFloat startY, LongValue downTime, FlagState pressed, ClubLobbyView touchRule, GradientDrawable highlight) {
        this.container = container;
        this.startX = startX;
        this.startY = startY;
        this.downTime = downTime;
        this.pressed = pressed;
        this.touchRule = touchRule;
        this.highlight = highlight;
    }
}
