package app.lobby;

public class GamePayload {
}
