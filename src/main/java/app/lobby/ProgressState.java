package app.lobby;

public class ProgressState {
}
