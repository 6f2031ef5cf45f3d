package app.lobby;

public class GameState2 {
}
