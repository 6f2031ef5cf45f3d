package app.lobby;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

/** A constraint set read from XML: the constraints of each view by its id. */
public final class ConstraintSetData {
    public final HashMap<Integer, ConstraintEntry> constraints = new HashMap<>();

    /** A view's constraints from a Constraint (or Guideline, Barrier) tag: its id and layout. */
    public static ConstraintEntry createConstraint(Context context, AttributeSet attrs) {
        ConstraintEntry entry = new ConstraintEntry();
        entry.viewId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", -1);
        entry.layout.fillFromAttributes(context, attrs);
        return entry;
    }
}
