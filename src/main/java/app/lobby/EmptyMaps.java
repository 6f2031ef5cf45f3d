package app.lobby;

public class EmptyMaps {
}
