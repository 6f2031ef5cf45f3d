package app.lobby;

public class ActionResultCallback {
}
