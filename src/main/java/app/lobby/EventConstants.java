package app.lobby;

public class EventConstants {
}
