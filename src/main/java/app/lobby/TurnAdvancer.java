package app.lobby;

public class TurnAdvancer {
}
