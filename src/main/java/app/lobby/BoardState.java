package app.lobby;

public class BoardState {
}
