package app.lobby;

public class TablePhase {
}
