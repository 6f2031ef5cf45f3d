package app.lobby;

public class AccountBadge {
}
