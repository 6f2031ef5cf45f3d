package app.lobby;

public class MainThread {
}
