package app.lobby;

public class MatchSummary {
}
