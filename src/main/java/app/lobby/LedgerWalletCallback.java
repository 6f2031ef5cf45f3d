package app.lobby;

public class LedgerWalletCallback {
}
