package app.lobby;

public class NoItemsList {
}
