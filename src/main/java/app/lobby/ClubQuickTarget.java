/*
 * Immutable value holder for seven fields describing a quick-join target: an id, a menu entry, a
 * deck number, a current count against a capacity, and two flags. The constructor only stores its
 * arguments. Equality, hashing and the string form all read the same seven fields, so two
 * instances built from equal arguments compare equal.
 */
package app.lobby;

public final class ClubQuickTarget {
    public final String id;
    public final MenuEntry game;
    public final int deck;
    public final int count;
    public final int capacity;
    public final boolean waiting;
    public final boolean own;

    public ClubQuickTarget(
        String id,
        MenuEntry game,
        int deck,
        int count,
        int capacity,
        boolean waiting,
        boolean own
    ) {
        this.id = id;
        this.game = game;
        this.deck = deck;
        this.count = count;
        this.capacity = capacity;
        this.waiting = waiting;
        this.own = own;
    }

    @Override
    public final boolean equals(Object o) {
        // Identical references skip the field checks and fall through to true.
        if(this != o) {
            if(!(o instanceof ClubQuickTarget)) {
                return false;
            } else {
                ClubQuickTarget other = (ClubQuickTarget)o;
                // The id is compared through GameUtils.areEqual, but the game entry is compared by
                // reference, so two distinct but equal MenuEntry objects make the targets unequal.
                if(!GameUtils.areEqual(this.id, other.id) || this.game != other.game || this.deck != other.deck || this.count != other.count || this.capacity != other.capacity || this.waiting != other.waiting || this.own != other.own) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 between steps, matching the
        // fields used in equals.
        int hash = this.id.hashCode() * 31;
        hash = (this.game.hashCode() + hash) * 31;
        hash = CommonUtils.combineInt(this.deck, hash, 31);
        hash = CommonUtils.combineInt(this.count, hash, 31);
        hash = CommonUtils.combineBoolean(CommonUtils.combineInt(this.capacity, hash, 31), 31, this.waiting);
        return Boolean.hashCode(this.own) + hash;
    }

    @Override
    public final String toString() {
        return "ClubQuickTarget(id=" + this.id + ", game=" + this.game + ", deck=" + this.deck + ", count=" + this.count
                + ", capacity=" + this.capacity + ", waiting=" + this.waiting + ", own=" + this.own + ")";
    }
}
