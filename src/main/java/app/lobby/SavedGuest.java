/*
 * Value object pairing guest credentials with an account id. Equality compares both fields through
 * GameUtils.valuesEqual, hashCode is the proof hash times 31 plus the accountId hash, and toString
 * lists both fields.
 */
package app.lobby;

public class SavedGuest {
    public final GuestCredentials proof;
    public final String accountId;

    public SavedGuest(GuestCredentials proof, String accountId) {
        this.proof = proof;
        this.accountId = accountId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedGuest)) {
            return false;
        }
        SavedGuest other = (SavedGuest) obj;
        return GameUtils.valuesEqual(this.proof, other.proof) && GameUtils.valuesEqual(this.accountId, other.accountId);
    }

    @Override
    public final int hashCode() {
        return this.accountId.hashCode() + (this.proof.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "SavedGuest(proof=" + this.proof + ", accountId=" + this.accountId + ")";
    }
}
