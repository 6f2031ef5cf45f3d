package app.lobby;

public class GuardedAction {
}
