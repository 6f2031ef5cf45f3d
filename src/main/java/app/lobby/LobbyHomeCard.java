/*
 * Immutable data holder for one lobby card: game, room code, players, capacity, status and action
 * label, with value equality over these fields and enabled. The only constructor sets enabled to
 * true.
 */
package app.lobby;

import java.util.List;

public final class LobbyHomeCard {
    public final GameType game;
    public final String code;
    public final List players;
    public final int maxPlayers;
    public final RoomStatus status;
    public final String actionLabel;
    public final boolean enabled;

    public LobbyHomeCard(GameType game, String code, List players, int maxPlayers, RoomStatus roomStatus, String actionLabel) {
        // Only status is null-checked; hashCode also calls game.hashCode(), so game must be
        // non-null before hashing.
        Checks.checkParameterNotNull(roomStatus, "status");
        this.game = game;
        this.code = code;
        this.players = players;
        this.maxPlayers = maxPlayers;
        this.status = roomStatus;
        this.actionLabel = actionLabel;
        this.enabled = true;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LobbyHomeCard)) {
            return false;
        }
        LobbyHomeCard lobbyHomeCard = (LobbyHomeCard) obj;
        // game and status are compared with ==, and the other object fields with the null-tolerant
        // valuesEqual.
        if (this.game != lobbyHomeCard.game) {
            return false;
        }
        if (Checks.valuesEqual(this.code, lobbyHomeCard.code) && Checks.valuesEqual(this.players, lobbyHomeCard.players) && this.maxPlayers == lobbyHomeCard.maxPlayers && this.status == lobbyHomeCard.status && Checks.valuesEqual(this.actionLabel, lobbyHomeCard.actionLabel)) {
            return this.enabled == lobbyHomeCard.enabled;
        }
        return false;
    }

    public final int hashCode() {
        // Combines the same seven fields that equals compares, from game through enabled, so equal
        // cards hash alike.
        return Boolean.hashCode(this.enabled) + CommonUtils.hashString(this.actionLabel, (this.status.hashCode() + CommonUtils.hashInt(this.maxPlayers, CommonUtils.hashList(CommonUtils.hashString(this.code, this.game.hashCode() * 31, 31), 31, this.players), 31)) * 31, 31);
    }

    public final String toString() {
        return "LobbyHomeCard(game=" + this.game + ", code=" + this.code + ", players=" + this.players + ", maxPlayers=" + this.maxPlayers + ", status=" + this.status + ", actionLabel=" + this.actionLabel + ", enabled=" + this.enabled + ")";
    }
}
