package app.lobby;

public class CodeUtil {
}
