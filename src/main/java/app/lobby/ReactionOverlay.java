package app.lobby;

public class ReactionOverlay {
}
