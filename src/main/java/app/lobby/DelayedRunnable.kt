/*
 * Runs one of many deferred jobs for the lobby UI, chosen by taskId: ids 0 to 28 each cast target
 * and argument to their own types, and any other id schedules a StartupTask on the main looper
 * after a random delay. Several jobs do blocking work: the download check, the announcement fetch,
 * cached image reads, media preparation, avatar loads and avatar atlas processing. These catch
 * failures with runCatching or a catch and hand results back by posting WeChatTask, TaskDispatcher
 * or another DelayedRunnable to a handler. The other jobs are short view follow-ups such as
 * showing the keyboard, scrolling, fading badges, starting animations and rechecking match state
 * after a timeout. Many of them first recheck the view's flags, since the view may have detached
 * or moved on while the post waited.
 */
package app.lobby

import kotlin.Result
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AtomicFile
import android.util.Base64
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obnevio.chesslobby.MainActivity
import com.obnevio.chesslobby.online.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

/**
 * target and argument are untyped, and each branch of run casts them to the types its taskId
 * expects, so a pair built for one id but run under another fails with ClassCastException.
 */
class DelayedRunnable(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val taskId: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // No branch returns a value; results leave only through fields of the target or through
        // runnables posted to a handler.
        when (taskId) {
            // runCatching turns any exception from the download check into a failed Result, and
            // the outcome travels with its release to the main handler as WeChatTask kind 3.
            0 -> with(target as UpdateManager) {
                val release = argument as Release
                val outcome = runCatching {
                    CommonUtils2.verifyDownload(activity, apkFile(release), release)
                }
                mainHandler.post(WeChatTask(this, outcome, release, 3))
            }
            1 -> with(target as UpdateManager) {
                // checking is cleared before the released test, so a finished check is recorded
                // even when the manager is released and the rest is skipped.
                checking = false
                if (released) return
                // The fetch hands on the release or a ResultFailure holding what went wrong.
                val result = (argument as? ResultFailure)?.let { Result.failure<Any?>(it.exception) } ?: Result.success(argument)
                if (result.isSuccess) {
                    val release = result.getOrNull() as Release
                    // Only a release id above the installed version code counts as an update; e.g.
                    // with installed 40, release.id 40 clears updateInfo and 41 stores it.
                    val installed = CommonUtils2.versionCodeOf(activity.packageManager.getPackageInfo(activity.packageName, 0))
                    if (release.id <= installed) {
                        updateInfo = null
                        if (showDialogRequested) showToast("当前已是最新版本")
                    } else {
                        val previous = updateInfo
                        // readyVersionCode is reset only when a different release replaces the
                        // stored one, so repeat checks of the same release keep it, while
                        // readyToInstall is cleared every time.
                        if (previous == null || previous.id != release.id) readyVersionCode = -1L
                        updateInfo = release
                        readyToInstall = false
                        // A user-requested check opens the dialog with true when canCheckUpdate
                        // allows; otherwise the dialog opens with false only if updates are
                        // enabled, the UI can refresh and the release is still pending.
                        if (showDialogRequested && canCheckUpdate()) showDialog(true)
                        else if (enabled && canRefreshUi() && isUpdatePending(release)) showDialog(false)
                    }
                }
                // Errors surface as a toast only on a user-requested check, and the request flag
                // is cleared whatever the outcome.
                if (result.exceptionOrNull() != null && showDialogRequested) showToast("暂时无法检查更新，请稍后重试")
                showDialogRequested = false
            }
            2 -> with(target as AnnouncementStore) {
                val callback = argument as Transformer2
                try {
                    // The cache file is read only on the first run, while throttled is false;
                    // later runs go straight to the network, and a bad cache file is swallowed
                    // without stopping the fetch.
                    if (!throttled) {
                        throttled = true
                        runCatching {
                            val file = File(cacheDir, "published-v1.json")
                            // Files over 1_048_576 bytes are skipped, the same cap the network
                            // read enforces.
                            if (file.exists() && file.length() <= 1_048_576L) {
                                val text = String(AtomicFile(file).readFully(), Charsets.UTF_8)
                                val result = AnnouncementStore.parseContent(text)
                                refreshing(result, false)
                                mainHandler.post(WeChatTask(this, result, callback, 7))
                            }
                        }
                    }
                    // check throws IllegalStateException when networking is off, the store is shut
                    // down or baseUrl is null; the catch ends the refresh quietly and the finally
                    // still runs.
                    check(networkEnabled && !shutdown)
                    val base = checkNotNull(baseUrl)
                    val connection = (URL("$base/api/content?platform=android").openConnection() as HttpURLConnection)
                    val bytes = try {
                        connection.connectTimeout = 3000
                        connection.readTimeout = 3000
                        // Redirects are not followed, so a 3xx response fails the status check
                        // below.
                        connection.instanceFollowRedirects = false
                        connection.useCaches = false
                        val responseCode = connection.responseCode
                        check(responseCode in 200..299) { "Content HTTP ${connection.responseCode}" }
                        // contentLengthLong is -1 when no length is sent, which passes here; the
                        // read loop then caps the body itself.
                        check(connection.contentLengthLong <= 1_048_576L)
                        connection.inputStream.use { stream ->
                            ByteArrayOutputStream().also { output ->
                                val buffer = ByteArray(8 * 1024)
                                while (true) {
                                    val read = stream.read(buffer)
                                    if (read < 0) break
                                    // The check runs before each write, so the buffer never
                                    // exceeds 1_048_576 bytes; e.g. 1_048_000 held plus an
                                    // 8192-byte read throws.
                                    check(output.size() + read <= 1_048_576)
                                    output.write(buffer, 0, read)
                                }
                            }.toByteArray()
                        }
                    } finally {
                        // The connection is closed whether the read succeeds or a check throws.
                        connection.disconnect()
                    }
                    val text = String(bytes, Charsets.UTF_8)
                    val result = AnnouncementStore.parseContent(text)
                    // The callback is posted twice: once with refreshing(result, false) before the
                    // cache write, and again with true after writeAtomically; if the write throws,
                    // only the first round happens.
                    refreshing(result, false)
                    mainHandler.post(WeChatTask(this, result, callback, 7))
                    AnnouncementStore.writeAtomically(File(cacheDir, "published-v1.json"), text.toByteArray(Charsets.UTF_8))
                    refreshing(result, true)
                    mainHandler.post(WeChatTask(this, result, callback, 7))
                } catch (e: Exception) {
                    // A failed refresh keeps whatever content is already shown.
                } finally {
                    // TaskDispatcher kind 3 is posted on every exit path, including the early
                    // checks and a failed download.
                    mainHandler.post(TaskDispatcher(3, this))
                }
            }
            3 -> with(target as AnnouncementStore) {
                val key = argument as String
                val bitmap = runCatching {
                    val file = imageFileFor(key)
                    // A missing file or one over 8_388_608 bytes gives null, and decode errors
                    // also give null through getOrNull.
                    if (file.exists() && file.length() <= 8_388_608L) {
                        AnnouncementStore.decodeBitmap(AtomicFile(file).readFully())
                    } else {
                        null
                    }
                }.getOrNull()
                if (bitmap != null) {
                    // Puts hold the bitmapCache lock. A null bitmap is never cached but is still
                    // posted as WeChatTask kind 6 with its key.
                    synchronized(bitmapCache) {
                        bitmapCache.put(key, bitmap)
                    }
                }
                mainHandler.post(WeChatTask(this, key, bitmap, 6))
            }
            // The 1 passed to showSoftInput is SHOW_IMPLICIT; if the service lookup gives no
            // InputMethodManager, nothing happens.
            4 -> ((target as LoginView).context.getSystemService("input_method") as? InputMethodManager)?.showSoftInput(
                argument as EditText,
                1
            )
            5 -> with(target as AllianceView) {
                val uri = argument as Uri
                // The Result, success or failure, comes back through handler as task 6 with the
                // same target.
                val outcome = runCatching { LobbyUtils.prepareMediaUpload(context, uri) }
                handler.post(DelayedRunnable(target, outcome, 6))
            }
            6 -> with(target as AllianceView) {
                val result = argument as Result<*>
                // A detached view only gets its prepared temp file deleted; a failed Result yields
                // null here and deletes nothing.
                if (!attached) (result.getOrNull() as MediaItem?)?.file?.delete()
                if (attached) {
                    requestInFlight = false
                    val error = result.exceptionOrNull()
                    if (error == null) {
                        val media = result.getOrNull() as MediaItem
                        val file = media.file
                        try {
                            // Video is rejected. The catch deletes the temp file and shows the
                            // message.
                            check(!media.mimeType.startsWith("video/", false)) { "不支持视频文件" }
                            // Only the first three images are kept, as base64 JPEG data URIs; a
                            // fourth is dropped silently while statusMessage is still cleared.
                            if (imagePaths.size < 3) imagePaths += "data:image/jpeg;base64," + Base64.encodeToString(
                                file.readBytes(),
                                Base64.NO_WRAP
                            )
                            statusMessage = ""
                        } catch (t: Throwable) {
                            file.delete()
                            statusMessage = t.message.orEmpty()
                        }
                        // The temp file is deleted after its bytes are read, whether or not it was
                        // added.
                        file.delete()
                    } else {
                        // A failed preparation shows its message, or an empty string when it has
                        // none.
                        statusMessage = error.message.orEmpty()
                    }
                    rebuildUi()
                }
            }
            7 -> with(target as FriendCircleView) {
                // The keyboard is requested only while inputMode is set.
                if (inputMode != null) {
                    (context.getSystemService("input_method") as InputMethodManager).showSoftInput(
                        argument as EditText,
                        1
                    )
                }
            }
            8 -> with(target as ChatBubbleOverlay) {
                val roomId = argument as String
                val bitmap = runCatching {
                    // Load errors become a null bitmap, and roomId travels with it in WeChatTask
                    // kind 11 so the result can be matched to its room.
                    CommonUtils2.loadAvatarBitmap(context.applicationContext, roomId)
                }.getOrNull()
                mainHandler.post(WeChatTask(this, roomId, bitmap, 11))
            }
            9 -> with(target as CrystalTouchView) {
                targets = argument as List<*>
            }
            // The provider runs only while the view is attached, so a post that lands after detach
            // does nothing.
            10 -> with(target as LoadingProgressView) { if (isAttachedToWindow) (argument as ValueProvider).getValue() }
            11 -> with(target as ProfileView) {
                val input = argument as NicknameEditView
                // A stale post for a replaced, detached or already editing input is ignored.
                if (activeInput === input && input.isAttachedToWindow && !input.editing) {
                    (input.context.getSystemService("input_method") as InputMethodManager).showSoftInput(
                        input.nameInput,
                        1
                    )
                }
            }
            // A null location scrolls to the top.
            12 -> (target as GameScreen).scrollView?.scrollTo(0, (argument as TeamLocation?)?.scroll ?: 0)
            13 -> with(target as MainActivity) {
                (getSystemService("input_method") as InputMethodManager).showSoftInput(argument as EditText, 1)
            }
            14 -> with(target as MatchLobbyView) {
                // searchTimeout is cleared first, even when the view has stopped and nothing else
                // runs.
                searchTimeout = null
                if (started && !destroyed && !finished) {
                    val resolver = matchState.currentState()
                    val invited = getInviteCode(resolver)
                    // If the invite code differs from the one the timeout was armed with, the
                    // newer state is just rendered.
                    val expected = argument as String?
                    if (invited != expected) {
                        render(resolver)
                    } else {
                        val before = matchState.state
                        val reservationId = before.reservationId
                        val wasInvited = before.phase == MatchState.INVITED
                        // before is captured, currentState() is called again and state is reread;
                        // the room is entered only if the same reservation is still INVITED, has
                        // playerCount players and has a room id.
                        matchState.currentState()
                        var roomId: String? = null
                        if (wasInvited && reservationId == matchState.state.reservationId) {
                            val current = matchState.state
                            if (current.phase == MatchState.INVITED && current.players.size == matchState.config.playerCount) {
                                val pending = current.roomId
                                if (pending != null) {
                                    // 0x7C keeps the players, seconds, room id and reservation id.
                                    matchState.state = MatchingSnapshot.copy(current, MatchState.ENTERED, null, 0, 0x7C)
                                    matchState.matchmaker.finish()
                                    roomId = pending
                                }
                            }
                        }
                        if (roomId != null) {
                            // finished is set before the listener runs, so later timeouts and
                            // hints stop at the started, destroyed and finished test.
                            finished = true
                            stopAnimations()
                            listener.transform(roomId)
                        } else {
                            // Without a room to enter, the latest state is rendered.
                            render(matchState.state)
                        }
                    }
                }
            }
            15 -> with(target as MatchLobbyView) {
                inviteHint = null
                if (started && !destroyed && !finished) {
                    val badge = argument as PlayerBadge
                    val index = seatViews.indexOf(badge)
                    // Only the seat that earlier held the local player gets the fade-in hint.
                    val previousId = previousSeats[index]?.id
                    if (previousId == selfPlayer.id) {
                        hintShown = true
                        // With system animations off, the badge jumps straight to full alpha and
                        // scale.
                        if (ValueAnimator.areAnimatorsEnabled()) {
                            badge.animate().alpha(1f).scaleX(1f).scaleY(1f)
                                .setDuration(fadeInDuration)
                                .setInterpolator(easing)
                                .start()
                        } else {
                            badge.alpha = 1f
                            badge.scaleX = 1f
                            badge.scaleY = 1f
                        }
                    }
                }
            }
            16 -> (target as Transformer2).transform(argument as SupportSnapshot)
            17 -> (target as SendResultHandler).transform(argument as MarkerInterface)
            // The upload's handler reads a CallResult whose failure is a CallFailure.
            18 -> (target as SendResultHandler2).transform(CallResult((argument as? Failure)?.let { CallFailure(it.exception) } ?: argument))
            19 -> (target as LambdaAdapter).transform(argument)
            20 -> (target as Transformer2).transform(argument)
            21 -> {
                val deviceId = target as String
                val key = argument as String
                // Rating fetch errors are swallowed and nothing is posted back.
                runCatching { RatingCache.INSTANCE.fetchRating(20_000L, deviceId, key) }
            }
            22 -> {
                val club = target as ClubLobbyView
                // pendingRunnable is cleared even when the view is detached.
                club.pendingRunnable = null
                if (club.isAttachedToWindow) {
                    (argument as ValueProvider).getValue()
                }
            }
            23 -> with(target as ClubLobbyView) {
                val roomId = argument as String?
                if (focusedRoomId == roomId) {
                    // The fade starts only if the same room is still focused; a null roomId
                    // matches only a null focus.
                    val animator = ValueAnimator.ofFloat(1f, 0f)
                    // Animations off give a 0 ms duration, so the listener's end callback still
                    // runs at once.
                    animator.duration = if (ValueAnimator.areAnimatorsEnabled()) 650L else 0L
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    // Kind 1 fades the content alpha and redraws the highlight.
                    animator.addUpdateListener(PanelAnimationListener(1, this))
                    animator.addListener(FocusAnimatorListener(this, roomId, 1))
                    animator.start()
                    // The animator is stored on the view, replacing any earlier reference.
                    this.animator = animator
                }
            }
            24 -> (target as ImageView).setImageBitmap(argument as Bitmap)
            25 -> with(target as View) {
                // e.g. a fontSpacing of 40 gives (99 - 40) / 2 - 4 - 24 = 1.5.
                translationY = (99f - (argument as TextView).paint.fontSpacing) / 2f - 4f - 24f
            }
            26 -> with(target as ClubLobbyView) {
                // pendingSkin is used once; the avatar loads only if the room with roomId still
                // exists and uses that skin, the card can show, the view is shown and no room
                // launcher is open.
                val preferred = pendingSkin
                pendingSkin = null
                val room = userSession.rooms.firstOrNull { it.id == roomId }
                if (
                    preferred != null &&
                    canShowRoomCard() &&
                    isShown &&
                    (argument as GameDialogs).roomLauncher == null &&
                    room != null &&
                    getRoomSkinId(room.game, room.id) == preferred
                ) {
                    loadClubAvatar(preferred)
                }
            }
            27 -> buildAvatarCache()
            28 -> with(target as TouchScrollView) {
                // The refresh runs only if this scroll view is still the club's room list and a
                // refresh was deferred.
                scrollSettleArmed = false
                val club = argument as ClubLobbyView
                if (club.roomScrollView === this && club.refreshPending) club.refreshRooms(false)
            }
            else -> {
                // API 28 and later build the main-looper handler through
                // HandlerFactory.createAsyncHandler, and older versions use a plain Handler.
                val handler =
                    if (Build.VERSION.SDK_INT >= 28) HandlerFactory.createAsyncHandler(Looper.getMainLooper())
                    else Handler(Looper.getMainLooper())
                // nextInt(1000) gives 0 to 999, so StartupTask kind 2 runs 5000 to 5999 ms later;
                // coerceAtLeast(1) keeps the bound positive.
                handler.postDelayed(
                    StartupTask(argument as Context, 2),
                    (Random().nextInt(1_000.coerceAtLeast(1)) + 5_000).toLong()
                )
            }
        }
    }

    // Warps each 160x160 cell of the 4x3 avatar atlas into a round 128x128 tile
    // with a soft edge, and builds two recolored sets of the 12 tiles.
    @Suppress("UNCHECKED_CAST")
    private fun buildAvatarCache() {
        val overlay = target as DeskSwitchView
        val viewRef = argument as WeakReference<DeskSwitchView>
        val appContext = overlay.context.applicationContext
        // Holding the AppHelper class lock lets one thread build tiles; a second caller waits,
        // then sees tiles set and skips the work.
        synchronized(AppHelper::class.java) {
            if (AppHelper.tiles == null) {
                val atlas = BitmapFactory.decodeResource(appContext.resources, R.drawable.avatar_ember_atlas)
                // A failed decode or any other atlas size leaves tiles null, so a later call tries
                // again.
                if (atlas != null && atlas.width == 640 && atlas.height == 480) {
                    // 307200 is 640 x 480, and the atlas is recycled once its pixels are copied.
                    val pixels = IntArray(307200)
                    atlas.getPixels(pixels, 0, 640, 0, 0, 640, 480)
                    atlas.recycle()
                    // Both tables hold one entry per pixel of a 128x128 tile and are shared by all
                    // 24 output tiles.
                    val sourceIndex = IntArray(16384)
                    val edgeAlpha = FloatArray(16384)
                    for (y in 0 until 128) {
                        for (x in 0 until 128) {
                            val dx = x - 63.5
                            val dy = y - 63.5
                            val distance = Math.hypot(dx, dy)
                            // cosX and cosY are direction cosines from the tile centre 63.5, and
                            // the 1e-05 floors avoid division by zero.
                            val cosX = Math.abs(dx) / Math.max(distance, 1e-05)
                            val cosY = Math.abs(dy) / Math.max(distance, 1e-05)
                            val inner = 49.0
                            var radius = inner / Math.max(cosX, Math.max(cosY, 1e-05))
                            val diagonal = (cosX + cosY) * 40.5
                            // Where the smaller cosine times radius exceeds 40.5, radius is
                            // replaced by the root computed here instead of 49 / max(cosX, cosY).
                            if (Math.min(cosX, cosY) * radius > 40.5) {
                                radius = diagonal + Math.sqrt(Math.max(0.0, diagonal * diagonal - 3280.5 + 72.25))
                            }
                            // Offsets are scaled by radius / 49 around the cell centre 79.5 and
                            // clamped to the cell; e.g. pixel (64, 0) has dx 0.5, dy -63.5 and
                            // radius ≈ 49, giving sourceX 80 and sourceY 16.
                            val sourceX = Math.rint(dx * radius / inner + 79.5).toInt().coerceIn(0, 159)
                            val sourceY = Math.rint(dy * radius / inner + 79.5).toInt().coerceIn(0, 159)
                            val index = y * 128 + x
                            sourceIndex[index] = sourceY * 640 + sourceX
                            // The fade goes from 1 at distance 56 to 0 at 64; e.g. (64, 0) at
                            // distance ≈ 63.5 gets about 0.06, and corners get 0.
                            edgeAlpha[index] = ((64 - distance) / 8).toFloat().coerceIn(0f, 1f)
                        }
                    }
                    val hsv = FloatArray(3)
                    AppHelper.tiles = Array(2) { variant ->
                        Array(12) { frame ->
                            val tilePixels = IntArray(16384)
                            for (index in 0 until 16384) {
                                // frame % 4 picks the 160-pixel column and frame / 4 the row, with
                                // 102400 = 160 rows of 640; e.g. frame 5 starts at x 160, y 160.
                                val color = pixels[frame % 4 * 160 + (frame / 4 * 102400 + sourceIndex[index])]
                                // Source alpha is raised to the power 1.25 before the edge fade,
                                // so 255 with edge 1 stays 255, and pixels ending at 0 stay
                                // transparent.
                                val alpha = (Math.pow(Color.alpha(color) / 255.0, 1.25) * edgeAlpha[index] * 255)
                                    .toInt().coerceIn(0, 255)
                                if (alpha != 0) {
                                    Color.colorToHSV(color, hsv)
                                    // Hue is mirrored and shifted, with variant 1 adding 24
                                    // degrees; e.g. hue 0 in variant 0 gives 0.765 - 0.1667 + 2 =
                                    // 2.598, mod 1 is 0.598, times 360 ≈ 215.4.
                                    hsv[0] = (variant * 24f / 360f + (0.765f - hsv[0] * 1.25f / 360f - 0.16666667f) +
                                        2f) % 1f * 360f
                                    // Saturation is scaled to 74% for variant 0 and 84% for
                                    // variant 1.
                                    hsv[1] *= if (variant == 1) 0.84f else 0.74f
                                    tilePixels[index] = Color.HSVToColor(alpha, hsv)
                                }
                            }
                            Bitmap.createBitmap(tilePixels, 128, 128, Bitmap.Config.ARGB_8888)
                        }
                    }
                }
            }
        }
        // The post happens only if the view is still alive, even when the atlas check failed and
        // tiles stayed null.
        viewRef.get()?.post(LayoutRunnable(0, viewRef))
    }
}
