package app.lobby;

public class GameResult {
}
