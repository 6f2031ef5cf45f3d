package app.lobby;

public final class Failure {
}
