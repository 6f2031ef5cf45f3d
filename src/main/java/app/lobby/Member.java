/*
 * Immutable value type for one club member, built by ClubManagement.parseMember, with equality and
 * hashing over all nine fields.
 */
package app.lobby;

public final class Member {
    public final String id;
    public final String name;
    public final String avatarId;
    public final String role;
    public final boolean joined;
    public final boolean online;
    /**
     * Null means no ban and -1 means permanent; any other value is an epoch-millisecond end time
     * checked by ClubManagement.isBanned.
     */
    public final Long banUntil;
    public final String banReason;
    /**
     * ClubManagement.parseMember always passes 0 here.
     */
    public final int balance;

    public Member(String id, String name, String avatarId, String role, boolean joined, boolean online, Long banUntil, String banReason, int balance) {
        this.id = id;
        this.name = name;
        this.avatarId = avatarId;
        this.role = role;
        this.joined = joined;
        this.online = online;
        this.banUntil = banUntil;
        this.banReason = banReason;
        this.balance = balance;
    }

    @Override
    public final String toString() {
        return "Member(id=" + this.id + ", name=" + this.name + ", avatarId=" + this.avatarId + ", role=" + this.role + ", joined=" + this.joined + ", online=" + this.online + ", banUntil=" + this.banUntil + ", banReason=" + this.banReason + ", balance=" + this.balance + ")";
    }

    @Override
    public final int hashCode() {
        // Calls hashCode directly on id, name, avatarId, role and banReason, so those must be
        // non-null; banUntil is the only field that may be null here.
        return (((((((((((((((this.id.hashCode() * 31) + this.name.hashCode()) * 31) + this.avatarId.hashCode()) * 31) + this.role.hashCode()) * 31) + Boolean.hashCode(this.joined)) * 31) + Boolean.hashCode(this.online)) * 31) + (this.banUntil == null ? 0 : this.banUntil.hashCode())) * 31) + this.banReason.hashCode()) * 31) + Integer.hashCode(this.balance);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Member)) {
            return false;
        }
        Member other = (Member) obj;
        if (!GameUtils.valuesEqual(this.id, other.id)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.name, other.name)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.avatarId, other.avatarId)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.role, other.role)) {
            return false;
        }
        if (this.joined != other.joined) {
            return false;
        }
        if (this.online != other.online) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.banUntil, other.banUntil)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.banReason, other.banReason)) {
            return false;
        }
        return this.balance == other.balance;
    }
}
