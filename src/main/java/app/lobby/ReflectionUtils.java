package app.lobby;

public class ReflectionUtils {
}
