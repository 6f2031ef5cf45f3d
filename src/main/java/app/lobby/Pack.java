/*
 * Pairs a card style number with a CardBitmapCache as a value object. Equality compares both
 * fields, the hash multiplies style by 31 and adds the cache's hash, and toString prints both.
 */
package app.lobby;

public final class Pack {
    public final int style;
    public final CardBitmapCache cards;

    public Pack(int style, CardBitmapCache cards) {
        this.style = style;
        this.cards = cards;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pack)) {
            return false;
        }
                int thisStyle = this.style;
        Object that = ((Pack) other).style;
        // The other style is boxed into an Integer and unboxed again, so the comparison is still a
        // plain int comparison.
        if (thisStyle != (Integer) that) {
            return false;
        }
                CardBitmapCache thisCards = this.cards;
        Object that2 = ((Pack) other).cards;
        if (!Checks.valuesEqual(thisCards, that2)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.cards.hashCode() + Integer.hashCode(this.style) * 31;
    }

    @Override
    public final String toString() {
        return "Pack(style=" + this.style + ", cards=" + this.cards + ")";
    }
}
