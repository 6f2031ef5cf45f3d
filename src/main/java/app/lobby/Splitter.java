package app.lobby;

public final class Splitter {
}
