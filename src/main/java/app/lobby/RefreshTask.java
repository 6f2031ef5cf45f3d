package app.lobby;

public class RefreshTask {
}
