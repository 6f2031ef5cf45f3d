package app.lobby;

import java.util.Iterator;

/**
 * The ints from start towards end by step (step may be negative). The last value is the last one
 * the steps reach without passing end, so 0, 9 by 4 gives 0, 4, 8.
 */
public class IndexProgression implements Iterable, ReadOnlyIterable {
    public final int start;
    public final int end;
    public final int step;
    /** The first value, the same as start. */
    public final int first;
    /** The last value the steps actually reach. */
    public final int last;

    public IndexProgression(int start, int end, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.start = start;
        this.end = end;
        this.step = step;
        this.first = start;
        this.last = lastElement(start, end, step);
    }

    private static int lastElement(int start, int end, int step) {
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

    public boolean isEmpty() {
        return this.step > 0 ? this.start > this.end : this.start < this.end;
    }

    @Override
    public Iterator iterator() {
        return new IntProgressionIterator(this.start, this.last, this.step);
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
