/*
 * Immutable, serializable holder of three values. Equality is null-safe at each position, the hash
 * combines the three with the multiplier 31 and counts null as 0, and the text form is (a, b, c).
 */
package q;

import java.io.Serializable;

import app.lobby.GameUtils;

public final class Kw implements Serializable {
    public final Object a;
    public final Object b;
    public final Object c;

    public Kw(Object obj, Object obj2, Object obj3) {
        this.a = obj;
        this.b = obj2;
        this.c = obj3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Kw)) {
            return false;
        }
        Kw triple = (Kw) obj;
        Object obj2 = triple.a;
        return GameUtils.valuesEqual(this.a, obj2) && GameUtils.valuesEqual(this.b, triple.b) && GameUtils.valuesEqual(this.c, triple.c);
    }

    public final int hashCode() {
        Object obj = this.a;
        int iHashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.b;
        // For example, element hashes 1, 2 and 3 give (1 * 31 + 2) * 31 + 3 = 1026. Swapping the
        // positions therefore changes the hash.
        int iHashCode2 = (iHashCode + (obj2 == null ? 0 : obj2.hashCode())) * 31;
        Object obj3 = this.c;
        return iHashCode2 + (obj3 != null ? obj3.hashCode() : 0);
    }

    public final String toString() {
        return "(" + this.a + ", " + this.b + ", " + this.c + ')';
    }
}
