package app.lobby;

public class PlayServicesChecker {
}
