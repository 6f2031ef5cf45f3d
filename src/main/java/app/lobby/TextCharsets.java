package app.lobby;

public final class TextCharsets {
}
