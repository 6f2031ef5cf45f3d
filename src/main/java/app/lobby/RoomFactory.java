package app.lobby;

public class RoomFactory {
}
