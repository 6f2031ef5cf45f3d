package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * Email code login and account protection on the account API. The stored email session
 * ({token, expiresAt, account}) is kept encrypted in store under sessionKey. pending holds the
 * addresses with a code request in flight and retryAfter the elapsedRealtime before which an
 * address may not ask again. Requests run on their own thread and report on handler (main).
 *
 * The fields are plain Objects because the same holder also serves the avatar loader
 * (pending: closed flag, sessionKey: requests by key, serverUrl: bitmap cache, store: change
 * listener) and the Play services client settings.
 */
public class EmailAuth extends AccountApi {
    public static final String SESSION_KEY = "email_session_v1";

    public Object pending;
    public Object retryAfter;
    public Object store;
    public Object sessionKey;
    public Object handler;
    public Object serverUrl;

    public EmailAuth() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public EmailAuth(Context context) {
        this();
        this.pending = new LinkedHashSet<String>();
        this.retryAfter = new LinkedHashMap<String, Long>();
        this.store = new DataHolder(context.getApplicationContext());
        this.sessionKey = SESSION_KEY;
        this.serverUrl = AppHelper.serverUrl;
    }

    /** The stored email session, or null when there is none or it does not parse. */
    public final JSONObject loadSession() {
        String stored = ((DataHolder) store).decryptPref((String) sessionKey);
        if (stored == null) return null;
        try {
            return new JSONObject(stored);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** The session's account: a canonical UUID id, a username of 1 to 128 chars, createdAt in s. */
    public static AccountRecord parseAccount(JSONObject session) throws org.json.JSONException {
        JSONObject account = session.getJSONObject("account");
        String id = account.getString("id");
        if (!UUID.fromString(id).toString().equalsIgnoreCase(id)) {
            throw new IllegalStateException("邮箱账号ID无效");
        }
        String username = account.getString("username");
        double createdAt = account.getDouble("createdAt");
        if (username.trim().isEmpty() || username.length() > 128 || Double.isNaN(createdAt)
                || Double.isInfinite(createdAt) || !(createdAt > 0.0) || !(createdAt < 1e12)) {
            throw new IllegalStateException("邮箱登录响应无效");
        }
        return new AccountRecord(id, account.optString("phone"), username, "", "", (long) (createdAt * 1e3));
    }

    /** POST when body is given, otherwise GET, with the token when one is given. */
    public static JSONObject requestWithToken(EmailAuth api, String path, JSONObject body, String token,
                                              int readTimeoutSeconds) throws java.io.IOException, org.json.JSONException {
        return send(path, body, token, readTimeoutSeconds);
    }

    /** Seconds before another code may be sent to this address (lower-cased), 0 when allowed now. */
    public final int secondsUntilRetry(String email) {
        Map map = (Map) retryAfter;
        Long until = (Long) map.get(email.toLowerCase(Locale.ROOT));
        if (until == null) return 0;
        long left = until - SystemClock.elapsedRealtime();
        return left <= 0 ? 0 : (int) ((left + 999L) / 1000L);
    }

    /**
     * Runs task on a new thread. Its value, or the failure it threw, goes on the main thread
     * first to after (the bookkeeping) and then to callback, both as an Outcome, unless cancelled.
     */
    public final ThreadCanceller runInThread(ValueProvider task, Transformer2 callback, Transformer2 after) {
        AtomicBoolean cancelled = new AtomicBoolean(false);
        Thread thread = new Thread(() -> {
            Object value;
            try {
                value = task.getValue();
            } catch (Throwable error) {
                value = new Failure(error);
            }
            Outcome outcome = new Outcome(value);
            ((Handler) handler).post(() -> {
                if (after != null) {
                    after.transform(outcome);
                }
                if (!cancelled.get() && callback != null) {
                    callback.transform(outcome);
                }
            });
        }, "email-auth");
        thread.setDaemon(true);
        thread.start();
        return new ThreadCanceller(cancelled, thread, 0);
    }

    /** Runs task on a new thread and hands its Outcome to onResult on the main thread. tag names the call. */
    public final ThreadCanceller runRequest(ValueProvider task, Transformer2 onResult, Object tag) {
        return runInThread(task, onResult, null);
    }

    /**
     * An account-protection call for the account userId, on its own thread: UiAction 1 sends it with the
     * signed-in account's access, and ResultForwarder 0 hands callback an Outcome with the response once the
     * account is still the same (账号已切换，请重新打开账号保护 when it switched meanwhile).
     */
    public final ThreadCanceller requestAsync(String userId, String path, JSONObject body, Transformer2 callback) {
        return runInThread(new UiAction(userId, this, path, body != null ? body : new JSONObject()), new ResultForwarder(callback, 0), null);
    }

    /** The same call as requestAsync, as the bind dialog's ApiClient post. */
    public final PendingCall post(String userId, String path, JSONObject body, Transformer2 callback) {
        return requestAsync(userId, path, body, callback);
    }

    /** Decodes avatar bytes at most 256 px on the longer side; null when they are no image. */
    public static Bitmap decodeSampledBitmap(byte[] bytes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 256) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** Fetches an https avatar (200 only, at most 512 KiB) and decodes it. */
    public static Bitmap downloadBitmap(String url) throws java.io.IOException {
        URL parsed = new URL(url);
        if (!"https".equals(parsed.getProtocol())) return null;
        HttpURLConnection connection = (HttpURLConnection) parsed.openConnection();
        try {
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200 || connection.getContentLengthLong() > 524288L) return null;
            try (InputStream in = connection.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                    if (out.size() > 524288) return null;
                }
                return decodeSampledBitmap(out.toByteArray());
            }
        } finally {
            connection.disconnect();
        }
    }
}
