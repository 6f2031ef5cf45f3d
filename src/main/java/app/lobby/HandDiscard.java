/*
 * Holds one non-null seat, which getRenderer returns. equals compares seats by identity with ==,
 * while hashCode uses the seat's own hashCode.
 */
package app.lobby;

public final class HandDiscard extends GameUtils {
    public final Seat owner;

    public HandDiscard(Seat owner) {
        super();
        GameUtils.checkParameterNotNull(owner, "owner");
        this.owner = owner;
    }

    @Override
    public final Seat getRenderer() {
        return this.owner;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HandDiscard)) {
            return false;
        }
        return this.owner == ((HandDiscard) other).owner;
    }

    @Override
    public final int hashCode() {
        return this.owner.hashCode();
    }

    @Override
    public final String toString() {
        return "HandDiscard(owner=" + this.owner + ")";
    }
}
