package app.lobby;

public class NoopCallback {
}
