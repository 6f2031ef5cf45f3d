package app.lobby;

/**
 * A seat whose player has left the table for a while: who sits there, when (elapsedRealtime) the
 * absence started, and the server's awaySince stamp it was computed from. It is the LobbyEntry
 * (identity, started, departure) that CountdownDrawer counts from, under the names GameRoom3 reads.
 */
public final class AwaySeat extends LobbyEntry {
    public final String accountId;
    public final Double awaySince;

    public AwaySeat(String accountId, long startedAt, Double awaySince) {
        super(accountId, startedAt, awaySince);
        this.accountId = accountId;
        this.awaySince = awaySince;
    }
}
