/*
 * Value holder for a player, player id, balance, wins, losses, room list and selected game, with
 * equals, hashCode and toString over all seven fields so two snapshots compare field by field.
 */
package app.lobby;

import java.util.List;

public final class PremiumLobbyV2Snapshot {
    public final PremiumLobbyPlayer player;
    public final String playerId;
    public final int balance;
    public final int wins;
    public final int losses;
    /**
     * The list is kept as the reference passed in, so later changes to it change this snapshot's
     * equality and hash.
     */
    public final List rooms;
    public final MenuEntry selectedGame;

    public PremiumLobbyV2Snapshot(PremiumLobbyPlayer playerChoice, String str, int i, int i2, int i3, List list, MenuEntry gameOption) {
        // Only selectedGame is checked; the other reference fields may be null here.
        GameUtils.checkParameterNotNull(gameOption, "selectedGame");
        this.player = playerChoice;
        this.playerId = str;
        this.balance = i;
        this.wins = i2;
        this.losses = i3;
        this.rooms = list;
        this.selectedGame = gameOption;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumLobbyV2Snapshot)) {
            return false;
        }
        PremiumLobbyV2Snapshot premiumLobbyV2View = (PremiumLobbyV2Snapshot) obj;
        PremiumLobbyPlayer otherPlayer = premiumLobbyV2View.player;
        if (!GameUtils.valuesEqual(this.player, otherPlayer)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.playerId, premiumLobbyV2View.playerId)) {
            return false;
        }
        if (this.balance != premiumLobbyV2View.balance) {
            return false;
        }
        if (this.wins != premiumLobbyV2View.wins) {
            return false;
        }
        if (this.losses != premiumLobbyV2View.losses) {
            return false;
        }
        // selectedGame is compared by identity, unlike the other object fields, so only the same
        // MenuEntry instance matches.
        return GameUtils.valuesEqual(this.rooms, premiumLobbyV2View.rooms) && this.selectedGame == premiumLobbyV2View.selectedGame;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order equals checks them, each step taking the running
        // hash and 31, and selectedGame's hash is added last.
        int hash = this.player.hashCode() * 31;
        int hash2 = CommonUtils.hashStringStep(this.playerId, hash, 31);
        int hash3 = CommonUtils.hashIntStep(this.balance, hash2, 31);
        int hash4 = CommonUtils.hashIntStep(this.wins, hash3, 31);
        int hash5 = CommonUtils.hashListStep(CommonUtils.hashIntStep(this.losses, hash4, 31), 31, this.rooms);
        return this.selectedGame.hashCode() + hash5;
    }

    @Override
    public final String toString() {
        return "PremiumLobbyV2Snapshot(player=" + this.player + ", playerId=" + this.playerId + ", balance=" + this.balance
                + ", wins=" + this.wins + ", losses=" + this.losses + ", rooms=" + this.rooms + ", selectedGame="
                + this.selectedGame + ")";
    }
}
