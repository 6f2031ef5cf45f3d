package app.lobby;

public class RoomLevel {
}
