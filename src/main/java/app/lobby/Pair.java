package app.lobby;

public final class Pair {
}
