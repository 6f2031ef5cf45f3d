package app.lobby;

import android.graphics.Rect;
import android.view.View;

/** A view of a group with its bounds on screen; groups are ordered left to right. */
public final class GroupEntry {
    public final View view;
    public final Rect bounds;

    public GroupEntry(View view, Rect bounds) {
        this.view = view;
        this.bounds = bounds;
    }
}
