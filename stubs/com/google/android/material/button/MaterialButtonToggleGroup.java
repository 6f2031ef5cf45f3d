// Stand-in for com.google.android.material.button.MaterialButtonToggleGroup: a row of buttons,
// with its default style `k` (0: the theme's) and the visibility check `c(int)` that the app's helpers use.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaterialButtonToggleGroup extends LinearLayout {
    public static final int k = 0;

    public MaterialButtonToggleGroup(Context context) {
        this(context, null);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** isChildVisible: the child at the index is shown. */
    public final boolean c(int index) {
        return getChildAt(index).getVisibility() != GONE;
    }
}
