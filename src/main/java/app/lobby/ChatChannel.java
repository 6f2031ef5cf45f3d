package app.lobby;

/** Where a table's chat lines and gift words go: the online room sends them to the server. */
public abstract class ChatChannel {
    public abstract void sendChat(String text);
}
