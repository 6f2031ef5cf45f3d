package app.lobby;

public class PendingCall {
}
