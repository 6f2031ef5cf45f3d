package app.lobby;

import java.io.Serializable;

/** Two values, a and b; Pair is the same two values under the names first and second. */
public class sn implements Serializable {
    public final Object a;
    public final Object b;

    public sn(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
