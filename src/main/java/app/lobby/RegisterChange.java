/*
 * An immutable value describing one registration change. Action, variant and request are required,
 * while room and player may be null. Equality and hashing cover all eight fields.
 */
package app.lobby;

public final class RegisterChange {
    public final String action;
    public final RegisterVariant variant;
    public final RegisterRoom room;
    public final int rounds;
    public final int rate;
    public final boolean auto;
    public final String request;
    public final String player;

    /**
     * Rejects a null action, variant or request through checkParameterNotNull before any field is
     * set; room and player may be null.
     */
    public RegisterChange(String action, RegisterVariant variant, RegisterRoom room, int rounds, int rate, boolean auto, String request, String player) {
        GameUtils.checkParameterNotNull(action, "action");
        GameUtils.checkParameterNotNull(variant, "variant");
        GameUtils.checkParameterNotNull(request, "request");
        this.action = action;
        this.variant = variant;
        this.room = room;
        this.rounds = rounds;
        this.rate = rate;
        this.auto = auto;
        this.request = request;
        this.player = player;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterChange)) {
            return false;
        }
        RegisterChange registerChange = (RegisterChange) obj;
        if (!GameUtils.valuesEqual(this.action, registerChange.action)) {
            return false;
        }
        if (!GameUtils.valuesEqual(variant, registerChange.variant)) {
            return false;
        }
        // Room is compared through valuesEqual, like the object fields, while rounds, rate and
        // auto are compared directly.
        if (!GameUtils.valuesEqual(room, registerChange.room) || rounds != registerChange.rounds || rate != registerChange.rate || auto != registerChange.auto) {
            return false;
        }
        if (!GameUtils.valuesEqual(request, registerChange.request)) {
            return false;
        }
        return GameUtils.valuesEqual(player, registerChange.player);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, starting from action and
        // variant; a null room or player adds 0, so equal objects hash equally.
        int hash = (this.variant.hashCode() + (this.action.hashCode() * 31)) * 31;
        RegisterRoom room = this.room;
        int roundsHash = CommonUtils.hashInt(this.rounds, (hash + (room == null ? 0 : room.hashCode())) * 31, 31);
        int autoHash = CommonUtils.hashBoolean(CommonUtils.hashInt(this.rate, roundsHash, 31), 31, this.auto);
        int requestHash = CommonUtils.hashString(this.request, autoHash, 31);
        String player = this.player;
        return requestHash + (player != null ? player.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "RegisterChange(action=" + this.action + ", variant=" + this.variant + ", room=" + this.room + ", rounds=" + this.rounds + ", rate=" + this.rate + ", auto=" + this.auto + ", request=" + this.request + ", player=" + this.player + ")";
    }
}
