package app.lobby;

public class OverlayClickListener {
}
