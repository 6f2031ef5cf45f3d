package app.lobby;

public final class TextConverter {
}
