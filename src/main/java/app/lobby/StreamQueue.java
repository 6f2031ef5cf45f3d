package app.lobby;

public class StreamQueue {
}
