package app.lobby;

public class AccountAccessorProxy {
}
