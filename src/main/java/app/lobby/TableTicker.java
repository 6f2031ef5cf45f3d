package app.lobby;

public class TableTicker {
}
