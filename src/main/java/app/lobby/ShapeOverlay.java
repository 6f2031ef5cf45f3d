package app.lobby;

public class ShapeOverlay {
}
