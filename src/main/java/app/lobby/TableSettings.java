package app.lobby;

public class TableSettings {
}
