package app.lobby;

public class MapCopy {
}
