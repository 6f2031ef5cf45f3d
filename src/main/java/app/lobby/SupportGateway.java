package app.lobby;

/**
 * What the customer-support view asks of the support service. Results come back on the main
 * thread: message sends and uploads as a CallResult (the server's message, or a failure),
 * history as a ChatHistory and notices as a notice page (null after a failure).
 * It is also the EventSink some callers read it as (AttachmentClickListener, SearchTextWatcher):
 * those calls map onto the ones below; the draft text, attachment downloads and uploads from a
 * content Uri are the implementation's own.
 */
public interface SupportGateway extends EventSink {
    /** The FAQ category the next messages are filed under. */
    void selectCategory(String category);

    /** kind is "message", "faq" or "human". */
    void sendMessage(String text, String kind, Transformer2 callback);

    void uploadAttachment(AttachmentInfo attachment, Transformer2 callback);

    /** before &gt; 0 loads older messages, after &gt; 0 newer ones, neither the latest page. */
    void loadHistory(long before, long after, ListUpdateCallback callback);

    void loadNotices(long before, ListUpdateCallback callback);

    /** Marks notice noticeId read; callback hears true or false. */
    void markNoticeRead(long noticeId, Callback2 callback);

    @Override
    default void sendReply(String content, SendResultHandler callback) {
        sendMessage(content, "faq", callback);
    }

    @Override
    default void sendMessage(String content, SendResultHandler callback) {
        sendMessage(content, "message", callback);
    }

    /** The category, as ChatRepository names it. */
    @Override
    default void showToast(String category) {
        selectCategory(category);
    }

    @Override
    default void showDialog(SendResultHandler callback) {
        sendMessage("申请人工客服，请协助处理。", "human", callback);
    }

    @Override
    default void notifyDelta(long before, ListUpdateCallback callback) {
        loadNotices(before, callback);
    }

    @Override
    default void updateRange(long before, long after, ListUpdateCallback callback) {
        loadHistory(before, after, callback);
    }

    @Override
    default void bindView(AttachmentInfo attachment, SendResultHandler2 callback) {
        uploadAttachment(attachment, callback);
    }

    @Override
    default void onUpdate(long noticeId, Callback2 callback) {
        markNoticeRead(noticeId, callback);
    }

    @Override
    default void onRemove(long noticeId, Callback2 callback) {
        markNoticeRead(noticeId, callback);
    }
}
