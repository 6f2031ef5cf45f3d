package app.lobby;

public final class StringUtils {
}
