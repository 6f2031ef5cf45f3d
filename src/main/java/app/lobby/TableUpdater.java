package app.lobby;

public class TableUpdater {
}
