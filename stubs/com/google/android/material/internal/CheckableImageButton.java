// Stand-in for com.google.android.material.internal.CheckableImageButton: an image button that
// can be checked, with the checked flag `d` and the checkable flag `e` the app's helpers read.
package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * Image button that keeps a checked flag, ignores checks while not checkable and merges the
 * checked drawable state; unlike Material's class, this stub saves no checked state with instance
 * state.
 */
public class CheckableImageButton extends ImageButton implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public boolean d;                 // checked
    public boolean e = true;          // checkable
    public boolean pressable = true;

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.e && this.d != checked) {
            this.d = checked;
            refreshDrawableState();
            sendAccessibilityEvent(2048);
        }
    }

    @Override
    public boolean isChecked() {
        return this.d;
    }

    @Override
    public void toggle() {
        setChecked(!this.d);
    }

    public void setCheckable(boolean checkable) {
        if (this.e != checkable) {
            this.e = checkable;
            sendAccessibilityEvent(0);
        }
    }

    public void setPressable(boolean pressable) {
        this.pressable = pressable;
    }

    @Override
    public void setPressed(boolean pressed) {
        if (this.pressable) {
            super.setPressed(pressed);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (this.d) {
            return View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), CHECKED_STATE_SET);
        }
        return super.onCreateDrawableState(extraSpace);
    }
}
