package app.lobby;

public class GameBoardRunnable {
}
