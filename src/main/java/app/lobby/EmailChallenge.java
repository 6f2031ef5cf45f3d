package app.lobby;

public class EmailChallenge {
}
