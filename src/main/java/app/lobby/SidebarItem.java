/*
 * Immutable description of one sidebar entry: label, bounds, colour, selected flag and icon kind,
 * with value equality, hashing and toString over all five.
 */
package app.lobby;

import android.graphics.RectF;

public final class SidebarItem {
    public final int color;
    public final IconKind iconKind;
    public final String label;
    public final RectF rect;
    public final boolean selected;

    public SidebarItem(String label, RectF rect, int i, boolean z, IconKind iconKind) {
        // Only the label is null-checked. rect and iconKind are dereferenced later in hashCode.
        GameUtils.checkParameterNotNull(label, "label");
        this.label = label;
        this.rect = rect;
        this.color = i;
        this.selected = z;
        this.iconKind = iconKind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SidebarItem)) {
            return false;
        }
        SidebarItem sidebarItem = (SidebarItem) obj;
        // rect and label use GameUtils.valuesEqual, colour and selected use direct comparison, and
        // iconKind is compared by reference.
        if (!GameUtils.valuesEqual(this.label, sidebarItem.label) || !GameUtils.valuesEqual(this.rect, sidebarItem.rect) || this.color != sidebarItem.color || this.selected != sidebarItem.selected || this.iconKind != sidebarItem.iconKind) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the label, rect, colour and selected flag in order with multiplier 31, then adds
        // the iconKind hash.
        return this.iconKind.hashCode() + CommonUtils.mixBoolean(CommonUtils.mixInt(this.color, (this.rect.hashCode() + (this.label.hashCode() * 31)) * 31, 31), 31, this.selected);
    }

    @Override
    public final String toString() {
        return "SidebarItem(label=" + this.label + ", rect=" + this.rect + ", color=" + this.color + ", selected=" + this.selected + ", iconKind=" + this.iconKind + ")";
    }
}
