package app.lobby;

/**
 * The ints from start towards end by step (step may be negative). The last value is the last one
 * the steps reach without passing end, so 0, 9 by 4 gives 0, 4, 8.
 */
public class IndexProgression extends Yf implements ReadOnlyIterable {
    public final int start;
    public final int end;
    public final int step;
    /** The first value, Yf's a. */
    public final int first;
    /** The last value the steps actually reach, Yf's b. */
    public final int last;

    public IndexProgression(int start, int end, int step) {
        super(start, lastElement(start, end, step), step);
        this.start = start;
        this.end = end;
        this.step = this.c;
        this.first = this.a;
        this.last = this.b;
    }

    private static int lastElement(int start, int end, int step) {
        // The step is checked here, before Yf's constructor runs, as the modulo below divides by it.
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        return start <= end ? end : end + differenceModulo(start, end, -step);
    }

    private static int differenceModulo(int a, int b, int c) {
        return Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c);
    }

    /** Whether the steps reach the value. */
    public boolean contains(int value) {
        if (isEmpty()) {
            return false;
        }
        boolean inside = this.step > 0 ? value >= this.first && value <= this.last : value <= this.first && value >= this.last;
        return inside && (value - this.first) % this.step == 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IndexProgression)) {
            return false;
        }
        IndexProgression progression = (IndexProgression) other;
        return (isEmpty() && progression.isEmpty())
                || (this.start == progression.start && this.last == progression.last && this.step == progression.step);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : (((this.start * 31) + this.last) * 31) + this.step;
    }

    @Override
    public String toString() {
        return this.step > 0 ? this.start + ".." + this.last + " step " + this.step : this.start + " downTo " + this.last + " step " + (-this.step);
    }
}
