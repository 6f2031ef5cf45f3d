package app.lobby;

public class GameSnapshot {
}
