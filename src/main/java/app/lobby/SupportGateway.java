package app.lobby;

/**
 * What the customer-support view asks of the support service. Results come back on the main
 * thread: message sends and uploads as a CallResult (the server's message, or a failure),
 * history as a ChatHistory and notices as a notice page (null after a failure).
 */
public interface SupportGateway {
    /** The FAQ category the next messages are filed under. */
    void selectCategory(String category);

    /** kind is "message", "faq" or "human". */
    void sendMessage(String text, String kind, Transformer2 callback);

    void uploadAttachment(AttachmentInfo attachment, Transformer2 callback);

    /** before &gt; 0 loads older messages, after &gt; 0 newer ones, neither the latest page. */
    void loadHistory(long before, long after, ListUpdateCallback callback);

    void loadNotices(long before, ListUpdateCallback callback);
}
