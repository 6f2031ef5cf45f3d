package app.lobby;

public class ChatOverlay {
}
