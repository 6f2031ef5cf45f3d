package app.lobby;

public class PlaybackState {
}
