package app.lobby;

public final class ComboException extends RuntimeException {
}
