package app.lobby;

/**
 * Two values. Equal when both parts are equal; prints as (first, second). It is an sn, whose a
 * and b hold the same two values for the callers that read those names.
 */
public class Pair<A, B> extends sn {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        super(first, second);
        this.first = first;
        this.second = second;
    }

    /** The first half, for destructuring in Kotlin: val (a, b) = pair. */
    public final A component1() {
        return this.first;
    }

    public final B component2() {
        return this.second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        return GameUtils.valuesEqual(this.first, pair.first) && GameUtils.valuesEqual(this.second, pair.second);
    }

    @Override
    public int hashCode() {
        return (this.first == null ? 0 : this.first.hashCode()) * 31 + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
