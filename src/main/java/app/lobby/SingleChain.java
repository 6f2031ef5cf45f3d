/*
 * Pattern marker identified only by its chain length: two instances are equal exactly when their
 * lengths match, and the hash is the length's Integer hash, which agrees with equals. toString
 * prints, for example, "SINGLE_CHAIN(length=5)" for length 5.
 */
package app.lobby;

public final class SingleChain extends AbstractMarker {
    public final int length;

    public SingleChain(int length) {
        super();
        this.length = length;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SingleChain)) {
            return false;
        }
        final SingleChain otherChain = (SingleChain) other;
        if (this.length != otherChain.length) {
            return false;
        }

        return true;

    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.length);
    }

    @Override
    public final String toString() {
        StringBuilder patternString = new StringBuilder();
        patternString.append("SINGLE_CHAIN(length=");
        patternString.append(this.length);
        patternString.append(")");
        return patternString.toString();
    }
}
