package app.lobby;

public class RankFilter {
}
