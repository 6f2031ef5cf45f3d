package app.lobby;

public class RoomSummary {
}
