/*
 * Carries what is needed to draw and hit-test one bottom-navigation entry: a label, its whole
 * rectangle and icon rectangle, the text x position, a color, a selected flag and an icon. All
 * fields are final and are set once by the constructor. equals, hashCode and toString each cover
 * all seven fields in the same order.
 */
package app.lobby;

import android.graphics.RectF;

public final class BottomNavigationItem {
    public final String label;
    public final RectF rect;
    public final RectF iconRect;
    public final float textX;
    public final int color;
    public final boolean selected;
    public final Icon2 icon;

    public BottomNavigationItem(String label, RectF rect, RectF iconRect, float textX, int color, boolean selected, Icon2 icon) {
        this.label = label;
        this.rect = rect;
        this.iconRect = iconRect;
        this.textX = textX;
        this.color = color;
        this.selected = selected;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BottomNavigationItem)) return false;
        BottomNavigationItem that = (BottomNavigationItem) other;
        if (!GameUtils.valuesEqual(this.label, that.label)) return false;
        if (!GameUtils.valuesEqual(this.rect, that.rect)) return false;
        if (!GameUtils.valuesEqual(this.iconRect, that.iconRect)) return false;
        // Float.compare is used instead of == so that NaN equals itself and 0.0f differs from
        // -0.0f.
        if (Float.compare(this.textX, that.textX) != 0) return false;
        if (this.color != that.color) return false;
        if (this.selected != that.selected) return false;
        // The icon is compared by reference, not with equals.
        if (this.icon != that.icon) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running hash by 31 before adding the next field, so the order
        // of the fields matters to the result.
        int r0 = this.label.hashCode() * 31;
        int r02 = (this.rect.hashCode() + r0) * 31;
        int r03 = (this.iconRect.hashCode() + r02) * 31;
        int r04 = CommonUtils.hashFloat(this.textX, r03, 31);
        int r05 = CommonUtils.hashBoolean(CommonUtils.hashInt(this.color, r04, 31), 31, this.selected);
        int r06 = (r05 + this.icon.hashCode());
        return r06;
    }

    @Override
    public final String toString() {
        return "BottomNavigationItem(label=" + this.label + ", rect=" + this.rect + ", iconRect=" + this.iconRect + ", textX=" + this.textX + ", color=" + this.color + ", selected=" + this.selected + ", icon=" + this.icon + ")";
    }
}
