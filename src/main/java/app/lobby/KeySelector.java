package app.lobby;

public class KeySelector {
}
