package app.lobby;

public class InvalidPlayUpdater {
}
