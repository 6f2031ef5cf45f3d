// Stand-in for com.google.android.material.chip.Chip: a checkable chip with its drawable (`e`,
// `chipDrawable`), close icon listener `h`, checked listener `i`, touch helper `r` and the
// close-icon-shown flag `s` that the app's chip helpers read.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.lobby.CheckedChangeHandler;
import app.lobby.ChipDrawable;
import app.lobby.ChipExploreHelper;
import app.lobby.ChipShapeDrawable;

public class Chip extends CheckBox {
    public ChipDrawable chipDrawable;
    public ChipShapeDrawable e;
    public View.OnClickListener h;
    public CompoundButton.OnCheckedChangeListener i;
    public final ChipExploreHelper r;
    public boolean s;                 // close icon shown

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.chipDrawable = new ChipDrawable();
        this.e = this.chipDrawable;
        setBackground(this.chipDrawable);
        this.r = new ChipExploreHelper(this);
        super.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.i = listener;
    }

    public void setOnCloseIconClickListener(View.OnClickListener listener) {
        this.h = listener;
    }

    public void setCloseIconVisible(boolean visible) {
        this.s = visible;
    }
}
