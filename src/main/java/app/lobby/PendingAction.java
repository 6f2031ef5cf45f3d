package app.lobby;

public class PendingAction {
}
