/*
 * Holds the signed-in account's wallet as one process-wide object: owner id, balance strings,
 * status line, bearer token with its expiry, and observers that are called after each change.
 * Server snapshots enter through applySnapshot, which fills these fields and may start an
 * account-state sync, a profile sync and a nickname push. Network calls run on their own threads
 * or on the single networkExecutor, and results come back to the main thread through mainHandler.
 * accountEpoch (raised by resetReadState), requestSeq and ownerId are captured when work starts
 * and compared when it ends, so results for a replaced account are dropped. renewSession lets one
 * caller start a token renewal while the others wait on the same future.
 */
package app.lobby

import kotlin.Result
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

object AccountWallet {
    /**
     * Future for the token renewal in flight, read and replaced only under sessionLock;
     * resetReadState fails it so any waiters in renewSession wake.
     */
    @JvmField var pendingSession: CompletableFuture<Unit>? = null

    /**
     * Set by startSync so at most one WalletRefreshTask is queued; resetReadState does not clear
     * it.
     */
    @JvmField var syncStarted = false

    /**
     * Raised by resetReadState and by each announceNickname; a nickname write whose captured value
     * no longer matches is dropped.
     */
    @JvmField var requestSeq = 0

    @JvmField var nickname: String? = null

    @JvmField var profileSyncStarted = false

    /**
     * Application context from attach; while it is null, applySnapshot skips its prefs and sync
     * work, and savePending fails on its !! check.
     */
    @JvmField var appContext: Context? = null

    /**
     * Guest credentials last handed to withWallet or startWalletRead; they allow a fresh wallet
     * read when the token has expired.
     */
    @JvmField @Volatile var credentials: GuestCredentials? = null

    /**
     * Account id from the last snapshot; null means no account, and most calls below then fail or
     * return early.
     */
    @JvmField @Volatile var ownerId: String? = null

    /**
     * Raised on every reset. Work reads it at the start and compares it at the end, so a result
     * that spans an account switch is ignored.
     */
    @JvmField val accountEpoch = AtomicLong()

    /** The object itself, for callers that reach the wallet through an instance. */
    @JvmField val instance: AccountWallet = this

    /** Whether the owner may manage the account, as last read; stamped with owner and epoch so a stale answer is told apart. */
    @JvmField var manageAccountId: String? = null

    @JvmField var manageGeneration = -1L

    @JvmField var canManage = false

    /**
     * pendingOwnerId, syncedEpoch and syncResult together record a successful account-state sync;
     * applySnapshot skips a new sync only when all three match the current owner and epoch.
     */
    @JvmField var pendingOwnerId: String? = null

    @JvmField var syncedEpoch = -1L

    @JvmField var syncResult: Boolean? = null

    /**
     * Stops applySnapshot from starting a second sync while one runs; cleared when the callback
     * lands in the same epoch, or by a reset.
     */
    @JvmField var refreshInFlight = false

    @JvmField val lock = Any()

    /**
     * Serializes loadPending and savePending, which read and rewrite the same per-owner prefs
     * entry.
     */
    @JvmField val pendingLock = Any()

    @JvmField val cacheMap = LinkedHashMap<String, JSONArray>()
    // Balances per debug room, replaced whole by each room read (WeChatTask 2).
    @JvmField val roomBalances = LinkedHashMap<String, List<String>>()

    @JvmField var sessionKey: String? = null

    @JvmField val pendingRequests = LinkedHashMap<String, JSONArray>()

    @JvmField var previousOwner: String? = null

    /**
     * The balance strings start as a dash placeholder and return to it on each reset.
     */
    @JvmField var balanceText = "—"

    @JvmField var balanceDisplay = "—"

    @JvmField var rawBalance = "0"

    @JvmField var balanceSecondary = "—"

    @JvmField var statusText = "余额未连接"

    /**
     * Insertion-ordered set, so the same lambda instance registered twice is called once.
     */
    @JvmField val observers = LinkedHashSet<() -> Unit>()

    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    @JvmField @Volatile var authToken: String? = null

    @JvmField var tokenSecret: String? = null

    /**
     * Wall-clock milliseconds; 0 means no usable token, and both renewSession and resetReadState
     * use that value to force a renewal.
     */
    @JvmField @Volatile var tokenExpiresAt = 0L

    /**
     * Guards pendingSession and the check-then-start step in renewSession.
     */
    @JvmField val sessionLock = Any()

    /**
     * One thread, so WalletRefreshTask and StateSyncTask jobs run one at a time in the order they
     * were submitted.
     */
    @JvmField val networkExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "account-wallet") }

    @JvmStatic fun applySnapshot(snapshot: WalletSnapshot) = applySnapshot(snapshot.snapshot)

    /** A snapshot read under its account-check type (ClubAction) is always a full Snapshot2. */
    @JvmStatic fun applySnapshot(snapshot: AccountSnapshot) = applySnapshot(snapshot as Snapshot2)

    /**
     * Copies a full server snapshot into the wallet: nickname (with a local-override rule), owner,
     * balances and token. It then starts the account-state sync and profile sync if they are due,
     * and notifies observers.
     */
    @JvmStatic fun applySnapshot(snapshot: Snapshot2) {
        var localOverride: String? = null
        // A blank or missing name leaves nickname and the stored profile as they are.
        val syncedName = snapshot.nickname?.takeIf { !it.isBlank() }
        syncedName?.let { name ->
            nickname = name
            appContext?.getSharedPreferences("lobby_profile", Context.MODE_PRIVATE)?.let { profile ->
                val cloudOwner = profile.getString("nickname_cloud_owner", null)
                val localName = profile.getString("nickname", "") ?: ""
                val assignedName = profile.getString("guest_assigned_nickname", null)
                // Id from the stored guest recovery profile; runCatching turns malformed JSON into
                // null, which never equals the account id.
                val guestOwner = runCatching {
                    JSONObject(appContext!!.getSharedPreferences("koi_guest_recovery", Context.MODE_PRIVATE).getString("public_profile_v1", "{}") ?: "").optString("id")
                }.getOrNull()
                // 云端仍是系统分配的游客名而本地已改名时，保留本地昵称并在下面推回服务器
                if (cloudOwner == null && guestOwner == snapshot.account.id && !localName.isBlank() && localName != "游客" && localName != assignedName && localName != name && Regex("游客[0-9]{4}").matches(name)) {
                    // Returning from let leaves the prefs untouched, so the renamed local nickname
                    // survives; announceNickname further down sends it to the server.
                    localOverride = localName
                    return@let
                }
                // Stores which account the name came from. A name such as 游客0042 matches the
                // four-digit pattern and is also kept as the assigned name, so a later local
                // rename can be told apart from it.
                profile.edit().putString("nickname", name).putString("nickname_cloud_owner", snapshot.account.id).also { edit ->
                    if (Regex("游客[0-9]{4}").matches(name)) edit.putString("guest_assigned_nickname", name)
                }.apply()
            }
        }
        ownerId = snapshot.account.id
        balanceText = AuthTokenCache.anonymousId(snapshot.account.id, "未登录")
        balanceDisplay = snapshot.fish
        rawBalance = snapshot.frozenFish
        balanceSecondary = snapshot.cards
        statusText = "账本已同步"
        snapshot.access?.let { nextToken ->
            authToken = nextToken
            tokenSecret = snapshot.installation
            // 提前 30 秒视为过期
            tokenExpiresAt = System.currentTimeMillis() + (snapshot.lifetime - 30).coerceAtLeast(0) * 1000L
        }
        // Syncs only when attached, an owner is known, no success is recorded for this owner and
        // epoch, and no sync is already running.
        appContext?.takeIf { ownerId != null && (if (pendingOwnerId == ownerId && syncedEpoch == accountEpoch.get()) syncResult else null) == null && !refreshInFlight }?.let { context ->
            refreshInFlight = true
            val epoch = accountEpoch.get()
            syncAccountState(context, null) { result ->
                if (epoch == accountEpoch.get()) {
                    refreshInFlight = false
                    if (result.isSuccess) {
                        pendingOwnerId = ownerId
                        syncedEpoch = epoch
                        syncResult = true
                    }
                }
            }
        }
        appContext?.let { syncProfile(it, snapshot.account.id) }
        localOverride?.let { name -> appContext?.let { context -> announceNickname(context, name) {} } }
        notifyChanged()
    }

    /**
     * Amounts that fail the pattern are ignored; observers are called only when the formatted text
     * changes, e.g. "1234.5" becomes "1,234.5".
     */
    @JvmStatic fun updateBalance(amount: String) {
        if ("https://api.lobby.example".isBlank()) return
        // Accepts non-negative decimals without leading zeros and with at most three fraction
        // digits, so "01", "1." and "-3" are rejected. Values above the formatBalance limit pass
        // here but make that call throw.
        if (!amount.matches(Regex("(0|[1-9][0-9]*)(\\.[0-9]{1,3})?"))) return
        val display = formatBalance(amount)
        if (balanceDisplay != display) {
            balanceDisplay = display
            statusText = "账本已同步"
            notifyChanged()
        }
    }

    /**
     * Sends a GET, or a JSON POST when body is non-null, and returns the parsed reply on 200. Any
     * other status throws GameException with the reply's "error" text or a fixed message.
     * Redirects are not followed, so a 3xx counts as a failure.
     */
    @JvmStatic fun requestAccount(path: String, token: String, body: JSONObject?): JSONObject {
        val base = AppHelper.serverUrl ?: error("电脑联调服务未配置")
        val connection = URL(base + "/api/account/" + path).openConnection() as HttpURLConnection
        return try {
            connection.connectTimeout = 8000
            connection.readTimeout = 15_000
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.setRequestProperty("Authorization", "Bearer " + token)
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val status = connection.responseCode
            // A missing stream reads as "{}", while a reply that is not JSON makes JSONObject
            // throw.
            val text = (if (status == 200) connection.inputStream else connection.errorStream)?.let { stream -> stream.bufferedReader().use { it.readText() } } ?: "{}"
            val json = JSONObject(text)
            if (status != 200) throw GameException(json.optString("error", "服务器未确认结果，请重试原请求"))
            json
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Same request pattern as requestAccount, always a POST; runFast picks one of two settlement
     * endpoints.
     */
    @JvmStatic fun postLocalRound(body: JSONObject, token: String, runFast: Boolean): JSONObject {
        val base = AppHelper.serverUrl ?: error("电脑联调服务未配置")
        val connection = URL(base + "/api/account/" + (if (runFast) "local-runfast" else "local-bomb")).openConnection() as HttpURLConnection
        return try {
            connection.connectTimeout = 8000
            connection.readTimeout = 8000
            connection.requestMethod = "POST"
            connection.instanceFollowRedirects = false
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Authorization", "Bearer " + token)
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val status = connection.responseCode
            val text = (if (status == 200) connection.inputStream else connection.errorStream)?.let { stream -> stream.bufferedReader().use { it.readText() } } ?: "{}"
            val json = JSONObject(text)
            if (status != 200) throw GameException(json.optString("error", "鱼豆结算未同步"))
            json
        } finally {
            connection.disconnect()
        }
    }

    @JvmStatic fun notifyChanged() {
        // Iterates over a copy, so an observer may remove itself while being called; observers run
        // on the caller's thread.
        observers.toList().forEach { it() }
    }

    /**
     * Raising the epoch first makes in-flight work see the switch before the fields are cleared;
     * the pending renewal is then failed so its waiters stop.
     */
    @JvmStatic fun resetReadState(message: String) {
        accountEpoch.incrementAndGet()
        synchronized(sessionLock) {
            pendingSession?.completeExceptionally(IllegalStateException("账号已切换"))
            pendingSession = null
        }
        requestSeq += 1
        nickname = null
        WalletBalanceParser.settlementsByRoom.clear()
        balanceText = "—"
        balanceDisplay = "—"
        rawBalance = "0"
        balanceSecondary = "—"
        statusText = message
        pendingOwnerId = null
        syncResult = null
        refreshInFlight = false
        authToken = null
        tokenSecret = null
        tokenExpiresAt = 0L
        ownerId = null
        cacheMap.clear()
        pendingRequests.clear()
        previousOwner = null
        sessionKey = null
        credentials = null
        notifyChanged()
    }

    @JvmStatic fun clearAccount() {
        resetReadState("余额未连接")
    }

    @JvmStatic fun attach(context: Context) {
        // Keeps the application context, not the caller's, so the singleton does not hold an
        // Activity.
        appContext = context.applicationContext
        AppHelper.sharedHelper.init(context)
    }

    /**
     * Throws IllegalStateException on bad input or values above 9,000,000,000,000,000. Zero always
     * shows "0.0"; other values use US grouping with up to three decimals, e.g. "1234567.125"
     * gives "1,234,567.125" and "5.10" gives "5.1".
     */
    @JvmStatic fun formatBalance(raw: String): String {
        if (!Regex("(0|[1-9][0-9]*)(\\.[0-9]{1,3})?").matches(raw)) error("余额响应无效")
        val decimal = BigDecimal(raw)
        if (decimal > BigDecimal("9000000000000000")) error("余额响应无效")
        return if (decimal.signum() == 0) {
            "0.0"
        } else {
            NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 3 }.format(decimal)
        }
    }

    /**
     * Returns false when there are no credentials, no owner, or the owner differs. Otherwise it
     * joins or starts one renewal and blocks up to 25 seconds; a timeout throws TimeoutException.
     * The renewal task is posted to the main looper, so waiting on that thread would block it.
     */
    @JvmStatic fun renewSession(owner: String, staleToken: String?): Boolean {
        val current = credentials ?: return false
        val currentOwner = ownerId ?: return false
        if ("https://api.lobby.example".isBlank() || owner != currentOwner) return false
        if (Looper.myLooper() == Looper.getMainLooper()) error("登录续期必须在网络线程执行")
        val epoch = accountEpoch.get()
        var started = false
        val future = synchronized(sessionLock) {
            // staleToken is the token the caller saw rejected; a valid token that differs from it
            // means another caller has already renewed.
            if (authToken != null && tokenExpiresAt > System.currentTimeMillis() && (staleToken == null || staleToken != authToken)) return true
            // 同一时间只发起一次续期，其余调用等待同一结果
            pendingSession ?: CompletableFuture<Unit>().also {
                pendingSession = it
                // Zeroing the expiry makes other readers treat the token as expired until the
                // renewal completes.
                tokenExpiresAt = 0L
                started = true
            }
        }
        // Only the caller that created the future posts the renewal; the others just wait on it.
        if (started) mainHandler.post(DispatchTask3(epoch, currentOwner, current, future))
        try {
            future.get(25L, TimeUnit.SECONDS)
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
        // The wait can outlast an account switch, and this check turns that case into an
        // exception.
        check(epoch == accountEpoch.get() && ownerId == currentOwner) { "账号已切换" }
        return true
    }

    /**
     * Runs WalletReadTask on a daemon thread with the sequence, epoch and request version captured
     * now, so the task can spot stale work. The returned lambda sets the cancel flag and
     * interrupts the thread.
     */
    @JvmStatic fun withWallet(credentials: GuestCredentials, callback: (Result<Unit>) -> Unit): () -> Unit {
        this.credentials = credentials
        val cancelled = AtomicBoolean(false)
        val seq = requestSeq
        val epoch = accountEpoch.get()
        val version = GetRoomListReq.instance.requestVersion
        val thread = Thread(WalletReadTask(cancelled, epoch, credentials, version, callback, seq))
        thread.name = "account-wallet-read"
        thread.isDaemon = true
        thread.start()
        return {
            cancelled.set(true)
            thread.interrupt()
        }
    }

    @JvmStatic fun currentOwner(): String? = ownerId

    // The names the Java callers use for the calls above.
    @JvmStatic fun getOwnerId(): String? = ownerId

    @JvmStatic fun init(context: Context) = attach(context)

    @JvmStatic fun reset() = clearAccount()

    @JvmStatic fun isAccessValid(access: ProtectionAccess): Boolean = isCurrent(access)

    @JvmStatic fun notifyObservers() = notifyChanged()

    // The profile card's 5-second loop asks for the balance while it is shown; this is the one
    // wallet sync, started if none has run yet.
    @JvmStatic fun prefetchBalance(context: Context) = startSync(context)

    /** Shows message as the wallet status line. */
    @JvmStatic fun showNotice(message: String) {
        statusText = message
        notifyChanged()
    }

    /**
     * Starts a wallet read for credentials on its own thread (guest login when no token is
     * cached); callback gets what WalletFetchTask delivers on the main thread. The handle cancels it.
     */
    /** withWallet for a Java callback: it gets Unit on success or the Throwable that failed. */
    @JvmStatic fun runWithCredentials(credentials: GuestCredentials, callback: Transformer2): () -> Unit =
        withWallet(credentials) { result -> callback.transform(result.exceptionOrNull() ?: Unit) }

    /** announceNickname for a Java callback, which reads an Outcome holding the name or a Failure. */
    @JvmStatic fun updateNickname(context: Context, value: String, callback: Transformer2) =
        announceNickname(context, value) { result -> callback.transform(Outcome(result.getOrElse { CommonUtils2.toFailure(it) })) }

    /**
     * syncAccountState for a Java callback (the agency screen's candidate check, the avatar batch),
     * which reads a Result holding the JSON or a Failure. It is handed as an Outcome, which is a
     * Result, because the avatar batch reads that name.
     */
    @JvmStatic fun submitSettlement(context: Context, body: JSONObject?, callback: Transformer) =
        syncAccountState(context, body) { result -> callback.transform(Outcome(result.getOrElse { CommonUtils2.toFailure(it) })) }

    @JvmStatic fun submitSettlement(context: Context, body: JSONObject?, callback: Transformer2) =
        submitSettlement(context, body, Transformer { callback.transform(it) })

    /**
     * Same as withWallet for a Java Transformer2 callback; CancelWrapper holds the flag and the
     * thread.
     */
    @JvmStatic fun startWalletRead(credentials: GuestCredentials, callback: Transformer2): CancelWrapper {
        this.credentials = credentials
        val cancelled = AtomicBoolean(false)
        val thread = Thread(WalletFetchTask(cancelled, accountEpoch.get(), credentials, GetRoomListReq.instance.requestVersion, callback, requestSeq))
        thread.name = "account-wallet-read"
        thread.isDaemon = true
        thread.start()
        return CancelWrapper(cancelled, thread, 1)
    }

    /**
     * True only when the handle was issued for the current owner within the current epoch.
     */
    @JvmStatic fun isCurrent(access: ProtectionAccess): Boolean =
        access.owner == ownerId && access.epoch == accountEpoch.get()

    /**
     * Calls completion(false) for non-debuggable builds or when credentials or owner are missing;
     * otherwise DebugRoomCallback handles the result of a fresh wallet read.
     */
    @JvmStatic fun openDebugRoom(context: Context, room: String, completion: (Boolean) -> Unit) {
        // 仅可调试包可用
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            completion(false)
            return
        }
        attach(context)
        val current = credentials
        if (current == null) {
            completion(false)
            return
        }
        val owner = ownerId
        if (owner == null) {
            completion(false)
            return
        }
        withWallet(current, DebugRoomCallback(owner, room, completion))
    }

    @JvmStatic fun addObserver(observer: () -> Unit) {
        observers.add(observer)
        // Called once at once so a new observer draws the current state without waiting for a
        // change.
        observer()
    }

    /**
     * Pending settlements are kept as one JSON array string per owner; a missing entry gives an
     * empty list, and malformed text or a non-object element throws.
     */
    @JvmStatic fun loadPending(owner: String): ArrayList<JSONObject> = synchronized(pendingLock) {
        val text = appContext?.getSharedPreferences("bomb_wallet_pending", Context.MODE_PRIVATE)?.getString(owner, "[]") ?: "[]"
        val array = JSONArray(text)
        val list = ArrayList<JSONObject>(array.length())
        for (index in 0 until array.length()) {
            list.add(array.getJSONObject(index))
        }
        list
    }

    @JvmStatic fun startSync(context: Context) {
        attach(context)
        // Does nothing until a snapshot has set the owner.
        val owner = ownerId ?: return
        if (!"https://api.lobby.example".isBlank() && !syncStarted) {
            syncStarted = true
            val epoch = accountEpoch.get()
            networkExecutor.execute(WalletRefreshTask(0, epoch, owner))
        }
    }

    @JvmStatic fun removeObserver(observer: () -> Unit) {
        observers.remove(observer)
    }

    /**
     * Takes 1 to 6 code points after trimming, so an emoji counts as one. With a valid token it
     * writes at once; with an expired token and stored credentials it reads the wallet first;
     * otherwise the callback gets a re-login failure.
     */
    @JvmStatic fun announceNickname(context: Context, value: String, callback: (Result<String>) -> Unit) {
        attach(context)
        val cleaned = value.trim()
        if (cleaned.isEmpty() || cleaned.codePointCount(0, cleaned.length) > 6) {
            callback(Result.failure(GameException("昵称请输入1至6个字")))
            return
        }
        val callbackOwner = ownerId
        // Taking a new sequence value makes any earlier nickname write's result be dropped.
        val seq = ++requestSeq
        // 未配置接口地址时只保存在本地
        if ("https://api.lobby.example".isBlank()) {
            context.getSharedPreferences("lobby_profile", Context.MODE_PRIVATE).edit().putString("nickname", cleaned).apply()
            callback(Result.success(cleaned))
            return
        }
        val current = credentials
        if (callbackOwner != null && (current != null || authToken != null && tokenExpiresAt > System.currentTimeMillis())) {
            if (tokenExpiresAt <= System.currentTimeMillis() && current != null) {
                withWallet(current) { result ->
                    result
                        .onSuccess { startProfileWrite(callback, cleaned, callbackOwner, seq, context) }
                        .onFailure { callback(Result.failure(it)) }
                }
            } else {
                startProfileWrite(callback, cleaned, callbackOwner, seq, context)
            }
            return
        }
        callback(Result.failure(GameException("请重新登录后重试")))
    }

    /** startProfileWrite for a Java callback, which reads an Outcome holding the name or a Failure. */
    @JvmStatic fun startProfileWrite(callback: Transformer2, cleaned: String, callbackOwner: String, seq: Int, context: Context) =
        startProfileWrite({ result: Result<String> -> callback.transform(Outcome(result.getOrElse { CommonUtils2.toFailure(it) })) }, cleaned, callbackOwner, seq, context)

    /**
     * Posts the name on its own thread and handles the result on the main thread. If the sequence
     * or owner has changed by then, the result is dropped and callback is not called.
     */
    @JvmStatic fun startProfileWrite(callback: (Result<String>) -> Unit, cleaned: String, callbackOwner: String, seq: Int, context: Context) {
        val token = authToken
        if (token == null) {
            callback(Result.failure(GameException("请重新登录")))
            return
        }
        Thread {
            val result = runCatching { postNickname(token, cleaned) }
            mainHandler.post {
                if (seq != requestSeq || callbackOwner != ownerId) {
                    return@post
                }
                result.onSuccess { saved ->
                    nickname = saved
                    context.getSharedPreferences("lobby_profile", Context.MODE_PRIVATE)
                        .edit().putString("nickname", saved).putString("nickname_cloud_owner", callbackOwner)
                        .apply()
                    notifyChanged()
                }
                callback(result)
            }
        }.apply {
            name = "account-profile-write"
            isDaemon = true
        }.start()
    }

    @JvmStatic fun savePending(owner: String, list: ArrayList<JSONObject>) {
        synchronized(pendingLock) {
            val context = appContext!!
            // commit writes synchronously, so a failed write throws here rather than being lost.
            if (!context.getSharedPreferences("bomb_wallet_pending", Context.MODE_PRIVATE).edit().putString(owner, JSONArray(list).toString()).commit()) {
                error("鱼豆结算保存失败")
            }
        }
    }

    @JvmStatic fun syncProfile(context: Context, owner: String) {
        // Only one profile fetch runs at a time; the failure callback shown here is the one that
        // clears the flag.
        if ("https://api.lobby.example".isBlank() || owner != ownerId || profileSyncStarted) return
        profileSyncStarted = true
        GetRoomListReq.instance.getInfo({ resp -> resp.applySnapshot(context, owner) }, { profileSyncStarted = false })
    }

    /**
     * Follows the same token-or-credentials path as announceNickname. The epoch is captured before
     * any wallet read, so a reset during that read is visible to StateSyncTask.
     */
    @JvmStatic fun syncAccountState(context: Context, body: JSONObject?, callback: (Result<JSONObject>) -> Unit) {
        attach(context)
        val owner = ownerId
        val current = credentials
        val epoch = accountEpoch.get()
        if (owner != null && (current != null || authToken != null && tokenExpiresAt > System.currentTimeMillis())) {
            // The body is serialized now, so later changes to the JSONObject are not sent.
            val text = body?.toString()
            if (tokenExpiresAt <= System.currentTimeMillis() && current != null) {
                withWallet(current) { result ->
                    result
                        .onSuccess { postAccountState(epoch, text, owner, callback) }
                        .onFailure { callback(Result.failure(it)) }
                }
            } else {
                postAccountState(epoch, text, owner, callback)
            }
            return
        }
        callback(Result.failure(GameException("请重新登录后重试")))
    }

    @JvmStatic fun postAccountState(epoch: Long, body: String?, owner: String, callback: (Result<JSONObject>) -> Unit) {
        val token = authToken
        if (token == null) {
            callback(Result.failure(GameException("请重新登录")))
            return
        }
        networkExecutor.execute(StateSyncTask(token, body, owner, epoch, callback))
    }

    /**
     * Returns the nickname the server saved, which may differ from the one sent; a reply without
     * that field throws.
     */
    @JvmStatic fun postNickname(token: String, name: String): String {
        val base = AppHelper.serverUrl ?: error("电脑联调服务未配置")
        val connection = URL(base + "/api/account/profile").openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 8000
            connection.readTimeout = 8000
            connection.instanceFollowRedirects = false
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Authorization", "Bearer " + token)
            connection.outputStream.use { it.write(JSONObject().put("nickname", name).toString().toByteArray()) }
            val status = connection.responseCode
            val text = (if (status == 200) connection.inputStream else connection.errorStream)?.let { stream -> stream.bufferedReader().use { it.readText() } } ?: "{}"
            val json = JSONObject(text)
            if (status != 200) throw GameException(json.optString("error", "昵称保存失败，请重试"))
            json.getString("nickname")
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Must run off the main thread, because renewSession may block. It renews an expired token,
     * then checks that owner and epoch are unchanged and the token is valid. The returned handle
     * stays usable only while isCurrent holds.
     */
    @JvmStatic fun acquireAccess(expectedOwner: String): ProtectionAccess {
        check(Looper.myLooper() != Looper.getMainLooper())
        val epoch = accountEpoch.get()
        check(ownerId == expectedOwner) { "账号已切换，请重新打开账号保护" }
        if (tokenExpiresAt <= System.currentTimeMillis()) renewSession(expectedOwner, null)
        check(epoch == accountEpoch.get() && ownerId == expectedOwner) { "账号已切换" }
        val token = authToken
        check(token != null && tokenExpiresAt > System.currentTimeMillis()) { "登录已过期，请重新登录原账号" }
        return ProtectionAccess(epoch, expectedOwner, token)
    }
}
