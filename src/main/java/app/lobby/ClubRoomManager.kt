/*
 * Keeps the client-side state for clubs and online card rooms: login configuration, the club list,
 * the selected club's rooms, the current room, and single-thread executors that run UI-started
 * work in submission order. Every HTTP call in the class goes through sendRequest, which checks
 * the session epoch before and after the exchange, adds auth and cached-avatar headers, and on
 * success applies room snapshots and notifies observers. configure and reset raise sessionEpoch
 * and clear the caches, so work begun under an older epoch throws or has its results dropped.
 * stateVersion is raised on local room changes, so a response that started earlier cannot
 * overwrite them. One shared instance is created lazily by the companion.
 */
package app.lobby

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** A worker task or its result callback: Java callers pass Transformer2 objects. */
typealias WorkerCallback = Transformer2

/**
 * Extends AuthState and overrides its request hook, so requests made through AuthState also take
 * the sendRequest path with its epoch checks and login refresh.
 */
class ClubRoomManager : AuthState() {
    /** Avatar ids of online lobby players per game, keyed by account id. */
    private val lobbyAvatarIds = ConcurrentHashMap<String, Map<String, String>>()
    /**
     * Timeout-trusteeship flag per club play setting, filled by loadPlaySettings under keys of the
     * form clubId:GAME:deckCount, for example "12:BOMB:3".
     */
    @JvmField val roomFlagCache = ConcurrentHashMap<String, Boolean>()
    /**
     * Runs the club entry work that enqueue hands it; one thread, so tasks never overlap and
     * finish in the order they were queued.
     */
    val syncWorker = Executors.newSingleThreadExecutor(NamedThreadFactory(9))
    /**
     * The only worker here built without a NamedThreadFactory; runOnRequestWorker, postAsync and
     * saveProfile all queue onto it.
     */
    val requestWorker = Executors.newSingleThreadExecutor()
    /**
     * Backs runOnManagementWorker and submit; one thread, so management loads run one at a time.
     */
    val managementWorker = Executors.newSingleThreadExecutor(NamedThreadFactory(10))
    /**
     * Backs runOnLobbyWorker.
     */
    val lobbyWorker = Executors.newSingleThreadExecutor(NamedThreadFactory(11))
    /**
     * Ids of mahjong rooms this session has held; setCurrentRoom adds to it, leaveRoom removes
     * from it, and configure and reset clear it.
     */
    @JvmField val mahjongRoomIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Raised by setCurrentRoom, deleteTable and leaveRoom; requests capture it at their start and
     * discard room results if it has moved since, so a local change is never overwritten by an
     * older reply.
     */
    @JvmField val stateVersion = AtomicLong()
    /**
     * Room id to a marker object, present only while leaveRoom is running for that room; while an
     * entry exists, isSessionCurrent reports false for the room.
     */
    private val pendingRoomActions = ConcurrentHashMap<String, Any>()

    /**
     * Posts the round number to the room's replay endpoint and returns the server's JSON reply
     * unchanged.
     */
    @Throws(JSONException::class)
    fun replayRound(round: Int, id: String): JSONObject =
        sendRequest("POST", "/rooms/$id/replay", JSONObject().put("round", round))
    /**
     * Backs runOnGameWorker.
     */
    val gameWorker = Executors.newSingleThreadExecutor(NamedThreadFactory(12))
    // Named after their threads (NamedThreadFactory kinds 13, 14, 15 and 6), as the Java tasks use them.
    @JvmField val stateReadWorker = Executors.newSingleThreadExecutor(NamedThreadFactory(13))
    @JvmField val cutReadWorker = Executors.newSingleThreadExecutor(NamedThreadFactory(14))
    @JvmField val cutWriteWorker = Executors.newSingleThreadExecutor(NamedThreadFactory(15))
    @JvmField val gameActionWorker = Executors.newSingleThreadExecutor(NamedThreadFactory(6))

    /**
     * Shorthand for runOn with gameWorker, so game tasks keep their order with one another.
     */
    fun runOnGameWorker(
        task: WorkerCallback,
        callback: WorkerCallback
    ) { runOn(gameWorker, task, callback) }

    /**
     * Wraps the task in a GuardedTask carrying the epoch at the time of the call, this manager,
     * and a fixed message text, then queues it on the given executor.
     */
    fun runOn(
        worker: Executor,
        task: WorkerCallback,
        callback: WorkerCallback
    ) {
        // Read on the caller's thread before queueing; reading it inside the task could pick up
        // the epoch of a newer account that logged in while the task waited.
        val epochAtStart = sessionEpoch
        worker.execute(GuardedTask(epochAtStart, this, task, "暂时无法连接牌局服务", callback))
    }

    /**
     * Uses the GuardedTask form without message text, with 1 as its last argument, and captures
     * the epoch on the caller's thread as runOn does.
     */
    fun runOnRequestWorker(task: WorkerCallback, callback: WorkerCallback) {
        val epochAtStart = sessionEpoch
        requestWorker.execute(GuardedTask(epochAtStart, this, task, callback, 1))
    }

    /**
     * Like runOn, with its own message text, on the management worker.
     */
    fun runOnManagementWorker(task: WorkerCallback, callback: WorkerCallback) {
        val epochAtStart = sessionEpoch
        managementWorker.execute(
            GuardedTask(epochAtStart, this, task, "暂时无法加载用户中心，请稍后重试", callback)
        )
    }

    /**
     * Uses the GuardedTask form without message text, with 0 as its last argument.
     */
    fun runOnLobbyWorker(task: WorkerCallback, callback: WorkerCallback) {
        val epochAtStart = sessionEpoch
        lobbyWorker.execute(GuardedTask(epochAtStart, this, task, callback, 0))
    }

    /**
     * A fixed pool of four threads with a bounded queue of 64; the default rejection policy throws
     * RejectedExecutionException for a task offered while all four threads are busy and 64 tasks
     * already wait.
     */
    @JvmField val emoteWorker =
        ThreadPoolExecutor(
            4,
            4,
            0,
            TimeUnit.MILLISECONDS,
            ArrayBlockingQueue(64),
            NamedThreadFactory(7)
        )
    /**
     * Main-thread handler; refreshTask and every RoomStatusNotifier are posted through it, so
     * their work runs on the UI thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read once per reportPresence call and passed into the PresenceUpdateTask it submits.
     */
    @Volatile @JvmField var presenceEnabled = true
    /**
     * Two threads, so at most two presence updates run at once.
     */
    val presencePool =
        Executors.newFixedThreadPool(2, NamedThreadFactory(8))
    /**
     * Posted by configure on a new login and removed by reset and configure, so at most one
     * instance stays queued on mainHandler.
     */
    private val refreshTask = ManagerRunnable(7, this)
    /**
     * The profile JSON kept by updateProfile while not logged in; a later call whose profile text
     * differs clears the bearer token.
     */
    private var pendingProfile: JSONObject? = null
    /**
     * A copy of the last avatar uploaded in the current epoch; uploadAvatar returns early when
     * handed identical bytes.
     */
    private var avatarBytes: ByteArray? = null
    /**
     * elapsedRealtime of the last full club refresh, or 0 when none has run this session;
     * updateProfile uses it for its 15-second throttle.
     */
    private var lastSyncTime = 0L
    /**
     * Filled by parseRoom from each seat's publicId and read through publicIdOf; configure and
     * reset clear it.
     */
    private val nicknames = ConcurrentHashMap<String, String>()
    /** The public ids by account id (nicknames), as the table's profile card reads them. */
    @JvmField val translatedNames: Map<String, String> = nicknames
    @JvmField var gameSession: LobbyCallback? = null
    /** Last-valid presence anchor; accessed only under ClubRoomManager.this. */
    @Volatile @JvmField var presenceSequence = 0L
    /**
     * Same keys as roomFlagCache, each mapped to a ValuePair of totalRounds and rateTenths from
     * the club's play settings.
     */
    @JvmField val roomRuleCache = ConcurrentHashMap<String, ValuePair>()

    /**
     * The sharedLobby object from the last room load whose result was applied; cleared when the
     * selected club changes.
     */
    @Volatile @JvmField var sharedLobby: JSONObject? = null
    /**
     * The logged-in account; join, snapshot and current-room checks require a seat with this
     * account id.
     */
    @JvmField var currentAccountId: String = ""

    /**
     * When logged in, uploads a new avatar and refreshes the clubs, throttled; otherwise records
     * the profile as pending and forces a full refresh, which needs a bearer token to be present.
     */
    fun updateProfile(
        playerId: String,
        nickname: String,
        avatarId: String,
        png: ByteArray?,
        execute: Boolean
    ) {
        if (loggedIn) {
            if (png != null) uploadAvatar(png, execute)
            // A full refresh runs when none has happened this session or the last one is at least
            // 15000 ms old; at 10 s after the last sync execute is false and only the rooms are
            // reloaded.
            refreshClubs(
                execute = !(lastSyncTime != 0L && SystemClock.elapsedRealtime() - lastSyncTime < 15000L)
            )
            return
        }
        // The pending profile that is compared against the next call's profile; the avatar is
        // added as Base64 without line breaks.
        val profile = JSONObject()
            .put("playerId", playerId)
            .put("displayName", nickname)
            .put("avatarId", avatarId)
        if (png != null) profile.put("avatarData", Base64.encodeToString(png, Base64.NO_WRAP))
        // The two profiles are compared by their serialized JSON text, so any changed field clears
        // the bearer token.
        pendingProfile?.takeIf { it.toString() != profile.toString() }?.let { bearerToken = null }
        pendingProfile = profile
        // With no bearer token the method throws IllegalStateException and no refresh is
        // attempted.
        if (bearerToken == null) throw IllegalStateException("亲友圈正式服务尚未配置")
        refreshClubs(true)
    }

    /**
     * Uploads avatar bytes once per distinct image. With onlyIfMissing it first reads the server's
     * avatar, and when that avatar passes AvatarImages.isFaceMatch it sends its SHA-256 as
     * replaceIfAvatarHash along with the new image.
     */
    fun uploadAvatar(data: ByteArray, onlyIfMissing: Boolean) {
        check(loggedIn) { "请先登录账号" }
        // contentEquals compares byte contents, not array identity, so a fresh array with the same
        // image is skipped too.
        if (avatarBytes?.contentEquals(data) == true) return
        // Captured before any network call; the upload is abandoned or left unrecorded if the
        // account changes while it runs.
        val epoch = sessionEpoch
        val body = JSONObject().put("avatarData", Base64.encodeToString(data, Base64.NO_WRAP))
        if (onlyIfMissing) body.put("onlyIfMissing", true)
        if (onlyIfMissing) {
            val server = sendRequest("GET", "/me")
            // Returns without uploading if the account changed while /me was in flight.
            if (epoch != sessionEpoch) return
            // A missing or invalid avatarData string decodes to null here, and no replace hash is
            // sent.
            val current = runCatching {
                Base64.decode(server.optString("avatarData"), Base64.DEFAULT)
            }.getOrNull()
            if (current != null && AvatarImages.isFaceMatch(current)) {
                // Hex encoding is two lowercase digits per byte, so the 32-byte digest becomes a
                // 64-character string.
                body.put(
                    "replaceIfAvatarHash",
                    MessageDigest.getInstance("SHA-256").digest(current).joinToString("") { "%02x".format(it) }
                )
            }
        }
        sendRequest("POST", "/me/avatar", body)
        // Stored as a copy, so later writes by the caller to its array do not change the skip
        // check.
        if (epoch == sessionEpoch) avatarBytes = data.copyOf()
    }

    /**
     * Set by setCurrentRoom, replaced by refreshed club copies and by room snapshots in
     * sendRequest, and cleared by leaveRoom, deleteTable, configure and reset.
     */
    @JvmField var currentRoom: ClubLocalRoom? = null
    /** The room just joined by its number, until the lobby launches it (GameDialogs.onJoinByCodeResult). */
    @JvmField var pendingRoom: ClubLocalRoom? = null

    /**
     * Joins an online table for a game and level and makes it the current room. It succeeds only
     * when the reply is an online room with a seat for this account; otherwise it throws, even
     * when the server accepted the join.
     */
    fun joinTable(deckCount: Int, game: String, level: String, roomId: String?, quickJoin: Boolean): ClubLocalRoom {
        val path = "/online/$game/join"
        val body = JSONObject().put("level", level).put("deckCount", deckCount)
        if (roomId != null) body.put("roomId", roomId)
        if (quickJoin) body.put("quickJoin", true)
        // The request runs outside the lock, so other threads can use the manager while it waits
        // on the network.
        val room = parseRoom(sendRequest("POST", path, body))
        synchronized(this) {
            // A thread without a recorded epoch skips this check; one whose epoch is stale throws
            // before any state changes.
            val requestEpoch = threadAccountId.get()
            if (requestEpoch != null && requestEpoch != sessionEpoch)
                throw IllegalStateException("账号已切换，请重新打开")
            // runFast rooms are recorded in RemoteGameSession before the seat check, so the id
            // stays recorded even if the next check throws.
            if (game == "runFast")
                RemoteGameSession.activeRoomIds.add(room.roomId)
            if (room.scope == "online" && room.seats.any { it.accountId == currentAccountId }) {
                setCurrentRoom(room)
                return room
            }
            throw IllegalStateException("入桌响应无效，请返回大厅恢复房间")
        }
    }

    /**
     * Saves one game's play settings for the selected club and returns the server's focusRoomId or
     * null. It reloads the settings caches and the room list, and throws when the club or account
     * changed during the request.
     */
    fun updatePlaySettings(
        game: MenuEntry,
        repeats: Int,
        deckCount: Int,
        displayRate: Int,
        timeoutTrusteeship: Boolean,
        newTable: Boolean = false,
        requestId: String? = null,
        activeRoomId: String? = null,
        expectedDisplayRate: Int? = null,
        changedFields: Set<String>? = null,
        expectedRepeats: Int? = null,
        expectedTimeoutTrusteeship: Boolean? = null,
        defaultsOnly: Boolean = false
    ): String? {
        // Captured together with the epoch so that the checks after the request can detect a
        // switch of club or account.
        val clubId = currentClubId ?: throw IllegalStateException("请先选择亲友圈")
        val clubEpoch = sessionEpoch
        // Any entry other than BOMB or RUN_FAST is sent as wordCards.
        val apiGame = when (game) {
            MenuEntry.BOMB -> "bomb"
            MenuEntry.RUN_FAST -> "runFast"
            else -> "wordCards"
        }
        // deckCount is sent only for bomb; other games always send 3.
        val body = JSONObject()
            .put("game", apiGame)
            .put("deckCount", if (game == MenuEntry.BOMB) deckCount else 3)
            .put("totalRounds", repeats)
            .put("rateTenths", displayRate)
            .put("timeoutTrusteeship", timeoutTrusteeship)
            .put("newTable", newTable)
        if (defaultsOnly) body.put("defaultOnly", true)
        requestId?.let { body.put("requestId", it) }
        // expectedRateTenths is put even when null; org.json's put with a null value removes the
        // key, so the field is simply left out.
        if (activeRoomId != null) {
            body.put("roomId", activeRoomId)
            body.put("expectedRateTenths", expectedDisplayRate)
        }
        changedFields?.let { body.put("updateFields", JSONArray(it.toList())) }
        // expectedSettings is sent only when both expected values are given; a single one is
        // dropped.
        if (expectedRepeats != null && expectedTimeoutTrusteeship != null)
            body.put(
                "expectedSettings",
                JSONObject()
                    .put("totalRounds", expectedRepeats)
                    .put("timeoutTrusteeship", expectedTimeoutTrusteeship)
            )
        val response = sendRequest("POST", "/clubs/$clubId/play-settings", body)
        // Checked once before the reloads, so they never run for a club or account that has since
        // been replaced.
        if (currentClubId != clubId || sessionEpoch != clubEpoch)
            throw IllegalStateException("亲友圈已切换，请重新查看")
        // Reloads the settings caches, then refreshClubs(false) reloads only the rooms of the
        // current club.
        loadPlaySettings()
        refreshClubs(false)
        // Checked again because the two reloads take time and the selection can change during
        // them.
        if (currentClubId != clubId || sessionEpoch != clubEpoch)
            throw IllegalStateException("亲友圈已切换，请重新查看")
        // isNull is true both for a missing key and for JSON null, so either case returns null.
        return if (response.isNull("focusRoomId")) null else response.getString("focusRoomId")
    }

    // Plain fields from here on: the Java views and tasks read them directly.
    @JvmField var clubName: String = ""
    /**
     * Rebuilt by refreshClubs from /clubs; configure and reset set it back to empty.
     */
    @JvmField var clubs: List<ClubEntryItem> = emptyList()
    /**
     * The selected club's rooms, replaced on refresh and patched in place by setCurrentRoom,
     * leaveRoom and deleteTable.
     */
    @JvmField var rooms: List<ClubLocalRoom> = emptyList()
    /** Pending membership applications per managed club. */
    @JvmField val pendingApplications = LinkedHashMap<Int, Int>()
    /**
     * Club id to available room cards; clubs whose entry lacks the field or has it null are
     * absent.
     */
    @Volatile @JvmField var roomCardsByClub: Map<Int, Int> = emptyMap()

    /**
     * Fetches the selected club's play settings and fills both caches. With club 12 and a bomb
     * entry with deckCount 4, the key is "12:BOMB:4".
     */
    @Throws(JSONException::class)
    fun loadPlaySettings() {
        val clubId = currentClubId ?: throw IllegalStateException("请先选择亲友圈")
        val settings = sendRequest("GET", "/clubs/$clubId/play-settings").getJSONArray("settings")
        for (index in 0 until settings.length()) {
            val item = settings.getJSONObject(index)
            // Unknown game names map to WORD_CARDS, the same fallback updatePlaySettings uses when
            // sending.
            val game = when (item.getString("game")) {
                "runFast" -> MenuEntry.RUN_FAST
                "bomb" -> MenuEntry.BOMB
                else -> MenuEntry.WORD_CARDS
            }
            // The key uses the enum name, not the API name, so "runFast" becomes RUN_FAST in the
            // key.
            roomFlagCache["$clubId:${game.name}:${item.getInt("deckCount")}"] =
                item.optBoolean("timeoutTrusteeship", false)
            roomRuleCache["$clubId:${game.name}:${item.getInt("deckCount")}"] =
                ValuePair(item.getInt("totalRounds"), item.getInt("rateTenths"))
        }
    }

    /**
     * Logs out: raises the epoch so queued and in-flight work sees a stale session, and clears
     * tokens, caches and club and room state under the manager's lock.
     */
    @Synchronized
    fun reset() {
        // TimedCache is cleared under its own monitor, so its samples are not changed while
        // another thread holds that lock.
        synchronized(TimedCache.INSTANCE) { TimedCache.INSTANCE.samples.clear() }
        RatingCache.INSTANCE.invalidate()
        // sessionId follows sessionEpoch so that readers of either name see the same value.
        sessionEpoch += 1
        sessionId = sessionEpoch
        lobbyAvatarIds.clear()
        RoomSeatRegistry.seatsByRoom.clear()
        // Cancels a refresh queued by configure that has not run yet.
        mainHandler.removeCallbacks(refreshTask)
        bearerToken = null
        loggedIn = false
        baseUrl = null
        presenceToken = null
        currentAccountId = ""
        accountId = ""
        pendingProfile = null
        avatarBytes = null
        lastSyncTime = 0L
        clubsSyncTime = 0L
        mahjongRoomIds.clear()
        nicknames.clear()
        rooms = emptyList()
        currentRoom = null
        clubs = emptyList()
        roomCardsByClub = emptyMap()
        sharedLobby = null
        currentClubId = null
        clubName = ""
        pendingApplications.clear()
    }

    @Volatile @JvmField var baseUrl: String? = null
    @Volatile @JvmField var presenceToken: String? = null

    @Volatile @JvmField var loggedIn = false
    @Volatile @JvmField var bearerToken: String? = null

    /**
     * Logs in or renews tokens. The base URL must be https with a host, and the token and account
     * must not be blank. The same account on the same URL only swaps tokens; anything else resets
     * session state, raises the epoch and posts a refresh.
     */
    @Synchronized
    fun configure(baseUrl: String, bearerToken: String, account: String, gamePresenceToken: String?) {
        // A malformed URL throws from the URL constructor; a failed require throws
        // IllegalArgumentException, and in both cases nothing is changed.
        val parsedUrl = URL(baseUrl)
        require(parsedUrl.protocol == "https" && parsedUrl.host.isNotBlank() &&
                bearerToken.isNotBlank() && account.isNotBlank())
        if (loggedIn && this.baseUrl == baseUrl.trimEnd('/') && currentAccountId == account) {
            this.bearerToken = bearerToken
            presenceToken = gamePresenceToken
            return
        }
        // Cleared before the new account's state is set, as reset does.
        synchronized(TimedCache.INSTANCE) { TimedCache.INSTANCE.samples.clear() }
        this.baseUrl = baseUrl.trimEnd('/')
        this.bearerToken = bearerToken
        currentAccountId = account
        accountId = account
        // The account keys this player's replays and records (RoomRecords' seat 0 and owner).
        RoomRecords.localPlayerName = account
        presenceToken = gamePresenceToken
        RatingCache.INSTANCE.invalidate()
        RoomSeatRegistry.seatsByRoom.clear()
        nicknames.clear()
        mahjongRoomIds.clear()
        lobbyAvatarIds.clear()
        // The epoch is raised before loggedIn is set, so requests already under way see a changed
        // epoch and throw instead of using the new account's state.
        sessionEpoch += 1
        sessionId = sessionEpoch
        avatarBytes = null
        lastSyncTime = 0L
        clubsSyncTime = 0L
        loggedIn = true
        rooms = emptyList()
        currentRoom = null
        roomCardsByClub = emptyMap()
        sharedLobby = null
        clubs = emptyList()
        currentClubId = null
        clubName = ""
        pendingApplications.clear()
        // Removing before posting keeps a single refresh queued however often configure runs.
        mainHandler.removeCallbacks(refreshTask)
        mainHandler.post(refreshTask)
    }

    /**
     * Both methods lock the manager, and the lock is reentrant, so no reset or other configure can
     * run between the epoch check and the configure call.
     */
    @Synchronized
    fun configureIfCurrent(
        expectedSessionEpoch: Long,
        baseUrl: String,
        bearerToken: String,
        account: String,
        gamePresenceToken: String?
    ): Boolean {
        if (expectedSessionEpoch != sessionEpoch) return false
        configure(baseUrl, bearerToken, account, gamePresenceToken)
        return true
    }

    /**
     * True only when the epoch and the state version both still match what the caller captured and
     * no leaveRoom is running for the room.
     */
    fun isSessionCurrent(roomId: String, expectedSessionEpoch: Long, expectedStateVersion: Long): Boolean =
        expectedSessionEpoch == sessionEpoch &&
            expectedStateVersion == stateVersion.get() &&
            !pendingRoomActions.containsKey(roomId)

    /**
     * Checks only that a bearer token is present, not that it is valid.
     */
    fun isConfigured(): Boolean = bearerToken != null

    /**
     * Falls back to the account id when no publicId for the account has been parsed.
     */
    fun publicIdOf(accountId: String): String = nicknames[accountId] ?: accountId

    /**
     * refreshClubs compares this before and after loading /clubs and drops the loaded list if it
     * changed in between.
     */
    @Volatile @JvmField var clubsVersion = 0L
    /**
     * Set from elapsedRealtime when a club list is applied; configure and reset set it to 0.
     */
    @Volatile @JvmField var clubsSyncTime = 0L
    /**
     * The selected club; refreshClubs keeps it while it is still in the list and otherwise moves
     * to the first club.
     */
    @JvmField var currentClubId: Int? = null

    /**
     * Loads the pending application count for the selected club when this account's role there is
     * owner or manager; in every other case the whole map is cleared.
     */
    @Throws(JSONException::class)
    fun refreshOwnerApplications() {
        val clubId = currentClubId
        if (clubId != null) {
            for (club in clubs) {
                // ClubEntryItem ids are strings, so the Int id is compared as text.
                if (club.id == clubId.toString() && setOf("owner", "manager").contains(club.role)) {
                    val count =
                        sendRequest("GET", "/clubs/$clubId/applications").getJSONArray("applications").length()
                    synchronized(this) { pendingApplications[clubId] = count }
                    return
                }
            }
        }
        synchronized(this) { pendingApplications.clear() }
    }

    /**
     * Full mode loads /me and /clubs, applies them if the account and clubsVersion are unchanged,
     * then loads application counts. Both modes then load the selected club's rooms and apply them
     * under the lock only if nothing changed meanwhile.
     */
    fun refreshClubs(execute: Boolean) {
        // Captured before any request, so a setCurrentRoom anywhere during the refresh blocks the
        // room result from being applied.
        val refreshEpoch = stateVersion.get()
        if (execute) {
            val me = sendRequest("GET", "/me")
            if (me.has("roomCards")) me.getInt("roomCards")
            val requestEpoch = sessionEpoch
            val requestVersion = clubsVersion
            val array = sendRequest("GET", "/clubs").getJSONArray("clubs")
            val updatedClubs = (0 until array.length()).map { array.getJSONObject(it) }
            // A switch of account during /clubs throws instead of applying the other account's
            // clubs.
            if (requestEpoch != sessionEpoch) throw IllegalStateException("账号已切换，请重新打开亲友圈")
            if (requestVersion == clubsVersion) {
                // If club 7 was selected and is no longer listed, the first club is chosen; an
                // empty list gives null.
                val selected = updatedClubs.find { it.getInt("id") == currentClubId } ?: updatedClubs.firstOrNull()
                val selectedClubId = selected?.getInt("id")
                // A new selection drops the previous club's lobby, rooms, current room and
                // application counts.
                if (selectedClubId != currentClubId) {
                    sharedLobby = null
                    rooms = emptyList()
                    currentRoom = null
                    synchronized(this) { pendingApplications.clear() }
                }
                currentClubId = selectedClubId
                clubName = selected?.getString("name") ?: ""
                roomCardsByClub =
                    updatedClubs.mapNotNull { club ->
                        if (club.has("availableRoomCards") && !club.isNull("availableRoomCards"))
                            club.getInt("id") to club.getInt("availableRoomCards")
                        else null
                    }.toMap()
                clubs =
                    updatedClubs.map {
                        // Fields missing in the reply get defaults: avatarKey "koi", role
                        // "member", and the id as the club number.
                        ClubEntryItem(
                            it.getInt("id").toString(),
                            it.getString("name"),
                            if (it.has("memberCount")) it.getInt("memberCount") else null,
                            it.optString("avatarKey", "koi"),
                            it.optString("role", "member"),
                            it.optString("number", it.getInt("id").toString()),
                            "joined",
                            null
                        )
                    }
                clubsSyncTime = SystemClock.elapsedRealtime()
            }
            // Application counts are optional; a failure keeps the refreshed club list.
            runCatching { refreshOwnerApplications() }
            // Recorded even when the club list was not applied because clubsVersion changed.
            lastSyncTime = SystemClock.elapsedRealtime()
        }
        // Read after the club phase, so rooms are loaded for the club just chosen.
        val clubIdAtStart = currentClubId
        val loadedRooms: List<ClubLocalRoom>
        val loadedLobby: JSONObject?
        if (clubIdAtStart != null) {
            val response = sendRequest("GET", "/clubs/$clubIdAtStart/rooms")
            loadedLobby = response.optJSONObject("sharedLobby")
            val array = response.getJSONArray("rooms")
            loadedRooms = (0 until array.length()).map { parseRoom(array.getJSONObject(it)) }
        } else {
            loadedRooms = emptyList()
            loadedLobby = null
        }
        // The check and the update happen in one locked block, so no setCurrentRoom can slip in
        // between them.
        synchronized(this) {
            val requestEpoch = threadAccountId.get()
            // Loaded rooms are applied only if the session, the state version and the selected
            // club is still the one the rooms were loaded for.
            if ((requestEpoch == null || requestEpoch == sessionEpoch) && refreshEpoch == stateVersion.get() &&
                clubIdAtStart == currentClubId) {
                sharedLobby = loadedLobby
                rooms = loadedRooms
                val active = currentRoom
                // Club rooms are replaced by their refreshed copy; online rooms stay as they are.
                currentRoom = if (active != null && active.scope != "online")
                    rooms.firstOrNull { it.roomId == active.roomId }
                else active
            }
        }
    }

    /**
     * Makes the room current, records it if it is mahjong, raises stateVersion, and puts it into
     * rooms: replacing the entry with the same id, or appending when none exists.
     */
    @Synchronized
    fun setCurrentRoom(room: ClubLocalRoom) {
        val requestEpoch = threadAccountId.get()
        // A thread running for an older epoch throws here before anything changes.
        if (requestEpoch != null && requestEpoch != sessionEpoch) error("账号已切换，请重新打开")
        if (room.game == MenuEntry.MAHJONG) mahjongRoomIds.add(room.roomId)
        stateVersion.incrementAndGet(); currentRoom = room
        rooms = if (rooms.any { it.roomId == room.roomId }) rooms.map { if (it.roomId == room.roomId) room else it }
        else rooms + room }

    // A plain field: the Java tasks read it directly to tell a stale session.
    @Volatile @JvmField var sessionEpoch = 0L
    /** Session epoch a worker thread was started for, if any. */
    val threadAccountId = ThreadLocal<Long?>()
    /** The same thread-local under the names the Java tasks use. */
    @JvmField val threadEpoch: ThreadLocal<Long?> = threadAccountId
    @JvmField val requestEpoch: ThreadLocal<Long?> = threadAccountId

    /**
     * Explicit getter for Java callers; returns the same volatile value the field holds.
     */
    fun getSessionEpoch(): Long = sessionEpoch
    /** The session epoch under the name the support chat and club management read. */
    @Volatile @JvmField var sessionId = 0L

    /**
     * Starts at most one token refresh task for the presence token and submits a presence update
     * whose sequence number is persisted and strictly increasing. Does nothing without a context
     * or a login.
     */
    @Synchronized
    fun reportPresence() {
        val app = context ?: return
        if (!loggedIn || bearerToken == null) return
        val requestEpoch = sessionEpoch
        // Falls back to the account id when no presence token was configured.
        val gamePresenceToken = presenceToken ?: currentAccountId
        val liveExemption = LiveExemption(this, requestEpoch)
        try {
            if (gamePresenceToken.isNotBlank()) {
                TokenRefreshWorker.currentToken = gamePresenceToken
                val client = TokenRefreshWorker.client
                // The compareAndSet from false to true lets only one refresh task be in flight at
                // a time.
                if (client != null && TokenRefreshWorker.running.compareAndSet(false, true)) {
                    TokenRefreshWorker.executor.execute(
                        TokenRefreshTask(client, gamePresenceToken, liveExemption, 5)
                    )
                }
            }
        } catch (error: Throwable) {
            // Clears the running flag when submission throws; otherwise it would stay true and no
            // later refresh could start.
            TokenRefreshWorker.running.set(false)
        }
        val preferences = app.getSharedPreferences("app_presence_v1", Context.MODE_PRIVATE)
        // A random client id is made once and persisted, so later calls reuse it.
        val clientId = preferences.getString("client", null) ?: UUID.randomUUID().toString()
            .also { preferences.edit().putString("client", it).apply() }
        // With a clock of 1000, a stored sequence of 1500 and a field of 1200, the result is
        // max(1000, 1501) = 1501, so the sequence rises even if the clock goes backwards.
        presenceSequence = maxOf(System.currentTimeMillis(), maxOf(presenceSequence, preferences.getLong("sequence", 0L)) + 1)
        val sequence = presenceSequence
        val enabled = presenceEnabled
        // apply() writes asynchronously; the field already holds the new value for the next call.
        preferences.edit().putLong("sequence", sequence).apply()
        presencePool.execute(PresenceUpdateTask(this, requestEpoch, sequence, clientId, enabled))
    }

    /**
     * Needed by reportPresence for SharedPreferences; while null, reportPresence returns at once.
     */
    @Volatile var context: Context? = null

    /**
     * Converts a room JSON into a ClubLocalRoom. As side effects it records seat public ids in
     * nicknames and saves inline avatar data to the avatar cache. Missing optional fields get
     * defaults such as 8 rounds, 3 decks and rate 5.
     */
    fun parseRoom(json: JSONObject): ClubLocalRoom {
        val game = when (json.getString("game")) {
            "runFast" -> MenuEntry.RUN_FAST
            "mahjong" -> MenuEntry.MAHJONG
            "bomb" -> MenuEntry.BOMB
            else -> MenuEntry.WORD_CARDS
        }
        val players = json.getJSONArray("players")
        val roomId = json.getString("id")
        val capacity = json.getInt("capacity")
        val seats = (0 until players.length()).map { players.getJSONObject(it) }.map { player ->
            val accountId = player.getInt("accountId").toString()
            // A blank value or the text "null" counts as absent, and no nickname is stored.
            val publicId = player.optString("publicId").takeUnless { it.isBlank() || it == "null" }
            if (publicId != null) nicknames[accountId] = formatPublicId(publicId, "未登录")
            val avatarId = player.optString("avatarId").ifBlank { player.getInt("accountId").toString() }
            val avatarData = player.optString("avatarData")
            // Avatar text longer than 160000 characters is ignored; at that limit Base64 decodes
            // to about 120000 bytes.
            if (avatarData.isNotBlank() && avatarData.length <= 160000) {
                // Invalid Base64 is skipped quietly, and the seat is still built.
                val bytes = runCatching { Base64.decode(avatarData, Base64.DEFAULT) }.getOrNull()
                if (bytes != null) saveAvatar(avatarId, bytes)
            }
            ClubSeat(
                player.getInt("seat"),
                player.getInt("accountId").toString(),
                player.optString("displayName").ifBlank { player.getString("username") },
                player.optString("avatarId").ifBlank { player.getInt("accountId").toString() },
                player.optInt("ready") != 0
            )
        }
        val status = json.getString("status")
        // optInt gives 0 when creatorId is absent, so such a room has creator "0".
        val creatorId = json.optInt("creatorId").toString()
        val totalRounds = json.optInt("totalRounds", 8)
        val deckCount = json.optInt("deckCount", 3)
        val dissolveRequested = json.optBoolean("dissolveRequested")
        val scope = json.optString("scope", "club")
        val level = json.optString("level", "5毛")
        val forceDissolved = json.optBoolean("forceDissolved")
        val dissolutionReason = json.optString("dissolutionReason")
        val currentRound = json.optInt("currentRound", 0)
        val displayRateTenths = json.optInt("displayRateTenths", 5)
        val timeoutTrusteeship = json.optBoolean("timeoutTrusteeship", false)
        val canDeleteTable = json.optBoolean("canDeleteTable", false)
        // Away seats are dropped entirely when any entry is not a valid seat index.
        val awaySeats = json.optJSONArray("awaySeats")?.let { array ->
            (0 until array.length()).map { array.optInt(it, -1) }
                .takeIf { seatList -> seatList.all { it >= 0 } }
                ?.toSet()
        }
        return ClubLocalRoom(
            roomId, game, capacity, seats, status, creatorId, totalRounds, deckCount, dissolveRequested,
            scope, level, emptyList(), forceDissolved, dissolutionReason, currentRound, displayRateTenths,
            timeoutTrusteeship, canDeleteTable, awaySeats
        )
    }

    /**
     * Loads a game's online rooms, adds waiting bomb players to empty bomb rooms, and records each
     * listed player's avatar id so the next call can report which avatars are cached.
     */
    @Throws(JSONException::class)
    fun loadOnlineRooms(game: String): List<ClubLocalRoom> {
        val array = sendRequest("GET", "/online/$game/rooms").getJSONArray("rooms")
        val onlineRooms = (0 until array.length()).map { index ->
            val json = array.getJSONObject(index)
            val room = parseRoom(json)
            val matching = json.optJSONArray("matchingPlayers")
            // Only waiting bomb rooms with no seats take matching players, up to capacity: 5
            // listed in a room of capacity 4 gives 4.
            val matchingPlayers =
                if (game == "bomb" && room.status == "waiting" && room.seats.isEmpty() && matching != null) {
                    (0 until minOf(matching.length(), room.capacity)).map { playerIndex ->
                        val player = matching.getJSONObject(playerIndex)
                        val accountId = player.getString("accountId")
                        val avatarId = player.optString("avatarId").ifBlank { accountId }
                        val avatarData = player.optString("avatarData")
                        if (avatarData.isNotBlank() && avatarData.length <= 160000) {
                            val bytes = runCatching { Base64.decode(avatarData, Base64.DEFAULT) }.getOrNull()
                            if (bytes != null) saveAvatar(avatarId, bytes)
                        }
                        ClubMatchingPlayer(accountId, player.getString("displayName"), avatarId)
                    }
                } else emptyList()
            room.withMatchingPlayers(matchingPlayers)
        }
        // Replaces the game's entry; when one account appears twice, toMap keeps the last avatar
        // id.
        lobbyAvatarIds[game] = onlineRooms.flatMap { room ->
            room.seats.map { it.accountId to it.avatarId } +
                room.matchingPlayers.map { it.accountId to it.avatarId }
        }.toMap()
        return onlineRooms
    }

    fun sendGameAction(id: String, body: JSONObject): JSONObject =
        sendRequest("POST", "/rooms/$id/game/actions", body)

    /**
     * Loads a room's game. On a 403 with the specific not-joined message it checks the current
     * online room: the same room is retried once; any other room posts a RoomStatusNotifier to the
     * main thread and rethrows.
     */
    fun fetchGame(id: String): JSONObject {
        val versionAtStart = stateVersion.get()
        try {
            return sendRequest("GET", "/rooms/$id/game")
        } catch (error: HttpException) {
            // The server text is matched exactly; any other error is rethrown unchanged.
            if (error.responseCode != 403 || error.message != "请先加入房间") throw error
            val current = sendRequest("GET", "/online/current").optJSONObject("room")
            if (current?.optString("id") != id) {
                // The epoch given to the notifier is the thread's recorded one when set, so a
                // stale notice can be recognised later.
                val epoch = threadAccountId.get() ?: sessionEpoch
                mainHandler.post(RoomStatusNotifier(this, id, epoch, versionAtStart, current, 2))
                throw error
            }
            return sendRequest("GET", "/rooms/$id/game")
        }
    }

    /**
     * Returns the room parsed from the reply; the current room is not changed here.
     */
    fun setReady(id: String, ready: Boolean): ClubLocalRoom =
        parseRoom(sendRequest("POST", "/rooms/$id/ready", JSONObject().put("ready", ready)))

    /**
     * The override required by AuthState; it takes the default base URL and the login refresh.
     */
    override fun request(method: String, path: String, body: JSONObject?): JSONObject =
        sendRequest(method, path, body)

    // The names the Java views and tasks call these by.
    fun requestPath(method: String, path: String, body: JSONObject?): JSONObject = sendRequest(method, path, body)

    /**
     * The names in this block and the next one forward to the methods above with unchanged
     * behaviour.
     */
    fun fetchRoom(id: String): ClubLocalRoom = loadRoom(id)

    fun loadGameState(id: String): JSONObject = fetchGame(id)

    fun voteDissolve(id: String, agree: Boolean?): JSONObject = dissolveVote(id, agree)

    fun forceDissolve(id: String) = forceDissolveRoom(id)

    fun hasBearerToken(): Boolean = isConfigured()

    /** Club entry work (directory, lookups) runs on the club-entry worker. */
    fun enqueue(task: WorkerCallback, callback: WorkerCallback) { runOn(syncWorker, task, callback) }

    /** Club requests (create, search, management actions) run on the request worker. */
    fun postAsync(task: WorkerCallback, callback: WorkerCallback) { runOnRequestWorker(task, callback) }

    /** A club profile save (name and avatar) is a club request too. */
    fun saveProfile(task: WorkerCallback, callback: WorkerCallback) { runOnRequestWorker(task, callback) }

    /** Club management loads run on the management worker. */
    fun submit(task: WorkerCallback, callback: WorkerCallback) { runOnManagementWorker(task, callback) }

    /**
     * Same call as sendGameAction.
     */
    fun performGameAction(id: String, body: JSONObject): JSONObject = sendGameAction(id, body)

    /** A card-cut step of the room's game (the cut motion) is posted as a game action. */
    fun writeCut(id: String, payload: JSONObject): JSONObject = sendGameAction(id, payload)

    /**
     * Same as loadCurrentOnlineRoom, which may also make the room current.
     */
    fun fetchCurrentRoom(): ClubLocalRoom? = loadCurrentOnlineRoom()

    /** The room of this id that the lobby holds: the current room first, then the club rooms. */
    fun findLocalRoom(id: String): ClubLocalRoom? =
        currentRoom?.takeIf { it.roomId == id } ?: rooms.firstOrNull { it.roomId == id }

    /** The public id shown for an account (publicIdOf). */
    fun displayId(accountId: String): String = publicIdOf(accountId)

    /**
     * Same result as displayId and publicIdOf.
     */
    fun nameFor(accountId: String): String = publicIdOf(accountId)

    /** Whether the club service already has a profile for this session (signed in or one pending). */
    fun hasProfile(): Boolean = loggedIn || pendingProfile != null

    /**
     * Performs one JSON HTTP exchange. It refuses stale sessions, refreshes login first, sets
     * timeouts and avatar-digest headers by path, applies room snapshots and dispatches responses
     * on 2xx, handles room exits on 403, retries once after an expired login, and records per-room
     * timing.
     */
    fun sendRequest(
        method: String,
        path: String,
        body: JSONObject? = null,
        baseUrlOverride: String? = null,
        refreshLogin: Boolean = true
    ): JSONObject {
        // A thread without a recorded epoch uses the live one, so for it this first check always
        // passes.
        val requestEpoch = threadAccountId.get() ?: sessionEpoch
        if (requestEpoch != sessionEpoch) throw IllegalStateException("账号已切换，请重新打开")
        var latency: Int? = null
        // Every call while logged in tries a login refresh first, unless refreshLogin is false, as
        // on the retry below.
        if (loggedIn && refreshLogin) LoginRefresher.refresh(presenceToken, null)
        if (requestEpoch != sessionEpoch) throw IllegalStateException("账号已切换，请重新打开")
        // Only /local/sessions may be called without a bearer token.
        if (path != "/local/sessions" && bearerToken == null)
            throw IllegalStateException("亲友圈正式服务尚未配置")
        // Without a configured URL the shared default is used; if that is null too, the call
        // throws.
        val serviceBaseUrl = baseUrl ?: ClubServer.defaultBaseUrl
            ?: throw IllegalStateException("亲友圈服务尚未配置")
        val token = bearerToken
        if (requestEpoch != sessionEpoch) throw IllegalStateException("账号已切换，请重新打开")
        val connection = URL((baseUrlOverride ?: serviceBaseUrl) + path).openConnection() as HttpURLConnection
        // Only /rooms/ paths on the normal base URL are timed; "/rooms/abc/game?x" is timed under
        // "abc".
        var metricKey = requestMetricKey(path)
        if (baseUrlOverride != null) metricKey = null
        val startedAt = SystemClock.elapsedRealtime()
        val versionAtStart = stateVersion.get()
        // Room and online-status requests drive the connection indicator.
        val tracksConnection = baseUrlOverride == null &&
            (path.startsWith("/rooms/") || setOf("/online/current", "/online/match").contains(path))
        try {
            connection.requestMethod = method
            // GET /rooms/<id>/game, with any query removed, counts as a game snapshot and gets
            // 3000 ms connect and read timeouts.
            val gameSnapshot = method == "GET" &&
                path.substringBefore('?').let { it.startsWith("/rooms/") && it.endsWith("/game") }
            connection.connectTimeout = if (gameSnapshot) 3000 else 5000
            // For "/online/bomb/rooms", split gives ["", "online", "bomb", "rooms"], so index 2 is
            // "bomb"; lobby reads get a 15000 ms read timeout.
            val onlineGame =
                if (method == "GET" && path.startsWith("/online/") && path.endsWith("/rooms"))
                    path.split('/').getOrNull(2)
                else null
            connection.readTimeout = if (gameSnapshot) 3000 else if (onlineGame != null) 15000 else 5000
            if (onlineGame != null) {
                // Tell the server which lobby avatars are already cached so it can omit them.
                val cachedAvatars = JSONObject()
                val avatarIds = lobbyAvatarIds[onlineGame] ?: emptyMap()
                // Digests are sent for at most 64 lobby avatars, in map order; avatars not in the
                // cache are left out.
                for ((accountId, avatarId) in avatarIds.entries.take(64)) {
                    val bytes = loadAvatar(avatarId)
                    if (bytes != null) {
                        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
                        cachedAvatars.put(accountId, digest.joinToString("") { "%02x".format(it) })
                    }
                }
                if (cachedAvatars.length() > 0)
                    connection.setRequestProperty("X-Jinli-Cached-Avatars", cachedAvatars.toString())
            }
            connection.setRequestProperty("Content-Type", "application/json")
            // While currentRoom is null the compared path contains "null", so a real room path
            // does not match and no seat digests are sent.
            if (baseUrlOverride == null &&
                ((method == "GET" && path == "/rooms/${currentRoom?.roomId}/game") ||
                    (method == "POST" && path == "/rooms/${currentRoom?.roomId}/game/actions"))
            ) {
                val cachedAvatars = JSONObject()
                val room = currentRoom
                if (room != null) {
                    for (seat in room.seats.take(4)) {
                        val bytes = loadAvatar(seat.avatarId)?.takeIf { it.isNotEmpty() }
                        if (bytes != null) {
                            val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
                            cachedAvatars.put(seat.accountId, digest.joinToString("") { "%02x".format(it) })
                        }
                    }
                }
                if (cachedAvatars.length() > 0)
                    connection.setRequestProperty("X-Jinli-Cached-Avatars", cachedAvatars.toString())
            }
            // Set on every /rooms/ game path, for GET and POST alike.
            if (path.startsWith("/rooms/") && (path.endsWith("/game") || path.contains("/game?")))
                connection.setRequestProperty("X-Jinli-Cut-Motion", "roomless-v1")
            if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            // Reading responseCode performs the request; replies outside 2xx are read from the
            // error stream, and a null stream gives an empty object.
            val stream =
                if (connection.responseCode in 200 until 300) connection.inputStream else connection.errorStream
            // A body that is not JSON throws JSONException from here.
            val response =
                if (stream != null) JSONObject(stream.bufferedReader(Charsets.UTF_8).use { it.readText() })
                else JSONObject()
            if (requestEpoch != sessionEpoch) throw IllegalStateException("账号已切换，请重新打开")
            // Latency is kept for 2xx to 4xx replies and at least 1 ms; 5xx replies record null.
            latency = if (connection.responseCode in 200 until 500)
                (SystemClock.elapsedRealtime() - startedAt).coerceIn(1L, Int.MAX_VALUE.toLong()).toInt()
            else null
            if (connection.responseCode in 200 until 300) {
                // An online room reported closed with an exit reason and an id posts a notifier
                // with kind 1 to the main thread.
                if (baseUrlOverride == null && path.startsWith("/rooms/")) {
                    val roomJson = response.optJSONObject("room") ?: response
                    val exitReason = roomJson.optString("lobbyExitReason")
                    val exitRoomId = roomJson.optString("id")
                    if (roomJson.optString("scope") == "online" && roomJson.optString("status") == "closed" &&
                        exitReason.isNotBlank() && exitRoomId.isNotBlank()
                    ) {
                        mainHandler.post(RoomStatusNotifier(this, exitRoomId, requestEpoch, versionAtStart, exitReason, 1))
                    }
                }
                // A room nested under "room" is prefetched in preference to a top-level room body.
                val embeddedRoom = response.optJSONObject("room")
                if (embeddedRoom != null) {
                    RatingCache.INSTANCE.prefetchIfStale(embeddedRoom)
                } else if (path.startsWith("/rooms/") && response.optJSONArray("players") != null) {
                    RatingCache.INSTANCE.prefetchIfStale(response)
                }
                // A snapshot becomes currentRoom only for the same room, on a path under it, with
                // no version change or pending leave, and with this account still seated, checked
                // once outside and again inside the lock.
                val snapshot = response.optJSONObject("room")
                if (snapshot != null) {
                    val active = currentRoom
                    val currentSnapshot = snapshot.takeIf {
                        active != null && it.optString("id") == active.roomId &&
                            path.startsWith("/rooms/${active.roomId}/") &&
                            isSessionCurrent(active.roomId, requestEpoch, versionAtStart)
                    }
                    if (currentSnapshot != null) {
                        val parsed = parseRoom(currentSnapshot)
                        synchronized(this) {
                            if (isSessionCurrent(parsed.roomId, requestEpoch, versionAtStart) &&
                                currentRoom?.roomId == parsed.roomId &&
                                parsed.seats.any { it.accountId == currentAccountId }
                            ) {
                                currentRoom = parsed
                            }
                        }
                    }
                }
                // The service is marked reachable only when no local room change happened during
                // the call.
                if (tracksConnection && versionAtStart == stateVersion.get())
                    ClubServer.markReachable(startedAt)
                // Observers get every success on the normal base URL, with the epoch the request
                // started under.
                if (baseUrlOverride == null)
                    RoomResponseDispatcher.dispatch(method, path, response, requestEpoch, ResponseObserver(this, 1))
                return response
            }
            // A 403 on a room path is dispatched with observer kind 0, and a roomExit with an id
            // and a reason posts a notifier.
            if (baseUrlOverride == null && path.startsWith("/rooms/") && connection.responseCode == 403) {
                RoomResponseDispatcher.dispatch(method, path, response, requestEpoch, ResponseObserver(this, 0))
                val roomExit = response.optJSONObject("roomExit")
                if (roomExit != null) {
                    val exitRoomId = roomExit.optString("id")
                    val reason = roomExit.optString("reason")
                    if (exitRoomId.isNotBlank() && reason.isNotBlank())
                        mainHandler.post(RoomStatusNotifier(this, exitRoomId, requestEpoch, versionAtStart, reason, 0))
                }
            }
            // An expired login is refreshed once and the request repeated without another refresh.
            if (connection.responseCode == 401 && loggedIn && refreshLogin &&
                setOf("登录已过期", "登录已过期，请重新登录").contains(response.optString("error"))
            ) {
                // The refresh is handed the token this request used; if it succeeds the call is
                // repeated once with refreshLogin false, so no second retry can follow.
                if (LoginRefresher.refresh(presenceToken, token)) {
                    if (requestEpoch != sessionEpoch) throw IllegalStateException("账号已切换，请重新打开")
                    // Closed before the recursive call; the finally block disconnects it again.
                    connection.disconnect()
                    return sendRequest(method, path, body, baseUrlOverride, false)
                }
            }
            // A 401 while not logged in drops the token, so later calls fail the token check until
            // configure runs again.
            if (connection.responseCode == 401 && !loggedIn) bearerToken = null
            // Carries the status code and the server's trimmed error text, or the default text
            // when none was sent.
            throw HttpException(connection.responseCode, friendlyError(response.optString("error", "请求失败")))
        } catch (error: IOException) {
            // Network failures mark the service unreachable only on tracked paths and only if
            // session and version are unchanged.
            if (tracksConnection && requestEpoch == sessionEpoch && versionAtStart == stateVersion.get())
                ClubServer.markUnreachable()
            throw IOException("网络连接暂时中断，请稍后重试", error)
        } finally {
            // Metrics are recorded for failures too, with a null latency when none was measured,
            // but never after the account changed.
            connection.disconnect()
            if (metricKey != null && requestEpoch == sessionEpoch)
                TimedCache.INSTANCE.put(metricKey, startedAt, SystemClock.elapsedRealtime(), latency)
        }
    }

    /**
     * Returns the parsed online room, or null when there is none. It becomes current only when it
     * is neither closed nor finished and this account has a seat.
     */
    fun loadCurrentOnlineRoom(): ClubLocalRoom? {
        val json = sendRequest("GET", "/online/current").optJSONObject("room") ?: return null
        val room = parseRoom(json)
        if (!setOf("closed", "finished").contains(room.status) &&
            room.seats.any { it.accountId == currentAccountId }
        ) {
            setCurrentRoom(room)
        }
        return room
    }

    /**
     * Deletes the table on the server, drops it locally under the lock, and then reloads the club
     * rooms.
     */
    fun deleteTable(id: String) {
        sendRequest("POST", "/rooms/$id/delete-table", JSONObject())
        synchronized(this) {
            val requestEpoch = threadAccountId.get()
            if (requestEpoch != null && requestEpoch != sessionEpoch)
                throw IllegalStateException("账号已切换，请重新打开")
            // Raised before the list is changed, so replies that started earlier cannot put the
            // deleted room back.
            stateVersion.incrementAndGet()
            rooms = rooms.filter { it.roomId != id }
            if (currentRoom?.roomId == id) currentRoom = null
        }
        refreshClubs(false)
    }

    /**
     * The reply is parsed only for parseRoom's side effects on nicknames and avatars; a malformed
     * reply throws.
     */
    fun dissolveRoom(id: String) {
        parseRoom(sendRequest("POST", "/rooms/$id/dissolve", JSONObject()))
    }

    /**
     * A null vote reads the vote state with GET; true or false is posted as the vote.
     */
    fun dissolveVote(id: String, agree: Boolean?): JSONObject =
        if (agree == null) sendRequest("GET", "/rooms/$id/dissolve-vote")
        else sendRequest("POST", "/rooms/$id/dissolve-vote", JSONObject().put("agree", agree))

    fun forceDissolveRoom(id: String) {
        parseRoom(sendRequest("POST", "/rooms/$id/force-dissolve", JSONObject()))
    }

    /**
     * Parses the room without making it current.
     */
    fun loadRoom(id: String): ClubLocalRoom = parseRoom(sendRequest("GET", "/rooms/$id"))

    /**
     * pendingRoom takes the room that setCurrentRoom has just stored.
     */
    fun joinRoom(id: String) {
        setCurrentRoom(parseRoom(sendRequest("POST", "/rooms/$id/join", JSONObject())))
        pendingRoom = currentRoom
    }

    /**
     * The target id is sent as a number; toInt throws NumberFormatException for non-numeric text.
     */
    fun kickPlayer(id: String, targetAccountId: String) {
        parseRoom(
            sendRequest(
                "POST",
                "/rooms/$id/kick",
                JSONObject().put("targetAccountId", targetAccountId.toInt())
            )
        )
    }

    /**
     * Leaves a room while a unique marker blocks snapshots of that room. stateVersion is raised on
     * entry, after a successful leave, and again when this call's own marker is removed.
     */
    fun leaveRoom(id: String) {
        // A fresh object per call, so the removal in finally only clears the entry this call
        // added.
        val marker = Any()
        val requestEpoch = threadAccountId.get() ?: sessionEpoch
        synchronized(this) {
            if (requestEpoch != sessionEpoch) throw IllegalStateException("账号已切换，请重新打开")
            // Marks the room as busy so in-flight responses for it are ignored.
            pendingRoomActions[id] = marker
            stateVersion.incrementAndGet()
        }
        try {
            val room = parseRoom(sendRequest("POST", "/rooms/$id/leave", JSONObject()))
            synchronized(this) {
                if (requestEpoch != sessionEpoch) throw IllegalStateException("账号已切换，请重新打开")
                stateVersion.incrementAndGet()
                mahjongRoomIds.remove(id)
                rooms = rooms.map { if (it.roomId == id) room else it }
                if (currentRoom?.roomId == id) currentRoom = null
            }
        } finally {
            synchronized(this) {
                // remove(key, value) leaves a newer marker for the same room from another leave
                // call in place.
                if (pendingRoomActions.remove(id, marker)) stateVersion.incrementAndGet()
            }
        }
    }

    /** Avatar bytes go to the shared avatar cache, which the cached-avatar digests are made from. */
    fun saveAvatar(avatarId: String, bytes: ByteArray) = GameUtils.storeBytes(avatarId, bytes)

    /**
     * Reads the shared clientCache; null when the avatar id has never been stored.
     */
    fun loadAvatar(avatarId: String): ByteArray? = clientCache[avatarId]

    /** A public id as shown beside a player; a blank one shows the fallback text. */
    fun formatPublicId(publicId: String, fallback: String): String =
        publicId.trim().ifEmpty { fallback }

    /** Calls under one room are timed under its id, which the table's network indicator reads. */
    private fun requestMetricKey(path: String): String? {
        // "/rooms/" alone yields an empty id and so null, and no metric is recorded.
        if (!path.startsWith("/rooms/")) return null
        return path.removePrefix("/rooms/").substringBefore('/').substringBefore('?').ifEmpty { null }
    }

    /** The server's error text, or the general failure text when it sent none. */
    private fun friendlyError(error: String): String = error.trim().ifEmpty { "请求失败" }

    /** The type Java callers hold the shared store as (RoomJoinTask3); its ApiConstants extends this. */
    interface Companion

    /**
     * Companion object shared by all instances; it holds the lazy singleton, the avatar cache and
     * Java entry points.
     */
    companion object Shared : ClubRoomManagerCompanion, Companion {
        /** The companion under its usual name, as the Java callers read ClubRoomManager.Companion. */
        @JvmField val Companion: Shared = this
        // The shared manager, made on first use; Java code reaches the holder itself.
        @JvmField val sharedStore = SynchronizedLazy(ValueProvider { ClubRoomManager() })
        /**
         * Each access goes through the lazy holder and casts its value.
         */
        val instance: ClubRoomManager get() = sharedStore.getValue() as ClubRoomManager
        /** Avatar bytes by avatar id (GameUtils.storeBytes); sessionCounter counts the changes. */
        @JvmField val clientCache = ConcurrentHashMap<String, ByteArray>()
        @JvmField val sessionCounter = AtomicLong()

        /**
         * sendRequest as the Java callers call it: mask bit 4 leaves the body out and bit 8 the
         * base URL override, as with Kotlin default arguments.
         */
        @JvmStatic
        fun sendRequest(
            manager: ClubRoomManager, method: String, path: String, body: JSONObject?, baseUrlOverride: String?, mask: Int
        ): JSONObject =
            manager.sendRequest(
                method, path, if (mask and 4 != 0) null else body, if (mask and 8 != 0) null else baseUrlOverride
            )

        /** updatePlaySettings as the Java tasks call it; they pass every value, so the mask adds nothing. */
        @JvmStatic
        fun updatePlaySettings(
            manager: ClubRoomManager, game: MenuEntry, repeats: Int, deckCount: Int, displayRate: Int,
            timeoutTrusteeship: Boolean, newTable: Boolean, requestId: String?, activeRoomId: String?,
            expectedDisplayRate: Int?, changedFields: Set<String>?, expectedRepeats: Int?,
            expectedTimeoutTrusteeship: Boolean?, defaultsOnly: Boolean, mask: Int
        ): String? =
            manager.updatePlaySettings(
                game, repeats, deckCount, displayRate, timeoutTrusteeship, newTable, requestId, activeRoomId,
                expectedDisplayRate, changedFields, expectedRepeats, expectedTimeoutTrusteeship, defaultsOnly
            )

        /**
         * The same as the static sendRequest, including its mask handling.
         */
        @JvmStatic
        fun requestWithDefaults(
            manager: ClubRoomManager, method: String, path: String, body: JSONObject?, baseUrlOverride: String?, mask: Int
        ): JSONObject = sendRequest(manager, method, path, body, baseUrlOverride, mask)

        /**
         * The same call again, under a second JVM name for Java callers.
         */
        @JvmStatic
        @JvmName("sendRequest\$default")
        fun sendRequestWithDefaults(
            manager: ClubRoomManager, method: String, path: String, body: JSONObject?, baseUrlOverride: String?, mask: Int
        ): JSONObject = sendRequest(manager, method, path, body, baseUrlOverride, mask)

        /** Count of the "10元" entry for the given deck count, or null when absent or negative. */
        @JvmStatic
        fun findMatchCount(array: JSONArray, deckCount: Int): Int? {
            val entry = (0 until array.length()).map { array.getJSONObject(it) }
                .firstOrNull { it.optString("level") == "10元" && it.optInt("deckCount") == deckCount }
            return entry?.optInt("count")?.takeIf { it >= 0 }
        }
    }
}
