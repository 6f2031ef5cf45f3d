package app.lobby;

public class FailedResult {
}
