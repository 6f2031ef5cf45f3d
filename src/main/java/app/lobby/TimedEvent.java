package app.lobby;

public class TimedEvent {
}
