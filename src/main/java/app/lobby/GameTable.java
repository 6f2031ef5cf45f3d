package app.lobby;

public class GameTable {
}
