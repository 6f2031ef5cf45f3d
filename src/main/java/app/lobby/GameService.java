package app.lobby;

public class GameService {
}
