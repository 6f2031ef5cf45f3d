package app.lobby;

public class GameSession {
}
