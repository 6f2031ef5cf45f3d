package app.lobby;

public class DefaultStrategy {
}
