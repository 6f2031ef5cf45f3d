package app.lobby;

public class TableTheme {
}
