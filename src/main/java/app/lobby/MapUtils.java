package app.lobby;

public class MapUtils {
}
