package app.lobby;

import android.net.Uri;

/**
 * The support service as the offline default (CardRenderer3) answers it: every call reports
 * through its callback, and without a connection sends and uploads fail with "客服未连接".
 */
public interface SupportChat {
    void sendText(String text, UnitCallback callback);

    void sendCommand(String command, UnitCallback callback);

    void loadItem(long id, ItemCallback callback);

    void setDraftText(String value);

    String getDraftText();

    void sendMedia(MediaItem media, SendCallback callback);

    void loadRange(long from, long to, ItemCallback callback);

    void refresh(UnitCallback callback);

    void markRead(long id, BooleanCallback callback);

    void readAttachment(Attachment attachment, Func callback);

    void deleteItem(long id, BooleanCallback callback);

    void setNickname(String value);

    void uploadFile(Uri uri, UploadCallback callback);
}
