package app.lobby;

public class RoomWatcher {
}
