package app.lobby;

/** An int range under its short name: the progression a..b by c that callers build directly. */
public final class ag extends Yf {
    public ag(int first, int last, int step) {
        super(first, last, step);
    }
}
