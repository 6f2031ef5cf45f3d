/*
 * Immutable four-sided inset values that convert to and from platform Insets. It offers an
 * element-wise max, and any all-zero result comes back as the shared EMPTY instance.
 */
package app.lobby;

import android.graphics.Insets;

public final class InsetsCompat2 {
    public static final InsetsCompat2 EMPTY = new InsetsCompat2(0, 0, 0, 0);

    public final int left;

    public final int top;

    public final int right;

    public final int bottom;

    public InsetsCompat2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes each side on its own: the max of (1,0,3,0) and (2,0,0,0) is (2,0,3,0).
     */
    public static InsetsCompat2 max(InsetsCompat2 a, InsetsCompat2 b) {
        return InsetsCompat2.of(Math.max(a.left, b.left),
                Math.max(a.top, b.top), Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom));
    }

    public static InsetsCompat2 of(int left, int top, int right, int bottom) {
        // The OR of the four ints is zero only when every one is zero, so negative values never
        // map to EMPTY.
        if ((((left | top) | right) | bottom) == 0) {
            return EMPTY;
        }
        return new InsetsCompat2(left, top, right, bottom);
    }

    public static InsetsCompat2 fromInsets(Insets insets) {
        return InsetsCompat2.of(
                insets.left,
                insets.top,
                insets.right,
                insets.bottom);
    }

    public Insets toInsets() {
        return InsetsCompat.ofInsets(
                left,
                top,
                right,
                bottom);
    }

    /**
     * Compares field values, so an instance built with the constructor equals EMPTY when all its
     * sides are zero.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        InsetsCompat2 insets = (InsetsCompat2) other;
        return bottom == insets.bottom && left == insets.left
                && right == insets.right && top == insets.top;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash: (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
