/*
 * Inclusive integer range from start to end. Equality and hashing look only at the bounds, and
 * every empty span, where start > end, is equal to every other.
 */
package app.lobby;

public final class IntSpan extends IntStepRange {
    /**
     * Empty because start 1 is greater than end 0.
     */
    public static final IntSpan EMPTY = new IntSpan(1, 0, 1);

    public IntSpan(int start, int end) {
        super(start, end, 1);
    }

    /**
     * Checks bounds only. The step is ignored.
     */
    public final boolean contains(int value) {
        return this.start <= value && value <= this.end;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntSpan) {
            // Any two empty spans are equal whatever their bounds, so 5..2 equals 1..0.
            if (isEmpty() && ((IntSpan) obj).isEmpty()) {
                return true;
            }
            IntStepRange other = (IntSpan) obj;
            int start = this.start;
            int otherStart = other.start;
            if (start == otherStart && this.end == other.end) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Every empty span hashes to -1, matching the equality rule for empty spans.
        if (isEmpty()) {
            return -1;
        }
        // Example: 2..5 hashes to 2*31 + 5 = 67.
        return (this.start * 31) + this.end;
    }

    @Override
    public final boolean isEmpty() {
        return this.start > this.end;
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.end;
    }

    public IntSpan(int start, int end, int step) {
        super(start, end, step);
    }
}
