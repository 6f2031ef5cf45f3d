/*
 * Immutable value that pairs a long start value with a reduced flag. Equality, hashing and the
 * text form use exactly these two fields, so two instances built from the same arguments compare
 * equal and hash alike.
 */
package app.lobby;

public final class BeatBrush {
    public final boolean reduced;
    public final long start;

    public BeatBrush(long start, boolean reduced) {
        this.start = start;
        this.reduced = reduced;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BeatBrush)) {
            return false;
        }
        BeatBrush beatBrush = (BeatBrush) obj;
        return this.start == beatBrush.start && this.reduced == beatBrush.reduced;
    }

    public int hashCode() {
        // The hash is the start hash times 31 plus the flag hash, which keeps it consistent with
        // equals.
        return Boolean.hashCode(this.reduced) + (Long.hashCode(this.start) * 31);
    }

    public String toString() {
        return "BeatBrush(start=" + this.start + ", reduced=" + this.reduced + ")";
    }
}
