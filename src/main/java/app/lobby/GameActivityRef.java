package app.lobby;

public class GameActivityRef {
}
