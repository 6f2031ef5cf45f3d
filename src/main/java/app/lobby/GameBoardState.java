package app.lobby;

public class GameBoardState {
}
