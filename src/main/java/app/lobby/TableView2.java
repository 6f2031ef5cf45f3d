package app.lobby;

public class TableView2 {
}
