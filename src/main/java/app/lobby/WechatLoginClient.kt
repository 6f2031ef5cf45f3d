/*
 * Talks to an account HTTP service and keeps its results on the device. sendAccountRequest sends
 * an optional JSON body with an optional bearer token, then returns the parsed JSON reply or
 * throws an exception chosen by status code. parseAccount validates the reply's account object and
 * turns it into an AccountRecord. deliverResult passes a result to a callback at most once per
 * AtomicBoolean, clearing the client's loading flag first. downloadAvatar fetches a size-limited
 * image over HTTPS and saves it unless that same flag is set first. All network calls block the
 * calling thread.
 */
package app.lobby

import kotlin.Result
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

internal class WechatLoginClient(context: Context) : Uploader() {
    @JvmField val context: Context = context.applicationContext
    private val accountService: AccountService = WechatShare.INSTANCE
    @JvmField val cache = DataHolder(this.context)
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val session = SessionStore()
    @JvmField val sessionKey =
        "wechat_session_v1:YOUR_WECHAT_APP_ID:https://account.example/api/account"

    /**
     * Returns null when nothing is stored under sessionKey or when the stored text is not valid
     * JSON.
     */
    fun loadSession(): JSONObject? {
        val stored = cache.decryptPref(sessionKey) ?: return null
        return try {
            JSONObject(stored)
        } catch (_: Throwable) { null }
    }

    fun downloadAvatar(url: String, name: String, ab: AtomicBoolean) {
        val avatarHolder = DataHolder(context, name)
        val avatarFile = avatarHolder.secondary as File
        // An avatar already on disk is never downloaded again.
        if (avatarFile.isFile) return
        val uri = try { URI(url) } catch (_: Throwable) { return }
        val host = uri.host ?: return
        // Only plain HTTPS requests to qlogo.cn hosts on the default port are allowed
        val reject = uri.scheme != "https" || !(host == "qlogo.cn" || host.endsWith(".qlogo.cn")) ||
            uri.userInfo != null || uri.port !in listOf(-1, 443) || uri.fragment != null
        if (reject) return
        val connection = try {
            (uri.toURL().openConnection() as HttpsURLConnection).apply {
                // Redirects are not followed, so a redirect reply is not 200 and is dropped
                // without reaching a host outside the allowed list.
                connectTimeout = 5_000; readTimeout = 5_000; instanceFollowRedirects = false
            }
        } catch (_: Throwable) { return }
        try {
            // contentLengthLong is -1 when the length is unknown, so such replies pass here and
            // the read loop enforces the cap instead.
            if (connection.responseCode != 200 || connection.contentLengthLong > AVATAR_SIZE_CAP) return
            val bytes = connection.inputStream.use { input ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                while (output.size() <= AVATAR_SIZE_CAP && !ab.get()) {
                    // Each read is clamped so the buffer can grow to at most one byte over the
                    // cap. For example, at 524,286 bytes only 3 more are read, and reaching
                    // 524,289 shows the reply was too large.
                    val read = input.read(buffer, 0, minOf(buffer.size, AVATAR_SIZE_CAP + 1 - output.size()))
                    if (read < 0) break
                    output.write(buffer, 0, read)
                }
                output.toByteArray()
            }
            // The flag is checked again because the loop also ends when it is set, which leaves a
            // partial image.
            if (bytes.isEmpty() || bytes.size > AVATAR_SIZE_CAP || ab.get()) return
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            // With inJustDecodeBounds only the header is decoded. Bytes that are not an image
            // leave the width at -1 and are rejected here.
            if (bounds.outWidth !in 1..4096 || bounds.outHeight !in 1..4096) return
            // The file is checked again because it may have been written while this download ran.
            if (!avatarFile.isFile && !ab.get()) {
                val bitmap = avatarHolder.saveAvatar(bytes)
                bitmap.recycle()
            }
        } catch (_: Throwable) {}
        finally { connection.disconnect() }
    }

    companion object {
        private const val MAX_RESPONSE_BYTES = 131_072
        private const val AVATAR_SIZE_CAP = 524_288

        fun parseAccount(json: JSONObject): AccountRecord {
            val account = json.getJSONObject("account")
            val r = account.getString("id")
            // UUID.fromString also accepts short groups such as "1-1-1-1-1". Comparing its
            // canonical output with the input keeps only the full 8-4-4-4-12 form. Malformed text
            // throws IllegalArgumentException from fromString itself.
            val id = UUID.fromString(r).toString().equals(r, ignoreCase = true)
            if (!id) throw IllegalStateException("\u5fae\u4fe1\u8d26\u53f7ID\u65e0\u6548")
            val username = account.getString("username")
            val createdAt = account.getDouble("createdAt")
            // createdAt must be finite and strictly between 0 and 1e12. It is then multiplied by
            // 1000, so 1.7e9 becomes 1700000000000.
            if (username.isBlank() || username.length > 128 || createdAt.isInfinite() || createdAt.isNaN() || !(createdAt > 0.0) || !(createdAt < 1e12))
                throw IllegalStateException("\u5fae\u4fe1\u767b\u5f55\u54cd\u5e94\u65e0\u6548")
            val phone = account.optString("phone")
            return AccountRecord(r, phone, username, "", "", (createdAt * 1e3).toLong())
        }

        fun sendAccountRequest(
            client: WechatLoginClient,
            path: String,
            body: JSONObject? = null,
            token: String? = null,
        ): JSONObject = with(client) {
            // Trailing slashes are trimmed so that joining with path gives exactly one separator.
            val url = AppHelper.serverAddress("https://account.example/api/account").trimEnd('/') + "/" + path
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 20_000
            connection.useCaches = false
            connection.instanceFollowRedirects = false
            if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                val outputBytes = body.toString().toByteArray(Charsets.UTF_8)
                connection.outputStream.use { it.write(outputBytes) }
            }
            val code = connection.responseCode
            // errorStream can be null, and then the body counts as empty.
            val input = if (code == 200) connection.inputStream else connection.errorStream
            val bytes = input?.use { stream ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                // Same clamp as in downloadAvatar: the body can reach at most MAX_RESPONSE_BYTES +
                // 1 bytes, and that size triggers the throw below.
                while (output.size() <= MAX_RESPONSE_BYTES) {
                    val read = stream.read(buffer, 0,
                        minOf(buffer.size, MAX_RESPONSE_BYTES + 1 - output.size()))
                    if (read < 0) break
                    output.write(buffer, 0, read)
                }
                output.toByteArray()
            } ?: ByteArray(0)
            if (bytes.size > MAX_RESPONSE_BYTES) throw IllegalStateException("\u5fae\u4fe1\u767b\u5f55\u54cd\u5e94\u65e0\u6548")
            // A non-200 reply uses the body's "error" field when it is a non-blank string, and
            // otherwise a fixed message. 401 and 403 throw RoomStateException, 5xx, 408 and 429
            // throw IOException, and every other code throws IllegalStateException.
            if (code != 200) {
                val message = runCatching {
                    JSONObject(bytes.toString(Charsets.UTF_8)).optString("error")
                             }.getOrNull()
                val error = message?.takeIf { !it.isBlank() } ?: "\u5fae\u4fe1\u767b\u5f55\u670d\u52a1\u6682\u4e0d\u53ef\u7528"
                if (code == 401 || code == 403) throw RoomStateException(error)
                if (code >= 500 || code in listOf(408, 429)) throw IOException(error)
                throw IllegalStateException(error)
            }
            // An empty or non-JSON 200 body makes this constructor throw.
            JSONObject(bytes.toString(Charsets.UTF_8))
            } finally { connection.disconnect() }
        }

        /**
         * The Java callers' form: result is the account or a failure, handed on as a Result. The
         * same once-per-flag rule applies.
         */
        @JvmStatic
        fun deliverResult(ab: AtomicBoolean, client: WechatLoginClient, callback: Transformer2, result: Any?) {
            if (!ab.compareAndSet(false, true)) return
            client.loading.set(false)
            callback.transform(app.lobby.Result(result))
        }

        /**
         * Kotlin callers' form, with the same rule. A call that loses the compareAndSet changes
         * neither loading nor the callback.
         */
        fun deliverResult(ab: AtomicBoolean, client: WechatLoginClient,
            callback: (Result<AccountRecord>) -> Unit, result: Result<AccountRecord>) {
            if (!ab.compareAndSet(false, true)) return
            client.loading.set(false)
            callback(result)
        }
    }
}
