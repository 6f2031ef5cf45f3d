package app.lobby;

public class MapLookup {
}
