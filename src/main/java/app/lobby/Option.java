/*
 * Value type that holds a mask, a card list and a RunFastPlayPattern, and compares and hashes them
 * across all three fields.
 */
package app.lobby;

import java.util.List;

public final class Option {
    public final int mask;
    public final Object cards;
    public final RunFastPlayPattern pattern;

    public Option(int mask, List cards, RunFastPlayPattern pattern) {
        this.mask = mask;
        this.cards = cards;
        this.pattern = pattern;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Option)) {
            return false;
        }
        Option option = (Option) other;
        // cards and pattern are dereferenced directly here and in hashCode, so both must be
        // non-null for these methods to work.
        return this.mask == option.mask && this.cards.equals(option.cards) && this.pattern.equals(option.pattern);
    }

    @Override
    public final int hashCode() {
        // Folds the fields as ((mask*31 + cards)*31 + pattern); for example, mask 1 with zero card
        // and pattern hashes gives 961.
        return this.pattern.hashCode() + ((this.cards.hashCode() + (Integer.hashCode(this.mask) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Option(mask=" + this.mask + ", cards=" + this.cards + ", pattern=" + this.pattern + ")";
    }
}
