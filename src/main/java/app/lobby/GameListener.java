package app.lobby;

public interface GameListener {
}
