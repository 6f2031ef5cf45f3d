package app.lobby;

/** A long that a loop body updates in place, under its short name. */
public final class rq {
    public long a;
}
