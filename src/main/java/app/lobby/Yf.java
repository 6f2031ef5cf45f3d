package app.lobby;

import java.util.Iterator;

/**
 * An int progression: first, first + step, ... up to last (inclusive), as kotlin.ranges'
 * IntProgression. An empty range has last before first.
 */
public class Yf implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public Yf(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public final boolean isEmpty() {
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }

    @Override
    public final Iterator<Integer> iterator() {
        return new Zf(this.first, this.last, this.step);
    }
}
