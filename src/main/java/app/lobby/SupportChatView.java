package app.lobby;

public class SupportChatView {
}
