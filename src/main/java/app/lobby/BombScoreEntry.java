/*
 * Immutable value holder for one player's score columns, each nullable. The player index is an int
 * and is always present. The mask-taking constructor and copy treat individual mask bits as field
 * selectors, and equals and hashCode compare all five fields by value.
 */
package app.lobby;

public final class BombScoreEntry {
    public final Integer bombScore;
    public final Integer cardScore;
    public final int player;
    public final Integer roundScore;
    public final Integer totalScore;

    /**
     * When mask has bit 2 set, roundScore is replaced with null; the total, card and bomb scores
     * always start as null here.
     */
    public BombScoreEntry(int player, Integer roundScore, int mask) {
        this(player, (mask & 2) != 0 ? null : roundScore, null, null, null);
    }

    public BombScoreEntry(int player, Integer roundScore, Integer totalScore, Integer cardScore, Integer bombScore) {
        this.player = player;
        this.roundScore = roundScore;
        this.totalScore = totalScore;
        this.cardScore = cardScore;
        this.bombScore = bombScore;
    }

    // Bits set in mask keep the entry's current value instead of the given one
    public static BombScoreEntry copy(BombScoreEntry entry, Integer roundScore, Integer totalScore, Integer cardScore,
            Integer bombScore, int mask) {
        // The player index always comes from the source entry; copy has no way to change it.
        int player = entry.player;
        // Each field reads its own bit: 2 round, 4 total, 8 card, 16 bomb. For example, mask 6
        // keeps the entry's round and total and takes card and bomb from the arguments.
        Integer newRoundScore = (mask & 2) != 0 ? entry.roundScore : roundScore;
        Integer newTotalScore = (mask & 4) != 0 ? entry.totalScore : totalScore;
        Integer newCardScore = (mask & 8) != 0 ? entry.cardScore : cardScore;
        Integer newBombScore = (mask & 16) != 0 ? entry.bombScore : bombScore;
        return new BombScoreEntry(player, newRoundScore, newTotalScore, newCardScore, newBombScore);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BombScoreEntry)) {
            return false;
        }
        BombScoreEntry bombScoreEntry = (BombScoreEntry) obj;
        if (this.player != bombScoreEntry.player) {
            return false;
        }
        // Nullable fields are compared through GameUtils.valuesEqual rather than ==, so two
        // entries with equal but distinct Integer objects still match.
        return GameUtils.valuesEqual(this.roundScore, bombScoreEntry.roundScore) && GameUtils.valuesEqual(this.totalScore, bombScoreEntry.totalScore) && GameUtils.valuesEqual(this.cardScore, bombScoreEntry.cardScore) && GameUtils.valuesEqual(this.bombScore, bombScoreEntry.bombScore);
    }

    public final int hashCode() {
        // This is the usual 31-multiplier chain over player, round, total, card and bomb in that
        // order, with a null field contributing 0. It stays consistent with equals.
        int iHashCode = ((Integer.hashCode(this.player) * 31) + (this.roundScore == null ? 0 : this.roundScore.hashCode())) * 31;
        Integer total = this.totalScore;
        int iHashCode2 = (iHashCode + (total == null ? 0 : total.hashCode())) * 31;
        Integer card = this.cardScore;
        int iHashCode3 = (iHashCode2 + (card == null ? 0 : card.hashCode())) * 31;
        Integer bomb = this.bombScore;
        return iHashCode3 + (bomb != null ? bomb.hashCode() : 0);
    }

    public final String toString() {
        return "XinhuaBombScoreEntry(player=" + this.player + ", roundScore=" + this.roundScore + ", totalScore=" + this.totalScore + ", cardScore=" + this.cardScore + ", bombScore=" + this.bombScore + ")";
    }
}
