package app.lobby;

public class RoomPlayer {
}
