package app.lobby;

public class PlayResultUpdater {
}
