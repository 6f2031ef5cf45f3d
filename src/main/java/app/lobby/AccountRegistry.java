package app.lobby;

public class AccountRegistry {
}
