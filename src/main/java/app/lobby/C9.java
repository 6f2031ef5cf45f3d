package app.lobby;

/** One side anchor of a Q9 widget: owner b, target d, margin e and solver variable g. */
public final class C9 {
    public final Q9 b;
    public final int type;
    public C9 d;
    public int e;
    public Bu g;

    public C9(Q9 owner, int type) {
        this.b = owner;
        this.type = type;
    }

    /** Whether the anchor is connected to a target. */
    public final boolean e() {
        return d != null;
    }
}
