package app.lobby;

public class QuickJoinResult {
}
