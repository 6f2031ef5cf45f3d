package app.lobby;

public class RoomSnapshots {
}
