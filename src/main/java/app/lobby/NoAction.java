package app.lobby;

public class NoAction {
}
