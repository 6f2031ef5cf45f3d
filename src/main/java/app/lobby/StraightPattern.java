package app.lobby;

public class StraightPattern {
}
