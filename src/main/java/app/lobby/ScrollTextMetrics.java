/*
 * Holds a size, a float text size, four edge offsets and a background drawable as one value
 * object. equals, hashCode and toString all cover all eight fields.
 */
package app.lobby;

import android.graphics.drawable.GradientDrawable;

public final class ScrollTextMetrics {
    public final int width;
    public final int height;
    public final float size;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final GradientDrawable background;

    public ScrollTextMetrics(int width, int height, float size, int left, int top, int right, int bottom, GradientDrawable background) {
        this.width = width; this.height = height; this.size = size; this.left = left; this.top = top; this.right = right; this.bottom = bottom; this.background = background;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScrollTextMetrics)) return false;
        ScrollTextMetrics that = (ScrollTextMetrics) o;
        if (width != that.width) return false;
        if (height != that.height) return false;
        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0.
        // Float.hashCode below makes the same distinctions, so equal objects hash alike on this
        // field.
        if (Float.compare(size, that.size) != 0) return false;
        if (left != that.left) return false;
        if (top != that.top) return false;
        if (right != that.right) return false;
        if (bottom != that.bottom) return false;
        // Background equality is delegated to MoveListCodec.valuesEqual, while the hash below uses
        // background.hashCode.
        if (!MoveListCodec.valuesEqual(background, that.background)) return false;
        return true;
    }

    @Override public int hashCode() {
        int hash = Integer.hashCode(width);
        hash = hash * 31 + height;
        hash = hash * 31 + Float.hashCode(size);
        hash = hash * 31 + left;
        hash = hash * 31 + top;
        hash = hash * 31 + right;
        hash = hash * 31 + bottom;
        // A null background contributes 0 to the hash.
        hash = hash * 31 + (background == null ? 0 : background.hashCode());
        return hash;
    }

    @Override public String toString() {
        return "ScrollTextMetrics(" + "width=" + width + ", height=" + height + ", size=" + size + ", left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ", background=" + background + ')';
    }
}
