/*
 * Immutable value object pairing a RectF region, a text label and an ActionCallback, with
 * equality, hashing and toString over all three fields.
 */
package app.lobby;

import android.graphics.RectF;

public final class Hotspot2 {
    public final RectF rect;
    public final String label;
    public final ActionCallback action;

    public Hotspot2(RectF rectF, String label, ActionCallback actionCallback) {
        // Only the label is checked for null. rect and action are stored as given.
        GameUtils.checkParameterNotNull(label, "label");
        this.rect = rectF;
        this.label = label;
        this.action = actionCallback;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Hotspot2)) {
            return false;
        }
        Hotspot2 hotspot2 = (Hotspot2) obj;
        // Two hotspots are equal only when rect, label and action all match under
        // GameUtils.valuesEqual.
        if (!GameUtils.valuesEqual(this.rect, hotspot2.rect) || !GameUtils.valuesEqual(this.label, hotspot2.label) || !GameUtils.valuesEqual(this.action, hotspot2.action)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the rect hash times 31, mixes in the label with multiplier 31, then adds the
        // action hash, following the usual 31-based field combination.
        int hashCode = this.rect.hashCode() * 31;
        return this.action.hashCode() + CommonUtils.mixString(this.label, hashCode, 31);
    }

    @Override
    public final String toString() {
        return "Hotspot(rect=" + this.rect + ", label=" + this.label + ", action=" + this.action + ")";
    }
}
