/*
 * Fetches, caches and validates battle records and round replays for the signed-in owner. Records
 * come from an HTTP POST in postRecordsRequest, go through fetchRecords, and are kept as
 * gzip-compressed JSON in a size-bounded memory map. The first page of the owner's own records is
 * also kept in disk files. Two kinds of counter guard against stale data: a per-owner counter that
 * invalidate bumps, and a per-owner-and-club version that forced refreshes bump. Both are captured
 * before work starts and compared again before results are stored. Concurrent identical record or
 * replay requests share one CompletableFuture, so only one caller does the network work.
 */
package app.lobby

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AtomicFile
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONArray
import org.json.JSONObject
import kotlin.Pair

/**
 * Shared collections are guarded by locking the collection itself (memoryCache, inFlightRequests,
 * detailCache, pendingDetails, lastRoundStates) or by fileLock for disk files; the concurrent maps
 * and sets are used without extra locks.
 */
object BattleRecordRepository {
    /**
     * Set by attachView and refreshRecords; observeRoomResponse does nothing while this is still
     * null.
     */
    @Volatile
    internal var appContext: Context? = null

    /**
     * Holds at most one prepared playback: storeRoundResult writes it, getCachedRound reads it and
     * invalidate drops it.
     */
    @Volatile
    internal var cachedRound: PreparedPlayback? = null

    /**
     * Runs the capabilities request and non-forced refresh tasks.
     */
    @JvmField val networkExecutor = Executors.newFixedThreadPool(2, NamedThreadFactory(1))
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by cacheKey. The total estimated size is bounded by the eviction loop in cacheRecords
     * against MEMORY_CACHE_BYTES, not by entry count.
     */
    internal val memoryCache = LruCacheMap<String, CachedRecordsEntry>(32, 0.75F, true, 1)
    /**
     * One future per request key, so parallel fetchRecords calls for the same query and generation
     * share one network call.
     */
    internal val inFlightRequests = LinkedHashMap<String, CompletableFuture<JSONObject>>()
    /**
     * Per-owner generation: invalidate increments it, and any result captured under an older value
     * is rejected.
     */
    internal val loadCounters = ConcurrentHashMap<String, AtomicLong>()
    /**
     * Owners whose disk and mine-records cache must not be served until a successful mine-records
     * fetch clears the flag.
     */
    internal val invalidatedMineKeys = ConcurrentHashMap.newKeySet<String>()
    /**
     * Keyed "owner|club", or "owner|online" when there is no club; forced refreshes increment the
     * matching entry.
     */
    internal val versionCounters = ConcurrentHashMap<String, AtomicLong>()
    /**
     * Forced refreshes run here one at a time, apart from the shared pool.
     */
    internal val sequentialExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory(2))
    /**
     * Last scope, round and club seen per room id; lastRoundStates, recentRoundKeys and
     * lastCacheToken are all guarded by synchronized(lastRoundStates).
     */
    internal val lastRoundStates = LinkedHashMap<String, ObservedRoom>()
    /**
     * Room-and-round markers that have already triggered a refresh, kept to avoid refreshing twice
     * for one event.
     */
    internal val recentRoundKeys = LinkedHashSet<String>()
    /**
     * Owner and session pair that the two room collections belong to; a different pair clears
     * them.
     */
    internal var lastCacheToken = ""
    internal val fileLock = Any()
    /**
     * Detail prefetch tasks run one at a time here.
     */
    internal val detailExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory(3))
    /**
     * Keys of queued refresh and prefetch tasks; add returns false for a key already present, so
     * each key is queued once.
     */
    @JvmField val pendingKeys = ConcurrentHashMap.newKeySet<String>()
    /**
     * Record id to the owner and serialized query that listed it, filled by rememberQueries and
     * needed by loadRoundReplay and prefetchDetails.
     */
    @JvmField val recordCache = ConcurrentHashMap<String, ReplayQuery>()
    /**
     * Prepared replay archives, valid for 120 s and only while their access is still valid.
     */
    internal val detailCache = LruCacheMap<String, ReplayRecord2>(4, 0.75F, true, 0)
    /**
     * Shared futures for replay loads in progress, the counterpart of inFlightRequests.
     */
    internal val pendingDetails = LinkedHashMap<String, CompletableFuture<ReplayArchive>>()

    /**
     * Cap on the summed estimated sizes of memoryCache entries, not on real heap use.
     */
    private const val MEMORY_CACHE_BYTES = 32_000_000L
    /**
     * Cap on the running byte total of kept disk files during pruning.
     */
    private const val FILE_CACHE_LIMIT = 24_000_000L
    /**
     * Largest compressed payload that is written to or read from disk.
     */
    private const val FILE_MAX_GZIP_BYTES = 8_000_000
    /**
     * Largest uncompressed JSON accepted, checked both when caching and when inflating.
     */
    private const val FILE_MAX_JSON_BYTES = 8_100_000

    /**
     * Most .gz files kept after pruning.
     */
    private const val FILE_MAX_ENTRIES = 8

    /**
     * Replaces the view's providers with loaders for this owner and then queues a capabilities
     * request; it does nothing past the wallet init when no owner is signed in.
     */
    fun attachView(context: Context, view: BattleRecordView) {
        appContext = context.applicationContext
        AccountWallet.init(context)
        val account = AccountWallet.ownerId ?: return
        // Captured before the rounds provider is replaced below, so the new loader receives the
        // previous one.
        val roundsProvider = view.roundsProvider
        // The same map is handed to the records loader and the rounds loader, so both see one set
        // of records.
        val sharedRecords = LinkedHashMap<String, BattleRecord>()
        view.recordsProvider = BattleRecordsLoader(account, context, view, sharedRecords, 0)
        view.playersProvider = ActionHandler4(account, view, 0)
        view.roundsProvider = BattleRecordsLoader(sharedRecords, roundsProvider, account, view)
        // clubNumber is added only when the view has one; otherwise the request has no club.
        val request = JSONObject()
            .put("view", "capabilities")
            .apply { view.serverClubNumber?.let { put("clubNumber", it) } }
        networkExecutor.execute(
            TaskRunnable(null, account, request, ValueMapper(5), LambdaAdapter(0, view)),
        )
    }

    /**
     * A missing or blank clubNumber becomes null, which loadClubCounter maps to the "online"
     * counter; for example, a body without clubNumber for owner "u1" uses "u1|online".
     */
    internal fun clubCounter(ownerID: String, body: JSONObject): AtomicLong {
        val context = body.optString("clubNumber").ifBlank { null }
        return loadClubCounter(ownerID, context)
    }

    /**
     * cacheKey embeds body.toString(), so a query must be rebuilt with the same fields in the same
     * order to hit the cache. Building it only here keeps that order fixed.
     */
    @JvmStatic fun buildRecordsQuery(view: String, query: BattleRecordsQuery, clubNumber: String?): JSONObject {
        return JSONObject()
            .put("view", view)
            .put("scope", query.scope)
            .put("startDate", query.startDate)
            .put("endDate", query.endDate)
            .put("keyword", query.keyword)
            .put("page", query.page)
            .put("pageSize", query.pageSize)
            .apply {
                // Omitting the key, rather than storing null, is what isMineRecords and
                // saveToDiskAndPrune test with has("clubNumber").
                if (clubNumber != null) {
                    put("clubNumber", clubNumber)
                }
            }
    }

    /**
     * Creates the counter at 0 on first use, so an unknown pair starts at version 0.
     */
    internal fun loadClubCounter(ownerID: String, clubNumber: String?): AtomicLong {
        return versionCounters.getOrPut("$ownerID|${clubNumber ?: "online"}") { AtomicLong() }
    }

    internal fun loadCounter(owner: String): AtomicLong = loadCounters.getOrPut(owner) { AtomicLong() }

    /**
     * Queues a background reload of the first page of the owner's own records, unless fresh data
     * is already cached.
     */
    @JvmStatic fun refreshRecords(context: Context, clubNumber: String? = null, force: Boolean = false) {
        appContext = context.applicationContext
        AccountWallet.init(context)
        val ownerID = AccountWallet.ownerId ?: return
        // Bumping first makes every cached entry and in-flight result under the old version
        // unusable for this club.
        if (force) loadClubCounter(ownerID, clubNumber).incrementAndGet()
        // BitmapCacheLock.recordDateRange supplies the date range that the default records query
        // covers.
        val (start, end) = BitmapCacheLock.recordDateRange(0)
        // A mine-scope query over that date range with an empty keyword.
        val query = BattleRecordsQuery(
            1,
            12,
            "mine",
            start.toString(),
            end.toString(),
            "",
        )
        val mine = buildRecordsQuery("records", query, clubNumber)

        // The club version is read after any bump, so the task key below differs from the keys of
        // earlier refreshes.
        val currentCounter = clubCounter(ownerID, mine).get()
        val key = "${cacheKey(ownerID, mine)}|$currentCounter"
        // A non-forced refresh is skipped when a cached entry is at most 10 s old and has the
        // current club version.
        if (!force) {
            val cachedEntry = getCachedRecords(ownerID, mine, 10_000L)
            if (cachedEntry != null && cachedEntry.counter == currentCounter) return
        }
        // A key that is already queued is not queued again.
        if (pendingKeys.add(key)) {
            val clubContext = context.applicationContext
            val task = ClubCapabilityTask(clubContext, ownerID, mine, force, query, clubNumber, key)
            (if (force) sequentialExecutor else networkExecutor).execute(task)
        }
    }

    /**
     * Queues a detail prefetch for each given record whose listing query is known; records missing
     * from recordCache are skipped.
     */
    @JvmStatic fun prefetchDetails(context: Context, records: List<BattleRecord>) {
        records.asSequence()
            .mapNotNull { record ->
                recordCache[record.id]?.let { record to it }
            }
            .forEach { (record, cached) ->
                val body = JSONObject(cached.body)
                // Key "detail:" plus the query's cacheKey plus the record id, deduplicated through
                // pendingKeys like refreshes.
                val key = "detail:${cacheKey(cached.owner, body)}${record.id}"
                if (pendingKeys.add(key)) {
                    val task = TaskRunnable(cached, record, records, context, key)
                    detailExecutor.execute(task)
                }
            }
    }

    /**
     * Builds a one-round replay for round number of a record. It uses the local replay store when
     * the record's query is unknown; otherwise it fetches the round index, then the replay,
     * anonymizes and validates the seats, rotates to the viewer and caches the result.
     */
    internal fun loadRoundReplay(
        context: Context,
        record: BattleRecord,
        loadingOwner: String,
        number: Int,
    ): ReplayArchive {
        // Round numbers are 1-based; with replayRoundCount 3, only 1, 2 and 3 pass, and anything
        // else throws IllegalArgumentException.
        require(number in 1..record.replayRoundCount)
        val cached = recordCache[record.id]
        // A remembered query must belong to the current owner and the current session epoch, or
        // IllegalStateException is thrown.
        if (cached != null) {
            check(
                AccountWallet.ownerId == cached.owner &&
                    cached.generation == GameUtils.getDefaultState().sessionEpoch,
            )
        }
        // Without a remembered query, the stored archive is returned with its rounds list cut to
        // the single round at index number - 1.
        if (cached == null) {
            val stored = RoomRecords.openReplayStore(context)
                .loadReplay(record.id, loadingOwner)
            return ReplayArchive.copy(stored, null, listOf(ReplayRound.`copy$default`(stored.rounds[number - 1] as ReplayRound, 1, null, 8)), null, 65)
        }
        val budget = AccountWallet.acquireAccess(cached.owner)
        val roundInfo = JSONObject(cached.body)
            .put("view", "rounds")
            .put("recordId", record.id)
        // The "rounds" view of the same query, allowing cached data up to 10 s old.
        val roundsJson = fetchRecords(cached.owner, roundInfo, 10_000)
            .getJSONArray("rounds")
        val rounds = (0 until roundsJson.length()).map { roundsJson.getJSONObject(it) }
        // single throws if no round or more than one round carries that number.
        val index = rounds.single { it.getInt("number") == number }
        // A missing replayAvailable counts as available; an explicit false throws with the
        // server's reason, or the default message when the reason is null.
        if (index.has("replayAvailable") && !index.getBoolean("replayAvailable")) {
            throw ReplayMissingException(if (index.isNull("replayReason")) "本局未保存完整过程" else index.getString("replayReason"))
        }
        val source = index.getInt("sourceRound")
        // The key includes source round, viewer and access epoch, so a new epoch or a different
        // viewer never reuses an entry.
        val detailKey = "${cacheKey(cached.owner, JSONObject(cached.body))}|${record.id}|$source|$loadingOwner|${budget.epoch}"
        // A cache hit needs valid access and an entry under 120 s old.
        synchronized(detailCache) {
            detailCache[detailKey]
                ?.takeIf { AccountWallet.isAccessValid(it.access) && SystemClock.elapsedRealtime() - it.savedAt < 120_000 }
                ?.let { return it.archive }
        }
        // The caller that inserts the future owns the load; later callers with the same key get
        // false and wait on it.
        val (pendingRequest, owns) = synchronized(pendingDetails) {
            pendingDetails[detailKey]?.let { it to false }
                ?: CompletableFuture<ReplayArchive>().also { pendingDetails[detailKey] = it } to true
        }
        if (!owns) {
            // Waiters block up to 25 s: a timeout throws TimeoutException, and the owner's failure
            // arrives wrapped in ExecutionException.
            val archive = pendingRequest[25, TimeUnit.SECONDS]
            check(AccountWallet.isAccessValid(budget))
            return archive
        }
        return try {
            val replay = GameUtils.getDefaultState()
                .replayRound(source, record.roomCode)
                .getJSONArray("frames")
            // Seat ids are anonymized in place before parsing, so they can be compared with the
            // equally anonymized expectedSeats.
            repeat(replay.length()) { frameIndex -> val frame =
                replay.getJSONObject(frameIndex).getJSONArray("seats")
                repeat(frame.length()) { seatIndex ->
                    val seat = frame.getJSONObject(seatIndex)
                    seat.put("id", CommonUtils2.anonymizedId(seat.getString("id"), "未登录"))
                }
            }
            // The replayed round is renumbered 1, while sourceRound keeps the server's round
            // number.
            val round = JSONObject()
                .put("number", 1)
                .put("sourceRound", source)
                .put("startedAt", index.getDouble("startedAt"))
                .put("frames", replay)
            val archive = JSONObject()
                .put("version", 1)
                .put("id", record.id)
                .put("ownerID", loadingOwner)
                .put("game", record.game.key)
                .put("roomCode", record.roomCode)
                .put("clubID", cached.clubId ?: JSONObject.NULL)
                .put("rounds", JSONArray().put(round))
                .let(CardRenderer3::parseRoom)
            // The expected seat set is both teams' anonymized ids.
            val expectedSeats = (record.leftTeam + record.rightTeam)
                .map { CommonUtils2.anonymizedId((it as BattleRecordPlayer).id, "未登录") }.toSet()
            // Each frame needs equal size and an equal id set. Seats [a,a,b,c] against {a,b,c,d}
            // match in size but not as a set, so duplicated seats fail too.
            check(
                archive.isValid &&
                    (archive.rounds.single() as ReplayRound).frames.all { frame ->
                        (frame as ReplayFrame).seats.size == expectedSeats.size &&
                            frame.seats.map { (it as ReplaySeat).id }.toSet() == expectedSeats
                    },
            ) { "本局回放记录不完整" }
            // The owner is checked again after the slow replay call.
            check(AccountWallet.ownerId == cached.owner) { "账号已切换，请重新打开" }
            val body = JSONObject(cached.body)
            // Other players' records are shown from the searched player's seat.
            val viewingToken: String? = if (body.optString("scope") != "mine") {
                body.optString("keyword").takeIf(String::isNotBlank)
            } else {
                // In mine scope the viewer is the loading owner; in other scopes a blank keyword
                // gives null.
                loadingOwner
            }
            val playback = AppUtils.rotateReplayForPlayer(archive, viewingToken?.let { CommonUtils2.anonymizedId(it, "未登录") })
            check(playback.isValid && AccountWallet.isAccessValid(budget)) { "本局回放记录不完整" }
            // Only a validated playback is cached, keyed to the budget captured at the start.
            synchronized(detailCache) {
                detailCache[detailKey] = ReplayRecord2(playback, budget, SystemClock.elapsedRealtime())
            }
            // Waiters receive this same playback object.
            pendingRequest.complete(playback)
            playback
        } catch (error: Exception) {
            // Waiters get the same failure that the owner rethrows.
            pendingRequest.completeExceptionally(error)
            throw error
        } finally {
            // Removing the future in all cases lets a later call start a fresh load.
            synchronized(pendingDetails) { pendingDetails.remove(detailKey) }
        }
    }

    /**
     * Prepares a playback in advance and stores it as cachedRound. The result is dropped if the
     * face style, access or owner counter changed during the slow preparation.
     */
    internal fun storeRoundResult(appContext: Context, record: BattleRecord, source: ReplayArchive, owner: String) {
        // Skips when a valid prepared playback for this exact archive instance already exists.
        if (getCachedRound(source) != null) return
        val access = AccountWallet.acquireAccess(owner)
        val counter = loadCounter(owner).get()
        val style = CardRenderer.loader.getFaceStyle(appContext)
        TableSkinManager.INSTANCE.preloadSkins(appContext, record.game)
        val playback = ReplayArchive.copy(
            source,
            null,
            source.rounds.map {
                (it as ReplayRound).resolveFrames(
                    record.game == GameType.WORD_CARDS,
                    record.game in listOf(GameType.RUN_FAST, GameType.BOMB),
                )
            },
            null,
            65,
        )
        // Only RUN_FAST and BOMB get prepared poker frames; other games keep null.
        val poker = if (record.game in listOf(GameType.RUN_FAST, GameType.BOMB)) {
            GameUtils.buildReplayFrames(playback.rounds.single() as ReplayRound, record.game == GameType.BOMB)
                .prepare(appContext)
        } else {
            null
        }
        if (record.game == GameType.WORD_CARDS) {
            // Glyph paths are loaded lazily under the lock, so concurrent callers load them once.
            synchronized(CardRenderer2.lock) {
                if (CardRenderer2.glyphPaths == null) {
                    CardRenderer2.glyphPaths = CardRenderer3.loadGlyphPaths(appContext)
                }
            }
            CardRenderer2.lock.getFaceMaterial(appContext)
        }
        // Each value captured at the start is compared again; any change discards the work without
        // storing it.
        if (style != CardRenderer.loader.getFaceStyle(appContext) || !AccountWallet.isAccessValid(access) ||
            counter != loadCounter(owner).get()
        ) return
        cachedRound = PreparedPlayback(source, playback, poker, style, access, SystemClock.elapsedRealtime())
    }

    /**
     * Returns the prepared playback and poker frames only for the identical source instance (===),
     * the default face style, valid access and an age under 120 s.
     */
    internal fun getCachedRound(source: ReplayArchive): Pair<ReplayArchive, ReplayPrepared?>? =
        cachedRound
            ?.takeIf {
                it.source === source &&
                    it.style == CardRenderer.defaultStyle &&
                    AccountWallet.isAccessValid(it.access) &&
                    SystemClock.elapsedRealtime() - it.at < 120_000
            }
            ?.let { it.playback to it.poker }

    /**
     * Stores a records response in memory as gzip JSON. It throws UnauthorizedException if access
     * or the owner counter changed, and stores the entry only while the club version still
     * matches.
     */
    internal fun cacheRecords(
        owner: String,
        body: JSONObject,
        payload: JSONObject,
        access: ProtectionAccess,
        savedAt: Long = SystemClock.elapsedRealtime(),
        counter: Long,
        clubVersion: Long = clubCounter(owner, body).get(),
    ) {
        // Avatar strings are pulled out once each, so repeated avatars add no size before
        // compression.
        val avatars = LinkedHashMap<String, Int>()
        val names = JSONArray()
        val json = JSONObject()
            .put("data", collectAvatars(avatars, names, payload))
            .put("avatars", names)
        // Only the records view is parsed into a page; parseRecordsPage also validates it and
        // throws on bad data.
        val page = if (body.optString("view") == "records") parseRecordsPage(payload) else null
        val raw = json.toString().toByteArray(Charsets.UTF_8)
        // This bound means decodeRecords can always inflate what is stored here.
        check(raw.size <= FILE_MAX_JSON_BYTES)
        val bytes = ByteArrayOutputStream().also { output ->
            GZIPOutputStream(output).use { it.write(raw) }
        }.toByteArray()
        // Rough in-memory footprint: compressed bytes, avatar keys and the decoded text.
        val size = bytes.size +
            avatars.keys.sumOf(String::length) * 2 + minOf(raw.size, 250_000) * 2
        val entry = CachedRecordsEntry(bytes, page, size, access, savedAt, clubVersion)
        // An entry estimated above the whole cap is dropped without an error.
        if (size > MEMORY_CACHE_BYTES) return
        synchronized(memoryCache) {
            if (!AccountWallet.isAccessValid(access) || counter != loadCounter(owner).get()) throw UnauthorizedException()
            // On a club version mismatch the store is skipped, but the eviction below still runs.
            if (clubVersion == clubCounter(owner, body).get()) memoryCache[cacheKey(owner, body)] = entry
            // Removes the first key repeatedly and recomputes the total until it is within the
            // cap.
            var total = memoryCache.values.sumOf { it.size.toLong() }
            while (total > MEMORY_CACHE_BYTES) {
                memoryCache.remove(memoryCache.keys.first())
                total = memoryCache.values.sumOf { it.size.toLong() }
            }
        }
    }

    /**
     * Returns page 1 of the owner's own records from memory, or failing that from disk, and
     * reloads a disk hit into memory. Any failure or rejection gives null.
     */
    fun loadDiskCache(context: Context, owner: String, body: JSONObject): JSONObject? {
        // Other scopes, other pages and owners flagged by invalidate never use the disk cache.
        if (!isMineRecords(body) || body.optInt("page") != 1 || invalidatedMineKeys.contains(owner)) return null
        val access = AccountWallet.acquireAccess(owner)
        val counter = loadCounter(owner).get()
        // Memory is tried first, with the 24 h mine-records TTL.
        getCachedRecords(owner, body, cacheTtl(body))?.let { return decodeRecords(it.bytes) }
        return runCatching {
            synchronized(fileLock) {
                val file = cacheFile(context, owner, body)
                if (!file.isFile) return@synchronized null
                val length = file.length()
                // An empty file, or one above the compressed limit, is ignored.
                if (length !in 1L..FILE_MAX_GZIP_BYTES) return@synchronized null
                val age = System.currentTimeMillis() - file.lastModified()
                // Files older than 24 h, or with a future modification time (negative age), are
                // ignored.
                if (age !in 0L..86_400_000L) return@synchronized null
                val data = decodeRecords(file.readBytes())
                // Parsing here only validates; an invalid page throws, and runCatching turns that
                // into null.
                parseRecordsPage(data)
                // With savedAt 11 s in the past, the entry already falls outside refreshRecords'
                // 10 s freshness window.
                check(AccountWallet.isAccessValid(access))
                // Disk entries count as slightly stale so they are refreshed soon.
                cacheRecords(owner, body, data, access, SystemClock.elapsedRealtime() - 11_000, counter)
                data
            }
        }.getOrNull()
    }

    /**
     * Writes the cached page-1 mine-records entry to disk and then prunes older files; failures
     * are swallowed by runCatching.
     */
    @JvmStatic fun saveToDiskAndPrune(context: Context, owner: String, body: JSONObject) {
        val mineBody = body.optString("scope") == "mine" && !body.has("clubNumber") &&
            body.optString("view") == "records" && body.optInt("page") == 1
        if (!mineBody) return
        runCatching {
            synchronized(fileLock) {
                // Only data currently in memory is saved; without it the function returns and
                // nothing is written.
                val current = getCachedRecords(owner, body, cacheTtl(body)) ?: return
                if (current.bytes.size > FILE_MAX_GZIP_BYTES) return
                val file = cacheFile(context, owner, body)
                file.parentFile!!.mkdirs()
                // AtomicFile writes beside the target and replaces it on finishWrite; failWrite
                // discards the partial file.
                AtomicFile(file).apply {
                    val output = startWrite()
                    try {
                        output.write(current.bytes)
                        finishWrite(output)
                    } catch (error: Exception) {
                        failWrite(output)
                        throw error
                    }
                }
                // Files are walked newest first with a running byte total; a file is deleted from
                // the ninth on, or once the total passes 24 MB. Newest-first sizes of 10, 10 and 6
                // MB give totals of 10, 20 and 26, so the third file goes.
                var kept = 0L
                file.parentFile!!.listFiles()
                    ?.filter { candidate -> candidate.extension == "gz" }
                    ?.sortedByDescending(File::lastModified)
                    ?.forEachIndexed { index, old ->
                        kept += old.length()
                        if (index >= FILE_MAX_ENTRIES || kept > FILE_CACHE_LIMIT) old.delete()
                    }
            }
        }
    }

    /**
     * The file name is the 64-char hex SHA-256 of cacheKey, so keys map to stable, path-safe
     * names.
     */
    internal fun cacheFile(context: Context, owner: String, body: JSONObject): File {
        val hash = MessageDigest.getInstance("SHA-256").digest(cacheKey(owner, body).toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return File(context.cacheDir, "records-preview-v2/$hash.gz")
    }

    /**
     * The base URL is part of the key, so different servers never share entries; without a
     * configured URL this throws IllegalStateException.
     */
    internal fun cacheKey(owner: String, body: JSONObject): String {
        val baseUrl = DebugBridge.baseUrl ?: throw IllegalStateException("电脑联调服务未配置")
        return "$baseUrl|$owner|$body"
    }

    /**
     * Makes every cached and in-flight result for the owner stale: it bumps the counter, blocks
     * disk reads, drops the owner's memory entries, clears the whole detail cache for all owners
     * and drops the prepared round.
     */
    internal fun invalidate(owner: String) {
        loadCounter(owner).incrementAndGet()
        invalidatedMineKeys.add(owner)
        val baseUrl = DebugBridge.baseUrl ?: throw IllegalStateException("电脑联调服务未配置")
        val prefix = "$baseUrl|$owner|"
        synchronized(memoryCache) {
            memoryCache.keys.removeAll { it.startsWith(prefix) }
        }
        synchronized(detailCache) {
            detailCache.clear()
        }
        cachedRound = null
    }

    /** Refreshes the owner's records when a watched room round ends, the room closes or the player leaves. */
    internal fun observeRoomResponse(
        method: String,
        path: String,
        response: JSONObject,
        session: Long,
        clubNumberOf: (String) -> String?,
    ) {
        // "/rooms/ab12/leave?x=1" becomes ["rooms", "ab12", "leave"], with the query string
        // dropped.
        val segments = path.substringBefore('?').split('/').filter { it.isNotEmpty() }
        if (segments.size < 2 || segments[0] != "rooms") return
        val context = appContext ?: return
        val owner = AccountWallet.ownerId ?: return
        val roomId = segments[1]
        // The room comes from "room", or from the response itself when its id matches the path.
        val room = response.optJSONObject("room") ?: response.takeIf { it.optString("id") == roomId }
        val roomExit = response.optJSONObject("roomExit")
        val observed = synchronized(lastRoundStates) {
            val token = "$owner:$session"
            // A new owner or session starts both room collections empty.
            if (lastCacheToken != token) {
                lastCacheToken = token
                lastRoundStates.clear()
                recentRoundKeys.clear()
            }
            // Only online and club rooms are tracked; the round is taken from the response's
            // "round", else the previous state, else the room's currentRound.
            if (room != null && listOf("online", "club").contains(room.optString("scope"))) {
                val club = if (room.optString("scope") == "club") clubNumberOf(room.optString("clubId")) else null
                val scope = room.optString("scope")
                val previous = lastRoundStates[roomId]
                val round = response.optInt("round", previous?.round ?: room.optInt("currentRound"))
                lastRoundStates[roomId] = ObservedRoom(scope, round, club)
                // The map keeps insertion order, so rooms first added earliest are dropped past
                // 32.
                while (lastRoundStates.size > 32) {
                    lastRoundStates.remove(lastRoundStates.keys.first())
                }
            }
            // Returns from the whole function when the room was never tracked.
            val previous = lastRoundStates[roomId] ?: return
            val round = response.optInt("round", previous.round)
            val updated = ObservedRoom(previous.scope, round, previous.club)
            lastRoundStates[roomId] = updated
            // A club room whose club number could not be resolved gets no refresh.
            if (previous.scope == "club" && previous.club == null) return
            val leaving = method == "POST" && segments.last() == "leave"
            val closed = room?.optString("status") == "closed" || roomExit?.optString("id") == roomId
            val finished = response.optBoolean("finished") || response.optString("phase") == "FINISHED" ||
                response.optJSONObject("state")?.optString("phase") == "FINISHED"
            if (!leaving && !closed && !finished) return
            // Duplicate events are ignored: a second "finished" for round 3 finds "ab12:round:3"
            // already present and returns, while leaving always refreshes.
            val marker = if (closed) "closed:$round" else "round:$round"
            if (!leaving && !recentRoundKeys.add("$roomId:$marker")) return
            while (recentRoundKeys.size > 128) {
                recentRoundKeys.remove(recentRoundKeys.first())
            }
            updated
        }
        // The forced refresh runs outside the lock.
        refreshRecords(context, observed.club, true)
    }

    internal fun isMineRecords(body: JSONObject): Boolean =
        body.optString("view") == "records" && body.optString("scope") == "mine" && !body.has("clubNumber")

    /**
     * Own records live 24 h; everything else lives 120 s.
     */
    @JvmStatic fun cacheTtl(body: JSONObject): Long = if (isMineRecords(body)) 86_400_000L else 120_000L

    /**
     * Remembers which owner and query listed each record. Above 128 entries, it removes only as
     * many entries not on this page as exceed the cap; with 140 entries, 12 are removed in map
     * iteration order.
     */
    @JvmStatic fun rememberQueries(owner: String, query: BattleRecordsQuery, clubNumber: String?, page: BattleRecordsPage) {
        for (record in page.items) {
            val body = buildRecordsQuery("records", query, clubNumber).toString()
            recordCache[(record as BattleRecord).id] = ReplayQuery(owner, body, clubNumber)
        }
        if (recordCache.size > 128) {
            val stale = recordCache.keys.filter { key -> !page.items.map { (it as BattleRecord).id }.contains(key) }
            stale.take(recordCache.size - 128).forEach { recordCache.remove(it) }
        }
    }

    /** Moves avatar data into a shared list so that repeated avatars are stored once. */
    internal fun collectAvatars(map: MutableMap<String, Int>, names: JSONArray, value: Any?): Any? = when (value) {
        is JSONObject -> JSONObject().also { normalized ->
            value.keys().asSequence().toList().forEach { name ->
                val child = value.opt(name)
                if (name == "avatarData" && child is String) {
                    val index = map.getOrPut(child) {
                        names.length().also { names.put(child) }
                    }
                    value.put(name, names.getString(index))
                    normalized.put(name, JSONObject().put("cachedAvatar", index))
                } else {
                    normalized.put(name, collectAvatars(map, names, child))
                }
            }
        }
        is JSONArray -> JSONArray().also { normalized ->
            repeat(value.length()) { normalized.put(collectAvatars(map, names, value.opt(it))) }
        }
        else -> value
    }

    /**
     * Reverses collectAvatars in place, putting each string back by its index.
     */
    internal fun restoreAvatars(avatars: JSONArray, value: Any?) {
        when (value) {
            is JSONObject -> value.keys().asSequence().toList().forEach { name ->
                val child = value.opt(name)
                if (name == "avatarData" && child is JSONObject) {
                    value.put(name, avatars.getString(child.getInt("cachedAvatar")))
                } else {
                    restoreAvatars(avatars, child)
                }
            }
            is JSONArray -> repeat(value.length()) { restoreAvatars(avatars, value.opt(it)) }
        }
    }

    /**
     * Inflates in chunks and throws IllegalStateException as soon as the output would pass
     * FILE_MAX_JSON_BYTES, then rebuilds the avatars in the data object.
     */
    internal fun decodeRecords(bytes: ByteArray): JSONObject {
        val inflater = GZIPInputStream(ByteArrayInputStream(bytes)).use { input ->
            ByteArrayOutputStream().also { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    check(output.size() + read <= FILE_MAX_JSON_BYTES)
                    output.write(buffer, 0, read)
                }
            }
        }
        val json = JSONObject(inflater.toString("UTF-8"))
        val data = json.getJSONObject("data")
        restoreAvatars(json.getJSONArray("avatars"), data)
        return data
    }

    /**
     * An expired entry, or one with invalid access, gives null but stays in the map.
     */
    @JvmStatic fun getCachedRecords(owner: String, body: JSONObject, maxAge: Long): CachedRecordsEntry? =
        synchronized(memoryCache) {
            memoryCache[cacheKey(owner, body)]?.takeIf {
                AccountWallet.isAccessValid(it.access) && SystemClock.elapsedRealtime() - it.savedAt <= maxAge
            }
        }

    /**
     * POSTs the body with the owner's bearer token. Redirects are not followed, the timeouts are 6
     * s to connect and 12 s to read, and the response is capped at 8,000,000 bytes.
     */
    internal fun postRecordsRequest(owner: String, body: JSONObject, mapper: ValueMapper): Any {
        val access = AccountWallet.acquireAccess(owner)
        val baseUrl = DebugBridge.baseUrl ?: throw IllegalStateException("电脑联调服务未配置")
        val connection = URL(baseUrl + "/api/account/battle-records").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.instanceFollowRedirects = false
            connection.connectTimeout = 6000
            connection.readTimeout = 12000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Cache-Control", "no-store")
            connection.setRequestProperty("Authorization", "Bearer " + access.token)
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode == 401) throw UnauthorizedException()
            if (connection.responseCode == 403) {
                // With no error stream, or no matching code, a 403 becomes UnauthorizedException;
                // a non-JSON error body throws JSONException instead.
                val error = connection.errorStream?.let { stream ->
                    BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).use { JSONObject(it.readText()) }
                }
                if (error?.optString("code") == "AGENT_ROLE_REQUIRED") throw AgentRoleRequiredException()
                if (error?.optString("code") == "AGENT_SCOPE_DENIED") throw AgentScopeDeniedException()
                throw UnauthorizedException()
            }
            // Any other status apart from 200 is treated as unavailable.
            if (connection.responseCode != 200) throw IllegalStateException("Record service unavailable")
            val bytes = connection.inputStream.use { input ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    check(output.size() + read <= 8_000_000)
                    output.write(buffer, 0, read)
                }
                output.toByteArray()
            }
            // The account is checked again after the download, before the data is returned.
            check(AccountWallet.isAccessValid(access)) { "Account changed" }
            return JSONObject(String(bytes, Charsets.UTF_8))
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Returns records for the owner and query, either from a cache entry no older than
     * networkCacheTtl with the current club version, or from one shared network request.
     */
    fun fetchRecords(
        ownerID: String,
        body: JSONObject,
        networkCacheTtl: Long,
    ): JSONObject {
        val budget = AccountWallet.acquireAccess(ownerID)
        val counter = clubCounter(ownerID, body).get()
        getCachedRecords(ownerID, body, networkCacheTtl)
            ?.takeIf { it.counter == counter }
            ?.let { return decodeRecords(it.bytes) }
        val requestVersion = loadCounter(ownerID).get()
        // The key includes the access epoch, owner counter and club version, so requests from
        // different generations never share a future.
        val key = "${cacheKey(ownerID, body)}|${budget.epoch}|$requestVersion|$counter"
        val (pendingRequest, owns) = synchronized(inFlightRequests) {
            inFlightRequests[key]?.let { it to false }
                ?: CompletableFuture<JSONObject>().also { inFlightRequests[key] = it } to true
        }
        // Waiters get their own copy through toString, and fetch again if the club version moved
        // while they waited; ExecutionException is unwrapped to its cause.
        if (!owns) {
            return try {
                JSONObject(pendingRequest.get(25, TimeUnit.SECONDS).toString()).also {
                    check(AccountWallet.isAccessValid(budget))
                    if (counter != clubCounter(ownerID, body).get()) return fetchRecords(ownerID, body, 10_000L)
                }
            } catch (error: ExecutionException) {
                throw error.cause as? Exception ?: error
            }
        }
        try {
            val response = postRecordsRequest(ownerID, body, ValueMapper(4)) as JSONObject
            check(AccountWallet.isAccessValid(budget)) { "账号已切换" }
            // A counter moved by invalidate during the request turns the result into
            // UnauthorizedException.
            if (requestVersion != loadCounter(ownerID).get()) throw UnauthorizedException()
            // When the club version moved mid-request, the response is discarded and a fresh fetch
            // runs; its result is returned without being cached here.
            val finalResponse = if (counter != clubCounter(ownerID, body).get()) {
                fetchRecords(ownerID, body, 10_000L)
            } else response.also {
                cacheRecords(
                    ownerID,
                    body,
                    it,
                    budget,
                    SystemClock.elapsedRealtime(),
                    requestVersion,
                    counter,
                )
            }
            // A successful mine-records fetch lets loadDiskCache serve this owner again.
            if (body.optString("view") == "records" && body.optString("scope") == "mine") {
                invalidatedMineKeys.remove(ownerID)
            }
            pendingRequest.complete(finalResponse)
            return finalResponse
        } catch (error: Exception) {
            if (error is AgentRoleRequiredException || error is AgentScopeDeniedException ||
                error is UnauthorizedException
            ) {
                if (AccountWallet.isAccessValid(budget) && requestVersion == loadCounter(ownerID).get()) {
                    invalidate(ownerID)
                }
            }
            pendingRequest.completeExceptionally(error)
            throw error
        } finally {
            // The future is removed in all cases, so the next call makes a new request.
            synchronized(inFlightRequests) { inFlightRequests.remove(key) }
        }
    }

    /**
     * Presized to the array length; getJSONObject throws if an element is not an object.
     */
    @JvmStatic fun <T> mapObjects(array: JSONArray, transform: (JSONObject) -> T): ArrayList<T> {
        val length = array.length()
        val list = ArrayList<T>(length)
        for (i in 0 until length) {
            list.add(transform(array.getJSONObject(i)))
        }
        return list
    }

    // A record and a round of a record, read by the parsers compiled for them.
    fun record(json: JSONObject): BattleRecord =
        DispatchFunction(1, this, BattleRecordRepository::class.java, "record", "record(Lorg/json/JSONObject;)Lapp/lobby/BattleRecord;", 3)
            .transform(json) as BattleRecord

    fun round(json: JSONObject): BattleRecordRound =
        DispatchFunction(1, this, BattleRecordRepository::class.java, "round", "round(Lorg/json/JSONObject;)Lapp/lobby/BattleRecordRound;", 4)
            .transform(json) as BattleRecordRound

    /**
     * Each element goes through the given parser, with results left untyped.
     */
    @JvmStatic fun parseList(array: JSONArray, parser: Transformer2): ArrayList<Any?> = mapObjects(array) { parser.transform(it) }

    /**
     * Throws IllegalArgumentException when totalCount is below the item count, there are more than
     * 50 items, ids repeat or any record is incomplete.
     */
    fun parseRecordsPage(json: JSONObject): BattleRecordsPage {
        val items = mapObjects(json.getJSONArray("items"), ::record)
        val totalCount = json.getInt("totalCount")
        val summaryJson = json.optJSONObject("playerSummary")
        val summary = summaryJson?.let(::parsePlayerSummary)
        val hallStats = parseHallStatistics(json)
        val summaries = BattleRecordsPage(items, totalCount, summary, hallStats)
        require(
            totalCount >= items.size && items.size <= 50 &&
                items.map(BattleRecord::id).toSet().size == items.size &&
                items.all(BattleRecord::isComplete),
        )
        return summaries
    }

    /**
     * Null when hallStatistics is absent; negative counts throw.
     */
    fun parseHallStatistics(json: JSONObject): HallRecordStats? =
        json.optJSONObject("hallStatistics")
            ?.let { stats ->
                HallRecordStats(
                    stats.getInt("participantCount"),
                    stats.getInt("recordCount"),
                    parseNetTenths(stats),
                ).also {
                    require(it.participantCount >= 0 && it.recordCount >= 0)
                }
            }

    /**
     * The players page needs items, totalCount and recordCount; hall statistics are optional.
     */
    fun parseRecordsSummary(json: JSONObject): BattleRecordsPlayersPage = BattleRecordsPlayersPage(
        mapObjects(json.getJSONArray("items"), ::parsePlayerSummary),
        json.getInt("totalCount"),
        json.getInt("recordCount"),
        parseHallStatistics(json),
    )

    internal fun parsePlayerSummary(json: JSONObject): BattleRecordsPlayerSummary = BattleRecordsPlayerSummary(
        parsePlayer(json.getJSONObject("player")),
        json.getInt("recordCount"),
        json.getInt("netScore"),
        parseNetTenths(json),
    )

    /**
     * The avatar is always ROBOT here; the isNull checks turn JSON null or a missing key into
     * Kotlin null rather than a string.
     */
    @JvmStatic fun parsePlayer(json: JSONObject): BattleRecordPlayer = BattleRecordPlayer(
        json.getString("id"),
        json.getString("nickname"),
        json.getInt("score"),
        PlayerAvatar.ROBOT,
        json.getBoolean("isHost"),
        if (json.isNull("avatarAsset")) null else json.getString("avatarAsset"),
        if (json.isNull("avatarData")) null else json.getString("avatarData"),
    )

    /**
     * Accepts only integer JSON values; 125 passes, while 12.5 fails the require, and null or
     * absent gives null.
     */
    internal fun parseNetTenths(json: JSONObject): Long? {
        if (json.isNull("gameNetTenths")) return null
        val value = json.get("gameNetTenths")
        require(value is Int || value is Long)
        return (value as Number).toLong()
    }

    /**
     * Each round is parsed through round().
     */
    fun parseRecordRounds(json: JSONObject): BattleRecordRounds = BattleRecordRounds(
        json.getString("recordId"),
        mapObjects(json.getJSONArray("rounds"), ::round),
    )
}
