package app.lobby;

import java.util.List;

/**
 * One Xinhua Bomb play: its cards (in cardSort order), its pattern and its rank, the order the
 * play is compared by (the highest order of a chain, 16 for jokers). Callers read the pattern
 * under several names (type, value, bomb, marker, kind) and the rank as seat, score, mainRank and
 * lastIndex (the highest order of a chain); the
 * extra final fields hold the same two values, so every name reads the same play.
 */
public final class BombPlay {
    public final List cards;
    public final AbstractMarker pattern;
    public final int rank;
    public final AbstractMarker type;
    public final BombValue value;
    public final AbstractMarker bomb;
    public final AbstractMarker marker;
    public final AbstractMarker kind;
    public final int seat;
    public final int score;
    public final int mainRank;
    public final int lastIndex;

    public BombPlay(List cards, AbstractMarker pattern, int rank) {
        this.cards = cards;
        this.pattern = pattern;
        this.rank = rank;
        this.type = pattern;
        this.value = pattern;
        this.bomb = pattern;
        this.marker = pattern;
        this.kind = pattern;
        this.seat = rank;
        this.score = rank;
        this.mainRank = rank;
        this.lastIndex = rank;
    }

    // Four big jokers played as the four-star play at rank 16: the one play that beats every other.
    public final boolean isJokerBomb() {
        if (!(this.pattern instanceof BombStars) || this.rank != 16 || this.cards.size() != 4) {
            return false;
        }
        for (Object card : this.cards) {
            if (!((BombCard) card).isBigJoker()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isBomb() {
        return isJokerBomb();
    }

    public final boolean isSpecial() {
        return isJokerBomb();
    }

    // A star play (four or more of one order) earns the table's bomb bonus.
    public final boolean hasBonus() {
        return this.pattern instanceof BombStars;
    }

    // Star plays rank by stars first, then by order; other plays by order alone.
    public final int bombRank() {
        return this.pattern instanceof BombStars ? ((BombStars) this.pattern).stars * 100 + this.rank : this.rank;
    }

    // The play as the table names it, for hints and the play log.
    public final String describe() {
        String label = rankLabel(this.rank);
        AbstractMarker p = this.pattern;
        if (isJokerBomb()) {
            return "\u5929\u70b8";
        } else if (p instanceof BombStars) {
            return ((BombStars) p).stars + "\u661f\u70b8\u5f39 " + label;
        } else if (p instanceof SingleType) {
            return "\u5355\u5f20 " + label;
        } else if (p instanceof PairType) {
            return "\u5bf9\u5b50 " + label;
        } else if (p instanceof PairRun) {
            return ((PairRun) p).pairCount + "\u8fde\u5bf9 \u5230" + label;
        } else if (p instanceof SingleChain) {
            return ((SingleChain) p).length + "\u5f20\u987a\u5b50 \u5230" + label;
        } else if (p instanceof TripleChain) {
            int length = ((TripleChain) p).length;
            return (length == 1 ? "\u4e09\u5f20 " : length + "\u8fde\u4e09\u5f20 \u5230") + label;
        }
        return label;
    }

    // "5" to "2" for orders 5 to 15, "王" for the jokers' 16.
    public static String rankLabel(int order) {
        for (Object entry : BombCombos.ranks) {
            ValuePair pair = (ValuePair) entry;
            if (((Number) pair.second).intValue() == order) {
                return (String) pair.first;
            }
        }
        return order == 16 ? "\u738b" : String.valueOf(order);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BombPlay)) {
            return false;
        }
        BombPlay play = (BombPlay) other;
        return this.cards.equals(play.cards) && this.pattern.equals(play.pattern) && this.rank == play.rank;
    }

    @Override
    public final int hashCode() {
        return (this.cards.hashCode() * 31 + this.pattern.hashCode()) * 31 + this.rank;
    }

    @Override
    public final String toString() {
        return "XinhuaBombPlay(cards=" + this.cards + ", pattern=" + this.pattern + ", rank=" + this.rank + ")";
    }
}
