package app.lobby;

public final class FlagState {
}
