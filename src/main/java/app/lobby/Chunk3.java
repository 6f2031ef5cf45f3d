/*
 * An immutable pair compared by value. equals matches another Chunk3 whose two parts each pass
 * GameUtils.valuesEqual. hashCode is first's hash times 31 plus second's hash, with null counting
 * as 0.
 */
package app.lobby;

/** A pair of values (a rank and a flag, or a rank value and its name). */
public final class Chunk3 {
    public final Object first;
    public final Object second;

    public Chunk3(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Chunk3(int first, String second) {
        // Boxing the int selects the Object constructor rather than this one.
        this((Object) Integer.valueOf(first), second);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Chunk3 && GameUtils.valuesEqual(this.first, ((Chunk3) other).first) && GameUtils.valuesEqual(this.second, ((Chunk3) other).second);
    }

    @Override
    public int hashCode() {
        return (this.first == null ? 0 : this.first.hashCode()) * 31 + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
