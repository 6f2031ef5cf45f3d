package app.lobby;

public class CountPair {
}
