package app.lobby;

public class RefreshAction {
}
