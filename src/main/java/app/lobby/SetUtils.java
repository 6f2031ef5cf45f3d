package app.lobby;

public class SetUtils {
}
