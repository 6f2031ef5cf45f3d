package app.lobby;

public class ShowFindRoomEvent {
}
