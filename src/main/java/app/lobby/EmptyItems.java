package app.lobby;

public final class EmptyItems {
}
