/*
 * Wraps an Android AccessibilityNodeInfo.AccessibilityAction together with an integer id, an
 * optional ScrollableChecker and an optional view class. Class initialization builds a fixed
 * catalog of actions, eight of which are exposed as public constants. The constructors that
 * receive no platform action create one from the id with the given label. equals and hashCode
 * follow only the wrapped platform action. toString names the action through
 * AccessibilityHost.actionName and falls back to the platform label when that name is
 * ACTION_UNKNOWN.
 */
package app.lobby;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    /**
     * These constants are assigned once in the static block below, in the same order as the
     * catalog entries they belong to.
     */
    public static final AccessibilityActionCompat CLICK;
    public static final AccessibilityActionCompat SCROLL_FORWARD;
    public static final AccessibilityActionCompat SCROLL_BACKWARD;
    public static final AccessibilityActionCompat EXPAND;
    public static final AccessibilityActionCompat COLLAPSE;
    public static final AccessibilityActionCompat DISMISS;
    public static final AccessibilityActionCompat SCROLL_UP;
    public static final AccessibilityActionCompat SCROLL_DOWN;

    /**
     * 操作的 ID。
     */
    public final int id;
    /**
     * Stored as passed to the five-argument constructor; the shorter constructors always pass null
     * here.
     */
    public final ScrollableChecker validator;
    /**
     * Never null after construction, because the constructor builds an action when none is given.
     * It is typed Object but getId and toString cast it to
     * AccessibilityNodeInfo.AccessibilityAction, so any other type passed in fails there with
     * ClassCastException.
     */
    public final Object platformAction;
    /**
     * Null unless a constructor receives a class; it plays no part in equals or hashCode.
     */
    public final Class viewClass;

    static {
        // Each id in this first group is a single bit, doubling from 1 up to 2097152; the
        // constants assigned here take the id of the entry they name, such as CLICK with 16.
        new AccessibilityActionCompat(1);
        new AccessibilityActionCompat(2);
        new AccessibilityActionCompat(4);
        new AccessibilityActionCompat(8);
        CLICK = new AccessibilityActionCompat(16);
        new AccessibilityActionCompat(32);
        new AccessibilityActionCompat(64);
        new AccessibilityActionCompat(128);
        new AccessibilityActionCompat(256, ScoringBase.class);
        new AccessibilityActionCompat(512, ScoringBase.class);
        new AccessibilityActionCompat(1024, PlainIntrinsicsBase.class);
        new AccessibilityActionCompat(2048, PlainIntrinsicsBase.class);
        SCROLL_FORWARD = new AccessibilityActionCompat(4096);
        SCROLL_BACKWARD = new AccessibilityActionCompat(8192);
        new AccessibilityActionCompat(16384);
        new AccessibilityActionCompat(32768);
        new AccessibilityActionCompat(65536);
        new AccessibilityActionCompat(131072, AbstractHelper.class);
        EXPAND = new AccessibilityActionCompat(262144);
        COLLAPSE = new AccessibilityActionCompat(524288);
        DISMISS = new AccessibilityActionCompat(1048576);
        new AccessibilityActionCompat(2097152, BaseGameFunctions.class);

        // From here on the platform's own action objects are passed, together with the matching
        // android.R.id value as the id.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,
            android.R.id.accessibilityActionShowOnScreen, null, null, null);

        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,
            android.R.id.accessibilityActionScrollToPosition, null, null, ScrollPositionArguments.class);

        AccessibilityNodeInfo.AccessibilityAction scrollUpAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP;
        SCROLL_UP = new AccessibilityActionCompat(scrollUpAction, android.R.id.accessibilityActionScrollUp, null, null, null);
        
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,
            android.R.id.accessibilityActionScrollLeft, null, null, null);
            
        AccessibilityNodeInfo.AccessibilityAction scrollDownAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN;
        SCROLL_DOWN = new AccessibilityActionCompat(scrollDownAction, android.R.id.accessibilityActionScrollDown, null, null, null);
        
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,
            android.R.id.accessibilityActionScrollRight, null, null, null);
            
        // Below API 29 the platform constant is not read and null is passed, so the constructor
        // falls back to new AccessibilityAction(id, null) built from the resource id.
        AccessibilityNodeInfo.AccessibilityAction pageUpAction = Build.VERSION.SDK_INT >= 29 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null;
        new AccessibilityActionCompat(pageUpAction, android.R.id.accessibilityActionPageUp, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction pageDownAction = Build.VERSION.SDK_INT >= 29 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null;
        new AccessibilityActionCompat(pageDownAction, android.R.id.accessibilityActionPageDown, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction pageLeftAction = Build.VERSION.SDK_INT >= 29 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null;
        new AccessibilityActionCompat(pageLeftAction, android.R.id.accessibilityActionPageLeft, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction pageRightAction = Build.VERSION.SDK_INT >= 29 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null;
        new AccessibilityActionCompat(pageRightAction, android.R.id.accessibilityActionPageRight, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction contextClickAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK;
        new AccessibilityActionCompat(contextClickAction, android.R.id.accessibilityActionContextClick, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction setProgressAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS;
        new AccessibilityActionCompat(setProgressAction, android.R.id.accessibilityActionSetProgress, null, null, ValidatorBase.class);
        
        AccessibilityNodeInfo.AccessibilityAction moveWindowAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW;
        new AccessibilityActionCompat(moveWindowAction, android.R.id.accessibilityActionMoveWindow, null, null, ObjectBase.class);
        
        // The same fallback applies at each level guard that follows: 28 for the tooltip actions,
        // 30 for press-and-hold and IME enter, 32 for the drag actions and 33 for text
        // suggestions.
        AccessibilityNodeInfo.AccessibilityAction showTooltipAction = Build.VERSION.SDK_INT >= 28 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null;
        new AccessibilityActionCompat(showTooltipAction, android.R.id.accessibilityActionShowTooltip, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction hideTooltipAction = Build.VERSION.SDK_INT >= 28 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null;
        new AccessibilityActionCompat(hideTooltipAction, android.R.id.accessibilityActionHideTooltip, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction pressAndHoldAction = Build.VERSION.SDK_INT >= 30 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null;
        new AccessibilityActionCompat(pressAndHoldAction, android.R.id.accessibilityActionPressAndHold, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction imeEnterAction = Build.VERSION.SDK_INT >= 30 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null;
        new AccessibilityActionCompat(imeEnterAction, android.R.id.accessibilityActionImeEnter, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction dragStartAction = Build.VERSION.SDK_INT >= 32 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null;
        new AccessibilityActionCompat(dragStartAction, android.R.id.accessibilityActionDragStart, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction dragDropAction = Build.VERSION.SDK_INT >= 32 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null;
        new AccessibilityActionCompat(dragDropAction, android.R.id.accessibilityActionDragDrop, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction dragCancelAction = Build.VERSION.SDK_INT >= 32 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null;
        new AccessibilityActionCompat(dragCancelAction, android.R.id.accessibilityActionDragCancel, null, null, null);
        
        AccessibilityNodeInfo.AccessibilityAction showTextSuggestionsAction = Build.VERSION.SDK_INT >= 33 
            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null;
        new AccessibilityActionCompat(showTextSuggestionsAction, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        
        // On API 34 and later the action comes from AccessibilityNodeHelper; below that the
        // id-based fallback is used.
        AccessibilityNodeInfo.AccessibilityAction scrollInDirectionAction = Build.VERSION.SDK_INT >= 34 
            ? AccessibilityNodeHelper.getScrollInDirectionAction() : null;
        new AccessibilityActionCompat(scrollInDirectionAction, android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * 使用给定的 ID 构造。
     *
     * @param id 操作的 ID。
     */
    public AccessibilityActionCompat(int id) {
        // Passes a null platform action so that one is created from id with a null label.
        this(null, id, null, null, null);
    }

    /**
     * 使用给定的 ID 构造。
     *
     * @param id 操作的 ID。
     */
    public AccessibilityActionCompat(int id, Class viewClass) {
        // Same as the single-argument form, but also stores viewClass.
        this(null, id, null, null, viewClass);
    }

    public AccessibilityActionCompat(Object platformAction, int id, String label, ScrollableChecker validator, Class viewClass) {
        this.id = id;
        this.validator = validator;
        // Keeps a supplied platform action as the same object; only a null one triggers building a
        // new action from id and label.
        if (platformAction == null) {
            this.platformAction = new AccessibilityNodeInfo.AccessibilityAction(id, label);
        } else {
            this.platformAction = platformAction;
        }
        this.viewClass = viewClass;
    }

    /**
     * 返回操作的 ID。
     */
    public final int getId() {
        // Reads the id from the platform action, not from the id field. The two agree when the
        // action was built from the id, but a supplied platform action reports its own id.
        return ((AccessibilityNodeInfo.AccessibilityAction)this.platformAction).getId();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        // Two wrappers with equal platform actions are equal even when their id, validator or
        // viewClass differ.
        Object other = ((AccessibilityActionCompat) obj).platformAction;
        if (this.platformAction == null) {
            if (other != null) {
                return false;
            }
        } else if (!this.platformAction.equals(other)) {
            return false;
        }
        return true;
    }

    /**
     * 返回哈希码。
     *
     * @return 哈希码。
     */
    @Override
    public final int hashCode() {
        // Consistent with equals, since both depend only on platformAction.
        return this.platformAction != null ? this.platformAction.hashCode() : 0;
    }

    /**
     * 返回对象的字符串表示。
     *
     * @return 对象的字符串表示。
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccessibilityActionCompat: ");
        // For example, when actionName returns ACTION_UNKNOWN and the platform label is "Open",
        // the result is "AccessibilityActionCompat: Open". With a null label the unknown name is
        // kept.
        String name = AccessibilityHost.actionName(this.id);
        if (name.equals("ACTION_UNKNOWN") && ((AccessibilityNodeInfo.AccessibilityAction)this.platformAction).getLabel() != null) {
            name = ((AccessibilityNodeInfo.AccessibilityAction)this.platformAction).getLabel().toString();
        }
        sb.append(name);
        return sb.toString();
    }
}
