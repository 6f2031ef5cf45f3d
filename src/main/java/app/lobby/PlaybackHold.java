package app.lobby;

public class PlaybackHold {
}
