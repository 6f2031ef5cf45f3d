package app.lobby;

/** Shows a message of the table (a ready-state message of the room session). */
public interface MessageSink {
    void showMessage(String message);
}
