package app.lobby;

public final class TaskRunner implements Runnable {
}
