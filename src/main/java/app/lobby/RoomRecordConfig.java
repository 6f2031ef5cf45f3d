package app.lobby;

public class RoomRecordConfig {
}
