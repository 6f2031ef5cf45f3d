package app.lobby;

public class RoomLevelList {
}
