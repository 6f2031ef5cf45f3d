package app.lobby;

public class DeliverRunnable {
}
