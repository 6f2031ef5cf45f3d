package app.lobby;

public class ArgCallback {
}
