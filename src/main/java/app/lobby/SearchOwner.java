/*
 * A horizontal strip at the end of a TextInputLayout that holds one CheckableImageButton; what the
 * button shows and does comes from the current AnimatedRow delegate. setEndIconMode is the one
 * path that changes behaviour. It detaches the old delegate, builds the new one for the mode and
 * copies its icon, description, checkability and click listener onto the button. It then hooks the
 * delegate to the edit text, if one is bound, and refreshes visibility and checked state. The
 * strip starts hidden, in mode 0 with a ClearIconAction delegate, and attachEditText binds the
 * layout's edit text through a TextInputBinder.
 */
package app.lobby;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The end side of a text field: the end icon button and the row that decides what it does
 * (mode 0 none, 1 password toggle, 3 dropdown, -1 custom). It watches the edit text for the row.
 */
public final class SearchOwner extends LinearLayout {
    public static final int END_ICON_CUSTOM = -1;
    public static final int END_ICON_NONE = 0;
    public static final int END_ICON_PASSWORD_TOGGLE = 1;
    public static final int END_ICON_DROPDOWN_MENU = 3;

    public final TextInputLayout textInputLayout;
    public final CheckableImageButton iconButton;
    // The end icon view, as the layout's click runnable reads it.
    public final View g;
    public final SearchTextWatcher2 textWatcher;
    public EditText editText;
    public AccessibilityManager.TouchExplorationStateChangeListener pendingClear;
    public int endIconMode;
    public AnimatedRow delegate;

    public SearchOwner(TextInputLayout textInputLayout) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        // -2 is WRAP_CONTENT width, -1 MATCH_PARENT height and 8388613 is Gravity.END, so the
        // strip fills the field's height at its end edge.
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388613));
        this.iconButton = new CheckableImageButton(getContext(), null);
        this.g = this.iconButton;
        this.iconButton.setVisibility(GONE);
        addView(this.iconButton);
        this.textWatcher = new SearchTextWatcher2(this);
        // This initial delegate matches endIconMode 0, so a first setEndIconMode(0) returns early
        // and leaves it in place.
        this.delegate = new ClearIconAction(this, 0);
    }

    /**
     * Returns the delegate installed by the latest setEndIconMode, or the initial ClearIconAction
     * before any mode change.
     */
    public AnimatedRow activeDelegate() {
        return this.delegate;
    }

    public AnimatedRow activeIconDelegate() {
        return this.delegate;
    }

    public AnimatedRow getTextListener() {
        return this.delegate;
    }

    /** Installs the row's focus listener on the edit text, when the row has one. */
    public void applyFocusListeners(AnimatedRow row) {
        // Nothing happens before an edit text is bound; a row without a focus listener leaves
        // whatever listener the edit text already has.
        if (this.editText != null && row.getFocusListener() != null) {
            this.editText.setOnFocusChangeListener(row.getFocusListener());
        }
    }

    public void setEndIconMode(int mode) {
        // Setting the current mode again is a no-op, so the delegate and icon are not rebuilt or
        // reset.
        if (mode == this.endIconMode) {
            return;
        }
        AnimatedRow old = this.delegate;
        old.clearListeners();
        // The focus listener is removed only when it is still the old row's, so a listener set by
        // other code survives the switch.
        if (this.editText != null && this.editText.getOnFocusChangeListener() == old.getFocusListener()) {
            this.editText.setOnFocusChangeListener(null);
        }
        this.endIconMode = mode;
        AnimatedRow row;
        switch (mode) {
            case END_ICON_PASSWORD_TOGGLE:
                row = new PasswordToggleDelegate(this, 0);
                break;
            case END_ICON_DROPDOWN_MENU:
                row = new DropdownEndIconBehavior(this);
                break;
            default:
                // Mode -1 passes 1 to ClearIconAction; 0 and any other unlisted mode pass 0.
                row = new ClearIconAction(this, mode == END_ICON_CUSTOM ? 1 : 0);
                break;
        }
        this.delegate = row;
        row.setUpAnimators();
        int icon = row.getIconDrawable();
        // Resource id 0 means the row has no icon, so the drawable is cleared instead of loading
        // resource 0.
        if (icon != 0) {
            this.iconButton.setImageResource(icon);
        } else {
            this.iconButton.setImageDrawable(null);
        }
        int description = row.getIconDescription();
        // The same 0 rule applies to the description: 0 leaves the button with no content
        // description.
        this.iconButton.setContentDescription(description != 0 ? getResources().getText(description) : null);
        this.iconButton.setCheckable(row.isIconCheckable());
        this.iconButton.setOnClickListener(row.getOnIconClickListener());
        AppUtils.updateClickable(this.iconButton, null);
        // With no edit text yet, the new row is not attached here.
        if (this.editText != null) {
            row.attachEditText(this.editText);
            applyFocusListeners(row);
        }
        // Only mode 0 hides the strip and the button; every other mode, -1 included, shows both.
        setEndIconVisible(mode != END_ICON_NONE);
        refreshIconState();
    }

    public void setEndIconVisible(boolean visible) {
        this.iconButton.setVisibility(visible ? VISIBLE : GONE);
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** Binds the edit text the layout holds now; the watcher follows it. */
    public void attachEditText(EditText newEditText) {
        new TextInputBinder(this).attachLayout(this.textInputLayout);
    }

    /** The icon button shows whether the row is checked (the password shown). */
    public void refreshIconState() {
        if (this.iconButton.e) {
            this.iconButton.setChecked(this.delegate.isEndIconChecked());
        }
    }
}
