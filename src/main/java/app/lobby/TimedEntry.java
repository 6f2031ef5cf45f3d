package app.lobby;

public class TimedEntry {
}
