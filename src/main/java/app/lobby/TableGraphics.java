package app.lobby;

public class TableGraphics {
}
