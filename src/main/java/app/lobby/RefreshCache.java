package app.lobby;

public class RefreshCache {
}
