/*
 * Checks a remote release manifest, persists the chosen release and its DownloadManager id, and
 * moves one update through check, download, verification and install, showing progress in a
 * full-screen dialog. Network checks, downloads and verification run on one single-thread
 * executor, while the dialog is built and refreshed on the main thread. Shared mutable state ties
 * the steps together: updateInfo is the release in play, and downloadId is -1 when nothing is
 * downloading. readyToInstall and verifying mark the later stages. shownVersionCode,
 * readyVersionCode and ignoredVersion decide whether the dialog may appear again for the same
 * release id.
 */
package app.lobby

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.Executors
import org.json.JSONObject

class UpdateManager(
    @JvmField val activity: Activity,
    @JvmField val canShowUi: MainActivityAction2,
    @JvmField val isNetworkAllowed: ValueProvider,
    private val windowHelper: LobbyCallback3
) {

    /**
     * Private preferences hold the download id and the release JSON, so a download can resume
     * after the activity is recreated.
     */
    @JvmField val prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
    @JvmField val downloadManager: DownloadManager = activity.getSystemService(DownloadManager::class.java)!!
    /**
     * All background work goes to one thread, so checks, downloads and verifications never
     * overlap.
     */
    @JvmField val executor = Executors.newSingleThreadExecutor()
    @JvmField val mainHandler = android.os.Handler(Looper.getMainLooper())
    /** The same main-thread handler, under the name the download tasks use. */
    @JvmField val handler = mainHandler

    /**
     * Every UI entry point checks enabled and released; once released is set, checks, downloads
     * and progress queries stop.
     */
    @JvmField var enabled = false
    @JvmField var released = false
    @JvmField var checking = false

    @JvmField var downloadJob: UpdateDownloader? = null
    @JvmField var updateInfo: Release? = null
    /**
     * readyVersionCode and shownVersionCode remember which release id already had its ready or
     * offer dialog shown. isUpdatePending uses them so the same dialog does not pop up repeatedly.
     */
    @JvmField var readyToInstall = false
    @JvmField var readyVersionCode = -1L
    @JvmField var verifying = false
    @JvmField var showDialogRequested = false
    private var shownVersionCode = -1L
    @JvmField var ignoredVersion = -1L
    @JvmField var forced = false
    @JvmField var dialog: AlertDialog? = null
    @JvmField var dialogView: LobbyDialogView? = null

    /**
     * A stored id of -1 means no download is active; the init block clears it when the stored
     * release is no longer newer.
     */
    @JvmField var downloadId = prefs.getLong(KEY_DOWNLOAD_ID, -1L)
    @JvmField var hasPendingUpdate = false
    @JvmField var downloadStatus = DownloadManager.STATUS_PENDING
    @JvmField var bytesSoFar = 0L
    @JvmField var lastBytesRead = 0L
    @JvmField var bytesRead = 0L
    @JvmField var speedBytesPerSec = 0.0
    @JvmField val progressSampler = TimestampRecord()

    /**
     * The stored release is kept only if its id is greater than the installed version code.
     * Otherwise the pending download and persisted state are dropped. An empty or unparsable
     * stored string makes runCatching yield null, which also discards everything.
     */
    init {
        progressSampler.finished = true
        val release = runCatching {
            val obj = JSONObject(prefs.getString(KEY_RELEASE, "")!!)
            Release.parse(activity.packageName, obj)
        }.getOrNull()
        updateInfo = release
        val keep = release != null && release.id > Release.versionCodeOf(activity.packageManager.getPackageInfo(activity.packageName, 0))
        if (!keep) {
            if (downloadId > 0) {
                downloadManager.remove(downloadId)
            }
            downloadId = -1L
            updateInfo = null
            clearDownloadState()
        }
    }

    val scheduler = TaskRunner2(0, this)

    fun apkFile(g: Release) = File(getUpdatesDir(), "${g.sha256}.apk")

    /**
     * An ignored id is never pending. When a package is ready, it is pending until the ready
     * dialog has been shown for that id. Otherwise it is pending until the offer dialog has been
     * shown for it.
     */
    fun isUpdatePending(g: Release): Boolean = when {
        ignoredVersion == g.id -> false
        readyToInstall -> readyVersionCode != g.id
        else -> shownVersionCode != g.id
    }

    /**
     * The guards run in this order: released, then UI permission, then offline build, then an
     * existing download, which reopens the dialog and refreshes progress, then an in-flight check,
     * which only remembers that UI was requested. Only after all of them does a new check start on
     * the executor.
     */
    fun checkForUpdate(showUi: Boolean) {
        if (released) {
            return
        }

        if (showUi && !canCheckUpdate()) {
            return
        }

        if (StringUtils.isOfflineBuild("https://api.cardgame.example")) {
            if (showUi) {
                showToast("联网版本支持应用更新")
            }
            return
        }

        if (downloadId != -1L) {
            if (showUi) {
                showDialog(forced = true)
                queryDownloadProgress()
            }
            return
        }
        if (checking) {
            if (showUi) {
                showDialogRequested = true
                showToast("正在检查更新…")
            }
            return
        }

        checking = true
        showDialogRequested = showUi
        // The sampler is marked unfinished, with elapsedMillis set five minutes past the current
        // elapsed-realtime clock.
        val last = progressSampler
        val now = SystemClock.elapsedRealtime()
        last.endedAt = now
        last.elapsedMillis = now + 300_000L
        last.finished = false
        if (showUi) {
            showToast("正在检查更新…")
        }
        executor.execute(TaskDispatcher(1, this))
    }

    fun clearDownloadState() {
        prefs.edit()
            .remove(KEY_DOWNLOAD_ID)
            .remove(KEY_RELEASE)
            .apply()
    }

    fun dismissDialog() {
        val d = dialog ?: return
        val g = updateInfo
        // A non-forced offer dialog for a release that is not downloading, ready or ignored resets
        // shownVersionCode. That makes isUpdatePending true again, so the offer can reappear
        // later.
        if (!forced && g != null && downloadId == -1L && !readyToInstall && ignoredVersion != g.id) {
            shownVersionCode = -1L
        }
        readyVersionCode = -1L
        d.dismiss()
    }

    /**
     * Cancels the running job, removes the DownloadManager entry and wipes the persisted state. It
     * then records the release as shown so it is not offered again at once. The message appears
     * only if a dialog was open or the UI may be shown.
     */
    fun abortUpdate(message: String) {
        downloadJob?.cancelAll()
        downloadJob = null

        if (downloadId > 0) {
            downloadManager.remove(downloadId)
        }
        downloadId = -1L
        readyToInstall = false
        verifying = false
        clearDownloadState()
        updateInfo?.let { shownVersionCode = it.id }
        val hadDialog = dialog?.isShowing == true
        dialog?.dismiss()
        if (enabled && (hadDialog || canShowUi.getValue() as Boolean)) {
            showToast(message)
        }
    }

    fun fetchRelease(): Release {
        // Redirects and caches are off, and both timeouts are 8 seconds. Any status other than 200
        // throws IllegalArgumentException from require.
        val conn: HttpURLConnection = URL(AppHelper.serverAddress("https://cardgame.example/download/android-update.json"))
            .openConnection() as HttpURLConnection
        return try {
            conn.connectTimeout = 8_000
            conn.readTimeout = 8_000
            conn.instanceFollowRedirects = false
            conn.useCaches = false
            conn.setRequestProperty("Cache-Control", "no-cache")

            require(conn.responseCode == HttpURLConnection.HTTP_OK) { "Version service unavailable" }
            val str = conn.inputStream.use { stream ->
                val byteArrayOutput = ByteArrayOutputStream()
                val buf = ByteArray(4096)
                while (true) {
                    val n = stream.read(buf)
                    if (n < 0) break
                    // The body is capped at MAX_METADATA_BYTES. Reading stops with an exception as
                    // soon as another chunk would push the total past 65,536 bytes.
                    require(byteArrayOutput.size() + n <= MAX_METADATA_BYTES) { "Version manifest too large" }
                    byteArrayOutput.write(buf, 0, n)
                }
                byteArrayOutput.toString(Charsets.UTF_8.name())
            }
            val obj = JSONObject(str)

            Release.parse(activity.packageName, obj)
        } finally {
            // The connection is closed even when parsing or a require check throws.
            conn.disconnect()
        }
    }

    fun isDownloaded(g: Release): Boolean = apkFile(g).isFile

    fun canInstallPackages(): Boolean = activity.packageManager.canRequestPackageInstalls()

    /**
     * Hands the verified package to the installer (UpdateInstallTask 0). keepRequest false clears the
     * earlier install request this answers; a missing permission sets it again.
     */
    fun install(keepRequest: Boolean) {
        hasPendingUpdate = keepRequest
        UpdateInstallTask(this, 0).getValue()
    }

    fun getUpdatesDir(): File =
        File(checkNotNull(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)), "updates")

    fun isWindowFocused(): Boolean {
        return activity.hasWindowFocus() || dialog?.window?.decorView?.hasWindowFocus() == true
    }

    /**
     * Returns true only after the UI has been showable and the window focused continuously for 2
     * seconds. Any check where that is not the case clears startedAt, so the 2-second wait starts
     * over. For example, focus gained at t=10,000 ms gives false at 11,500 and true at 12,000.
     */
    fun canRefreshUi(): Boolean {
        val ui = (canShowUi.getValue() as Boolean) && isWindowFocused()
        val last = progressSampler
        val now = SystemClock.elapsedRealtime()
        return if (!ui) {
            last.startedAt = null
            last.finished = true
            false
        } else {
            last.paused = true
            val started = last.startedAt
            val start: Long
            if (started != null) {
                start = started
            } else {
                last.startedAt = now
                start = now
            }
            now - start >= 2_000L
        }
    }

    fun canCheckUpdate(): Boolean {
        return enabled && (isNetworkAllowed.getValue() as Boolean) && isWindowFocused()
    }

    /**
     * Toasts need enabled and window focus, plus either of the two UI or network permission
     * providers.
     */
    fun showToast(message: String) {
        if (enabled && isWindowFocused() &&
            ((canShowUi.getValue() as Boolean) || (isNetworkAllowed.getValue() as Boolean))
        ) {
            ToastHelper.makeText(activity, message, 1).show()
        }
    }

    /**
     * The query is skipped when there is no download, when a package is ready or being verified,
     * or after release. An id of -2 has no DownloadManager row, so only the views are refreshed.
     */
    fun queryDownloadProgress() {
        if (downloadId == -1L || readyToInstall || verifying || released) {
            return
        }
        if (downloadId == -2L) {
            updateDialogViews()
            return
        }
        try {
            downloadManager.query(DownloadManager.Query().setFilterById(downloadId)).use { cursor ->
                if (!cursor.moveToFirst()) {
                    abortUpdate("下载已被移除，请重新检查更新")
                    // This return leaves queryDownloadProgress itself, because use is inline. The
                    // refresh after the use block is therefore skipped once abortUpdate has run.
                    return
                }
                fun col(name: String): Int = cursor.getColumnIndexOrThrow(name)
                downloadStatus = cursor.getInt(col(DownloadManager.COLUMN_STATUS))
                bytesSoFar = cursor.getLong(col(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val st = downloadStatus
                when (st) {
                    // Success switches to verifying and hands the release to a background task.
                    // Statuses other than success or failure only update the counters shown in the
                    // dialog.
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        updateInfo?.let { release ->
                            verifying = true
                            updateDialogViews()
                            executor.execute(TaskRunner(this, release, 0))
                        }
                    }
                    DownloadManager.STATUS_FAILED -> {
                        abortUpdate("下载未完成，请检查网络和可用空间后重试")
                    }
                }
            }
            updateDialogViews()
        } catch (e: Exception) {
            // Any query failure, such as a missing column, aborts the whole update rather than
            // leaving stale progress.
            abortUpdate("暂时无法读取下载进度，请重新检查更新")
        }
    }

    /**
     * Derives every label from the state flags, checked in this priority: verifying, then
     * readyToInstall, then downloading, then idle. For example, 25,000,000 of 50,000,000 bytes
     * while downloading gives "50% · 25.0 MB / 50.0 MB" and a progress position of 500 on a
     * per-mille scale.
     */
    fun updateDialogViews() {
        val dv = dialogView ?: return
        val g = updateInfo ?: return
        val downloading = downloadId != -1L
        // bytesSoFar is clamped to the release size, so the percentage and position stay between 0
        // and full.
        val progressBytes = CommonUtils2.clampLong(bytesSoFar, 0L, g.bytes)
        val title = when {
            verifying -> "正在校验更新"
            readyToInstall -> "更新已就绪"
            downloading -> "正在下载更新"
            else -> "发现新版本"
        }
        val primary = when {
            verifying -> "正在校验"
            readyToInstall -> "立即安装"
            downloading -> "后台下载"
            else -> "立即更新"
        }
        val secondary = if (downloading && !readyToInstall) "取消下载" else "稍后"
        val size = when {
            verifying -> "正在校验更新文件"
            readyToInstall -> "校验通过，可以安装"
            downloading -> "${progressBytes * 100 / g.bytes}% · ${formatMegabytes(progressBytes)} / ${formatMegabytes(g.bytes)}"
            else -> formatMegabytes(g.bytes)
        }
        val meta = when {
            verifying -> "请稍候，完成后即可安装"
            readyToInstall -> "安装将保留原有账号和资料"
            downloading && downloadStatus == DownloadManager.STATUS_PAUSED -> "等待网络恢复后继续下载"
            downloading && progressBytes == 0L -> "正在连接下载服务"
            // Speeds below 1,024 B/s fall through to the generic downloading text. 2,500,000 B/s
            // shows "2.5 MB/s", and 512,000 B/s shows "512 KB/s".
            downloading && speedBytesPerSec >= 1_024 -> {
                val value = if (speedBytesPerSec >= 1_000_000) {
                    String.format(Locale.ROOT, "%.1f MB/s", speedBytesPerSec / 1_000_000)
                } else {
                    String.format(Locale.ROOT, "%.0f KB/s", speedBytesPerSec / 1_000)
                }
                "$value · 支持断点续传"
            }
            downloading -> "下载中，中断后可继续下载"
            else -> "建议使用 Wi-Fi 下载"
        }
        val canManage = downloading && !readyToInstall
        val indeterminateProgress = verifying || (downloading && progressBytes == 0L)
        val position = (progressBytes * 1_000 / g.bytes).toInt()
        val controlsEnabled = !verifying

        val baseName = g.name
        val notes = g.notes
        dv.titleView.apply {
            text = title
            // Titles of up to 5 characters use 84 px text, and longer titles use 72 px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, if (title.length <= 5) 84f else 72f)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && dv.accessibilityPaneTitle != title) {
            dv.accessibilityPaneTitle = title
        }
        dv.subtitleView.text =
            "示例游戏 · 版本 ${baseName.removeSuffix("-online-test")}"
        // The notes are rewritten, with each line trimmed, blank lines dropped and the rest joined
        // with ", ", only when they change. This keeps the scroll position from being reset on
        // every progress tick.
        if (dv.subtitle != notes) {
            dv.subtitle = notes
            dv.messageView.text =
                notes.lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString()
                    .ifEmpty { "修复已知问题，优化使用体验。" }
            dv.messageScroll.scrollTo(0, 0)
        }
        // The idle offer state is compact: size and meta share one taller status line, and the
        // hint is hidden.
        val compact = title == "发现新版本" && !canManage
        val status = if (compact) "$size · $meta" else size
        dv.statusView.apply { if (text.toString() != status) text = status }
        dv.hintView.apply {
            if (text.toString() != meta) {
                text = meta
            }
            visibility = if (compact) View.GONE else View.VISIBLE
        }
        val statusHeight = if (compact) 58 else 34
        dv.statusView.apply {
            if (layoutParams.height != statusHeight) {
                layoutParams = layoutParams.also { it.height = statusHeight }
            }
        }
        dv.progressBar.visibility = if (canManage) View.VISIBLE else View.GONE
        dv.progressBar.isIndeterminate = indeterminateProgress
        dv.progressBar.progress =
            CommonUtils2.clampInt(position, 0, dv.progressBar.max)
        // cancelButton carries the primary action label and confirmButton the secondary one. Both
        // are disabled and dimmed to half alpha while verifying.
        dv.cancelButton.text = primary
        dv.confirmButton.text = secondary
        dv.cancelButton.isEnabled = controlsEnabled
        dv.confirmButton.isEnabled = controlsEnabled
        dv.cancelButton.alpha = if (controlsEnabled) 1f else 0.5f
        dv.confirmButton.alpha = if (controlsEnabled) 1f else 0.5f
        dv.badge.alpha = dv.cancelButton.alpha
    }

    /**
     * A forced call, from a user request or an active download, only needs canCheckUpdate. An
     * automatic call also needs the 2-second focus window and a pending release. An existing
     * dialog is refreshed instead of being rebuilt.
     */
    fun showDialog(forced: Boolean) {
        if (released || !enabled ||
            activity.isFinishing || activity.isDestroyed || updateInfo == null
        ) {
            return
        }
        if (forced) {
            if (!canCheckUpdate()) return
        } else if (!canRefreshUi() || !isUpdatePending(checkNotNull(updateInfo))) return
        if (dialog != null) {
            updateDialogViews()
            return
        }
        val g = checkNotNull(updateInfo)
        this.forced = forced
        if (!forced) {
            // Automatic displays record the release id, so isUpdatePending returns false for it
            // afterwards.
            if (readyToInstall) readyVersionCode = g.id else shownVersionCode = g.id
        }
        val dv = LobbyDialogView(
            activity,
            UpdateInstallTask(this, 0),
            UpdateInstallTask(this, 1)
        )
        dialogView = dv

        val alertDialog = AlertDialog.Builder(activity).create()
        dialog = alertDialog
        alertDialog.apply {
            setOnCancelListener(DialogCancelListener(this@UpdateManager))
            setOnDismissListener(DismissListener(0, this@UpdateManager))
            setCanceledOnTouchOutside(false)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // The window is configured and its content replaced after show(), since AlertDialog
            // sets up its own layout when first shown.
            show()
            windowHelper.transform(this)
            window?.let { window ->
                val immersive = WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                window.addFlags(immersive)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    window.attributes.apply {
                        UiCompat.enableCutoutMode(this)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            SystemUiHelper.clearFitInsetsTypes(this)
                        }
                        window.attributes = this
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    SystemUiHelper.disableFitsSystemWindows(window)
                }
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.decorView.setPadding(0, 0, 0, 0)
                // Copying the activity's system UI flags keeps the dialog in the same immersive
                // mode as the game screen.
                window.decorView.systemUiVisibility =
                    activity.window.decorView.systemUiVisibility
                window.setContentView(dv)
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.decorView.post(TaskDispatcher(0, window))
                }
            }
        }
        updateDialogViews()
    }

    /**
     * A job starts only when downloadId is -2 and no job exists. The speed counters are reset
     * first, so progress starts from zero.
     */
    fun startDownload() {
        val g = updateInfo ?: return
        if (released || downloadJob != null || downloadId != -2L) {
            return
        }

        val job = UpdateDownloader()
        downloadJob = job
        bytesRead = 0L
        lastBytesRead = 0L
        speedBytesPerSec = 0.0
        executor.execute(WeChatTask(this, job, g, 4))
    }

    internal companion object {
        private const val PREFS_NAME = "android_app_update"
        private const val KEY_DOWNLOAD_ID = "downloadId"
        private const val KEY_RELEASE = "release"

        // Upper bound for the downloaded version manifest
        private const val MAX_METADATA_BYTES = 65_536

        /**
         * Uses decimal megabytes: 1,500,000 bytes formats as "1.5 MB".
         */
        fun formatMegabytes(bytes: Long): String = String.format(Locale.ROOT, "%.1f MB", bytes / 1_000_000.0)
    }
}
