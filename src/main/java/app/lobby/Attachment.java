package app.lobby;

public class Attachment {
}
