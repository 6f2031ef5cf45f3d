package app.lobby;

public class DefaultArgCallback {
}
