/*
 * Holds four pixel inset amounts as an immutable value compared field by field; fromInsets copies
 * platform Insets into one, and a null Insets yields the shared NONE instance.
 */
package app.lobby;

import android.graphics.Insets;

/** Four inset amounts in pixels, as read from platform Insets. */
public final class InsetValues {
    public static final InsetValues NONE = new InsetValues(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetValues(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetValues fromInsets(Insets insets) {
        return insets == null ? NONE : new InsetValues(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(other instanceof InsetValues)) {
            return false;
        }
        InsetValues o = (InsetValues) other;
        return left == o.left && top == o.top && right == o.right && bottom == o.bottom;
    }

    @Override
    public int hashCode() {
        // The sides are mixed in left, top, right, bottom order with 31, so (1, 2, 3, 4) hashes to
        // ((1*31+2)*31+3)*31+4 = 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "InsetValues{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}
