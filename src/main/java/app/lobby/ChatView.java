package app.lobby;

public class ChatView {
}
