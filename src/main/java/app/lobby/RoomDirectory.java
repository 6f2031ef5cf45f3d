package app.lobby;

public class RoomDirectory {
}
