package app.lobby;

public class WalletSnapshot {
}
