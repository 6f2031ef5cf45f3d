/*
 * Immutable value of a card, an unseen count and a self-draw-only flag. Equality, hashing and the
 * printed form all use these three fields.
 */
package app.lobby;

public final class WaitHint {
    public final int card;
    public final int unseenCount;
    public final boolean selfDrawOnly;

    public WaitHint(int card, int unseenCount, boolean selfDrawOnly) {
        this.card = card;
        this.unseenCount = unseenCount;
        this.selfDrawOnly = selfDrawOnly;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitHint)) {
            return false;
        }
        WaitHint other = (WaitHint) obj;
        if (this.card != other.card) {
            return false;
        }
        if (this.unseenCount != other.unseenCount) {
            return false;
        }
        return this.selfDrawOnly == other.selfDrawOnly;
    }

    @Override
    public final int hashCode() {
        // The hash folds in card, then unseenCount, then the flag, using exactly the fields
        // compared by equals, so equal hints hash alike.
        int hash = Integer.hashCode(this.card) * 31;
        int combined = HashCodes.combine(this.unseenCount, hash, 31);
        return Boolean.hashCode(this.selfDrawOnly) + combined;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WaitHint(card=").append(this.card)
                .append(", unseenCount=").append(this.unseenCount)
                .append(", selfDrawOnly=").append(this.selfDrawOnly)
                .append(')');
        return builder.toString();
    }
}
