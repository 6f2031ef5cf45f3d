package app.lobby;

public class GamePhase2 {
}
