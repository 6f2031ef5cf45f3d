package app.lobby;

public interface RoomListener {
}
