package app.lobby;

public class RoomEntryTask {
}
