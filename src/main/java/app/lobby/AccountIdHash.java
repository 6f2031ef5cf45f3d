package app.lobby;

public class AccountIdHash {
}
