package app.lobby;

public class EmptyMessages {
}
