package app.lobby;

public class RequestHandle {
}
