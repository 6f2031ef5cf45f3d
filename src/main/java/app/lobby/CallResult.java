package app.lobby;

public class CallResult {
}
