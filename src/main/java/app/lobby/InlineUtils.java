package app.lobby;

public class InlineUtils {
}
