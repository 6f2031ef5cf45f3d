package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator of a Yf progression. c tells whether another value follows; a() returns it.
 */
public final class Zf implements Iterator<Integer> {
    public final int last;
    public final int step;
    public boolean c;
    public int next;

    public Zf(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.c = step > 0 ? first <= last : first >= last;
        this.next = this.c ? first : last;
    }

    /** The next value. */
    public final int a() {
        int value = this.next;
        if (value == this.last) {
            if (!this.c) {
                throw new NoSuchElementException();
            }
            this.c = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        return this.c;
    }

    @Override
    public final Integer next() {
        return a();
    }
}
