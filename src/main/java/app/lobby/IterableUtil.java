package app.lobby;

public class IterableUtil {
}
