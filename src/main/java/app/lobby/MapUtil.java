package app.lobby;

public final class MapUtil {
}
