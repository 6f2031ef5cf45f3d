/*
 * Immutable value object for a club-matching player, holding an account id, a name and an avatar
 * id. Equality, hashing and the text form are all built from these three fields.
 */
package app.lobby;

public final class ClubMatchingPlayer {
    public final String accountId;
    public final String avatarId;
    public final String name;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClubMatchingPlayer)) {
            return false;
        }
        ClubMatchingPlayer clubMatchingPlayer = (ClubMatchingPlayer) obj;
        // Two players are equal only when account id, name and avatar id all match. The comparison
        // ignores whether either object is a subclass, because the class is final.
        return GameUtils.valuesEqual(this.accountId, clubMatchingPlayer.accountId) && GameUtils.valuesEqual(this.name, clubMatchingPlayer.name) && GameUtils.valuesEqual(this.avatarId, clubMatchingPlayer.avatarId);
    }

    public final int hashCode() {
        // Treats a null accountId or avatarId as hash 0, matching how equals compares them
        // through valuesEqual.
        return java.util.Objects.hashCode(this.avatarId) + CommonUtils.combineHash(this.name, java.util.Objects.hashCode(this.accountId) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ClubMatchingPlayer(accountId=");
        sb.append(this.accountId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", avatarId=");
        return CommonUtils.finishToString(sb, this.avatarId, ")");
    }

    /**
     * The argument order is account id, name, avatar id, which is the same order toString prints
     * them in.
     */
    public ClubMatchingPlayer(String str, String str2, String str3) {
        this.accountId = str;
        this.name = str2;
        this.avatarId = str3;
    }
}
