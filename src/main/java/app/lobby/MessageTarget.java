package app.lobby;

public class MessageTarget {
}
