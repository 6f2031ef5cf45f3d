package app.lobby;

public final class MapSizing {
}
