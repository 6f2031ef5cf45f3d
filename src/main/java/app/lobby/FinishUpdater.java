package app.lobby;

public class FinishUpdater {
}
