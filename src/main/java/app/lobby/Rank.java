package app.lobby;

public class Rank {
}
