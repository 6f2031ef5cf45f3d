package app.lobby;

import java.util.Iterator;

/**
 * An int progression: a (the first value), a + c, ... up to b (the last, inclusive) by step c, as
 * kotlin.ranges' IntProgression. An empty range has b before a. IndexProgression and the ranges
 * below it extend this; every progression hands out IntProgressionIterator, a Zf.
 */
public class Yf implements Iterable {
    public final int a;
    public final int b;
    public final int c;

    public Yf(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.a = first;
        this.b = last;
        this.c = step;
    }

    public boolean isEmpty() {
        return this.c > 0 ? this.a > this.b : this.a < this.b;
    }

    @Override
    public Iterator iterator() {
        return new IntProgressionIterator(this.a, this.b, this.c);
    }
}
