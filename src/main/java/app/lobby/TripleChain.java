/*
 * Marker value carrying a length. Two chains are equal only when their lengths match. The hash
 * uses the length alone, and the string form is TRIPLE_CHAIN(length=n).
 */
package app.lobby;

public final class TripleChain extends AbstractMarker {
    public final int length;

    public TripleChain(int length) {
        this.length = length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            return !(obj instanceof TripleChain) ? false : this.length == ((TripleChain) obj).length;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.length);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendIntAndBuild(new StringBuilder("TRIPLE_CHAIN(length="), this.length, ")");
    }
}
