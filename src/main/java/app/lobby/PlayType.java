package app.lobby;

public class PlayType {
}
