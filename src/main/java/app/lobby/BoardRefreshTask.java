package app.lobby;

public class BoardRefreshTask {
}
