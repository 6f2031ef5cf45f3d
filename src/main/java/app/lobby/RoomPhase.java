package app.lobby;

public class RoomPhase {
}
