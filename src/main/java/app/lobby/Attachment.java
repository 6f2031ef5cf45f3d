package app.lobby;

/** A support message's attachment as the history lists it: size, id, kind (image/video) and MIME type. */
public final class Attachment extends SupportAttachment {
    public Attachment(long bytes, String id, String type, String mimeType) {
        super(bytes, id, type, mimeType);
    }
}
