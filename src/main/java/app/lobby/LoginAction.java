package app.lobby;

public class LoginAction {
}
