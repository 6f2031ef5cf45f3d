package app.lobby;

public class RoomManageTask {
}
