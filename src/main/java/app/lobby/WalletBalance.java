package app.lobby;

public class WalletBalance {
}
