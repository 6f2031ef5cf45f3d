// Stand-in for com.google.android.material.textfield.TextInputLayout: a text field with its
// start strip `b` (prefix/start icon), end icon strip `c`, edit text `d`, caption controller `j`
// (error and helper text), hint, counter and placeholder, and the update calls the app's
// text-field helpers make under their short names.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Arrays;

import app.lobby.HelperTextController;
import app.lobby.IndicatorView;
import app.lobby.InputPrefixLayout;
import app.lobby.LobbyUi;
import app.lobby.MinHeightLineWatcher;
import app.lobby.SearchOwner;

public class TextInputLayout extends LinearLayout {
    // The start strip reads its settings at indices 59 to 70 of the layout's attributes; none of
    // them is set on a field made here, so every one reads as unset.
    private static final int[] ATTRS = new int[71];

    static {
        Arrays.fill(ATTRS, android.R.attr.fillAfter);
    }

    public final FrameLayout inputFrame;
    public final InputPrefixLayout b;
    public final SearchOwner c;
    public EditText d;
    public final HelperTextController j;
    public boolean u0 = true;         // expanded hint enabled
    public final CollapsingText v0 = new CollapsingText();
    public CharSequence hint;
    public CharSequence placeholderText;
    public boolean placeholderEnabled;
    public boolean counterEnabled;
    public int counterMaxLength = -1;
    public CharSequence counterOverflowDescription;
    public boolean restoringSavedState;
    public int originalEditTextMinimumHeight;
    public Drawable errorIconDrawable;
    public boolean hintExpanded = true;

    /** The hint's expansion: 1 shown in the field, 0 moved up to the label. */
    public static final class CollapsingText {
        public float expansionFraction = 1.0f;

        public void k(float fraction) {
            this.expansionFraction = Math.max(0.0f, Math.min(1.0f, fraction));
        }
    }

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.inputFrame = new FrameLayout(context);
        super.addView(this.inputFrame, -1, new LinearLayout.LayoutParams(-1, -2));
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        this.b = new InputPrefixLayout(this, new LobbyUi(context, a));
        this.c = new SearchOwner(this);
        a.recycle();
        this.inputFrame.addView(this.b);
        this.inputFrame.addView(this.c);
        this.j = new HelperTextController(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && this.d == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params);
            lp.gravity = 16;
            this.inputFrame.addView(child, lp);
            setEditText((EditText) child);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setEditText(EditText editText) {
        this.d = editText;
        this.originalEditTextMinimumHeight = editText.getMinimumHeight();
        editText.addTextChangedListener(new MinHeightLineWatcher(this, editText));
        if (this.hint == null) {
            this.hint = editText.getHint();
        }
        this.c.attachEditText(editText);
        this.b.updatePadding();
        this.j.updateIndicatorPadding();
        updateLabelState(false, true);
    }

    public EditText getEditText() {
        return this.d;
    }

    public CharSequence getHint() {
        return this.hint;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public CharSequence getError() {
        HelperTextController captions = this.j;
        return captions.errorEnabled ? captions.errorText : null;
    }

    /** Shows the error under the field; null or empty text takes it away. */
    public void setError(CharSequence error) {
        HelperTextController captions = this.j;
        if (TextUtils.isEmpty(error)) {
            if (captions.errorEnabled) {
                captions.refreshIndicator();
            }
            return;
        }
        if (!captions.errorEnabled) {
            IndicatorView errorView = new IndicatorView(getContext(), null);
            errorView.setId(com.obnevio.chesslobby.online.R.id.textinput_error);
            errorView.setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_POLITE);
            captions.errorView = errorView;
            captions.addIndicatorView(errorView, 0);
            captions.errorEnabled = true;
        }
        captions.cancelAnimator();
        captions.errorText = error;
        captions.errorView.setText(error);
        captions.nextState = 1;
        captions.setCaptionState(captions.currentState, 1, captions.shouldAnimateCaption(captions.errorView, error));
    }

    public CharSequence getPlaceholderText() {
        return this.placeholderEnabled ? this.placeholderText : null;
    }

    public void setPlaceholderText(CharSequence text) {
        this.placeholderText = text;
        this.placeholderEnabled = !TextUtils.isEmpty(text);
    }

    public int getCounterMaxLength() {
        return this.counterMaxLength;
    }

    public CharSequence getCounterOverflowDescription() {
        return this.counterEnabled ? this.counterOverflowDescription : null;
    }

    public void setErrorIconDrawable(Drawable drawable) {
        this.errorIconDrawable = drawable;
    }

    public void setEndIconMode(int mode) {
        this.c.setEndIconMode(mode);
    }

    public void setEndIconVisible(boolean visible) {
        this.c.setEndIconVisible(visible);
    }

    /** The hint moves up while the field has text or focus, and back into it otherwise. */
    public void updateLabelState(boolean animate, boolean force) {
        boolean hasText = this.d != null && !TextUtils.isEmpty(this.d.getText());
        boolean focused = this.d != null && this.d.hasFocus();
        boolean expanded = !(hasText || focused || !TextUtils.isEmpty(getError()));
        if (force || expanded != this.hintExpanded) {
            this.hintExpanded = expanded;
            this.v0.k(expanded ? 1.0f : 0.0f);
        }
    }

    /** updateLabelState under its short name. */
    public final void u(boolean animate, boolean force) {
        updateLabelState(animate, force);
    }

    /** Overflowing the counter's limit reads as an error. */
    public void updateCounter(Editable text) {
        int length = text == null ? 0 : text.length();
        boolean overflow = this.counterMaxLength > 0 && length > this.counterMaxLength;
        this.counterOverflowDescription = overflow ? (length + " / " + this.counterMaxLength) : null;
    }

    public void updatePlaceholderText(Editable text) {
        if (this.d != null) {
            this.d.setHint(TextUtils.isEmpty(text) && this.d.hasFocus() ? this.placeholderText : null);
        }
    }

    /** updateDummyDrawables: the edit text's padding makes room for the start and end strips. */
    public final boolean q() {
        if (this.d == null) {
            return false;
        }
        int start = this.b.getVisibility() == VISIBLE ? this.b.getMeasuredWidth() : 0;
        int end = this.c.getVisibility() == VISIBLE ? this.c.getMeasuredWidth() : 0;
        this.d.setPaddingRelative(Math.max(this.d.getPaddingStart(), start), this.d.getPaddingTop(), Math.max(this.d.getPaddingEnd(), end), this.d.getPaddingBottom());
        return start > 0 || end > 0;
    }

    /** updateEditTextBackground: the field's background shows the error state. */
    public final void r() {
        if (this.d != null && this.d.getBackground() != null) {
            this.d.getBackground().setState(getError() != null ? new int[] {android.R.attr.state_enabled, android.R.attr.state_activated} : getDrawableState());
            this.d.refreshDrawableState();
        }
    }

    /** updateTextInputBoxState: the box redraws for the new caption. */
    public final void x() {
        refreshDrawableState();
        invalidate();
    }
}
