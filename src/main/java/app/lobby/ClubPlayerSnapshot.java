/*
 * Records one club player at a seat: account id, seat number, display name and avatar id. All
 * three strings are required to be non-null. withSeat produces a copy at another seat. equals and
 * hashCode cover all four fields.
 */
package app.lobby;

public final class ClubPlayerSnapshot {
    public final String accountId;
    public final int seat;
    public final String name;
    public final String avatarId;

    public ClubPlayerSnapshot(String accountId, int seat, String name, String avatarId) {
        GameUtils.checkParameterNotNull(accountId, "accountId");
        GameUtils.checkParameterNotNull(name, "name");
        GameUtils.checkParameterNotNull(avatarId, "avatarId");
        this.accountId = accountId;
        this.seat = seat;
        this.name = name;
        this.avatarId = avatarId;
    }

    /**
     * Builds a new snapshot with the same account id, name and avatar id but a different seat,
     * leaving the original unchanged. Its strings already passed the constructor checks, so the
     * repeated checks hold for any instance built through the constructor.
     */
    public static ClubPlayerSnapshot withSeat(ClubPlayerSnapshot clubPlayerSnapshot, int seat) {
        String accountId = clubPlayerSnapshot.accountId;
        GameUtils.checkParameterNotNull(accountId, "accountId");
        String name = clubPlayerSnapshot.name;
        GameUtils.checkParameterNotNull(name, "name");
        String avatarId = clubPlayerSnapshot.avatarId;
        GameUtils.checkParameterNotNull(avatarId, "avatarId");
        return new ClubPlayerSnapshot(accountId, seat, name, avatarId);
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSeat() {
        return this.seat;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClubPlayerSnapshot)) {
            return false;
        }
        ClubPlayerSnapshot clubPlayerSnapshot = (ClubPlayerSnapshot) other;
        // Seat is compared first because it is a cheap int check, before the three string
        // comparisons.
        if (this.seat != clubPlayerSnapshot.seat) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.accountId, clubPlayerSnapshot.accountId)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.name, clubPlayerSnapshot.name)) {
            return false;
        }
        return GameUtils.valuesEqual(this.avatarId, clubPlayerSnapshot.avatarId);
    }

    @Override
    public final int hashCode() {
        // The seat hash seeds the chain, accountId and name are folded in with multiplier 31, and
        // the avatarId hash is added last.
        return this.avatarId.hashCode() + CommonUtils.hashWithString(this.name, CommonUtils.hashWithString(this.accountId, Integer.hashCode(this.seat) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "ClubPlayerSnapshot(seat=" + this.seat + ", accountId=" + this.accountId + ", name=" + this.name + ", avatarId=" + this.avatarId + ")";
    }
}
