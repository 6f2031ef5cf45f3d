package app.lobby;

public class TimeoutTask {
}
