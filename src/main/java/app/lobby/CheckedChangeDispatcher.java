package app.lobby;

public class CheckedChangeDispatcher {
}
