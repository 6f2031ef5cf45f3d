package app.lobby;

public class Bounds {
}
