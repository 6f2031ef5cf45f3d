package app.lobby;

public class RoomSession {
}
