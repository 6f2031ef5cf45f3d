package app.lobby;

public class OnlineRoomEvent {
}
