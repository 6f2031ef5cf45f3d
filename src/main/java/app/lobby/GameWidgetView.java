package app.lobby;

public class GameWidgetView {
}
