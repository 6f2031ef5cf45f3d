package app.lobby;

public class GameUiState {
}
