package app.lobby;

public class AccountPanel {
}
