package app.lobby;

public class CoreUtil {
}
