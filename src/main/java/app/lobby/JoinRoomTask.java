package app.lobby;

public class JoinRoomTask {
}
