package app.lobby;

public class LayoutAction {
}
