package app.lobby;

public class RoomPollTask {
}
