package app.lobby;

public final class EmptyList {
}
