/*
 * A value type describing a registration room. It holds an id, variant, round count, rate, three
 * flags (auto, editable, started) and the player list. equals compares all eight fields, hashCode
 * folds them into one int, and toString prints them by name. Only players is null-checked on
 * construction.
 */
package app.lobby;

import java.util.List;

public final class RegisterRoom {
    public final boolean auto;
    public final boolean editable;
    public final String id;
    public final List<RoomPlayer> players;
    public final int rate;
    public final int rounds;
    public final boolean started;
    public final RegisterVariant variant;

    public RegisterRoom(String id, RegisterVariant variant,
                        int rounds, int rate, boolean auto, boolean editable, boolean started,
                        List<RoomPlayer> players) {
        // Only the players list goes through the null check; id and variant are stored as given.
        GameUtils.checkParameterNotNull(players, "players");
        this.id = id;
        this.variant = variant;
        this.rounds = rounds;
        this.rate = rate;
        this.auto = auto;
        this.editable = editable;
        this.started = started;
        this.players = players;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterRoom)) {
            return false;
        }
        RegisterRoom registerRoom = (RegisterRoom) obj;
        // Reference fields are compared with valuesEqual and primitives with ==, in constructor
        // order, and the comparison stops at the first difference.
        return GameUtils.valuesEqual(this.id, registerRoom.id) &&
                GameUtils.valuesEqual(this.variant, registerRoom.variant) &&
                this.rounds == registerRoom.rounds &&
                this.rate == registerRoom.rate &&
                this.auto == registerRoom.auto &&
                this.editable == registerRoom.editable &&
                this.started == registerRoom.started &&
                GameUtils.valuesEqual(this.players, registerRoom.players);
    }

    public final int hashCode() {
        // The chain starts with id times 31, then folds in variant, rounds, rate, auto, editable
        // and started with multiplier 31 at each step. The players hash is added at the end rather
        // than multiplied in. Equal rooms by equals give equal hashes because the same eight
        // fields are used.
        return this.players.hashCode() +
                CommonUtils.hashBoolean(
                        CommonUtils.hashBoolean(
                                CommonUtils.hashBoolean(
                                        CommonUtils.hashInt(this.rate,
                                                CommonUtils.hashInt(this.rounds,
                                                        (this.variant.hashCode() +
                                                                (this.id.hashCode() * 31)) * 31, 31), 31),
                                        31, this.auto), 31, this.editable), 31, this.started);
    }

    public final String toString() {
        String id = this.id;
        RegisterVariant variant = this.variant;
        int rounds = this.rounds;
        int rate = this.rate;
        boolean auto = this.auto;
        boolean editable = this.editable;
        boolean started = this.started;
        List<RoomPlayer> players = this.players;
        // The output lists fields in constructor order, for example "RegisterRoom(id=...,
        // variant=..., rounds=8, rate=2, auto=true, editable=false, started=false,
        // players=[...])".
        StringBuilder sb = new StringBuilder("RegisterRoom(id=");
        sb.append(id);
        sb.append(", variant=");
        sb.append(variant);
        sb.append(", rounds=");
        sb.append(rounds);
        sb.append(", rate=");
        sb.append(rate);
        sb.append(", auto=");
        sb.append(auto);
        sb.append(", editable=");
        sb.append(editable);
        sb.append(", started=");
        sb.append(started);
        sb.append(", players=");
        sb.append(players);
        sb.append(")");
        return sb.toString();
    }
}
