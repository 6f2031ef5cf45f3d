/*
 * Immutable record for one club seat: its index, account, display name, avatar and ready flag.
 * Equality, hashing and the string form all use the same five fields.
 */
package app.lobby;

public final class ClubSeat {
    public final int seat;
    public final String accountId;
    public final String name;
    public final String avatarId;
    public final boolean ready;

    public ClubSeat(int seat, String accountId, String name, String avatarId, boolean ready) {
        // Only accountId is checked for null; name and avatarId may be null and are compared with
        // GameUtils.valuesEqual.
        GameUtils.checkParameterNotNull(accountId, "accountId");
        this.seat = seat;
        this.accountId = accountId;
        this.name = name;
        this.avatarId = avatarId;
        this.ready = ready;
    }

    public final String getAvatarId() {
        return this.avatarId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ClubSeat)) {
            return false;
        } else {
            ClubSeat other = (ClubSeat) obj;
            // The fields are compared from cheapest to costliest, so two seats with different
            // indexes never reach the string comparisons.
            if (this.seat != other.seat) return false;
            if (!GameUtils.valuesEqual(this.accountId, other.accountId)) {
                return false;
            } else if (!GameUtils.valuesEqual(this.name, other.name)) {
                return false;
            } else if (!GameUtils.valuesEqual(this.avatarId, other.avatarId)) {
                return false;
            } else {
                return this.ready == other.ready;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash folds seat, accountId, name and avatarId in that order, multiplying by 31 at
        // each step, and then adds the ready flag's hash. Equal seats therefore get equal hashes.
        return Boolean.hashCode(this.ready) + CommonUtils.hashString(this.avatarId, CommonUtils.hashString(this.name, CommonUtils.hashString(this.accountId, Integer.hashCode(this.seat) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "ClubLocalSeat(seat=" + this.seat + ", accountId=" + this.accountId + ", name=" + this.name + ", avatarId=" + this.avatarId + ", ready=" + this.ready + ")";
    }
}
