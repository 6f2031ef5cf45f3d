package app.lobby;

public class ExitCallback {
}
