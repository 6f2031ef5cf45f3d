package app.lobby;

public class ShowRankEvent {
}
