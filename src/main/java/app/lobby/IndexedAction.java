package app.lobby;

public class IndexedAction {
}
