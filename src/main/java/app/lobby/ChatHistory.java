package app.lobby;

public class ChatHistory {
}
