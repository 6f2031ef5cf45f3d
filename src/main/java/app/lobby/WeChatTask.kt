/*
 * Runs one of many small jobs, chosen by taskId, and reads its inputs from three untyped slots
 * that each branch casts to the types it expects. Several branches do blocking work on the calling
 * thread, such as network requests, file downloads, image decoding and profile upload. They then
 * post a follow-up to a main-thread Handler or runOnUiThread, often another WeChatTask with a new
 * id: 1 leads to 2, 16 to 17, 14 to 15 and 22 to 23. The follow-up branches check that their
 * target is still current before touching it (owner id, pending key, activity alive, shutdown
 * flag), so late results are dropped. Shared state lives in objects such as AccountWallet,
 * SyncScheduler and WechatShare, guarded by their locks or atomic flags.
 */
package app.lobby

import kotlin.Result
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.obnevio.chesslobby.MainActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import org.json.JSONObject

/**
 * Runnable that carries up to three values and runs the deferred task selected by [taskId].
 */
class WeChatTask : Runnable {
    /**
     * Selects the branch in run. Any id that no branch lists falls through to the ChooserView
     * branch under else.
     */
    val taskId: Int
    /**
     * The meaning of each slot depends on taskId. A value of the wrong type is only detected when
     * run casts it, as a ClassCastException, not at construction.
     */
    val second: Any?
    val first: Any?
    val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, taskId: Int) {
        // The parameter order (first, second, third, taskId) differs from the field declaration
        // order, but each value is assigned by name.
        this.taskId = taskId; this.first = first; this.second = second; this.third = third;
    }

    /**
     * Builds the timeout job, id 9: x goes into first, i into second and j into third, matching
     * the casts in branch 9.
     */
    constructor(x: TypedWrapper, y: GuestAccountManager, i: Transformer2, j: Splitter) {
        this.taskId = 9; this.first = x; this.second = i; this.third = j;
    }

    /**
     * Starts a WeChat login request. first is a shared AtomicBoolean, second a Context and third
     * the state string. Any exception is posted to WechatShare.mainHandler as task 23.
     */
    private fun registerWeChatAuth() {
        val started = first as AtomicBoolean
        val appContext = second as Context
        val state = third as String
        val result =
            runCatching {
                // The flag is checked before and after registration. Because runCatching is
                // inline, this return leaves registerWeChatAuth entirely, so no failure is posted
                // when the flag is already set.
                if (started.get()) return
                val api =
                    WXAPIFactory.createWXAPI(appContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                // A failed registerApp and a missing WeChat app both become an
                // IllegalStateException through error, which runCatching turns into a failed
                // result.
                if (!api.registerApp("YOUR_WECHAT_APP_ID") || !api.isWXAppInstalled)
                    error("请先安装微信并检查登录配置")
                if (started.get()) return
                val request =
                    SendAuth.Req().apply {
                        scope = "snsapi_userinfo"
                        // The same state string is what task 23 later compares with
                        // WechatShare.pendingTaskId.
                        this.state = state
                    }
                // sendReq returning false is also reported as a failure.
                if (!api.sendReq(request)) error("无法打开微信，请稍后重试")
            }
        val failure = result.exceptionOrNull()
        if (failure != null) {
            // Posts the failure to the main thread as task 23 with the same flag and state, so
            // notifyFailure can recheck both there.
            WechatShare.mainHandler.post(
                WeChatTask(
                    started,
                    state,
                    failure,
                    23
                )
            )
        }
    }

    /**
     * The error is delivered only while the flag is still unset and the pending id still equals
     * this request's state. Otherwise it is dropped.
     */
    private fun notifyFailure() {
        if (!(first as AtomicBoolean).get() && WechatShare.pendingTaskId == second as String) {
            // The wrapped failure is cast to Serializable because that is the type deliverResult
            // is given here.
            WechatShare.deliverResult(GameUtils.createFailure(third as Throwable) as java.io.Serializable)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskId) {
            // Fetches balances for a room. The outcome, success or exception, is handed to the
            // main thread as task 2.
            1 -> {
                val room = first as String
                val action = second as String
                val base = third as AccountSnapshot
                val result =
                    runCatching {
                        // Holding AccountWallet.lock serializes this request with other code that
                        // takes the same lock.
                        synchronized(AccountWallet.lock) {
                            AccountWallet.postLocalRound(
                                JSONObject().put("action", "room").put("room", room),
                                action,
                                false
                            )
                        }
                    }
                // The slot order here (snapshot, result, room) must match the casts in branch 2.
                AccountWallet.mainHandler.post(
                    WeChatTask(
                        base,
                        result,
                        room,
                        2
                    )
                )
            }

            2 -> {
                val base = first as AccountSnapshot
                val result = second as Result<JSONObject>
                val room = third as String
                // The result is applied only if the wallet still belongs to the account in the
                // snapshot. A failed result, or a result for an account that was switched in the
                // meantime, is discarded without notice.
                if (AccountWallet.ownerId == base.account.id && result.isSuccess) {
                    val balances = result.getOrThrow().getJSONArray("balances")
                    // Copies the JSON array element by element and replaces the room's previous
                    // entry; for example ["10","5"] becomes listOf("10","5").
                    AccountWallet.roomBalances[room] =
                        (0 until balances.length()).map(
                            balances::getString
                        )
                    AccountWallet.notifyChanged()
                }
            }

            // Downloads the release package to manager.apkFile(release) under
            // DownloadSession.lock, reporting progress through ActionLambda id 1. It then posts
            // the Result to manager.handler in a DownloadInfo.
            4 -> {
                val manager = first as UpdateManager
                val session = second as DownloadSession
                val release = third as Release
                val result =
                    runCatching<Unit> {
                        val url = release.url
                        val target = manager.apkFile(release)
                        val size = release.size
                        val progress = ActionLambda(
                            manager,
                            session,
                            release,
                            1
                        )
                        synchronized(DownloadSession.lock) {
                            session.download(
                                url,
                                target,
                                size,
                                progress
                            )
                        }
                    }
                manager.handler.post(
                    DownloadInfo(
                        manager,
                        session,
                        result,
                        release
                    )
                )
            }

            // Saves the owner string and uploads the profile at most once per attempt window. The
            // finally block clears SyncScheduler.running in every outcome so that a later sync can
            // start.
            5 -> {
                val publisher =
                    first as ProfileSync
                val raw =
                    second as String
                val owner = third as SyncListener
                val limiter = SyncScheduler.running
                try {
                    try {
                        val prefs = publisher.prefs
                        // The owner is written only when it changed. commit is synchronous, so the
                        // value is stored before the upload begins.
                        if (prefs.getString("owner", null) != raw) {
                            prefs.edit().putString("owner", raw).commit()
                        }
                        val now = SystemClock.elapsedRealtime()
                        // nextAttemptAt is moved 60 s ahead before the upload, so even a
                        // successful upload blocks the next one for a minute. If now is earlier
                        // than nextAttemptAt, nothing is uploaded.
                        if (now >= SyncScheduler.nextAttemptAt) {
                            SyncScheduler.nextAttemptAt = now + 60_000L
                            publisher.upload(
                                raw,
                                owner
                            )
                            // This reset is reached only if upload returns without throwing.
                            SyncScheduler.failureCount = 0
                        }
                    } catch (_: Throwable) {
                        // Back off exponentially, capped at 30 minutes.
                        SyncScheduler.failureCount =
                            minOf(
                                SyncScheduler.failureCount +
                                        1,
                                5
                            )
                        // Worked numbers: failureCount 1 waits 1 min, 2 waits 2 min, 3 waits 4 min
                        // and 5 waits 16 min. The count stops at 5.
                        SyncScheduler.nextAttemptAt =
                            SystemClock.elapsedRealtime() +
                                    minOf(
                                        30 *
                                                60_000L,
                                        (1L shl
                                                (SyncScheduler.failureCount -
                                                        1)) * 60_000L
                                    )
                    }
                } finally {
                    limiter.set(
                        false
                    )
                }
            }

            // Handles a finished image load for url. The url leaves pendingIds even after
            // shutdown. A null bitmap is recorded in handledIds, and the listener fires only for a
            // real bitmap while the store is not shut down.
            6 -> {
                val avatars =
                    first as AnnouncementStore
                val url =
                    second as String
                val bitmap =
                    third as Bitmap?
                avatars.pendingIds
                    .remove(url)
                if (
                    bitmap ==
                    null
                ) {
                    avatars.handledIds
                        .add(
                            url
                        )
                }
                if (
                    !avatars.shutdown &&
                    bitmap !=
                    null
                ) {
                    avatars.changeListener()
                }
            }

            // Installs newly loaded content while the store is open: it replaces content, clears
            // the handledIds collected so far and passes the source to the callback. After
            // shutdown none of this happens and the callback is not called.
            7 -> {
                val avatars =
                    first as AnnouncementStore
                val source =
                    second as PublishedAppContent
                val callback =
                    third as Transformer2
                if (
                    !avatars.shutdown
                ) {
                    avatars
                        .content =
                        source
                    avatars
                        .handledIds
                        .clear()
                    callback
                        .transform(
                            source
                        )
                }
            }

            // compareAndSet lets the timeout act only if the shared flag was still false, and it
            // sets the flag, so running this job a second time does nothing.
            9 -> {
                val call = third as Splitter
                if (((first as TypedWrapper).target as AtomicBoolean).compareAndSet(false, true)) {
                    // Exceptions from cancel are swallowed, so the callback still receives the
                    // TimeoutException failure.
                    runCatching {
                        (call.value as Cancellable?)?.cancel()
                    }
                    (second as Transformer2).transform(
                        app.lobby.Result(CommonUtils2.toFailure(java.util.concurrent.TimeoutException("请求超时，请检查网络后重试")))
                    )
                }
            }

            10 -> {
                val active = first as BattleRecordView
                val scroll = second as ScrollView
                // Scroll is restored only if the session still shows this scroll view, so a
                // rebuilt layout is left alone. The restored position may be near the bottom,
                // where the next page is loaded.
                if (active.scrollView === scroll) BattleRecordView.onScrollNearBottom(
                    active,
                    scroll,
                    third as FrameLayout
                )
            }

            // Applies a loaded bitmap only if currentKey still equals the key it was loaded for,
            // so a result for an older key is dropped.
            11 -> {
                val cache = first as ChatBubbleOverlay
                if (cache.currentKey == second as String) {
                    cache.currentBitmap =
                        (third as Bitmap?)
                    cache.invalidator.getValue()
                }
            }
            // Removes the overlay and the optional third view from the parent. Either one is
            // skipped when it is null.
            13 -> {
                val nowPlaying = first as OverlayView?
                val parent = second as android.view.ViewGroup
                nowPlaying?.let(parent::removeView)
                (third as android.view.View?)?.let(parent::removeView)
            }

            // Prepares the picked media on this thread and posts the Outcome to api.handler as
            // DelayedRunnable id 19. An exception becomes a Failure through
            // CommonUtils2.toFailure.
            18 -> {
                val api = first as ChatRepository
                val uri = second as Uri
                val result = runCatching { LobbyUtils.prepareMediaUpload(api.context, uri).let { AttachmentInfo(it.file, it.mimeType) } }
                val callback = third as LambdaAdapter
                // The receivers read an Outcome holding the value or a Failure.
                api.handler.post(DelayedRunnable(callback, Outcome(result.getOrElse { CommonUtils2.toFailure(it) }), 19))
            }

            // Downloads support media into cacheDir/support-media as id.jpg when the type is
            // "image" and id.mp4 otherwise. An existing file is returned without any network call.
            19 -> {
                val api = first as ChatRepository
                val candidate = second as SupportAttachment
                val callback = third as Transformer2
                val result = runCatching {
                    // The lock ensures that two jobs for the same id cannot write the same temp
                    // file at once.
                    synchronized(api.lock) {
                        val directory = File(api.context.cacheDir, "support-media")
                        directory.mkdirs()
                        val target = File(directory, candidate.id + (if (candidate.type == "image") ".jpg" else ".mp4"))
                        if (!target.exists()) {
                            api.openSession()
                            val connection = URL(api.baseUrl + "/api/support/media/" + candidate.id)
                                .openConnection() as HttpURLConnection
                            try {
                                connection.connectTimeout = 8000
                                connection.readTimeout = 60000
                                connection.setRequestProperty("Authorization", "Bearer " + api.token)
                                // Any status other than 200, redirects included, throws
                                // IllegalStateException. The outer finally still disconnects.
                                check(connection.responseCode == 200)
                                // Download into a temporary file first so a partial file is never cached.
                                val temp = File(directory, candidate.id + ".tmp")
                                try {
                                    connection.inputStream.use { input ->
                                        FileOutputStream(temp).use { output ->
                                            input.copyTo(output, 8192)
                                        }
                                    }
                                    // A failed rename also becomes an exception. After a
                                    // successful rename the delete in finally finds no temp file.
                                    check(temp.renameTo(target))
                                } finally {
                                    temp.delete()
                                }
                            } finally {
                                connection.disconnect()
                            }
                        }
                        // The cached file is the success value passed to the callback through the
                        // Outcome.
                        target
                    }
                }
                api.handler.post(DelayedRunnable(callback, Outcome(result.getOrElse { CommonUtils2.toFailure(it) }), 20))
            }

            // Delivers a ConnectionResult at most once. Later runs that share the same flag do
            // nothing.
            20 -> {
                val once = first as AtomicBoolean
                if (once.compareAndSet(false, true)) (second as ValueCallback3).accept(third as ConnectionResult)
            }

            // Posts a match request for the account id held in path and hands the outcome to
            // DispatchTask2 id 10 on the main looper. At most one of the two holders is filled.
            21 -> {
                val path = first as String
                val body = second as JSONObject
                val value = Holder<Any?>()
                val error = Holder<Exception>()
                try {
                    // If the current account differs from path, the request is never sent and the
                    // error holder gets the IllegalStateException.
                    if (Checks.apiClient().currentAccountId != path) throw IllegalStateException("账号已切换，请重新匹配")
                    val client = Checks.apiClient()
                    value.value = client.request("POST", "/online/match", body)
                } catch (e: Exception) {
                    error.value = e
                }
                Handler(Looper.getMainLooper()).post(
                    DispatchTask2(
                        path,
                        third as MatchCallback,
                        value,
                        error,
                        10
                    )
                )
            }

            22 -> registerWeChatAuth()
            23 -> notifyFailure()

            // Applies the avatar upload result from branch 14. The result is ignored if the
            // activity is finishing or destroyed, or if the profile view is detached.
            15 -> {
                val activity = first as MainActivity
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val profile = (second as Callback2).profile as ClubProfileView
                    if (profile.attached) {
                        // saving is cleared for both success and failure.
                        profile.saving = false
                        val result = third as Result<String>
                        val failure = result.exceptionOrNull()
                        if (failure == null) {
                            // On success the returned data URL is stored in a copy of the profile,
                            // and ActionTask id 5 is passed along to saveName.
                            profile.saveName(
                                ClubProfileIdentity.`copy$default`(profile.profile, null, result.getOrThrow(), 11),
                                ActionTask(profile, 5)
                            )
                        } else {
                            // When the failure has no message, a fixed fallback text is shown as
                            // the error.
                            val message = failure.message ?: "头像更新失败"
                            profile.errorMessage = message
                            profile.setStatusText(message, true)
                        }
                    }
                }
            }

            // Reads the picked image, decodes it into a Bitmap, and posts the Result to the UI
            // thread as task 17 together with the activity and callback.
            16 -> {
                val activity = first as MainActivity
                val uri = second as Uri
                val callback = third as Callback2
                val result = kotlin.runCatching {
                    val bytes =
                        activity.contentResolver.openInputStream(uri)?.use { input ->
                            ByteArrayOutputStream().use { output ->
                                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                while (true) {
                                    val count = input.read(buffer)
                                    if (count < 0) break
                                    // The check runs before each write, so the buffer never
                                    // exceeds 20 * 1024 * 1024 = 20971520 bytes; a read that would
                                    // pass that limit fails the whole job.
                                    require(output.size() + count <= 20 * 1024 * 1024) { "请选择 20 MB 以内的图片" }
                                    output.write(buffer, 0, count)
                                }
                                output.toByteArray()
                            }
                        } ?: error("无法读取这张图片")
                    // On API 28 and later ImageDecoder decodes the bytes with AvatarDecodeListener
                    // as its listener. The else branch handles downsampling and EXIF orientation
                    // by hand.
                    if (Build.VERSION.SDK_INT >= 28) ImageDecoder.decodeBitmap(
                        ImageDecoder.createSource(
                            ByteBuffer.wrap(bytes)
                        ), AvatarDecodeListener()
                    )
                    else {
                        val bounds = BitmapFactory.Options()
                        bounds.inJustDecodeBounds = true
                        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight
                        // and allocates no pixels.
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                        require(bounds.outWidth > 0 && bounds.outHeight > 0) { "无法读取这张图片" }
                        BitmapFactory.Options().run {
                            // Worked example for 4000x3000: 4000/1 and 4000/2 are above 1024, and
                            // 4000/4 = 1000 is not, so inSampleSize is 4 and the decode gives
                            // about 1000x750.
                            inSampleSize = 1
                            // Halve the sample until the longer side fits in 1024 px.
                            while (max(bounds.outWidth, bounds.outHeight) / inSampleSize > 1024) inSampleSize *= 2
                            val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, this)
                                ?: error("无法读取这张图片")
                            // When the tag is missing, ORIENTATION_NORMAL is used, which leaves
                            // the matrix as identity.
                            val orientation =
                                ExifInterface(ByteArrayInputStream(bytes)).getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL
                                )
                            // Transpose is rotate 90 then mirror, and transverse is rotate -90
                            // then mirror. createBitmap may return the source itself, which is why
                            // the source is recycled only when a new bitmap was made.
                            Matrix().apply {
                                when (orientation) {
                                    ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> setScale(-1f, 1f)
                                    ExifInterface.ORIENTATION_ROTATE_180 -> setRotate(180f)
                                    ExifInterface.ORIENTATION_FLIP_VERTICAL -> setScale(1f, -1f)
                                    ExifInterface.ORIENTATION_TRANSPOSE -> {
                                        setRotate(90f); postScale(-1f, 1f)
                                    }

                                    ExifInterface.ORIENTATION_ROTATE_90 -> setRotate(90f)
                                    ExifInterface.ORIENTATION_TRANSVERSE -> {
                                        setRotate(-90f); postScale(-1f, 1f)
                                    }

                                    ExifInterface.ORIENTATION_ROTATE_270 -> setRotate(-90f)
                                }
                            }.let { matrix ->
                                Bitmap.createBitmap(
                                    source,
                                    0,
                                    0,
                                    source.width,
                                    source.height,
                                    matrix,
                                    true
                                ).also { if (it !== source) source.recycle() }
                            }
                        }
                    }
                }
                // The result is posted whether or not decoding worked, because branch 17 handles
                // both cases.
                activity.runOnUiThread(WeChatTask(result, activity, callback, 17))
            }

            // On success it opens the crop dialog, or recycles the bitmap if the activity is gone.
            // On failure it shows the error on the attached profile view, the same way branch 15
            // does.
            17 -> {
                val result = first as Result<Bitmap>
                val error = result.exceptionOrNull()
                val activity = second as MainActivity
                val callback = third as Callback2
                if (error == null) {
                    val bitmap = result.getOrThrow()
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        val changed = FlagState()
                        val submitting = FlagState()
                        val content = MainActivity.findContent(activity.contentRoot)
                        // Any current dialog is dismissed and the content hidden before the crop
                        // dialog takes over. content may be null.
                        activity.activeDialog?.dismiss()
                        content?.visibility = View.INVISIBLE
                        val crop = Holder<AvatarCropDialog>()
                        val progress = AuthRequest(submitting, crop, activity, callback, 6)
                        val action = DialogAction(
                            activity,
                            crop,
                            content,
                            changed,
                            submitting,
                            callback
                        )
                        val done = ActionLambda(changed, activity, callback, 11)
                        val dialog = AvatarCropDialog(
                            activity,
                            bitmap,
                            progress,
                            action,
                            true,
                            done
                        )
                        // The holder is filled only after the dialog exists, because the progress
                        // and action objects created earlier reach the dialog through it (DialogAction reads pattern).
                        crop.pattern = dialog
                        activity.activeDialog = dialog
                        dialog.show()
                    } else {
                        // No dialog will own the bitmap, so its memory is released here.
                        bitmap.recycle()
                    }
                } else if (!activity.isDestroyed && !activity.isFinishing) {
                    val profile = callback.profile as ClubProfileView
                    if (profile.attached) {
                        profile.saving = false
                        val message = error.message ?: "头像更新失败"
                        profile.errorMessage = message
                        profile.setStatusText(message, true)
                    }
                }
            }

            // Starts emoji font metadata loading on the given executor. If there is no config, or
            // any step throws, the error goes to onError and the executor is shut down. On success
            // the executor stays with the loader.
            12 -> {
                val repair = first as
                        EmojiInitializer
                val color =
                    second as
                            LobbyUtils
                val executor =
                    third as
                            ThreadPoolExecutor
                runCatching {
                    val config = GameUtils.createDefaultEmojiConfig(repair.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = config.metadataLoader as FontMetadataLoader
                    // The executor is assigned under the loader's own lock before load starts.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    config.metadataLoader.load(
                        FontLoadCallback(
                            color,
                            executor
                        )
                    )
                }.onFailure {
                    color.onError(
                        it
                    )
                    executor.shutdown()
                }
            }

            // Turns the chosen bitmap into a JPEG data URL and posts the Result as task 15. The
            // source bitmap is recycled afterwards in every case.
            14 -> {
                val source = second as Bitmap
                val callback = third as Callback2
                val upload = first as MainActivity
                val url =
                    runCatching {
                        // The image is scaled to exactly 320x320 whatever its aspect ratio, so a
                        // 1000x750 image is stretched. The scaled bitmap may be the source itself,
                        // hence the identity check in finally.
                        Bitmap.createScaledBitmap(
                            source,
                            320,
                            320,
                            true
                        ).let { scaled ->
                            try {
                                ByteArrayOutputStream().use { out ->
                                    check(
                                        scaled.compress(
                                            Bitmap.CompressFormat.JPEG,
                                            82,
                                            out
                                        )
                                    ) {
                                        "图片处理失败，请重试"
                                    }
                                    out.toByteArray()
                                }.also {
                                    // The size limit applies to the JPEG bytes. After Base64 the
                                    // 130000 allowed bytes grow to at most 173336 characters, plus
                                    // the prefix.
                                    require(
                                        it.size <=
                                                130_000
                                    ) { "图片处理失败，请选择其他图片" }
                                }.let { bytes ->
                                    "data:image/jpeg;base64," + Base64.encodeToString(
                                        bytes,
                                        Base64.NO_WRAP
                                    )
                                }
                            } finally {
                                if (scaled !== source) scaled.recycle()
                            }
                        }
                    }
                source.recycle()
                upload.runOnUiThread(WeChatTask(upload, callback, url, 15))
            }
            // If the focused view inside the layout is one of the two fields, its whole bounds are
            // requested on screen. false means the scroll need not be immediate.
            0 -> {
                val focused = (first as LinearLayout).findFocus() ?: return
                if (focused === second as EditText || focused === third as EditText) {
                    focused.requestRectangleOnScreen(Rect(0, 0, focused.width, focused.height), false)
                }
            }

            // Handles the package check result. On failure the package file is removed and the
            // update is aborted with a message.
            3 -> {
                val manager = first as UpdateManager
                // Verifying is cleared even after release, so later progress queries are not blocked.
                manager.verifying = false
                if (!manager.released) {
                    val result = second as Result<Unit>
                    val release = third as Release
                    // On success the package is marked ready and the dialog views are refreshed.
                    // Installation starts automatically only when an update is pending, installs
                    // are allowed, no dialog is open and the file is present.
                    if (result.isSuccess) {
                        manager.readyToInstall = true
                        manager.updateDialogViews()
                        if (manager.hasPendingUpdate && manager.canInstallPackages() &&
                            manager.dialog == null && manager.isDownloaded(release)
                        ) {
                            manager.install(false)
                        }
                    }
                    if (result.exceptionOrNull() != null) {
                        // Drop the broken package so the next attempt downloads it again.
                        val files = manager.getUpdatesDir().listFiles()
                        if (files != null) {
                            // Every file whose name ends with the release's sha256 plus ".apk" is
                            // removed, which is the name apkFile gives the package.
                            files.filter { it.name.endsWith(release.sha256 + ".apk") }
                                .forEach { it.delete() }
                        }
                        manager.abortUpdate("更新文件校验失败，请重新下载")
                    }
                }
            }

            // Works like branch 0, but the second field is read from a Holder when the job runs,
            // so it may be set after the job is posted.
            8 -> {
                val focused = (first as LinearLayout).findFocus() ?: return
                val target = if (focused !== second as EditText) {
                    if (focused === (third as Holder<*>).value) focused else null
                } else {
                    focused
                }
                target?.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), false)
            }

            else -> {
                // The selection is applied only if pendingKey still matches. The cache is then
                // cleared and invalidate schedules a redraw.
                val chooser = first as ChooserView
                if (chooser.pendingKey == second as String) {
                    chooser.selection.update(third as Int?)
                    chooser.cache = null
                    chooser.invalidate()
                }
            }
        }
    }
}
