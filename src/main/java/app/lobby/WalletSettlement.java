package app.lobby;

import java.util.ArrayList;

/**
 * The fish-bean result of a room's round: per-seat balances and deltas (index 0 is this
 * player's seat), and whether the server has settled it.
 */
public final class WalletSettlement {
    public final int round;
    public final ArrayList balances;
    public final ArrayList deltas;
    public final boolean settled;

    public WalletSettlement(int round, ArrayList balances, ArrayList deltas, boolean settled) {
        this.round = round;
        this.balances = balances;
        this.deltas = deltas;
        this.settled = settled;
    }
}
