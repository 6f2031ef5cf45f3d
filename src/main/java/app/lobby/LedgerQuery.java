package app.lobby;

public class LedgerQuery {
}
