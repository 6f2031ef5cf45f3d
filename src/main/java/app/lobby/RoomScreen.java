package app.lobby;

public class RoomScreen {
}
