package app.lobby;

public class ReadResultRunnable {
}
