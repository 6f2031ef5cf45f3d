/*
 * Holds the lobby's current published content and fetches, stores and decodes the images its
 * messages point to. refresh hands a worker to a single-thread executor, and each content that
 * worker delivers becomes `content` before the change listener and the caller's callback run.
 * prefetchImages looks for each distinct valid image key in the bitmap cache, then in a file named
 * by the key's SHA-256 hash, and only with fillMissing downloads baseUrl plus the key.
 * parseContent turns raw JSON into a PublishedAppContent, rejecting a bad schema, ids or message
 * count and clamping layout numbers into fixed ranges. After release, the shutdown flag makes
 * remaining work stop early.
 */
package app.lobby

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AtomicFile
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.LinkedHashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject

class AnnouncementStore(context: Context) {
    val baseUrl: String?
    @JvmField val networkEnabled: Boolean
    val cacheDir: File
    /**
     * One thread runs all submitted work in order, so two refresh workers never run at once;
     * release interrupts it with shutdownNow.
     */
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Decoded bitmaps keyed by image path; every access in this class locks the cache object
     * itself.
     */
    val bitmapCache = BitmapLruCache(24 * 1024 * 1024, 0)

    /**
     * Volatile so a worker thread sees release() without extra locking.
     */
    @Volatile
    @JvmField var shutdown = false

    @Volatile
    var content = PublishedAppContent()
    var lastRefreshMillis = 0L
    /**
     * While true, refresh returns at once without starting work.
     */
    var refreshing = false
    var throttled = false
    var changeListener: () -> Unit = {}
    /** Keys whose image is loading; a key leaves when its load ends (WeChatTask 6). */
    @JvmField val pendingIds = LinkedHashSet<String>()
    /** Keys whose image failed to load; not tried again until the content changes (WeChatTask 7). */
    @JvmField val handledIds = LinkedHashSet<String>()

    init {
        val appContext = context.applicationContext
        appContext.getSharedPreferences("jinli_admin_club_source", Context.MODE_PRIVATE)
        AppHelper.sharedHelper.init(context)
        baseUrl = AppHelper.serverUrl
        networkEnabled = baseUrl != null && "https://api.contentstore.example".isNotBlank()
        cacheDir = File(appContext.filesDir, "published-app-content")
    }

    /**
     * Setting shutdown first lets a running worker stop at its next check; the listener is
     * replaced so later results notify nothing.
     */
    fun release() {
        shutdown = true
        changeListener = {}
        executor.shutdownNow()
        synchronized(bitmapCache) { bitmapCache.evictAll() }
    }

    /** Called by the refresh worker with each content it received: fetches the content's images. */
    fun refreshing(payload: PublishedAppContent, fillMissing: Boolean) = prefetchImages(payload, fillMissing)

    fun getCachedBitmap(key: String): Bitmap? = synchronized(bitmapCache) { bitmapCache.get(key) as Bitmap? }

    /**
     * Keys are image URLs taken from every message, filtered by isValidMediaPath and
     * de-duplicated, so two messages sharing one image cost one load.
     */
    fun prefetchImages(payload: PublishedAppContent, fillMissing: Boolean) {
        payload.messages.map { (it as LotusMessage).imageURL }
            .filter(LobbyUtils::isValidMediaPath)
            .distinct()
            .forEach { key ->
                if (shutdown || getCachedBitmap(key) != null) return@forEach
                val file = imageFileFor(key)
                try {
                    // Files over the size limit are never read; an undecodable file leaves the key
                    // uncached and it falls through to the network.
                    if (file.exists() && file.length() <= MAX_IMAGE_BYTES) {
                        val cached = AtomicFile(file).readFully()
                        val decoded = decodeBitmap(cached)
                        if (decoded != null) synchronized(bitmapCache) { bitmapCache.put(key, decoded) }
                    }
                    // Without fillMissing only memory and disk are used.
                    if (getCachedBitmap(key) != null || !fillMissing) return@forEach
                    // Any failed check or require throws into the outer catch, so that image is
                    // skipped and the loop moves on.
                    check(networkEnabled && !shutdown)
                    require(
                        key == "/api/content?platform=android" ||
                            key == "/api/client/ack" ||
                            key == "/api/client/clubs" ||
                            LobbyUtils.isValidMediaPath(key),
                    )
                    // The key is a path appended directly to baseUrl.
                    val connection = (URL(checkNotNull(baseUrl) + key).openConnection() as HttpURLConnection).apply {
                        connectTimeout = 3_000
                        readTimeout = 3_000
                        // Redirects are not followed, so a 3xx reply fails the 2xx check below.
                        instanceFollowRedirects = false
                        useCaches = false
                    }
                    try {
                        check(connection.responseCode in 200..299) { "Content HTTP ${connection.responseCode}" }
                        // An unknown length reports -1 and passes; the read loop enforces the
                        // limit instead.
                        check(connection.contentLengthLong <= MAX_IMAGE_BYTES)
                        val bytes = connection.inputStream.use { input ->
                            val output = ByteArrayOutputStream()
                            val buffer = ByteArray(8 * 1024)
                            while (true) {
                                val count = input.read(buffer)
                                if (count < 0) break
                                // Counts bytes as they arrive: with 8,384,000 buffered and 8,192
                                // more read, 8,392,192 exceeds 8,388,608 and the download is
                                // dropped.
                                check(output.size() + count <= MAX_IMAGE_BYTES)
                                output.write(buffer, 0, count)
                            }
                            output.toByteArray()
                        }
                        // Bytes that do not decode are not written to disk.
                        val decoded = decodeBitmap(bytes) ?: return@forEach
                        // Written to disk before caching, so a later run without fillMissing still
                        // finds the image.
                        writeAtomically(file, bytes)
                        synchronized(bitmapCache) { bitmapCache.put(key, decoded) }
                    } finally {
                        connection.disconnect()
                    }
                } catch (_: Throwable) {
                    // Images that fail to load are skipped.
                }
            }
    }

    /** refresh for Java callers (PeriodicRefreshTask), which hand over a Transformer2. */
    fun submit(callback: Transformer2) = refresh { callback.transform(it) }

    /**
     * Returns without doing anything when networking is off, after release, or while a refresh is
     * running; otherwise marks a refresh running and queues the worker.
     */
    fun refresh(callback: (PublishedAppContent) -> Unit) {
        if (!networkEnabled || shutdown || refreshing) return
        val now = SystemClock.elapsedRealtime()
        // Skips a repeated request within 1.5 s while throttled.
        if (now - lastRefreshMillis < 1_500L && throttled) return
        // The timestamp only advances when a request actually starts.
        lastRefreshMillis = now
        refreshing = true
        // The worker (DelayedRunnable 2) reads the disk cache, then the server; each result it
        // delivers becomes the current content before the callback sees it.
        executor.execute(DelayedRunnable(this, Transformer2 { result ->
            if (!shutdown) {
                content = result as PublishedAppContent
                changeListener()
                callback(result)
            }
            UnitObject.INSTANCE
        }, 2))
    }


    /**
     * Hashing gives every key a fixed-length file name: 32 digest bytes become 64 hex digits plus
     * ".img", and a byte of -1 formats as "ff".
     */
    fun imageFileFor(key: String): File {
        val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(StandardCharsets.UTF_8))
        return File(File(cacheDir, "images"), digest.joinToString("") { byte -> "%02x".format(byte) } + ".img")
    }


    companion object {
        @JvmStatic
        fun parseContent(rawContent: String): PublishedAppContent {
            val root = JSONObject(rawContent)
            require(root.getInt("schemaVersion") == 1 && root.getLong("version") > 0)
            val array = root.getJSONArray("messages")
            // The limit counts disabled entries too, since it applies before any are skipped.
            require(array.length() <= 100)
            val ids = linkedSetOf<String>()
            val messages = buildList<LotusMessage> {
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    val id = item.getString("id")
                    // Ids are checked before the enabled flag, so a disabled message still
                    // reserves its id and a duplicate anywhere throws.
                    require(id.matches(Regex("[A-Za-z0-9_-]{1,80}")) && ids.add(id))
                    if (!item.optBoolean("enabled", true)) continue
                    // A missing image object yields cover fit, centred focus and zoom 1.
                    val image = item.optJSONObject("image") ?: JSONObject()
                    add(
                        LotusMessage(
                            id,
                            item.getString("title").take(120),
                            item.optString("summary").take(1_000),
                            item.optString("time").take(80),
                            item.optBoolean("system"),
                            item.optString("content").take(20_000),
                            item.optString("imageURL").takeIf(LobbyUtils::isValidMediaPath).orEmpty(),
                            item.optString("fallbackAsset").takeIf(fallbackAssetNames::contains)
                                ?: LobbyUtils.noticeKeyForId(id),
                            MessageImageStyle(
                                if (image.optString("fit") == "contain") "contain" else "cover",
                                optClampedFloat(image, "focusX", 50f, 0f, 100f),
                                optClampedFloat(image, "focusY", 50f, 0f, 100f),
                                optClampedFloat(image, "zoom", 1f, 1f, 1.4f),
                            ),
                            item.optBoolean("showInAnnouncement", true),
                            item.optString("announcementText").take(1_000),
                            item.optInt("order", index),
                        ),
                    )
                }
            }.sortedWith(Comparator { left, right ->
                when {
                    // Sorts by order, then by id; order defaults to the array index, so unordered
                    // messages keep their position.
                    left.order != right.order ->
                        if (left.order < right.order) -1 else 1

                    left.id != right.id ->
                        if (left.id < right.id) -1 else 1

                    else -> 0
                }
            })
            // Missing sections become empty objects so every field takes its default.
            val layout = root.optJSONObject("layout") ?: JSONObject()
            val messageCenter = layout.optJSONObject("messageCenter") ?: JSONObject()
            // Row height is read first because it caps image height: a row of 116 limits the image
            // to min(144, 100) = 100, still above the minimum 80.
            val messageRowHeight = optClampedFloat(messageCenter, "rowHeight", 128f, 116f, 160f)
            val messageCenterLayout = MessageCenterLayout(
                optClampedFloat(messageCenter, "panelScale", 1f, 0.85f, 1.05f),
                optClampedFloat(messageCenter, "panelOffsetX", 0f, -40f, 40f),
                optClampedFloat(messageCenter, "panelOffsetY", 0f, -30f, 30f),
                messageRowHeight,
                optClampedFloat(messageCenter, "rowGap", 8f, 4f, 20f),
                optClampedFloat(messageCenter, "imageWidth", 400f, 260f, 440f),
                optClampedFloat(
                    messageCenter,
                    "imageHeight",
                    112f,
                    80f,
                    min(144f, messageRowHeight - 16f),
                ),
                if (messageCenter.optString("imageSide") == "right") "right" else "left",
                optClampedFloat(messageCenter, "imageOffsetX", 0f, -12f, 12f),
                optClampedFloat(messageCenter, "imageOffsetY", 0f, -12f, 12f),
                optClampedFloat(messageCenter, "textOffsetX", 0f, -8f, 16f),
                optClampedFloat(messageCenter, "textOffsetY", 0f, -6f, 8f),
                optClampedFloat(messageCenter, "detailImageHeight", 222f, 160f, 260f),
            )
            // Labels are trimmed and cut; a blank result falls back to the default text.
            val lobby = layout.optJSONObject("lobby") ?: JSONObject()
            val lobbyLayout = LobbyContentLayout(
                lobby.optString("label", "官方认证平台").trim().take(16).ifBlank { "官方认证平台" },
                lobby.optString("detailLabel", "查看详情").trim().take(8).ifBlank { "查看详情" },
                optClampedFloat(lobby, "offsetX", 0f, -20f, 20f),
                optClampedFloat(lobby, "offsetY", 0f, -10f, 10f),
                optClampedFloat(lobby, "width", 620f, 540f, 660f),
                optClampedFloat(lobby, "rotationSeconds", 7f, 4f, 30f),
            )
            // Null unless the section is enabled and its trimmed text is non-empty; text is cut to
            // 200 characters.
            val clubAdvertisement = root.optJSONObject("clubAdvertisement")
                ?.takeIf { it.optBoolean("enabled") }
                ?.optString("text")
                ?.trim()
                ?.take(200)
                ?.takeIf(String::isNotEmpty)
            return PublishedAppContent(
                root.getLong("version"),
                messages,
                messageCenterLayout,
                lobbyLayout,
                clubAdvertisement,
            )
        }

        @JvmStatic
        fun writeAtomically(file: File, bytes: ByteArray) {
            file.parentFile?.mkdirs()
            val atomicFile = AtomicFile(file)
            val stream = atomicFile.startWrite()
            try {
                stream.write(bytes)
                atomicFile.finishWrite(stream)
            } catch (error: Exception) {
                atomicFile.failWrite(stream)
                throw error
            }
        }

        /**
         * 8 MiB, or 8,388,608 bytes, for both disk files and downloads.
         */
        private const val MAX_IMAGE_BYTES = 8L * 1024 * 1024
        /**
         * Any other fallbackAsset name is replaced by LobbyUtils.noticeKeyForId(id).
         */
        val fallbackAssetNames = setOf(
            "anti_collusion_notice",
            "friends_support_notice",
            "city_cooperation_notice",
        )

        /**
         * Infinite or NaN values use the clamped fallback; for example zoom 2.5 becomes 1.4 and a
         * missing zoom stays 1.
         */
        fun optClampedFloat(json: JSONObject, key: String, fallback: Float, min: Float, max: Float): Float {
            val value = json.optDouble(key, fallback.toDouble()).toFloat()
            return if (value.isInfinite() || value.isNaN()) fallback.coerceIn(min, max) else value.coerceIn(min, max)
        }

        /**
         * A bounds-only pass rejects anything not JPEG or PNG, with a zero side, or over 40
         * million pixels, before any pixels are decoded.
         */
        fun decodeBitmap(bytes: ByteArray): Bitmap? {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            val mimeType = bounds.outMimeType
            if (mimeType !in setOf("image/jpeg", "image/png") ||
                bounds.outWidth <= 0 ||
                bounds.outHeight <= 0 ||
                bounds.outWidth.toLong() * bounds.outHeight > 40_000_000L
            ) {
                return null
            }
            var sampleSize = 1
            // Doubles the sample size until the longer side fits 1,600: a 4000×3000 image tries 1
            // and 2, stops at 4, and decodes near 1000×750.
            while (max(bounds.outWidth, bounds.outHeight) / sampleSize > 1_600) sampleSize *= 2
            return BitmapFactory.Options().apply { inSampleSize = sampleSize }.let { options ->
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            }
        }
    }
}
