package app.lobby;

public class WalletCallback {
}
