/*
 * Card value with final id, suit and rank fields. The values are passed to Card and also kept
 * here, where equals, hashCode and toString use all three.
 */
package app.lobby;

import java.util.Objects;

public final class RunFastCard extends Card {

    public final String id;

    public final CardFace suit;

    public final Rank rank;

    public RunFastCard(String id, CardFace suit, Rank rank) {
        super(id, suit, rank);
        this.id = id;
        this.suit = suit;
        this.rank = rank;
    }

    @Override
    public final boolean equals(Object object) {
        // Suit and rank are compared by identity; id uses Objects.equals.
        if (this != object) {
            if (!(object instanceof RunFastCard)) {
                return false;
            } else {
                RunFastCard other = (RunFastCard) object;
                if (!Objects.equals(this.id, other.id)) {
                    return false;
                } else if (this.suit != other.suit) {
                    return false;
                } else {
                    return this.rank == other.rank;
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Computes (id.hashCode() * 31 + suit.hashCode()) * 31 + rank.hashCode(), which is
        // consistent with equals; id must be non-null.
        int result = this.id.hashCode();
        result = (result * 31 + this.suit.hashCode()) * 31;
        result += this.rank.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "RunFastCard(id=" + this.id + ", suit=" + this.suit + ", rank=" + this.rank + ")";
    }
}
