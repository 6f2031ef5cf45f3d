package app.lobby;

public class TaskRunnable3 {
}
