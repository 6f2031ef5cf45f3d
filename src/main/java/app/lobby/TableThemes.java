package app.lobby;

public class TableThemes {
}
