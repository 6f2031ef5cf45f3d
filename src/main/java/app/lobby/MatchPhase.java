package app.lobby;

public class MatchPhase {
}
