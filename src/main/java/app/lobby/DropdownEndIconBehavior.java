/*
 * End-icon behaviour for a TextInputLayout that turns its AutoCompleteTextView into an exposed
 * drop-down menu. The icon click, focus changes, touches and accessibility events lead to
 * showHideDropdown, which toggles the popup. setEditText must receive an AutoCompleteTextView, and
 * it wires that view's touch and dismiss listeners. setUpAnimators creates the animators and
 * fetches the AccessibilityManager that setEditText, onEditTextChanged, handleAccessibilityEvent
 * and setPopupShown use, so it has to run before them.
 */
package app.lobby;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.obnevio.chesslobby.online.R;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

public final class DropdownEndIconBehavior extends AnimatedRow {
    public AutoCompleteTextView autoCompleteTextView;
    /**
     * Long.MAX_VALUE makes the first elapsed time negative, which counts as outside the touch
     * window.
     */
    public long lastTouchTime = Long.MAX_VALUE;
    /**
     * Lengths in ms come from the theme's motion duration attribute, falling back to 67 for
     * opening and 50 for closing.
     */
    public final int openDuration;
    public final int closeDuration;
    public final TimeInterpolator motionInterpolator;
    public boolean isEndIconChecked;
    public boolean clickHandled;
    public AccessibilityManager accessibilityManager;
    public ValueAnimator openAnimator;
    public ValueAnimator closeAnimator;
    public boolean isPopupShown;
    public final ClickAction2 onClickListener = new ClickAction2(6, this);
    public final FocusChangeHandler onFocusChangeListener = new FocusChangeHandler(2, this);
    public final EventHandler endIconDelegate = new EventHandler(1, this);

    public DropdownEndIconBehavior(SearchOwner searchOwner) {
        super(searchOwner);
        openDuration = GameUtils.resolveIntAttr(searchOwner.getContext(), R.attr.motionDurationShort3, 67);
        closeDuration = GameUtils.resolveIntAttr(searchOwner.getContext(), R.attr.motionDurationShort3, 50);
        motionInterpolator = GameUtils.resolveMotionEasing(searchOwner.getContext(), R.attr.motionEasingLinearInterpolator, InterpolatorUtils.linear);
    }

    public final void showHideDropdown() {
        AutoCompleteTextView autoCompleteTextView = this.autoCompleteTextView;
        if (autoCompleteTextView == null) {
            return;
        }
        long sinceLastTouch = System.currentTimeMillis() - lastTouchTime;
        // A negative gap, or one over 300 ms, clears clickHandled. For example, a call 120 ms
        // after a handled accessibility event is swallowed and only resets the flag.
        boolean outsideTouchWindow = sinceLastTouch < 0 || sinceLastTouch > 300;
        if (outsideTouchWindow) {
            clickHandled = false;
        }
        if (clickHandled) {
            clickHandled = false;
            return;
        }
        // The flag flips first, so isPopupShown already holds the new state when the drop-down is
        // shown or dismissed.
        setPopupShown(!isPopupShown);
        if (isPopupShown) {
            autoCompleteTextView.requestFocus();
            autoCompleteTextView.showDropDown();
        } else {
            autoCompleteTextView.dismissDropDown();
        }
    }

    @Override
    public final int getIconDescription() {
        return R.string.exposed_dropdown_menu_content_description;
    }

    @Override
    public final int getIconDrawable() {
        return R.drawable.mtrl_dropdown_arrow;
    }

    @Override
    public final View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return onFocusChangeListener;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return onClickListener;
    }

    @Override
    public final void onEditTextChanged() {
        // With touch exploration on, when hasInputType holds and editView lacks focus, the
        // drop-down is dismissed; a task is then posted to the view's queue in every case.
        if (accessibilityManager.isTouchExplorationEnabled() && CommonUtils2.hasInputType(autoCompleteTextView) && !editView.hasFocus()) {
            autoCompleteTextView.dismissDropDown();
        }
        autoCompleteTextView.post(new TaskDispatcher(18, this));
    }

    @Override
    public final EventHandler getEndIconDelegate() {
        return endIconDelegate;
    }

    @Override
    public final boolean isEndIconChecked() {
        return isEndIconChecked;
    }

    @Override
    public final boolean isPopupShown() {
        return isPopupShown;
    }

    @Override
    public final boolean isIconEnabled(int i) {
        // Every icon mode except 0 counts as enabled.
        return i != 0;
    }

    @Override
    public final void setEditText(EditText editText) {
        if (!(editText instanceof AutoCompleteTextView)) {
            throw new RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
        }
        autoCompleteTextView = (AutoCompleteTextView) editText;
        autoCompleteTextView.setOnTouchListener(new TouchFeedbackListener(1, this));
        autoCompleteTextView.setOnDismissListener(new DismissListener2(this));
        autoCompleteTextView.setThreshold(0);
        TextInputLayout textInputLayout = this.textInputLayout;
        textInputLayout.setErrorIconDrawable(null);
        // With touch exploration on and no input type, editView gets importantForAccessibility 2,
        // which is IMPORTANT_FOR_ACCESSIBILITY_NO.
        boolean canBeScrolledHorizontally = !CommonUtils2.hasInputType(editText)
            && accessibilityManager.isTouchExplorationEnabled();
        if (canBeScrolledHorizontally) {
            Field field = ReflectionCache.cachedField;
            editView.setImportantForAccessibility(2);
        }
        textInputLayout.setEndIconVisible(true);
    }

    @Override
    public final void initAccessibilityNode(AccessibilityHost accessibilityNodeInfo) {
        // Without an input type the node is reported as a Spinner; any hint text being shown is
        // cleared from the node.
        if (!CommonUtils2.hasInputType(autoCompleteTextView)) {
            accessibilityNodeInfo.nodeInfo.setClassName(Spinner.class.getName());
        }
        if (accessibilityNodeInfo.nodeInfo.isShowingHintText()) {
            accessibilityNodeInfo.nodeInfo.setHintText(null);
        }
    }

    @Override
    public final void handleAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        boolean enabled = accessibilityManager.isEnabled() && !CommonUtils2.hasInputType(autoCompleteTextView);
        if (enabled) {
            // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED, 8 is TYPE_VIEW_FOCUSED and 1 is
            // TYPE_VIEW_CLICKED. A focus event toggles only when isPopupShown says open but the
            // view's popup is closed, which brings the flag back in line.
            boolean focusOrClick = accessibilityEvent.getEventType() == 32768 || accessibilityEvent.getEventType() == 8;
            boolean popupOutOfSync = focusOrClick && isPopupShown && !autoCompleteTextView.isPopupShowing();
            if (accessibilityEvent.getEventType() == 1 || popupOutOfSync) {
                showHideDropdown();
                // Setting the flag and time after the toggle means a further showHideDropdown call
                // within 300 ms is swallowed once instead of toggling again.
                clickHandled = true;
                lastTouchTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final void setUpAnimators() {
        // Open runs 0 to 1 and close runs 1 to 0, with the same interpolator and update listener
        // kind; only the close animator gets an end listener.
        ValueAnimator openAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        openAnimator.setInterpolator(motionInterpolator);
        openAnimator.setDuration(openDuration);
        openAnimator.addUpdateListener(new SwitchedUpdateListener(0, this));
        this.openAnimator = openAnimator;
        ValueAnimator closeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        closeAnimator.setInterpolator(motionInterpolator);
        closeAnimator.setDuration(closeDuration);
        closeAnimator.addUpdateListener(new SwitchedUpdateListener(0, this));
        this.closeAnimator = closeAnimator;
        closeAnimator.addListener(new SwitchedAnimatorListener(1, this));
        accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
    }

    @Override
    public final void clearListeners() {
        // Does nothing until setEditText has stored an AutoCompleteTextView.
        AutoCompleteTextView autoCompleteTextView = this.autoCompleteTextView;
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setOnTouchListener(null);
            this.autoCompleteTextView.setOnDismissListener(null);
        }
    }

    public final void setPopupShown(boolean isPopupShown) {
        // Animators are touched only on a real change, so repeating the current value leaves them
        // alone.
        if (this.isPopupShown != isPopupShown) {
            this.isPopupShown = isPopupShown;
            openAnimator.cancel();
            closeAnimator.start();
        }
    }
}
