package app.lobby;

public class ArrayUtils {
}
