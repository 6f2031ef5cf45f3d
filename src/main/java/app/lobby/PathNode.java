package app.lobby;

public class PathNode {
}
