// Stand-in for com.google.android.material.button.MaterialButton: a button with the checked flag
// `o` that the app's toggle-group helpers read.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    public boolean o;                 // checked

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return this.o;
    }

    public void setChecked(boolean checked) {
        if (this.o != checked) {
            this.o = checked;
            refreshDrawableState();
        }
    }
}
