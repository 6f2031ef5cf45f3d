/*
 * Value pair of a snapshot and an actor, compared and hashed on both fields.
 */
package app.lobby;

public final class Wallet {

    public final Snapshot2 snapshot;

    public final String actor;

    public Wallet(Snapshot2 snapshot1, String str) {
        this.snapshot = snapshot1;
        this.actor = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Wallet)) {
            return false;
        }
        Wallet other = (Wallet) obj;
        if (!GameUtils.valuesEqual(this.snapshot, other.snapshot)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.actor, other.actor)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // snapshot is dereferenced here, so hashCode needs it non-null, while a null actor adds 0;
        // for example, a null actor gives snapshot.hashCode() * 31. The constructor checks
        // neither.
        int hashCode = this.snapshot.hashCode() * 31;
        String str = this.actor;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "Wallet(snapshot=" + this.snapshot + ", actor=" + this.actor + ")";
    }
}
