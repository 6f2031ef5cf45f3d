package app.lobby;

public class IterableHelper {
}
