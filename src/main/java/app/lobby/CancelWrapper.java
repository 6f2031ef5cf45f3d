package app.lobby;

public class CancelWrapper {
}
