package app.lobby;

public class ChatChannel {
}
