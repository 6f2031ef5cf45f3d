package app.lobby;

public class RoomsLoadedTask {
}
