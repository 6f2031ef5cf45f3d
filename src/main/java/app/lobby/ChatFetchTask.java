/*
 * Runs one of three support-server requests while holding the client's lock, then posts the
 * outcome to the client's main handler so the callback sees it there. Mode 0 loads a page of
 * notices, mode 1 loads chat history, and any other mode marks one notice as read. Every branch
 * catches any Throwable and wraps it with createFailure. A FailureResult is then delivered as a
 * null page, a null history or false, so callers never get an exception. The two long fields
 * change meaning by mode, and only modes 0 and the default branch check the session.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChatFetchTask implements Runnable {
    /**
     * Chooses the branch in run: 0 fetches notices, 1 fetches chat history, and any other value
     * marks a notice read.
     */
    public final int mode;
    public final SupportClient api;
    public final long sessionId;
    /**
     * In mode 0 this is the "before" notice id, in mode 1 the "after" message id, and otherwise
     * the id of the notice to mark read.
     */
    public final long cursor;
    /**
     * Cast in run to ListUpdateCallback for modes 0 and 1 and to Callback2 otherwise, so the
     * caller must pass the matching type or run fails with a ClassCastException.
     */
    public final Transformer2 callback;

    public ChatFetchTask(SupportClient api, long sessionId, long cursor, Transformer2 callback, int mode) {
        this.mode = mode;
        this.api = api;
        this.sessionId = sessionId;
        this.cursor = cursor;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                {
                    SupportClient client = api;
                    long sessionId = this.sessionId;
                    long before = this.cursor;
                    ListUpdateCallback callback = (ListUpdateCallback) this.callback;
                    Object result;
                    try {
                        // The session check, sign-in and request all happen while holding
                        // client.lock, so no other block synchronized on that lock can interleave
                        // with them.
                        synchronized (client.lock) {
                            // If the default state's session changed after this task was created,
                            // the throw is caught below and the callback receives a null page
                            // instead of stale data.
                            if (sessionId != GameUtils.getDefaultState().sessionId) {
                                throw new IllegalStateException("Check failed.");
                            }
                            client.ensureSignedIn();
                            // A cursor of 0 or less gives the path "notices"; a cursor of 57 gives
                            // "notices?before=57".
                            JSONObject object = SupportClient.requestJson(client, "notices" + (before > 0L ? "?before=" + before : ""), null, null, 6);
                            JSONArray items = object.getJSONArray("items");
                            IndexRange range = StdlibHelpers.until(0, items.length());
                            int capacity = CollectionSizes.sizeHint(range);
                            ArrayList list = new ArrayList<>(capacity);
                            Iterator iterator = range.iterator();
                            while (((IndexRangeIterator) iterator).hasNext) {
                                JSONObject item = items.getJSONObject(((IndexRangeIterator) iterator).nextInt());
                                long id = item.getLong("id");
                                String title = item.getString("title");
                                String body = item.getString("body");
                                String createdAt = item.getString("createdAt");
                                // Only an isRead value of exactly 1 counts as read; 0 or any other
                                // integer gives an unread notice.
                                boolean read = item.getInt("isRead") == 1;
                                list.add(new Notice(id, title, body, createdAt, read));
                            }
                            boolean hasMore = object.getBoolean("hasMore");
                            int unread = object.getInt("unread");
                            result = new NoticePage(list, hasMore, unread);
                        }
                    } catch (Throwable error) {
                        result = StdlibHelpers.createFailure(error);
                    }
                    // A failed fetch, including a missing JSON key, which getString or getLong
                    // raise as an exception, is delivered as a null page.
                    NoticePage page = (NoticePage) (result instanceof FailureResult ? null : result);
                    // The session id travels with the page, so the posted runnable has it on the
                    // main thread.
                    client.mainHandler.post(new DeliverRunnable(callback, page, sessionId, 1));
                    return;
                }
            case 1:
                {
                    SupportClient client = api;
                    // In this mode the sessionId field carries the "before" message id, and no
                    // session check is made.
                    long before = this.sessionId;
                    long after = this.cursor;
                    ListUpdateCallback callback = (ListUpdateCallback) this.callback;
                    Object result;
                    try {
                        synchronized (client.lock) {
                            client.ensureSignedIn();
                            String query;
                            StringBuilder builder;
                            // "before" wins when both are set. For example, before=10 and after=20
                            // give "?before=10", before=0 and after=20 give "?after=20", and both
                            // 0 give an empty query.
                            if (before > 0L) {
                                builder = new StringBuilder("?before=");
                                builder.append(before);
                                query = builder.toString();
                            } else if (after <= 0L) {
                                query = "";
                            } else {
                                builder = new StringBuilder("?after=");
                                builder.append(after);
                                query = builder.toString();
                            }
                            JSONObject object = SupportClient.requestJson(client, "history" + query, null, null, 6);
                            JSONArray messages = object.getJSONArray("messages");
                            JSONObject thread = object.getJSONObject("thread");
                            // The chat is flagged active in preferences when a human is on the
                            // thread or any message came back. This branch only ever sets the flag
                            // to true.
                            if (thread.getInt("human") == 1 || messages.length() > 0) {
                                client.prefs.edit().putBoolean(client.chatActiveKey, true).apply();
                            }
                            IndexRange range = StdlibHelpers.until(0, messages.length());
                            int capacity = CollectionSizes.sizeHint(range);
                            ArrayList list = new ArrayList<>(capacity);
                            Iterator iterator = range.iterator();
                            while (((IndexRangeIterator) iterator).hasNext) {
                                JSONObject message = messages.getJSONObject(((IndexRangeIterator) iterator).nextInt());
                                long id = message.getLong("id");
                                String sender = message.getString("sender");
                                String text = message.getString("text");
                                // The attachment is optional. optJSONObject yields null when the
                                // key is absent, and the message then carries a null attachment.
                                JSONObject attachmentJson = message.optJSONObject("attachment");
                                Attachment attachment;
                                if (attachmentJson != null) {
                                    String attachmentId = attachmentJson.getString("id");
                                    String type = attachmentJson.getString("type");
                                    String mime = attachmentJson.getString("mime");
                                    long bytes = attachmentJson.getLong("bytes");
                                    attachment = new Attachment(bytes, attachmentId, type, mime);
                                } else {
                                    attachment = null;
                                }
                                // Unlike the required fields, a missing createdAt does not fail
                                // the fetch, because optString substitutes an empty string.
                                String createdAt = message.optString("createdAt");
                                list.add(new ChatMessage(id, sender, text, attachment, createdAt));
                            }
                            String status = thread.getString("status");
                            boolean human = thread.getInt("human") == 1;
                            boolean hasMore = object.getBoolean("hasMore");
                            result = new ChatHistory(list, status, human, hasMore);
                        }
                    } catch (Throwable error) {
                        result = StdlibHelpers.createFailure(error);
                    }
                    // A failed history fetch is delivered as null, so the callback must handle a
                    // null history.
                    ChatHistory history = (ChatHistory) (result instanceof FailureResult ? null : result);
                    client.mainHandler.post(new ValueRunnable(callback, history, 16));
                    return;
                }
            default:
                {
                    SupportClient client = api;
                    long sessionId = this.sessionId;
                    long noticeId = this.cursor;
                    Callback2 callback = (Callback2) this.callback;
                    Object result;
                    try {
                        synchronized (client.lock) {
                            if (sessionId != GameUtils.getDefaultState().sessionId) {
                                throw new IllegalStateException("Check failed.");
                            }
                            client.ensureSignedIn();
                            // The request body holds only the notice id, and the response is
                            // ignored; success just means the call returned without throwing.
                            SupportClient.requestJson(client, "notices/read", new JSONObject().put("id", noticeId), null, 4);
                        }
                        result = Boolean.TRUE;
                    } catch (Throwable error) {
                        result = StdlibHelpers.createFailure(error);
                    }
                    Boolean fallback = Boolean.FALSE;
                    // The failure result is replaced by false, so the callback gets true only when
                    // the session check and request both passed.
                    boolean success = (Boolean) (result instanceof FailureResult ? fallback : result);
                    client.mainHandler.post(new CheckedCallRunnable(callback, success, sessionId));
                    return;
                }
        }

    }

}
