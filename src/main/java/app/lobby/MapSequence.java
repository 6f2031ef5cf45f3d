package app.lobby;

public class MapSequence {
}
