package app.lobby;

/**
 * Iterator of an int progression (Yf) under its short names: c tells whether another value follows;
 * a() returns it. IntRangeIterator, which extends this, does the walk and keeps c.
 */
public abstract class Zf implements IntIterator {
    public boolean c;

    /** The next value. */
    public final int a() {
        return nextInt();
    }
}
