package app.lobby;

public class MutableListUtils {
}
