package app.lobby;

public class NoItemsSet {
}
