/*
 * Runs off the main thread to sign an installation in to the wallet service and build a wallet
 * snapshot. Under AccountWallet.lock it reuses the cached session token only if it belongs to this
 * installation and has not expired, and otherwise posts guest credentials. It then uploads each
 * queued local round, collects per-room balance lists and parses the final wallet JSON. The switch
 * flag and account generation are checked before each request and after sign-in, so a stale
 * account aborts. The success or failure is posted to mainHandler with both balance maps.
 */
package app.lobby

import kotlin.Result
import kotlin.Pair
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject
import app.lobby.AccountWallet.accountEpoch
import app.lobby.AccountWallet.appContext
import app.lobby.AccountWallet.authToken
import app.lobby.AccountWallet.mainHandler
import app.lobby.AccountWallet.ownerId
import app.lobby.AccountWallet.pendingLock
import app.lobby.AccountWallet.tokenExpiresAt
import app.lobby.AccountWallet.tokenSecret

class WalletFetchTask(
    private val switchFlag: AtomicBoolean,
    private val accountGen: Long,
    private val installation: GuestCredentials,
    private val timestamp: Long,
    private val callback: Transformer2,
    private val requestCode: Int
) : Runnable {
    override fun run() {
        // Keyed by room, filled from settled rounds; runfast rounds go to the second map, and both
        // are delivered even when a later step fails.
        val roomBalances = LinkedHashMap<String, ArrayList<String>>()
        val fastRoomBalances = LinkedHashMap<String, ArrayList<String>>()
        val result = runCatching {
            synchronized(AccountWallet.lock) {
                var oldToken = authToken.takeIf {
                    tokenSecret == installation.id && tokenExpiresAt > System.currentTimeMillis()
                }
                var lastReply: JSONObject? = null
                // At most two requests are made. For example, a cached token rejected with 401 on
                // attempt 0 clears oldToken, and attempt 1 posts a guest login; any other non-200
                // reply throws.
                for (attempt in 0..1) {
                    if (switchFlag.get() || accountGen != accountEpoch.get()) error("账号已切换")
                    val base = AppHelper.serverUrl ?: error("电脑联调服务未配置")
                    // The guest endpoint is used when no usable token exists, and the wallet
                    // endpoint is read with a bearer token.
                    val endpoint = if (oldToken == null) "guest" else "wallet"
                    val response = (URL("$base/api/account/$endpoint").openConnection() as HttpURLConnection).run {
                        connectTimeout = 8_000
                        readTimeout = 8_000
                        useCaches = false
                        // Redirects are not followed, so a 3xx reply takes the error-stream path
                        // and ends as a non-200 failure.
                        instanceFollowRedirects = false
                        try {
                            if (oldToken == null) {
                                requestMethod = "POST"
                                doOutput = true
                                setRequestProperty("Content-Type", "application/json")
                                val recovery = JSONObject()
                                    .put("installationId", installation.id)
                                    .put("secret", installation.recoverySecret)
                                // A second recovery credential is added only when appContext is
                                // set and createDeviceToken yields a value.
                                appContext?.let(GameUtils::createDeviceToken)?.let {
                                    recovery.put(
                                        "androidRecovery",
                                        JSONObject()
                                            .put("installationId", it.id)
                                            .put("secret", it.recoverySecret)
                                    )
                                }
                                outputStream.use {
                                    it.write(recovery.toString().toByteArray(Charsets.UTF_8))
                                }
                            } else {
                                setRequestProperty("Authorization", "Bearer $oldToken")
                            }
                            // A missing stream yields an empty object, so the error message falls
                            // back to the default text. responseCode is read before disconnect
                            // runs in finally.
                            val body = (if (responseCode == 200) inputStream else errorStream)?.bufferedReader()?.use {
                                it.readText()
                            } ?: "{}"
                            Pair(JSONObject(body), responseCode)
                        } finally {
                            disconnect()
                        }
                    }
                    val json = response.first
                    lastReply = json
                    // A rejected session token is retried once as a fresh guest login.
                    if (response.second == 401 && oldToken != null && attempt == 0) {
                        oldToken = null
                        continue
                    }
                    if (response.second != 200) {
                        throw WalletServiceException(json.optString("error", "余额服务暂不可用"))
                    }
                    break
                }
                // Non-null here because the loop leaves only by break after a 200 reply or by
                // throwing.
                var account = checkNotNull(lastReply)
                // A token is parsed only after a guest login, and it must be exactly 43 characters
                // or check throws. After a wallet read this stays null, so the snapshot carries a
                // token only when a new one was issued.
                val refreshedToken = if (oldToken == null) {
                    account.getString("token").also { check(it.length == 43) }
                } else {
                    null
                }
                // optInt gives 0 when expiresIn is absent.
                val expiresIn = account.optInt("expiresIn")
                val token = refreshedToken ?: oldToken ?: error("请重新登录")
                val userId = account.getString("userId")
                if (switchFlag.get() || accountGen != accountEpoch.get()) error("账号已切换，请重新登录")
                // Refuses a reply whose userId differs from the account already owning this
                // wallet.
                if (ownerId != null && ownerId != userId) error("账号身份不一致")
                if ("https://api.service.example".isNotBlank()) SessionSync.requestSession(timestamp, token, userId)
                // Drains the pending queue one entry at a time. Each pass reloads the queue and
                // settles its first entry, and the loop ends once a reload finds it empty. A
                // failed post throws out of the whole task, leaving unsettled entries queued.
                while (true) {
                    val pending = AccountWallet.loadPending(userId).firstOrNull() ?: break
                    val fast = pending.optString("game") == "runfast"
                    // A copy without the game field is posted; the runfast flag selects the map
                    // the balances go to.
                    val local = JSONObject(pending.toString()).apply { remove("game") }
                    val settled = AccountWallet.postLocalRound(local, token, fast)
                    val balances = settled.getJSONArray("balances")
                    (if (fast) fastRoomBalances else roomBalances)[pending.getString("room")] = ArrayList(
                        (0 until balances.length()).map { index -> balances.getString(index) }
                    )
                    // The wallet from the latest settlement replaces the reply, so the snapshot
                    // reflects every settled round.
                    account = settled.getJSONObject("wallet")
                    synchronized(pendingLock) {
                        // The queue is reloaded under pendingLock so entries added meanwhile are
                        // kept; only the settled eventId is removed.
                        val left = AccountWallet.loadPending(userId).filterNot { old ->
                            old.getString("eventId") == pending.getString("eventId")
                        }
                        AccountWallet.savePending(userId, ArrayList(left))
                    }
                }
                // UUID.fromString rejects a malformed id with an exception, which becomes the
                // delivered failure.
                val accountId = UUID.fromString(account.getString("userId")).toString()
                val username = account.getString("username")
                if (username.isBlank()) error("账号响应无效")
                // Strict UTC parsing requires milliseconds and a literal Z, and non-lenient mode
                // rejects out-of-range fields.
                val created = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    Locale.US
                ).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    isLenient = false
                }.parse(account.getString("createdAt")) ?: error("账号时间无效")
                val balances = account.getJSONObject("balances")
                // Available and total beans prefer the wallet's own fields and fall back to
                // balances.fish_beans; frozen beans default to zero, and a blank nickname becomes
                // null.
                WalletSnapshot(
                    record = AccountRecord(
                        accountId,
                        "",
                        username,
                        "",
                        "",
                        created.time
                    ),
                    beans = AccountWallet.formatBalance(
                        account.optString("fishBeansAvailable", balances.getString("fish_beans"))
                    ),
                    cards = AccountWallet.formatBalance(
                        balances.getString("room_cards")
                    ),
                    token = refreshedToken,
                    expiresAt = expiresIn,
                    credentialId = installation.id,
                    nickname = account.optString("nickname").takeIf { nickname ->
                        nickname.isNullOrBlank().not()
                    },
                    frozenBeans = AccountWallet.formatBalance(
                        account.optString("fishBeansFrozen", "0")
                    ),
                    totalBeans = AccountWallet.formatBalance(
                        account.optString("fishBeansTotal", balances.getString("fish_beans"))
                    )
                )
            }
        }
        // The fold turns success into the snapshot and any thrown error into a Failure, so the
        // callback gets one result either way.
        mainHandler.post(
            DeliverResultTask(
                switchFlag,
                accountGen,
                result.fold({ it.snapshot }, { Failure(it) }),
                roomBalances,
                fastRoomBalances,
                callback,
                requestCode
            )
        )
    }
}
