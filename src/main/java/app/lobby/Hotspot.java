/*
 * Value object for a tappable region: a RectF, a corner radius, a color, a required label and a
 * required Action3. equals and hashCode cover all five fields in the same order.
 */
package app.lobby;

import android.graphics.RectF;

public final class Hotspot {
    public final RectF rect;
    public final float radius;
    public final int color;
    public final String label;
    public final Action3 action;

    public Hotspot(RectF rect, float radius, int color, String label, Action3 action) {
        GameUtils.checkParameterNotNull(label, "label");
        GameUtils.checkParameterNotNull(action, "action");
        this.rect = rect;
        this.radius = radius;
        this.color = color;
        this.label = label;
        this.action = action;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof Hotspot)) {
                return false;
            }
            Hotspot hotspot = (Hotspot) object;
            if (!GameUtils.valuesEqual(this.rect, hotspot.rect)) {
                return false;
            }
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This
            // matches Float.hashCode used below, so equal hotspots hash alike.
            if (Float.compare(this.radius, hotspot.radius) != 0) {
                return false;
            }
            if (this.color != hotspot.color) {
                return false;
            }
            if (!GameUtils.valuesEqual(this.label, hotspot.label)) {
                return false;
            }
            if (!GameUtils.valuesEqual(this.action, hotspot.action)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (((((((this.rect.hashCode() * 31) + Float.hashCode(this.radius)) * 31) + Integer.hashCode(this.color)) * 31) + this.label.hashCode()) * 31) + this.action.hashCode();
    }

    @Override
    public final String toString() {
        return "Hotspot(rect=" + this.rect + ", radius=" + this.radius + ", color=" + this.color + ", label=" + this.label + ", action=" + this.action + ")";
    }
}
