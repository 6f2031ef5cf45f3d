package app.lobby;

public class ValueRunnable {
}
