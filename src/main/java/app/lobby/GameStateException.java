package app.lobby;

public class GameStateException {
}
