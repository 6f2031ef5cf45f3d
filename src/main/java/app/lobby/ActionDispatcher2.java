package app.lobby;

public class ActionDispatcher2 {
}
