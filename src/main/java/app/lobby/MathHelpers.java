package app.lobby;

public class MathHelpers {
}
