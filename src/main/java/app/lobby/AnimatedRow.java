package app.lobby;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * What the end icon of a text field does (password toggle, dropdown, none): its icon, its
 * listeners and how it follows the edit text. Subclasses override one of the names each hook
 * has; the other name hands on to it, so the owner may call either.
 */
public abstract class AnimatedRow {
    public final SearchOwner owner;
    public final TextInputLayout textInputLayout;
    public final Context context;
    public final CheckableImageButton editView;
    // The row's animated views, for rows that fade or scale one.
    public View view;
    public View fadeView;

    public AnimatedRow(SearchOwner owner) {
        this.owner = owner;
        this.textInputLayout = owner == null ? null : owner.textInputLayout;
        this.context = owner == null ? null : owner.getContext();
        this.editView = owner == null ? null : owner.iconButton;
    }

    public AnimatedRow() {
        this(null);
    }

    // Set-up and tear-down when the row becomes or stops being the active end icon.
    public void initialize() {}

    public void setUpAnimators() {
        initialize();
    }

    public void release() {}

    public void clearListeners() {
        release();
    }

    public int getIconRes() {
        return 0;
    }

    public int getIconDrawable() {
        return getIconRes();
    }

    public int getContentDescriptionRes() {
        return 0;
    }

    public int getIconDescription() {
        return getContentDescriptionRes();
    }

    public View.OnClickListener getClickListener() {
        return null;
    }

    public View.OnClickListener getOnIconClickListener() {
        return getClickListener();
    }

    public View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return null;
    }

    public View.OnFocusChangeListener getFocusListener() {
        return getOnEditTextFocusChangeListener();
    }

    public EventHandler getEndIconDelegate() {
        return null;
    }

    public boolean isIconCheckable() {
        return false;
    }

    public boolean isPasswordVisible() {
        return false;
    }

    public boolean isEndIconChecked() {
        return isPasswordVisible();
    }

    public boolean isPopupShown() {
        return false;
    }

    public boolean isIconEnabled(int boxBackgroundMode) {
        return true;
    }

    public void setEditText(EditText editText) {}

    public void attachEditText(EditText editText) {
        setEditText(editText);
    }

    public void applyPasswordMask() {}

    public void forcePasswordMask() {}

    public void initAccessibilityNode(AccessibilityHost info) {}

    public void initializeNodeInfo(AccessibilityHost info) {
        initAccessibilityNode(info);
    }

    public void handleAccessibilityEvent(AccessibilityEvent event) {}

    public void populateEvent(AccessibilityEvent event) {
        handleAccessibilityEvent(event);
    }

    public void onEditTextChanged() {}

    // Text change hooks, reached through the owner's getTextListener().
    public void beforeChange() {}

    public void afterChange() {
        onEditTextChanged();
    }

    // Shows the icon's checked state after a change.
    public final void refreshIconState() {
        if (this.owner != null) {
            this.owner.refreshIconState();
        }
    }

    public final void refresh() {
        refreshIconState();
    }
}
