// Stand-in for com.google.android.material.behavior.SwipeDismissBehavior: the swipe direction
// `d`, the drag helper `a` and the check `r(View)` that the app's dismiss helpers call.
package com.google.android.material.behavior;

import android.view.View;

import app.lobby.Behavior;
import app.lobby.DragHelper;

public class SwipeDismissBehavior extends Behavior {
    public DragHelper a;
    public int d = 2;                 // 0 start to end, 1 end to start, 2 either

    /** canSwipeDismissView: every view may be swiped away. */
    public boolean r(View view) {
        return true;
    }
}
