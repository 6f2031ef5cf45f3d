// Stand-in for com.google.android.material.internal.NavigationMenuItemView: a navigation menu
// row whose checkable flag `x` the app's accessibility helper reports.
package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NavigationMenuItemView extends FrameLayout {
    public boolean x;                 // checkable

    public NavigationMenuItemView(Context context) {
        this(context, null);
    }

    public NavigationMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
