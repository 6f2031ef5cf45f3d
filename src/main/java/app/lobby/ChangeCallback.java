package app.lobby;

public class ChangeCallback {
}
