/*
 * Value type that pairs a required name with a double offset, with equality, hashing and a
 * readable string built from both fields.
 */
package app.lobby;

public final class Clip {
    public final String name;
    public final double offset;

    public Clip(String name, double offset) {
        Checks.checkParameterNotNull(name, "name");
        this.name = name;
        this.offset = offset;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Clip)) {
            return false;
        }
        Clip clip = (Clip) other;
        // Double.compare is used instead of ==, so a NaN offset equals another NaN and 0.0 differs
        // from -0.0, which matches Double.hashCode.
        return Checks.valuesEqual(this.name, clip.name) && Double.compare(this.offset, clip.offset) == 0;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Double.hashCode(this.offset) + (this.name.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Clip(name=" + this.name + ", offset=" + this.offset + ")";
    }
}
