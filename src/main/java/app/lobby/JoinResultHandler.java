package app.lobby;

public class JoinResultHandler {
}
