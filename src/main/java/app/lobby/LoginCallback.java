package app.lobby;

public class LoginCallback {
}
