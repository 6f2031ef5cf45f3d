/*
 * Sends JSON requests to the account server and returns the parsed JSON reply. post and request
 * choose the method and the body. send opens the connection under baseUrl, writes the body, and
 * throws IllegalStateException carrying the server's error text on any non-200 status. readAll
 * reads a stream to the end as UTF-8. parseUser turns a login reply into AccountInfo. baseUrl
 * reads AppHelper.serverUrl on every call, so that field must be set before any request.
 */
package app.lobby;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

/**
 * The account API under AppHelper.serverUrl + "/api/account/": email code login, account
 * protection, wallet and identity session. JSON in and out, a Bearer token when one is given,
 * redirects not followed, and only 200 accepted; a failure shows the server's "error" text.
 */
public class AccountApi extends ApiClient {
    public static final String PATH = "/api/account/";

    public AccountApi() {
    }

    public static String baseUrl() {
        String server = AppHelper.serverUrl;
        // A null or blank server fails here, before any connection opens.
        if (server == null || server.trim().isEmpty()) {
            throw new IllegalStateException("电脑联调服务未配置");
        }
        return server + PATH;
    }

    public final JSONObject post(String path, JSONObject body) throws IOException, org.json.JSONException {
        return request(path, body, null, true);
    }

    public final JSONObject post(String path, JSONObject body, String token) throws IOException, org.json.JSONException {
        return request(path, body, token, true);
    }

    /** POST when post is true (an empty object when body is null), otherwise GET. */
    public final JSONObject request(String path, JSONObject body, String token, boolean post)
            throws IOException, org.json.JSONException {
        // For GET a null body goes to send, and a null body is what makes send use GET. The read
        // timeout here is always 8 seconds.
        return send(path, post ? (body != null ? body : new JSONObject()) : null, token, 8);
    }

    public static JSONObject send(String path, JSONObject body, String token, int readTimeoutSeconds)
            throws IOException, org.json.JSONException {
        // The path is added to the base URL as given, with no encoding.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            // Redirects are not followed, so a 3xx answer counts as a failure at the status check.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(8000);
            // A readTimeoutSeconds of 8 gives 8000 ms. The connect timeout is always 8000 ms.
            connection.setReadTimeout(readTimeoutSeconds * 1000);
            connection.setRequestProperty("Accept", "application/json");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The length is the UTF-8 byte count, not the character count, so the body is sent
                // with an exact Content-Length.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            // Only exactly 200 passes; 201 or 204 also throw.
            if (status != 200) {
                InputStream error = connection.getErrorStream();
                String message = null;
                if (error != null) {
                    try {
                        // optString with a null fallback yields null when the body has no "error"
                        // key.
                        message = new JSONObject(readAll(error)).optString("error", null);
                    } catch (org.json.JSONException ignored) {
                        // A body that is not JSON falls back to the default message.
                    }
                }
                // A missing or empty error text falls back to the default message.
                throw new IllegalStateException(message == null || message.isEmpty() ? "账号服务暂不可用" : message);
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(readAll(in));
            }
        } finally {
            // Runs both on success and on every throw, including the status failure above.
            connection.disconnect();
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 at end of stream, which ends the loop.
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    /** The user of an email login response: its "account" object (or "user"), as AccountInfo. */
    public static AccountInfo parseUser(JSONObject response) throws org.json.JSONException {
        JSONObject account = response.optJSONObject("account");
        if (account == null) {
            // "account" is preferred. When neither key is present, getJSONObject throws
            // JSONException.
            account = response.getJSONObject("user");
        }
        // The object is wrapped again under "account", so parseAccount gets the same shape
        // whichever key held it.
        return new AccountInfo(EmailAuth.parseAccount(new JSONObject().put("account", account)));
    }
}
