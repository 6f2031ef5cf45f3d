package app.lobby;

public class PlayStateUpdater {
}
