package app.lobby;

public class TableListener {
}
