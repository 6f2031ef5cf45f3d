package app.lobby;

public class RoomManageResult {
}
