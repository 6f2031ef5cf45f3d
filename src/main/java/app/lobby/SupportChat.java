package app.lobby;

public interface SupportChat {
}
