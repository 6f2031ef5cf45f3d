package app.lobby;

public final class Outcome {
}
