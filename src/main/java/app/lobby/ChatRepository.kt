/*
 * Keeps one player's support-chat state and turns each EventSink call into a task on a shared
 * two-thread pool, passing along the category last set through showToast. Tasks call request,
 * which sends the stored token as a bearer credential to baseUrl under /api/support and returns
 * the parsed JSON reply or throws. openSession marks the account session ready, and a 401 reply in
 * request clears that flag so the next openSession redoes it. MessageIdTask runs openSession and
 * its request under lock, then posts its result to the main thread through handler.
 */
package app.lobby

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

// The app makes it as SupportClient, the name ChatFetchTask and the support ticker give it.
abstract class ChatRepository(
    context: Context,
    playerId: String,
    username: String,
    nickname: String,
) : EventSink {
    /**
     * Runs before the property initializers below, so the helper is set up before baseUrl reads
     * AppHelper.serverUrl; a null serverUrl leaves baseUrl empty, and request then fails its
     * check.
     */
    init {
        AppHelper.sharedHelper.init(context)
    }
    @JvmField val context = context
    @JvmField val baseUrl = AppHelper.serverUrl ?: ""
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val localStore = DataHolder(context.applicationContext)
    @JvmField val prefs = context.getSharedPreferences("jinli_support_drafts", Context.MODE_PRIVATE)
    /**
     * Per-player key: playerId "p1" gives "support.local.v1.p1", which names the encrypted token,
     * the "$storageKey.pending" draft, the consulted key below and the plain preference used by
     * getToken and removeItem.
     */
    @JvmField val storageKey = "support.local.v1.$playerId"
    @JvmField val consultedKey = "$storageKey.consulted.$baseUrl"
    @JvmField val token: String
    private val playerInfo = JSONObject()
        .put("playerId", playerId)
        .put("displayId", CommonUtils2.anonymizedId(playerId, "未登录"))
        .put("username", username)
        .put("nickname", nickname)
        .put("platform", "android")
    private var category = "常见问题"
    /**
     * Draft read from encrypted storage and parsed as JSON; null when nothing is stored or when
     * decrypting or parsing throws.
     */
    @JvmField var pending = runCatching {
        localStore.decryptPref("$storageKey.pending")?.let(::JSONObject)
    }.getOrNull()
    /**
     * MessageIdTask holds this monitor across openSession and its request, so tasks that take it
     * open the session and send one at a time.
     */
    @JvmField val lock = Any()
    /**
     * Set only after a session call returns normally, and cleared by a 401 reply in request.
     */
    private var sessionReady = false
    init {
        // Reuses the stored token, or else joins two UUIDs with hyphens stripped (2 × 32 = 64 hex
        // characters) and stores the result encrypted; if storage throws, the token is empty and
        // every request fails its check.
        token = runCatching {
            localStore.decryptPref(storageKey) ?: UUID.randomUUID().toString()
                .plus(UUID.randomUUID().toString())
                .replace("-", "")
                .also { localStore.encryptPref(storageKey, it) }
        }.getOrDefault("")
    }
    companion object{
        private const val SUPPORT_API_URL = "https://api.support.example"
        /**
         * One pool of two threads shared by all repositories, so at most two queued tasks run at
         * once.
         */
        @JvmField val executor: ExecutorService = Executors.newFixedThreadPool(2, NamedThreadFactory(19))
        fun request(repository: ChatRepository, path: String, body: JSONObject? = null, attachment: AttachmentInfo? = null): JSONObject {
            // Throws IllegalStateException before connecting when the base URL or the token is
            // missing.
            check(SUPPORT_API_URL.isNotBlank() && repository.baseUrl.isNotBlank() && repository.token.isNotEmpty())
            val connection = URL("${repository.baseUrl}/api/support/$path").openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 8_000
                connection.readTimeout = 8_000
                connection.setRequestProperty("Authorization", "Bearer ${repository.token}")
                // A JSON body makes the call a POST; with neither a body nor an attachment the
                // request stays a GET.
                if (body != null) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                if (attachment != null) {
                    val file = attachment.file
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    // Uploads get a 60-second read timeout, and fixed-length streaming sends the
                    // file's byte count up front instead of buffering the file.
                    connection.readTimeout = 60_000
                    connection.setRequestProperty("Content-Type", attachment.contentType)
                    connection.setFixedLengthStreamingMode(file.length())
                    connection.outputStream.use { output -> file.inputStream().use { input -> input.copyTo(output) } }
                }
                // Marks the session stale so the next openSession redoes it; the 401 still falls
                // through to the error below.
                if (connection.responseCode == 401) repository.sessionReady = false
                if (connection.responseCode != 200) {
                    // Uses the server's "error" field when the error body is JSON, and otherwise a
                    // fixed message; either way error() throws IllegalStateException back to the
                    // task.
                    val message = runCatching {
                        JSONObject(connection.errorStream.bufferedReader().use {
                            it.readText()
                        }).optString("error")
                    }.getOrNull()
                    error(message ?: "附件发送失败，请重试")
                }
                return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
        }

    }
    /**
     * Reads back the value removeItem last wrote under storageKey, or an empty string if there is
     * none.
     */
    override fun getToken() = prefs.getString(storageKey, "") ?: ""
    fun openSession() {
        // Repeat calls do nothing until a 401 clears sessionReady.
        if (sessionReady) return
        if (SUPPORT_API_URL.isBlank()) request(this, "session", playerInfo)
        else {
            val state = GameUtils.getDefaultState()
            // A missing login or server URL throws here, so sessionReady stays false and the next
            // call tries again.
            if (!state.isConfigured()) throw IllegalStateException("请先登录账号")
            state.sendRequest("POST", "/api/support/account-session", JSONObject().put("credential", token).put("platform", "android"), AppHelper.serverUrl ?: error("电脑联调服务未配置"))
        }
        sessionReady = true
    }
    /**
     * Only stores the category; each task queued after this is handed the value as it stands at
     * queue time.
     */
    override fun showToast(question: String){
        category=question
    }
    override fun sendMessage(task: String, listener: SendResultHandler){
        executor.execute(TaskRunnable(this,task,category,"message",listener))
    }
    override fun sendReply(request: String, listener: SendResultHandler){executor.execute(TaskRunnable(this,request,category,"faq",listener))
    }
    override fun showDialog(listener: SendResultHandler) {
        val text = "申请人工客服，请协助处理。"
        executor.execute(TaskRunnable(this, text, category, "human", listener))
    }
    /**
     * Takes the account id from the current default state at call time, unlike updateRange, which
     * gets it from the caller.
     */
    override fun notifyDelta(messageId: Long, callback: ListUpdateCallback) {
        val accountId = GameUtils.getDefaultState().sessionId
        executor.execute(MessageTask(this, accountId, messageId, callback, 0))
    }
    /**
     * Writes to the plain preferences rather than the encrypted store, under the same key getToken
     * reads.
     */
    override fun removeItem(value: String) {
        prefs.edit().putString(storageKey, value).apply()
    }
    override fun bindView(media: AttachmentInfo, callback: SendResultHandler2) {
        executor.execute(MediaTask(this, media, category, callback, 8))
    }
    override fun updateRange(messageId: Long, accountId: Long, callback: ListUpdateCallback) {
        executor.execute(MessageTask(this, accountId, messageId, callback, 1))
    }
    override fun onUpdate(messageId: Long, callback: Callback2) {
        executor.execute(MessageIdTask(this, messageId, callback, 4))
    }
    override fun handleResult(attachment: SupportAttachment, callback: Transformer2) {
        executor.execute(SupportTask(this, attachment, callback, 19))
    }
    override fun onRemove(messageId: Long, callback: Callback2) {
        val accountId = GameUtils.getDefaultState().sessionId
        executor.execute(MessageTask(this, accountId, messageId, callback, 2))
    }
    override fun openUri(uri: Uri, callback: LambdaAdapter) {
        executor.execute(SupportTask(this, uri, callback, 18))
    }
}

// The tasks ChatRepository queues, under the names it gives them. Its history and notice requests
// (kinds 0, 1 and 2) are ChatFetchTask, which runs for SupportClient, the ChatRepository the app
// makes; the media upload (kind 8) is DispatchTask2, and making a picked file ready (18) and
// downloading an attachment (19) are WeChatTask.
fun MessageTask(repository: ChatRepository, first: Long, second: Long, callback: Transformer2, kind: Int) =
    ChatFetchTask(repository as SupportClient, first, second, callback, kind)

typealias MediaTask = DispatchTask2

typealias SupportTask = WeChatTask

/** Kind 4 (onUpdate): marks notice [noticeId] read whatever session is current; [callback] hears whether it went through. */
class MessageIdTask(val repository: ChatRepository, val noticeId: Long, val callback: Callback2, val kind: Int) : Runnable {
    override fun run() {
        // Any throw from openSession or request becomes false instead of escaping the pool thread.
        val success = runCatching {
            synchronized(repository.lock) {
                repository.openSession()
                ChatRepository.request(repository, "notices/read", JSONObject().put("id", noticeId))
            }
        }.isSuccess
        // Delivers the result on the main thread, so the callback can touch views.
        repository.handler.post { callback.onResult(success) }
    }
}
