package app.lobby;

public class EmptySet {
}
