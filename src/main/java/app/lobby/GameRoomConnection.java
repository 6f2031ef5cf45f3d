package app.lobby;

public class GameRoomConnection {
}
