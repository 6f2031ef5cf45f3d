package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

/**
 * The customer-support service for one player, under AppHelper.serverUrl + "/api/support/".
 * The player's support token (64 hex chars, kept encrypted and shared with ChatRepository) is
 * sent as Bearer; the session is opened once through the club account (account-session) and
 * opened again after a 401. Work runs on the shared two-thread executor under lock, and results
 * are posted to mainHandler.
 */
public final class SupportClient implements SupportGateway {
    public static final ExecutorService executor = Executors.newFixedThreadPool(2, new NamedThreadFactory(19));

    public final Object lock = new Object();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SharedPreferences prefs;
    public final String chatActiveKey;
    /** The draft the player is typing, kept across openings of the support page. */
    public final String draftKey;
    /** Where downloaded and picked attachments are kept. */
    public final File cacheDir;
    public final Context appContext;
    public final String token;
    public final JSONObject playerInfo;
    public volatile String category = "常见问题";
    public volatile boolean sessionReady;

    public SupportClient(Context context, String playerId, String username, String nickname) {
        Context app = context.getApplicationContext();
        this.prefs = app.getSharedPreferences("jinli_support_drafts", Context.MODE_PRIVATE);
        String storageKey = "support.local.v1." + playerId;
        this.chatActiveKey = storageKey + ".chatActive";
        this.draftKey = storageKey + ".draft";
        this.cacheDir = new File(app.getCacheDir(), "support");
        this.appContext = app;
        String stored;
        try {
            DataHolder store = new DataHolder(app);
            stored = store.decryptPref(storageKey);
            if (stored == null) {
                stored = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "");
                store.encryptPref(storageKey, stored);
            }
        } catch (Throwable error) {
            // Without a stored token every request is refused (see requestJson).
            stored = "";
        }
        this.token = stored;
        JSONObject info = new JSONObject();
        try {
            info.put("playerId", playerId).put("username", username).put("nickname", nickname).put("platform", "android");
        } catch (org.json.JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
        this.playerInfo = info;
    }

    /** Opens the support session once; callers hold lock. */
    public final void ensureSignedIn() throws Exception {
        if (sessionReady) return;
        String server = AppHelper.serverUrl;
        if (server == null) throw new IllegalStateException("电脑联调服务未配置");
        GameUtils.getDefaultState().sendRequest("POST", "/api/support/account-session",
                new JSONObject().put("credential", token).put("platform", "android"), server, true);
        sessionReady = true;
    }

    /**
     * One support call: POST body as JSON, or POST the attachment's bytes with its MIME type, or
     * GET when both are null. defaultsMask is the caller's record of which arguments it left out.
     */
    public static JSONObject requestJson(SupportClient client, String path, JSONObject body, AttachmentInfo attachment,
                                         int defaultsMask) throws Exception {
        String server = AppHelper.serverUrl;
        if (server == null || client.token.isEmpty()) throw new IllegalStateException("客服未连接");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/api/support/" + path).openConnection();
        try {
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("Authorization", "Bearer " + client.token);
            if (body != null) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            } else if (attachment != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setReadTimeout(60000);
                connection.setRequestProperty("Content-Type", attachment.contentType);
                connection.setFixedLengthStreamingMode(attachment.file.length());
                try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(attachment.file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            int status = connection.getResponseCode();
            if (status == 401) {
                client.sessionReady = false;
            }
            if (status != 200) {
                String message = null;
                try (InputStream error = connection.getErrorStream()) {
                    if (error != null) message = new JSONObject(AccountApi.readAll(error)).optString("error", null);
                } catch (Exception ignored) {
                    // An unreadable error body falls back to the default text.
                }
                throw new IllegalStateException(message == null || message.isEmpty() ? "客服服务暂不可用" : message);
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(AccountApi.readAll(in));
            }
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public final void selectCategory(String category) {
        this.category = category;
    }

    @Override
    public final void sendMessage(String text, String kind, Transformer2 callback) {
        String filed = category;
        executor.execute(() -> {
            Object result;
            try {
                synchronized (lock) {
                    ensureSignedIn();
                    result = requestJson(this, "messages", new JSONObject().put("text", text).put("kind", kind)
                            .put("category", filed).put("requestId", UUID.randomUUID().toString()), null, 4);
                }
            } catch (Throwable error) {
                result = new Failure(error);
            }
            Object outcome = result;
            mainHandler.post(() -> callback.transform(new CallResult(outcome)));
        });
    }

    @Override
    public final void uploadAttachment(AttachmentInfo attachment, Transformer2 callback) {
        String filed = category;
        executor.execute(() -> {
            Object result;
            try {
                synchronized (lock) {
                    ensureSignedIn();
                    String id = requestJson(this, "media", null, attachment, 2).getString("id");
                    result = requestJson(this, "messages", new JSONObject().put("text", "").put("kind", "message")
                            .put("category", filed).put("attachmentId", id)
                            .put("requestId", UUID.randomUUID().toString()), null, 4);
                }
            } catch (Throwable error) {
                // The upload's result handler (SendResultHandler2) tells a failure by CallFailure.
                result = new CallFailure(error);
            }
            Object outcome = result;
            mainHandler.post(() -> callback.transform(new CallResult(outcome)));
        });
    }

    @Override
    public final void loadHistory(long before, long after, ListUpdateCallback callback) {
        executor.execute(new ChatFetchTask(this, before, after, callback, 1));
    }

    @Override
    public final void loadNotices(long before, ListUpdateCallback callback) {
        executor.execute(new ChatFetchTask(this, GameUtils.getDefaultState().sessionId, before, callback, 0));
    }

    @Override
    public final void markNoticeRead(long noticeId, Callback2 callback) {
        executor.execute(new ChatFetchTask(this, GameUtils.getDefaultState().sessionId, noticeId, callback, 2));
    }

    /** Saves the draft text (SearchTextWatcher calls this on every edit). */
    @Override
    public final void removeItem(String draft) {
        prefs.edit().putString(draftKey, draft).apply();
    }

    /** The saved draft text. */
    @Override
    public final String getToken() {
        String draft = prefs.getString(draftKey, "");
        return draft == null ? "" : draft;
    }

    /**
     * Downloads an attachment (GET media/{id}) into the cache as .mp4 for a video, else .jpg; the
     * callback gets an Outcome holding the File, or the failure.
     */
    @Override
    public final void handleResult(SupportAttachment attachment, Transformer2 callback) {
        executor.execute(() -> {
            Object result;
            try {
                synchronized (lock) {
                    ensureSignedIn();
                }
                String server = AppHelper.serverUrl;
                if (server == null || token.isEmpty()) throw new IllegalStateException("客服未连接");
                cacheDir.mkdirs();
                File file = new File(cacheDir, "media-" + attachment.id + (attachment.type.equals("video") ? ".mp4" : ".jpg"));
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/api/support/media/" + attachment.id).openConnection();
                try {
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(60000);
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                    if (connection.getResponseCode() != 200) throw new IllegalStateException("附件加载失败");
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) >= 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                result = file;
            } catch (Throwable error) {
                result = new Failure(error);
            }
            Object outcome = result;
            mainHandler.post(() -> callback.transform(new Outcome(outcome)));
        });
    }

    /**
     * Makes a picked content Uri ready to send (LobbyUtils.prepareMediaUpload); the callback gets
     * the attachment for the preview, whose send button uploads it.
     */
    @Override
    public final void openUri(Uri uri, LambdaAdapter callback) {
        executor.execute(() -> {
            try {
                MediaItem media = LobbyUtils.prepareMediaUpload(appContext, uri);
                Object attachment = new AttachmentInfo(media.file, media.mimeType);
                mainHandler.post(() -> callback.transform(new Outcome(attachment)));
            } catch (Throwable error) {
                Object failure = new Failure(error);
                mainHandler.post(() -> callback.transform(new CallResult(failure)));
            }
        });
    }
}
