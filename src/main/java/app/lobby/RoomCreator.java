package app.lobby;

public class RoomCreator {
}
