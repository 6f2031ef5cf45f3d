package app.lobby;

/**
 * An immutable pair of values; equal when both parts are equal.
 */
public final class Tuple {
    public final Object first;
    public final Object second;

    public Tuple(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Tuple)) {
            return false;
        }
        Tuple tuple = (Tuple) other;
        return java.util.Objects.equals(this.first, tuple.first) && java.util.Objects.equals(this.second, tuple.second);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hashCode(this.first) * 31 + java.util.Objects.hashCode(this.second);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
