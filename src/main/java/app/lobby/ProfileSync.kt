package app.lobby

import android.content.Context
import android.content.SharedPreferences
import java.net.HttpURLConnection
import java.net.URL

/**
 * Publishes the owner's profile JSON to the server (WeChatTask 5 runs it with back-off). prefs keeps
 * the last owner record written.
 */
class ProfileSync(context: Context) {
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("profile_sync", Context.MODE_PRIVATE)

    /** Throws on any failure, so the caller can back off. */
    fun upload(raw: String, listener: SyncListener) {
        val base = AppHelper.serverUrl ?: error("server not configured")
        val connection = URL("$base/api/profile/sync").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 8000
            connection.readTimeout = 8000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(raw.toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            if (code !in 200..299) throw IllegalStateException("profile sync failed: HTTP $code")
        } finally {
            connection.disconnect()
        }
        listener.onSynced(raw)
    }
}
