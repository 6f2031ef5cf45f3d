package app.lobby;

public class LoadResultCallback {
}
