package app.lobby;

/**
 * What the customer-support view holds: the EventSink that ChatRepository is, with the two names
 * UploadClickListener calls it by.
 */
public interface SupportGateway extends EventSink {
    /** The FAQ category the next messages are filed under (EventSink.showToast). */
    default void selectCategory(String category) {
        showToast(category);
    }

    default void uploadAttachment(AttachmentInfo attachment, SendResultHandler2 callback) {
        bindView(attachment, callback);
    }
}
