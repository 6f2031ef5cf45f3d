package app.lobby;

public final class Callback2 {
}
