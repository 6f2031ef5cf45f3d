package app.lobby;

public class EventTwo {
}
