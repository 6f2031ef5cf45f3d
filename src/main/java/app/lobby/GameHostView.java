package app.lobby;

public class GameHostView {
}
