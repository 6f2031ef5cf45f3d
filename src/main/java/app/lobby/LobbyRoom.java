/*
 * Holds one lobby room's code, players, capacity, status, level and bomb variant as an immutable
 * value with field-by-field equality, hashing and text form. The mask-taking constructor and
 * copy$default fill unspecified fields from defaults or from an existing room.
 */
package app.lobby;

import java.util.List;

public final class LobbyRoom {
    public final String code;
    public final List players;
    public final int maxPlayers;
    public final RoomStatus status;
    public final RoomLevel level;
    public final BombVariant bombVariant;

    public LobbyRoom(String code, List players, int maxPlayers, RoomStatus status, RoomLevel level, BombVariant bombVariant) {
        GameUtils.checkParameterNotNull(code, "code");
        GameUtils.checkParameterNotNull(status, "status");
        GameUtils.checkParameterNotNull(level, "level");
        GameUtils.checkParameterNotNull(bombVariant, "bombVariant");
        this.code = code;
        this.players = players;
        this.maxPlayers = maxPlayers;
        this.status = status;
        this.level = level;
        this.bombVariant = bombVariant;
    }

    /**
     * Bit 32 of mask forces THREE_DECKS in place of the given bomb variant; otherwise the argument
     * is kept. Players always start as EmptyList.INSTANCE and level as HALF_YUAN.
     */
    public LobbyRoom(String code, int maxPlayers, RoomStatus status, BombVariant bombVariant, int mask) {
        this(code, EmptyList.INSTANCE, maxPlayers, status, RoomLevel.HALF_YUAN, (mask & 32) != 0 ? BombVariant.THREE_DECKS : bombVariant);
    }

    /**
     * Each set bit takes a field from room instead of the argument: 1 code, 2 players, 8 status,
     * 32 bombVariant; maxPlayers and level always come from room. Mask 43 copies all four, while
     * mask 9 keeps code and status and uses the given players and bombVariant, which must then be
     * non-null.
     */
    public static LobbyRoom copy$default(LobbyRoom room, String code, List players, RoomStatus status, BombVariant bombVariant, int mask) {
        if ((mask & 1) != 0) {
            code = room.code;
        }
        if ((mask & 2) != 0) {
            players = room.players;
        }
        if ((mask & 8) != 0) {
            status = room.status;
        }
        if ((mask & 32) != 0) {
            bombVariant = room.bombVariant;
        }
        GameUtils.checkParameterNotNull(code, "code");
        GameUtils.checkParameterNotNull(players, "players");
        GameUtils.checkParameterNotNull(status, "status");
        RoomLevel roomLevel = room.level;
        GameUtils.checkParameterNotNull(roomLevel, "level");
        GameUtils.checkParameterNotNull(bombVariant, "bombVariant");
        return new LobbyRoom(code, players, room.maxPlayers, status, roomLevel, bombVariant);
    }

    /**
     * Returns the player count capped at maxPlayers: 5 players with a capacity of 4 gives 4, and 2
     * players gives 2.
     */
    public final int availableSlots() {
        return Math.min(this.players.size(), this.maxPlayers);
    }

    /**
     * True only with a positive capacity, WAITING status and fewer players than maxPlayers; a
     * maxPlayers of 0 always gives false.
     */
    public final boolean isJoinable() {
        int max = this.maxPlayers;
        return max > 0 && this.status == RoomStatus.WAITING && this.players.size() < max;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LobbyRoom)) {
            return false;
        }
        LobbyRoom lobbyRoom = (LobbyRoom) obj;
        return GameUtils.valuesEqual(this.code, lobbyRoom.code) && GameUtils.valuesEqual(this.players, lobbyRoom.players) && this.maxPlayers == lobbyRoom.maxPlayers && this.status == lobbyRoom.status && this.level == lobbyRoom.level && this.bombVariant == lobbyRoom.bombVariant;
    }

    @Override
    public final int hashCode() {
        // Folds code, players, maxPlayers, status, level and bombVariant in that order with
        // multiplier 31, using the same six fields that equals compares.
        return this.bombVariant.hashCode() + ((this.level.hashCode() + ((this.status.hashCode() + CommonUtils.hashInt(this.maxPlayers, CommonUtils.hashList(this.code.hashCode() * 31, 31, this.players), 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "LobbyRoom(code=" + this.code + ", players=" + this.players + ", maxPlayers=" + this.maxPlayers + ", status=" + this.status + ", level=" + this.level + ", bombVariant=" + this.bombVariant + ')';
    }
}
