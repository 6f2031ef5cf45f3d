package app.lobby;

public class AttachmentInfo {
}
