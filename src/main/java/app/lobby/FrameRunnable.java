package app.lobby;

public class FrameRunnable {
}
