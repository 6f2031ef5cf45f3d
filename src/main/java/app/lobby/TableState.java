package app.lobby;

public class TableState {
}
