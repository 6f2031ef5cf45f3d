package app.lobby;

public class InputUtils {
}
