package app.lobby;

public class PendingCallback {
}
