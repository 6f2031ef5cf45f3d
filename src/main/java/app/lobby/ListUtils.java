package app.lobby;

public final class ListUtils {
}
