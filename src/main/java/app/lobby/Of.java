/*
 * Pairs an int index with a value; two instances are equal when both parts match, with a null
 * value equal only to null.
 */
package app.lobby;

/**
 * An element with its index in the list it came from.
 */
public final class Of {
    public final int a;
    public final Object b;

    public Of(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Of)) {
            return false;
        }
        Of of = (Of) other;
        return this.a == of.a && (this.b == null ? of.b == null : this.b.equals(of.b));
    }

    @Override
    public final int hashCode() {
        // Combines the parts as index * 31 plus the value's hash, with 0 for null; for example
        // index 2 with a null value gives 62.
        return Integer.hashCode(this.a) * 31 + (this.b == null ? 0 : this.b.hashCode());
    }

    @Override
    public final String toString() {
        return "IndexedValue(index=" + this.a + ", value=" + this.b + ')';
    }
}
