package app.lobby;

public class ProfileRefreshTask {
}
