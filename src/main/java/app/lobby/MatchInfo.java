package app.lobby;

public class MatchInfo {
}
