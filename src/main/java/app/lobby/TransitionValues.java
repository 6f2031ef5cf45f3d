/*
 * Captures property values for one view during a transition: a map of named values and a list of
 * pending transitions. Equality uses the view's identity and the map's contents.
 */
package app.lobby;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {
    public final HashMap values = new HashMap();
    public final ArrayList pendingTransitions = new ArrayList();
    public final View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof TransitionValues)) {
            TransitionValues transitionValues = (TransitionValues) obj;
            // The view is compared by reference, not with equals; pendingTransitions plays no part
            // in equals or hashCode.
            if (this.view == transitionValues.view && this.values.equals(transitionValues.values)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    public final String toString() {
        // The text begins with the hash in hex, then the view, then one indented line per map
        // entry; keys are cast to String, so the map must hold string keys.
        String str = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        String result = CommonUtils.concat(str + "    view = " + this.view + "\n", "    values:");
        for (String str2 : (Set<String>) this.values.keySet()) {
            result = result + "    " + str2 + ": " + this.values.get(str2) + "\n";
        }
        return result;
    }
}
