package app.lobby;

public class GameController {
}
