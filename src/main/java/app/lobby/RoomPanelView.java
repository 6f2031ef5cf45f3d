package app.lobby;

public class RoomPanelView {
}
