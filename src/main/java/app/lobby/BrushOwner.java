package app.lobby;

public class BrushOwner {
}
