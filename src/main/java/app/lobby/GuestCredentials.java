/*
 * Holds a guest's locally stored id, recovery secret and creation time as a value object whose
 * equals, hashCode and toString cover all three fields.
 */
package app.lobby;

/**
 * 游客的本地凭证：{@code id}、恢复密钥 {@code recoverySecret} 与创建时间 {@code createdAt}。
 */
public final class GuestCredentials {
    public final long createdAt;
    public final String recoverySecret;
    public final String id;

    /**
     * Arguments come in the order createdAt, id, recoverySecret, which differs from the field
     * order.
     */
    public GuestCredentials(long createdAt, String id, String recoverySecret) {
        this.id = id;
        this.recoverySecret = recoverySecret;
        this.createdAt = createdAt;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GuestCredentials) {
                GuestCredentials guestCredentials = (GuestCredentials) other;
                if (GameUtils.areEqualType(this.id, guestCredentials.id) && GameUtils.areEqualType(this.recoverySecret, guestCredentials.recoverySecret)) {
                    return this.createdAt == guestCredentials.createdAt;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from id's hash times 31, folds in recoverySecret through
        // CommonUtils.accumulateHash, then adds createdAt's Long.hashCode, covering the same
        // fields that equals compares.
        int idHash = this.id.hashCode() * 31;
        int combined = CommonUtils.accumulateHash(this.recoverySecret, idHash, 31);
        return Long.hashCode(this.createdAt) + combined;
    }

    public final String toString() {
        return "GuestCredentials(id=" + this.id + ", recoverySecret=" + this.recoverySecret + ", createdAt=" + this.createdAt + ")";
    }
}
