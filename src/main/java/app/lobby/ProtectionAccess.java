/*
 * Immutable access record that pairs an owner and a token with an epoch number, with equals,
 * hashCode and toString over all three. The constructor passes owner and token to
 * GameUtils.checkParameterNotNull before storing them.
 */
package app.lobby;

public final class ProtectionAccess {
    public final long epoch;
    public final String owner;
    public final String token;

    public ProtectionAccess(long epoch, String owner, String token) {
        GameUtils.checkParameterNotNull(owner, "owner");
        GameUtils.checkParameterNotNull(token, "token");
        this.owner = owner;
        this.token = token;
        this.epoch = epoch;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtectionAccess)) {
            return false;
        }
        ProtectionAccess protectionAccess = (ProtectionAccess) obj;
        return GameUtils.valuesEqual(this.owner, protectionAccess.owner) && GameUtils.valuesEqual(this.token, protectionAccess.token) && this.epoch == protectionAccess.epoch;
    }

    public final int hashCode() {
        // Long.hashCode of the epoch is added to HashMixer.mixString, applied to the token with
        // the owner hash times 31 as its seed. owner.hashCode() is called directly here.
        return Long.hashCode(this.epoch) + HashMixer.mixString(this.token, this.owner.hashCode() * 31, 31);
    }

    public final String toString() {
        return "ProtectionAccess(owner=" + this.owner + ", token=" + this.token + ", epoch=" + this.epoch + ")";
    }
}
