package app.lobby;

public final class Holder {
}
