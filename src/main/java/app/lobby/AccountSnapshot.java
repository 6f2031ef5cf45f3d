package app.lobby;

public class AccountSnapshot {
}
