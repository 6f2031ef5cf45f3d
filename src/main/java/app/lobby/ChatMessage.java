package app.lobby;

/**
 * One support-thread message. role is the sender ("user" for this player, otherwise support);
 * attachment is null for plain text; createdAt may be empty.
 */
public final class ChatMessage extends Reply {
    public final String text;
    public final Attachment attachment;
    public final String createdAt;

    public ChatMessage(long id, String sender, String text, Attachment attachment, String createdAt) {
        super(id, sender);
        this.text = text;
        this.attachment = attachment;
        this.createdAt = createdAt;
    }
}
