package app.lobby;

public class TrimUtils {
}
