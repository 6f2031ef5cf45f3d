package app.lobby;

public class AccountSession {
}
