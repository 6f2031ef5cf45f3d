package app.lobby;

public class ManageLoadResult {
}
