package app.lobby;

public class ChatMessage {
}
