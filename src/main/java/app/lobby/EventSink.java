/*
 * Callback surface through which lobby code asks its host to send replies and messages, show
 * toasts and dialogs, open URIs, update list ranges and remove items; every method except
 * showToast, removeItem and getToken also takes a handler object.
 */
package app.lobby;

import android.net.Uri;

public interface EventSink {
void sendReply(String content, SendResultHandler callback);
void sendMessage(String content, SendResultHandler callback);
void showToast(String message);
void openUri(Uri uri, LambdaAdapter callback);
void notifyDelta(long delta, ListUpdateCallback callback);
void bindView(AttachmentInfo targetView, SendResultHandler2 callback);
void updateRange(long offset, long count, ListUpdateCallback callback);
void removeItem(String key);
void handleResult(SupportAttachment result, Transformer2 callback);
void showDialog(SendResultHandler callback);
void onUpdate(long events, Callback2 callback);
String getToken();
void onRemove(long events, Callback2 callback);
}
