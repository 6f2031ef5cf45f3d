package app.lobby;

public class GameScreen2 {
}
