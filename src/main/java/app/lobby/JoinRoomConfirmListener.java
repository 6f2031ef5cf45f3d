package app.lobby;

public class JoinRoomConfirmListener {
}
