package app.lobby;

public class GameBoardView {
}
