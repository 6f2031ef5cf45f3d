package app.lobby;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A plug-in for a child of a CoordinatorLayout: it may lay the child out itself. Returning false
 * leaves the child to the layout's own pass.
 */
public abstract class Behavior {
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return false;
    }
}
