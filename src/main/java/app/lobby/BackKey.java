/*
 * Holds a width and height pair as an immutable value key. Equality compares both fields, and the
 * hash is height plus 31 times width, so width 2 and height 3 hash to 3 + 62 = 65.
 */
package app.lobby;

public final class BackKey {
    public final int height;
    public final int width;

    public BackKey(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackKey)) {
            return false;
        }
        BackKey backKey = (BackKey) obj;
        if (this.width != backKey.width) {
            return false;
        }
        return this.height == backKey.height;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        return "BackKey(width=" + this.width + ", height=" + this.height + ")";
    }
}
