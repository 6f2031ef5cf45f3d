/*
 * Runs one of several jobs chosen by kind, most of them in pairs: a worker branch does blocking
 * I/O and captures a Result, then posts a follow-up to a main-thread handler that delivers it only
 * if a captured generation still matches current state. Kind 0 calls the team account endpoint, 1
 * and 2 send game reports and then sync the account, 3 runs a ClubRoomManager action, 4 updates a
 * GameBoardView2, 5 loads the WechatLoginClient wallet with retries, and 6 with the else branch
 * fetches a rating and applies it to a RenderContext. Fields are reused with a different meaning
 * per kind, so each constructor fixes the slot layout that its branch casts back.
 */
package app.lobby

import kotlin.Result
import android.content.Context
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/**
 * kind picks the branch in run; target, extra and callback are untyped slots whose contents depend
 * on kind, and accountId sometimes holds a peer id or a message instead of an account.
 */
internal class BackgroundTask private constructor(
    private val kind: Int,
    private val accountId: String?,
    private val generation: Long,
    private val target: Any?,
    private val extra: Any?,
    private val callback: Any?,
) : Runnable {

    constructor(client: WechatLoginClient, accountId: String?, cancelled: AtomicBoolean, generation: Long, callback: Transformer2) : this(5, accountId, generation, client, cancelled, callback)

    constructor(accountId: String?, reports: JSONObject, generation: Long, context: Context, state: CallbackSwitch) : this(1, accountId, generation, reports, context, state)

    constructor(accountId: String?, generation: Long, context: Context, state: CallbackSwitch, result: Any?) : this(2, accountId, generation, context, state, result)

    /**
     * The accountId slot carries fallbackMessage here; the action goes in callback and onDone in
     * extra.
     */
    constructor(generation: Long, manager: ClubRoomManager, action: Transformer2, fallbackMessage: String?, onDone: Transformer2) : this(3, fallbackMessage, generation = generation, target = manager, extra = onDone, callback = action)

    constructor(accountId: String?, request: String?, requestKey: String?, generation: Long, callback: Transformer2) : this(0, accountId, generation, request, requestKey, callback)

    constructor(context: RenderContext, room: ClubLocalRoom, accountId: String?, generation: Long, peerId: String?) : this(6, accountId, generation, peerId, context, room)

    /**
     * This is the only constructor that takes kind, so it is how kinds 4 and 7 are built; 7, like
     * any value outside 0 to 6, lands in the else branch.
     */
    constructor(target: Any?, generation: Long, accountId: String?, extra: Any?, callback: Any?, kind: Int) : this(kind, accountId, generation, target, extra, callback)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.kind) {
                0 -> {
                    val callback = this.callback as Transformer2
                    val requestKey = this.extra as String?
                    val request = this.target as String?
                    val token = this.accountId
                    val generation = this.generation
                    // Any exception below, including JSON and balance parsing, becomes a failed
                    // Result instead of escaping the worker thread.
                    val result = runCatching {
                        val serverUrl = AppHelper.serverUrl ?: throw IllegalStateException("电脑联调服务未配置")
                        val httpURLConnection = URL("$serverUrl/api/account/team").openConnection() as HttpURLConnection
                        try {
                            httpURLConnection.connectTimeout = 8000
                            httpURLConnection.readTimeout = 12000
                            httpURLConnection.instanceFollowRedirects = false
                            httpURLConnection.setRequestProperty("Authorization", "Bearer $token")
                            httpURLConnection.setRequestProperty("Cache-Control", "no-store")
                            // A null request leaves the default GET; a non-null body turns the
                            // call into a JSON POST.
                            if (request != null) {
                                httpURLConnection.requestMethod = "POST"
                                httpURLConnection.doOutput = true
                                httpURLConnection.setRequestProperty("Content-Type", "application/json")
                                httpURLConnection.outputStream.use { output ->
                                    output.write(request.toByteArray())
                                }
                            }
                            val responseCode = httpURLConnection.responseCode
                            val inputStream = if (responseCode == 200) httpURLConnection.inputStream else httpURLConnection.errorStream
                            // Non-200 replies are read from errorStream; if that stream is null
                            // the body becomes an empty JSON object, so a bodiless 4xx ends with
                            // the default error message.
                            val body = if (inputStream == null) "{}" else inputStream.bufferedReader().use { reader ->
                                reader.readText()
                            }
                            if (responseCode != 200) {
                                // Only 4xx codes count as a definite rejection carrying a server
                                // message; any other code, including a 3xx since redirects are not
                                // followed, raises an IOException.
                                if (responseCode !in 400..499) throw IOException("团队服务未确认结果，请重试原请求")
                                throw GameException(JSONObject(body).optString("error", "团队服务暂不可用"))
                            }
                            val jSONObject = JSONObject(body)
                            // Validate both balances before accepting the response
                            AccountWallet.formatBalance(jSONObject.getString("hall"))
                            AccountWallet.formatBalance(jSONObject.getString("earnings"))
                            jSONObject
                        } finally {
                            httpURLConnection.disconnect()
                        }
                    }
                    // A Result is posted on success and failure alike. requestKey and generation
                    // go with it so the receiver can match the reply to its request.
                    // DispatchTask3 reads the JSON reply, or a Failure.
                    AccountWallet.mainHandler.post(DispatchTask3(requestKey, generation, callback, result.getOrElse { CommonUtils2.toFailure(it) }, 1))
                }
                1 -> {
                    val accountId = this.accountId
                    val reports = this.target as JSONObject
                    val result = runCatching {
                        // A null accountId fails the Result with a NullPointerException here.
                        val access = AccountWallet.acquireAccess(accountId!!)
                        val response = AccountWallet.requestAccount("game-reports", access.token, reports)
                        // Checked after the request, so if access stops being valid during the
                        // network call the response is discarded instead of being delivered for
                        // the wrong account.
                        if (!AccountWallet.isAccessValid(access)) throw IllegalStateException("账号已切换")
                        response
                    }
                    // Hands the Result to a kind 2 task on the main thread, passing context and
                    // state through unchanged.
                    AccountWallet.mainHandler.post(BackgroundTask(accountId, this.generation, this.extra as Context, this.callback as CallbackSwitch, result))
                }
                2 -> {
                    val result = this.callback as Result<Any?>
                    val accountId = this.accountId
                    val generation = this.generation
                    val context = this.target as Context

                    val state = this.extra as CallbackSwitch
                    // Both ownerId and accountEpoch must still equal the values captured when the
                    // job was made; otherwise the caller gets a failure even if the request
                    // succeeded.
                    if (accountId == AccountWallet.ownerId && generation == AccountWallet.accountEpoch.get()) {
                        AccountWallet.syncAccountState(context, null) {}
                        // The Java callback reads an Outcome: the response, or a Failure.
                        state.transform(Outcome(result.getOrElse { CommonUtils2.toFailure(it) }))
                    } else {
                        state.transform(Outcome(CommonUtils2.toFailure(GameException("账号已切换"))))
                    }
                }
                3 -> {
                    val generation = this.generation
                    val manager = this.target as ClubRoomManager

                    val action = this.callback as Transformer2
                    val fallbackMessage = this.accountId
                    val onDone = this.extra as Transformer2
                    // A stale generation drops the job silently: the action is not run and onDone
                    // is never posted.
                    if (generation == manager.sessionEpoch) {
                        // threadAccountId holds generation only while action runs. It is removed in
                        // finally, even when action throws.
                        manager.threadAccountId.set(generation)
                        val error = try {
                            action.transform(manager)
                            null
                        } catch (e: Exception) {
                            // fallbackMessage is used only when the exception has no message of
                            // its own.
                            CommonUtils2.localizeError(e.message ?: fallbackMessage!!)
                        } finally {
                            manager.threadAccountId.remove()
                        }
                        // error is null on success, or the localized message on failure.
                        manager.mainHandler.post(DelayedCallback(generation, manager, onDone, error, 1))
                    }
                }
                4 -> {
                    val boardView = this.target as GameBoardView2
                    // Every check must pass: the view is attached and neither detached nor paused,
                    // it is not the human's turn, and lastClickTime and currentKey equal the
                    // generation and key captured for this task; otherwise the result is dropped
                    // and pendingTask is left as it was.
                    if (!boardView.detached && !boardView.paused && !boardView.game.isTurnOf(Seat.HUMAN) && boardView.isAttachedToWindow && boardView.lastClickTime == this.generation && boardView.currentKey == this.accountId) {
                        boardView.handTiles2 = this.extra as ArrayList<*>
                        boardView.focusObject = this.callback
                        boardView.pendingTask = null
                        boardView.invalidate()
                    }
                }
                5 -> {
                    val valueCallback = this.callback as Transformer2
                    val accountId = this.accountId
                    val cancelled = this.extra as AtomicBoolean
                    val generation = this.generation
                    val client = this.target as WechatLoginClient
                    val result = runCatching {
                        if (!client.session.isReady()) throw IllegalStateException("微信登录尚未配置")
                        val session = client.loadSession() ?: throw RoomStateException("微信登录已过期，请重新登录原账号")
                        // expiresAt is in seconds, so the current time is divided by 1000 before
                        // comparing; a session expiring exactly now is rejected.
                        if (session.getJSONObject("account").getString("id") != accountId || session.getDouble("expiresAt") <= System.currentTimeMillis() / 1000.0) {
                            throw RoomStateException("微信登录已过期，请重新登录原账号")
                        }
                        val token = session.getString("token")
                        var wallet: JSONObject? = null
                        var attempt = 0
                        // Retry the wallet request up to two more times on network errors
                        while (wallet == null) {
                            if (cancelled.get()) throw IllegalStateException("请求已取消")
                            try {
                                wallet = WechatLoginClient.sendAccountRequest(client, "wallet", token = token)
                            } catch (iOException: IOException) {
                                // Trace: attempt 0 fails, so the loop waits 1000 ms; attempt 1
                                // fails, so it waits 3000 ms; a third failure is rethrown. That
                                // allows at most three requests, and a cancellation during a wait
                                // is caught by the check at the top of the loop.
                                if (cancelled.get() || attempt >= 2) throw iOException
                                attempt++
                                Thread.sleep((if (attempt == 1) 1000 else 3000).toLong())
                            }
                        }
                        // The wallet's userId must match the expected account even after the
                        // session itself was checked.
                        if (wallet.getString("userId") != accountId) throw RoomStateException("账号响应不一致，请重新登录原账号")
                        val balances = wallet.getJSONObject("balances")
                        if (cancelled.get()) throw IllegalStateException("账号已切换")
                        if (!StringUtils.isBlank("https://api.example")) AppUtils.requestSession(generation, token, accountId!!)
                        val walletAccount = WechatLoginClient.parseAccount(session)
                        // The default argument of optString is evaluated eagerly, so balances must
                        // hold fish_beans even when fishBeansAvailable is present; otherwise a
                        // JSONException fails the Result.
                        val formatBalance = AccountWallet.formatBalance(
                            wallet.optString(
                                "fishBeansAvailable",
                                balances.getString("fish_beans")
                            )
                        )
                        val formatBalance2 = AccountWallet.formatBalance(
                            balances.getString("room_cards")
                        )
                        val sessionToken = token
                        // Example: expiresAt 1000.0 and a current time of 909.6 s give 90; an
                        // expiry already past is clamped to 0.
                        val remainingSeconds = Math.max(
                            0,
                            (session.getDouble("expiresAt") - System.currentTimeMillis() / 1000.0).toInt()
                        )
                        val nickName = wallet.optString("nickname")
                        // A blank nickname falls back to the username parsed from the session.
                        val walletDisplayName = if (StringUtils.isBlank(nickName)) WechatLoginClient.parseAccount(
                            session
                        ).username else nickName
                        val walletFrozen = AccountWallet.formatBalance(
                            wallet.optString(
                                "fishBeansFrozen",
                                "0"
                            )
                        )
                        val walletTotal = AccountWallet.formatBalance(
                            wallet.optString(
                                "fishBeansTotal",
                                balances.getString("fish_beans")
                            )
                        )
                        Snapshot2(
                            walletAccount,
                            formatBalance,
                            formatBalance2,
                            sessionToken,
                            remainingSeconds,
                            "",
                            walletDisplayName,
                            walletFrozen,
                            walletTotal
                        )
                    }
                    // deliverResult runs on the main thread and also receives the cancelled flag
                    // along with the Result.
                    client.mainHandler.post { WechatLoginClient.deliverResult(cancelled, client, valueCallback, result) }
                }
                6 -> {
                    val room = this.callback as ClubLocalRoom
                    val accountId = this.accountId
                    val result = runCatching {
                        // A null accountId or any fetch error ends up as a failed Result.
                        RatingCache.INSTANCE.fetchRating(0L, room.roomId, accountId!!)
                    }
                    val listener = this.extra as RenderContext
                    val peerId = this.target as String?
                    listener.uiHandler.post(
                        BackgroundTask(
                            listener,
                            this.generation,
                            peerId,
                            result,
                            room,
                            7
                        )
                    )
                }
                else -> {
                    val renderContext = this.target as RenderContext
                    // The result is applied only while the context is not released, requestId
                    // equals the captured generation, and the pending move and last round still
                    // refer to this peer; otherwise it is discarded.
                    if (!renderContext.released && this.generation == renderContext.requestId && renderContext.pendingMove?.id == this.accountId && renderContext.matchesLastRound(this.accountId!!)) {
                        // A failed fetch yields null stats.
                        val stats = (this.extra as Result<JSONObject?>).getOrNull()
                        val peerStats = RenderContext.findPeerStats(this.accountId, this.callback as ClubLocalRoom, stats)
                        // A missing peer entry keeps the previous playerStats instead of clearing
                        // them.
                        if (peerStats != null) {
                            renderContext.playerStats = peerStats
                        }
                        // The label depends on whether any stats exist at all, whether newly found
                        // or kept from before.
                        renderContext.defaultLabel = if (peerStats == null && renderContext.playerStats == null) "评分暂不可用" else "暂无评分"
                        renderContext.listener.getValue()
                    }
                }
            }
    }
}
