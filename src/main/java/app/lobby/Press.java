/*
 * Immutable value holding a start, an amount and a down flag, with equality, hashing and toString
 * over all three.
 */
package app.lobby;

public final class Press {
    public final double amount;
    public final boolean down;
    public final double start;

    public Press(double d, double d2, boolean z) {
        this.start = d;
        this.amount = d2;
        this.down = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Press)) {
            return false;
        }
        Press press = (Press) obj;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching
        // Double.hashCode, so equal objects always hash alike.
        if (Double.compare(this.start, press.start) != 0) {
            return false;
        }
        if (Double.compare(this.amount, press.amount) != 0) {
            return false;
        }
        return this.down == press.down;
    }

    @Override
    public final int hashCode() {
        int hashCode = Double.hashCode(this.start) * 31;
        // The result is (hash(start)*31 + hash(amount))*31 + hash(down).
        return Boolean.hashCode(this.down) + (Double.hashCode(this.amount) + hashCode) * 31;
    }

    @Override
    public final String toString() {
        return "Press(start=" + this.start + ", amount=" + this.amount + ", down=" + this.down + ")";
    }
}
