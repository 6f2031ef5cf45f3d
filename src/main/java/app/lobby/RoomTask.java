package app.lobby;

public class RoomTask {
}
