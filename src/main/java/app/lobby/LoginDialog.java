package app.lobby;

public class LoginDialog {
}
