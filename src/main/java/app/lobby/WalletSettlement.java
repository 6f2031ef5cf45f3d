package app.lobby;

public class WalletSettlement {
}
