/*
 * Immutable two-value pair with value equality, a hash that mixes both halves, and a "(first,
 * second)" text form.
 */
package app.lobby;

import java.io.Serializable;

/** Immutable holder for two values. */
public class ValuePair implements Serializable {
    public final Object first;
    public final Object second;

    public ValuePair(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValuePair)) {
            return false;
        }
        final ValuePair pair = (ValuePair) o;
        final Object first = pair.first;
        // Both halves are compared with GameUtils.valuesEqual, and an instance of any ValuePair
        // subclass can be equal.
        if (!GameUtils.valuesEqual(this.first, first)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final Object first = this.first;
        int hashCode = 0;
        int hashCode2;
        // A null half hashes as 0, and the result is 31·hash(first)+hash(second). For example,
        // hashes 2 and 5 give 67, while the swapped pair gives 157.
        if (first == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = first.hashCode();
        }
        final int i = hashCode2 * 31;
        final Object second = this.second;
        if (second != null) {
            hashCode = second.hashCode();
        }
        return i + hashCode;
    }

    @Override
    public final String toString() {
        // A null half prints as "null", e.g. (a, null).
        return "(" + this.first + ", " + this.second + ')';
    }
}
