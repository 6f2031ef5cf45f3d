package app.lobby;

public class GameConfig {
}
