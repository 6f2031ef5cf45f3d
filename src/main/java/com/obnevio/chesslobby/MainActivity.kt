package com.obnevio.chesslobby

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.lobby.*

/**
 * The app's only screen. Start-up runs as a chain of steps behind LoadingProgressView
 * (playFrameSequence); the lobby (LobbyView2) then lives in lobbyHost, and each game swaps its own
 * layer in with setContentView. The many public fields are read and written by the app.lobby
 * callbacks, so they stay plain fields.
 */
class MainActivity : Activity(), LobbyListener, LobbyActionListener, SelectionListener, TableHost, TableListener,
    GameActivityRef, Marker23, RoomListener {

    // Main-looper handlers for the activity's posted work and its polling loops (LobbyPoller).
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val roomPollHandler = Handler(Looper.getMainLooper())
    @JvmField val contentPollHandler = Handler(Looper.getMainLooper())
    @JvmField val onlinePollHandler = Handler(Looper.getMainLooper())
    @JvmField val roomStatusHandler = Handler(Looper.getMainLooper())
    // Network calls of the activity itself (room lists, joins, votes) run here, one at a time.
    private val worker = java.util.concurrent.Executors.newSingleThreadExecutor()
    // The room-exit callback this activity gave the coordinator; it is taken back at destroy.
    private var sessionCallback: LobbyCallback? = null

    // Set by the start-up steps 3, 4, 6 and 7 (LobbyCallback3).
    lateinit var authRepository: GuestAccountManager
    lateinit var contentRepository: AnnouncementStore
    lateinit var lobbyView: LobbyView2
    lateinit var lobbyHost: FrameLayout

    @JvmField var loadingView: LoadingProgressView? = null
    @JvmField var contentRoot: ViewGroup? = null
    @JvmField var contentView: View? = null
    @JvmField var updateProvider: Lazy<UpdateManager> = lazy { CircleCallback(this, 9).getValue() as UpdateManager }

    // Screens and layers that may be open.
    @JvmField var profileScreen: LobbyView? = null
    @JvmField var profileEditLayer: AccountSettingsView? = null
    @JvmField var messageCenterScreen: MessagePanelView? = null
    @JvmField var lobbyLoginScreen: View? = null
    @JvmField var accountSwitchLayer: View? = null
    @JvmField var roundsRecordScreen: View? = null
    @JvmField var friendCircleScreen: FriendCircleView? = null
    @JvmField var clubScreen: GameDialogs? = null
    @JvmField var loginDialog: Any? = null
    @JvmField var loginPrompt: Any? = null
    @JvmField var activeDialog: AvatarCropDialog? = null
    @JvmField var cropDialog: AvatarCropDialog? = null
    @JvmField var floatingPanel: MatchBoardView? = null
    @JvmField var matchBoard: MatchBoardView? = null
    @JvmField var matchmakingOverlay: MatchLobbyView? = null
    @JvmField var settingsPanel: View? = null
    @JvmField var profilePanel: View? = null
    @JvmField var historyPanel: View? = null
    @JvmField var joinDialog: Any? = null
    @JvmField var createDialog: Any? = null
    @JvmField var replayView: View? = null
    @JvmField var overlayPanel: View? = null
    @JvmField var popupPanel: View? = null
    @JvmField var sidePanel: View? = null
    @JvmField var detailPanel: View? = null
    @JvmField var roomResultDialog: Any? = null
    @JvmField var boardDialog: Any? = null
    @JvmField var boardView: View? = null
    // The Run Fast table, as the room poll (RoomCallback2 8) checks it before opening an incoming dissolve vote.
    @JvmField var cardView: View? = null
    @JvmField var pendingView: View? = null
    @JvmField var restoreBubble: View? = null
    @JvmField var toast: Any? = null

    // Game screens.
    @JvmField var runFastScreen: GameTableView? = null
    @JvmField var gameTableView: GameTableView? = null
    @JvmField var bombLayer: ContentPanel? = null
    @JvmField var bombScreen: View? = null
    @JvmField var tableView: TableView? = null
    @JvmField var currentTable: TableView? = null
    @JvmField var xinhuaBattle: TableView? = null
    @JvmField var xinhuaContainer: ContentPanel? = null
    @JvmField var xinhuaQuickSettings: QuickSettingsView? = null
    @JvmField var activeTable: TableView2? = null
    @JvmField var wordCardsLayer: FrameLayout? = null
    @JvmField var wordCardsScreen: GameBoardView2? = null
    @JvmField var wordCardsBattle: GameBoardView2? = null
    @JvmField var wordCardsContainer: FrameLayout? = null
    @JvmField var wordCardsQuickSettings: QuickSettingsView? = null
    @JvmField var gameBoardView: GameBoardView2? = null
    @JvmField var gameHost: GameHostView? = null
    @JvmField var gameScreen: View? = null
    @JvmField var activeGame: Any? = null
    @JvmField var bombGame: Any? = null
    @JvmField var activeSession: RoomSession? = null
    @JvmField var audioDecoderHolder: EffectTableLoader? = null

    // Rooms and content.
    @JvmField var onlineRoomCode: String? = null
    @JvmField var currentRoomCode: String? = null
    @JvmField var pollRoomCode: String? = null
    @JvmField var pendingRoomId: String? = null
    @JvmField var pendingLowBalanceRoomId: String? = null
    @JvmField var sessionPlayerId: String? = null
    @JvmField var balanceMessage: String? = null
    @JvmField var currentOnlineContent: ClubLocalRoom? = null
    @JvmField var clubRoom: ClubLocalRoom? = null
    @JvmField var seatInfos: List<Any?>? = null
    @JvmField var pendingRoomAvatars: List<Any?>? = null
    @JvmField var pendingRoomCreation: ValuePair? = null
    @JvmField var roomsLoadedCallback: ValueProvider? = null
    @JvmField var loadedRoomTypes: MutableSet<GameType> = LinkedHashSet()
    @JvmField var roomRefreshGuards: MutableMap<GameType, Any> = LinkedHashMap()
    @JvmField var presentedKeys: MutableSet<String> = LinkedHashSet()
    @JvmField var shownMessageIds: MutableSet<String> = LinkedHashSet()
    @JvmField var imagePickCallback: LambdaAdapter? = null
    @JvmField var pendingPickCallback: AllianceCallback? = null
    @JvmField var pendingDone: Callback2? = null
    @JvmField var pendingAuthCall: RequestHandle? = null
    @JvmField var sessionCheckCall: RequestHandle? = null
    @JvmField var pendingRefresh: Any? = null
    @JvmField var pendingLobbyTask: Any? = null
    @JvmField var pendingMatch: Any? = null
    @JvmField var avatarRequest: Any? = null
    @JvmField var imageRequest: Any? = null
    @JvmField var roomJoinTask: Any? = null
    @JvmField var roomLeaveTask: Any? = null

    // Flags.
    @JvmField var launched = false
    @JvmField var resumed = false
    @JvmField var foreground = false
    @JvmField var paused = false
    @JvmField var resumePending = false
    @JvmField var lobbyReady = false
    @JvmField var lobbyRefreshing = false
    @JvmField var loginInProgress = false
    @JvmField var contentPollActive = false
    @JvmField var contentPromptEnabled = true
    @JvmField var roomPollInFlight = false
    @JvmField var roomPollPaused = false
    @JvmField var roomPollStopped = false
    @JvmField var joiningRoom = false
    @JvmField var joinPending = false
    @JvmField var quickStartInProgress = false
    @JvmField var roomChangeInProgress = false
    @JvmField var roomCreating = false
    @JvmField var leaving = false
    @JvmField var leavingRoom = false
    @JvmField var isLeaving = false
    @JvmField var inLobbyRoom = false
    @JvmField var inTable = false
    @JvmField var enteringTable = false
    @JvmField var restoringTable = false
    @JvmField var tableDialogShown = false
    @JvmField var cardDialogShown = false
    @JvmField var actionPending = false
    @JvmField var awaitingRooms = false
    @JvmField var balanceCheckPending = false
    @JvmField var bombRestorePending = false
    @JvmField var bombVisible = false
    @JvmField var dissolutionMode = false
    @JvmField var loadingGame = false
    @JvmField var sessionBusy = false
    @JvmField var toastShown = false
    @JvmField var wordCardsVisible = false
    @JvmField var wordCardsMinimized = false
    @JvmField var xinhuaMinimized = false
    @JvmField var exitPending = false

    // Counters and generations.
    @JvmField var balanceRequestToken = 0
    @JvmField var retryCount = 0
    @JvmField var messageCenterVersion = 0
    @JvmField var pendingRoomCount = 0
    @JvmField var configVersion = 0L
    @JvmField var contentPromptNotBefore = 0L
    @JvmField var lastContentRefreshAt = 0L
    @JvmField var lastRefreshAt = 0L
    @JvmField var lastRoomPollAt = 0L
    @JvmField var lobbyRequestId = 0L
    @JvmField var lobbyTimestamp = 0L
    @JvmField var matchRequestId = 0L
    @JvmField var networkGeneration = 0L
    @JvmField var roomGeneration = 0L
    @JvmField var sessionCheckGeneration = 0L
    @JvmField var onlineGeneration = 0L

    // ---- start-up ----

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 31) splashScreen.setOnExitAnimationListener(SplashExitListener())
        AppInitializer.INSTANCE.initialize(this)
        // The HTTP response cache that settings' 清理临时缓存 sizes and deletes.
        if (android.net.http.HttpResponseCache.getInstalled() == null) {
            runCatching { android.net.http.HttpResponseCache.install(java.io.File(cacheDir, "http"), 10L shl 20) }
        }
        // Room exits the server reports (seat lost, room dissolved) reach the activity through this coordinator.
        ClubRoomManager.instance.gameSession = LobbyCallback(this, 1).also { sessionCallback = it }
        // The presence report keeps its client id and sequence in the app's preferences.
        ClubRoomManager.instance.context = applicationContext
        applyImmersiveFlags()
        val loading = LoadingProgressView(this)
        loadingView = loading
        setContentView(loading)
        // The table effects download behind the loading view, which shows its progress and errors.
        val effects = EffectTableLoader(this)
        audioDecoderHolder = effects
        EffectsDownloadTask(this, effects, loading, 2).run()
        // Steps 3..8: accounts, content, table skins, the lobby view, its host, the stored session.
        val steps = (3..8).map { LobbyCallback3(this, it) }
        playFrameSequence(0, this, steps, loading, Splitter())
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        contentView = view
        contentRoot = view as? ViewGroup
    }

    override fun onStart() {
        super.onStart()
        foreground = true
        setPresence(true)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        paused = false
        applyImmersiveFlags()
        // The update manager shows its toasts and dialogs only while the activity is resumed.
        updateProvider.value.enabled = true
        // Its 500 ms poll (the automatic offer, the download progress) ends once paused; it starts again here.
        updateProvider.value.run { mainHandler.removeCallbacks(scheduler); mainHandler.post(scheduler) }
        if (launched) onResumeRoomCheck() else resumePending = true
    }

    override fun onPause() {
        resumed = false
        paused = true
        if (updateProvider.isInitialized()) updateProvider.value.enabled = false
        super.onPause()
    }

    override fun onStop() {
        foreground = false
        setPresence(false)
        super.onStop()
    }

    /** The presence heartbeat runs only in the foreground; the change is reported at once. */
    private fun setPresence(inForeground: Boolean) {
        val manager = ClubRoomManager.instance
        manager.presenceEnabled = inForeground
        manager.reportPresence()
    }

    override fun onDestroy() {
        contentPollActive = false
        if (updateProvider.isInitialized()) updateProvider.value.released = true
        for (h in listOf(handler, mainHandler, roomPollHandler, contentPollHandler, onlinePollHandler, roomStatusHandler)) {
            h.removeCallbacksAndMessages(null)
        }
        sessionCheckCall?.cancel()
        audioDecoderHolder?.let { loader ->
            // Before the loader's verifier exists stopRequested cancels it; after, the verifier is cancelled here.
            loader.stopRequested = true
            loader.cache?.let { it.cancelled = true; it.verifyTask?.cancel() }
        }
        if (::contentRepository.isInitialized) contentRepository.release()
        if (ClubRoomManager.instance.gameSession === sessionCallback) ClubRoomManager.instance.gameSession = null
        worker.shutdownNow()
        super.onDestroy()
    }

    @Deprecated("Activity API")
    override fun onBackPressed() {
        when {
            lobbyLoginScreen != null -> super.onBackPressed()
            profileScreen != null -> closeProfileLayer()
            roundsRecordScreen != null -> closeRoundsRecords()
            messageCenterScreen != null -> CircleCallback(this, 16).getValue()
            onlineRoomCode != null -> leaveToLobbyOrRoom()
            // A local Run Fast table leaves as its own back does: at once when the round is over, else after asking.
            runFastScreen != null -> runFastScreen?.handleBack()
            // The club lobby steps back inside its open panel first (its own back key), then leaves for the lobby.
            clubScreen?.parent != null -> clubScreen?.let { if (!it.dispatchKeyEvent(android.view.KeyEvent(1, 4))) { removeFromParent(it); clubScreen = null } }
            friendCircleScreen?.parent != null -> friendCircleScreen?.let { removeFromParent(it) }
            else -> super.onBackPressed()
        }
    }

    @Deprecated("Activity API")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = if (resultCode == RESULT_OK) data?.data else null
        when (requestCode) {
            4101, 4102 -> {
                val callback = imagePickCallback
                imagePickCallback = null
                if (uri != null) {
                    // The profile's own pick (4101) comes with no callback: it opens the crop dialog.
                    // The club profile's pick (4102, a Callback2) is decoded off the main thread (WeChatTask 16), then cropped.
                    if (callback is Callback2) Thread(WeChatTask(this, uri, callback, 16)).start()
                    else if (callback != null) callback.transform(uri) else if (requestCode == 4101) showAvatarCrop(uri)
                } else callback?.transform(null)   // a cancelled pick ends the club profile's saving (LambdaAdapter 9)
            }
            4103 -> {
                // Support media: the picked file is read on the support client, then previewed.
                val panel = profileScreen?.supportPanel
                if (uri != null && panel != null) panel.supportGateway?.openUri(uri, LambdaAdapter(14, panel))
            }
            4104 -> {
                // An alliance case's picture goes to the form's AllianceCallback (kept while the picker is open).
                val callback = pendingPickCallback
                pendingPickCallback = null
                if (uri != null) callback?.transform(uri)
            }
        }
    }

    /**
     * The profile avatar picked (4101) opens in the crop dialog while the profile screen is hidden
     * (TaskRunnable2 9 shows it again when the dialog closes). The crop is saved as the account's
     * avatar (ActionLambda 15) and then sent to the club service; "重新选图" picks again.
     */
    fun showAvatarCrop(uri: android.net.Uri) {
        val screen = profileScreen ?: return
        val bitmap = runCatching {
            val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
            contentResolver.openInputStream(uri)?.use { android.graphics.BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            // The longer side is subsampled to at most 1024 px, as the club avatar pick does.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1024) sample *= 2
            contentResolver.openInputStream(uri)?.use {
                android.graphics.BitmapFactory.decodeStream(it, null, android.graphics.BitmapFactory.Options().apply { inSampleSize = sample })
            }
        }.getOrNull()
        if (bitmap == null) {
            showToast("无法读取这张图片")
            return
        }
        cropDialog?.dismiss()
        val closed = Splitter()
        val save = ActionLambda(bitmap, screen, this, 15)
        val dialog = AvatarCropDialog(this, bitmap, CircleCallback(this, 8), TaskRunnable2(this, closed, screen, 9), false,
            Transformer2 { cropped ->
                save.transform(cropped)
                uploadAvatar()
                UnitObject.INSTANCE
            })
        closed.pattern = dialog
        cropDialog = dialog
        screen.visibility = View.INVISIBLE
        dialog.show()
    }

    /** Sends the account's stored avatar to the club service (ExecuteContinuation: POST /me/avatar). */
    fun uploadAvatar() {
        val id = currentPlayerId()
        if (id.isEmpty()) return
        GameUtils.roomManager().saveProfile(ExecuteContinuation(2, this, id), Transformer2 { error ->
            if (error != null) showToast(error as String)
            UnitObject.INSTANCE
        })
    }

    /** Called once the first frame of the loading view is on screen. */
    fun showFirstFrame(view: ProgressView?) {
        loadingView?.setStep(1)
    }

    fun applyImmersiveFlags() {
        val window = window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= 28) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = 5894
        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.let {
                it.hide(WindowInsets.Type.systemBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    fun updateSystemUi(flags: Int, onDone: ActivityTask? = null) {
        @Suppress("DEPRECATION")
        window?.decorView?.systemUiVisibility = flags or 4096
        applyImmersiveFlags()
        if (onDone != null) handler.post { onDone.call() }
    }

    /** The final start-up step: a stored account goes straight into a session. */
    fun startSession() {
        showLobby()
        lobbyLoginScreen?.let { removeFromParent(it) }
        lobbyLoginScreen = null
        contentPromptNotBefore = SystemClock.uptimeMillis() + 5000L
        if (!contentPollActive) {
            contentPollActive = true
            contentPollHandler.post(LobbyPoller(this, 1))
        }
        onlinePollHandler.removeCallbacksAndMessages(null)
        onlinePollHandler.post(LobbyPoller(this, 2))
        // The session check (LobbyPoller's last kind) repeats through SessionCheckCallback.
        handler.post(LobbyPoller(this, 4))
        refreshContent()
        refreshLobby()
        lobbyTimestamp = SystemClock.uptimeMillis()
        checkSeatedRoom()
        // A quiet check: the update dialog shows only when a newer build is published.
        updateProvider.value.checkForUpdate(false)
    }

    fun resetToLogin(loginView: LoginView) {
        showLobby()
        if (loginView.parent == null) lobbyHost.addView(loginView, FrameLayout.LayoutParams(-1, -1))
        lobbyLoginScreen = loginView
        setLobbyAccessibility(true)
    }

    fun showLogin(reason: Any?) {
        if (lobbyLoginScreen != null) return
        resetToLogin(LoginView(this, authRepository) { onLoggedIn() })
    }

    fun onLoggedIn() {
        loginInProgress = false
        closeAccountPanel()
        startSession()
        refreshAccountViews()
    }

    fun showLobby() {
        if (!::lobbyHost.isInitialized) return
        if (contentView !== lobbyHost) {
            removeFromParent(lobbyHost)
            setContentView(lobbyHost)
            applyImmersiveFlags()
        }
        if (::lobbyView.isInitialized) lobbyView.requestApplyInsets()
    }

    fun isLobbyLoaded(): Boolean = ::lobbyView.isInitialized && ::lobbyHost.isInitialized && launched

    fun isExitPending(): Boolean = exitPending

    fun isAuthenticated(): Boolean = ::authRepository.isInitialized && authRepository.activeAccount != null

    fun currentPlayerId(): String = if (::authRepository.isInitialized) authRepository.activeAccount?.id ?: "" else ""

    fun accountName(): String {
        val account = if (::authRepository.isInitialized) authRepository.activeAccount else null
        // The nickname the profile saves comes first, as the first commit's views read it.
        val nickname = getSharedPreferences("lobby_profile", 0).getString("nickname", null)?.trim()
        return nickname?.ifEmpty { null } ?: account?.username ?: "游客"
    }

    // ---- the lobby's listener ----

    fun onAction(action: Any?) {
        when (action) {
            // The lobby's create request (the selected game tapped again) opens the create-room panel for that game.
            is CreateGame -> {
                lobbyView.setGame(action.game)
                openProfileScreen(MenuSection.CREATE_ROOM)
            }
            // Quick join: a named room is joined; otherwise Xinhua Bomb asks for its decks (MatchBoardView), the
            // other games start matchmaking at once.
            is QuickJoin -> when {
                action.roomCode != null -> joinRoomDefault(this, action.roomCode, action.game, false, lobbyView.bombVariant, true, 0)
                action.game == GameType.BOMB -> showMatchBoard()
                else -> createRoomDefault(this, action.game, null, false, lobbyView.bombVariant, 0)
            }
            is OpenPageRequest -> {
                // A page already open is kept (a pick from the support chat keeps its typed input).
                if (profileScreen?.page != action.page) openProfileScreen(action.page)
                if (action.request == PickSource.PICK_AVATAR) pickImage(this, 4101, false, null, 6)
                if (action.request == PickSource.PICK_SUPPORT_MEDIA) pickImage(this, 4103, false, null, 6)
            }
            // Each profile page's close action (LobbyActionCallable) sends this request.
            is OpenStoreRequest -> closeProfileLayer()
            is ProfileUpdated -> {
                profileScreen?.profilePanel?.dismissInput()
                refreshAccountViews()
            }
            // 退出账号 in the profile (DialogActionHandler 1).
            is ActionEvent -> logout()
            is PromptConfirmed -> closeProfileLayer()
            else -> closeProfileLayer()
        }
    }

    fun logout() {
        authRepository.logout()
        hideLobbyPanels()
        // The session's polls stop with it; the next login starts them again.
        for (h in listOf(handler, contentPollHandler, onlinePollHandler)) h.removeCallbacksAndMessages(null)
        contentPollActive = false
        sessionCheckCall?.cancel()
        sessionCheckCall = null
        showLogin(null)
    }

    fun openProfileScreen(page: MenuSection) {
        var screen = profileScreen
        if (screen == null) {
            screen = LobbyView(this, currentPlayerId())
            screen.setListener(this)
            screen.setCustomerSupportGateway(SupportClient(this, currentPlayerId(), accountName(), accountName()))
            lobbyHost.addView(screen, FrameLayout.LayoutParams(-1, -1))
            profileScreen = screen
        }
        screen.setPage(page)
        setLobbyAccessibility(true)
    }

    fun openProfileEditor() = openProfileScreen(MenuSection.PROFILE)

    fun closeProfileLayer() {
        profileScreen?.let { removeFromParent(it) }
        profileScreen = null
        profileEditLayer?.let { removeFromParent(it) }
        profileEditLayer = null
        setLobbyAccessibility(roundsRecordScreen != null || messageCenterScreen != null)
        refreshLobby()
    }

    fun closeAccountPanel() {
        accountSwitchLayer?.let { removeFromParent(it) }
        accountSwitchLayer = null
    }

    fun refreshAccountViews() {
        profileScreen?.invalidate()
        profileEditLayer?.refreshState()
        if (::lobbyView.isInitialized) lobbyView.invalidate()
    }

    fun refreshLobby() {
        if (!::lobbyView.isInitialized) return
        lobbyView.relayout()
        lobbyView.invalidate()
        pollRoomsOnline()
    }

    fun refreshLobbyInsets(force: Boolean) {
        if (!::lobbyView.isInitialized) return
        if (force) lobbyView.requestLayout()
        lobbyView.requestApplyInsets()
    }

    fun setLobbyAccessibility(covered: Boolean) {
        if (!::lobbyView.isInitialized) return
        // 4 = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS while a layer covers the lobby.
        lobbyView.importantForAccessibility = if (covered) 4 else 0
    }

    fun canRequestBackground(): Boolean = resumed && !isFinishing && !isDestroyed

    fun canStartBackgroundWork(): Boolean = launched && !isFinishing && !isDestroyed

    fun canShowRoomCard(): Boolean = onlineRoomCode == null && runFastScreen == null && bombLayer == null && wordCardsLayer == null

    fun captureBackground(): Bitmap? {
        val view = contentView ?: return null
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width / 4, view.height / 4, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(0.25f, 0.25f)
        view.draw(canvas)
        return bitmap
    }

    fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    fun styleDialog(dialog: AlertDialog, color: Int) {
        dialog.window?.setBackgroundDrawable(GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dpToPx(14).toFloat()
        })
        for (which in intArrayOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)) {
            dialog.getButton(which)?.setTextColor(color)
        }
    }

    fun showToast(message: String?) {
        if (message.isNullOrBlank() || toastShown && message == toast) return
        ToastPopup.makeToast(this, message, 0).show()
        toast = message
        toastShown = true
        handler.postDelayed({ toastShown = false }, 2000L)
    }

    fun showMessage(message: String?) = showToast(message)

    fun showError(message: String?) = showToast(message)

    fun confirmRestart() {
        val dialog = AlertDialog.Builder(this)
            .setMessage("网络异常，点击重启APP重连")
            .setPositiveButton("重启") { _, _ ->
                startActivity(Intent(this, NetworkRestartActivity::class.java)
                    .putExtra("sourcePid", android.os.Process.myPid()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .setNegativeButton("取消", null)
            .create()
        dialog.setOnShowListener { styleDialog(dialog, Color.rgb(46, 120, 250)) }
        dialog.show()
    }

    // ---- content and the message centre ----

    fun refreshContent() {
        if (!::contentRepository.isInitialized) return
        lastContentRefreshAt = SystemClock.uptimeMillis()
        val apply = DispatchFunction(1, this, MainActivity::class.java, "applyContent", "applyContent(Lapp/lobby/PublishedAppContent;)V", 13)
        contentRepository.refresh { content -> apply.transform(content) }
    }

    fun bindMessageCenter(panel: MessagePanelView, content: PublishedAppContent) {
        panel.layout = content.messageCenter
        // The panel's loader (UiTask kind 5) takes them: blank and repeated ids go, the scroll stays in range.
        LoadResultCallback(panel, panel.generation, 4).invoke(content.messages)
        // Once drawn, the bound messages count as seen: the new-content prompt does not open the centre for them again.
        panel.viewTreeObserver.addOnDrawListener(ShowOnDrawListener(panel, this, roomGeneration.toInt(), currentPlayerId(), content.messages.map { (it as LotusMessage).id }.toSet()))
    }

    /** How far a dragged layer may be translated inside its parent (DragTouchListener reads it on DOWN). */
    fun computeLayerBounds(layer: FrameLayout): android.graphics.RectF {
        val parent = layer.parent as? View ?: return android.graphics.RectF()
        return android.graphics.RectF(-layer.left.toFloat(), -layer.top.toFloat(),
            (parent.width - layer.right).toFloat(), (parent.height - layer.bottom).toFloat())
    }

    fun openMessageCenter() {
        if (messageCenterScreen != null) return
        val panel = MessagePanelView(this, currentPlayerId(), CircleCallback(this, 16), CircleCallback(this, 1))
        messageCenterScreen = panel
        lobbyHost.addView(panel, FrameLayout.LayoutParams(-1, -1))
        if (::contentRepository.isInitialized) bindMessageCenter(panel, contentRepository.content)
        for (message in contentRepository.content.messages) shownMessageIds.add((message as LotusMessage).id)
        setLobbyAccessibility(true)
    }

    fun seenIdsSource(): Any = currentPlayerId()

    fun loadSeenIds(source: Any?): Set<String> = seenMessageKeys(source as? String ?: "")

    fun seenMessageKeys(playerId: String): Set<String> =
        getSharedPreferences("lotus_message_presentations", 0)
            .getStringSet("seen:" + playerId.lowercase(java.util.Locale.ROOT), emptySet()) ?: emptySet()

    fun showContentPrompt() {
        // At most one prompt per minute; the message centre shows the new items.
        contentPromptNotBefore = SystemClock.uptimeMillis() + 60000L
        openMessageCenter()
    }

    // ---- rooms ----

    fun pollRoomsOnline() {
        if (!::lobbyView.isInitialized || !canRequestBackground()) return
        lastRoomPollAt = SystemClock.uptimeMillis()
        val manager = ClubRoomManager.instance
        for (game in GameType.values()) {
            if (!game.isRoomBased) continue
            val guard = Any()
            roomRefreshGuards[game] = guard
            // RoomsLoadedTask keeps the list only under the same settings version, account and connection.
            worker.execute(DeferredAction6(this, manager, game, guard, configVersion, manager.accountId, networkGeneration))
        }
    }

    /** An online room as the lobby lists it: its seated players, level and decks. */
    fun toLobbyRoom(game: GameType, room: ClubLocalRoom): LobbyRoom =
        LobbyRoom(room.roomId, room.seats.map { LobbyPlayer(it.accountId, 4, it.name, it.avatarId) }, room.capacity,
            if (room.status == "playing") RoomStatus.PLAYING else RoomStatus.WAITING, RoomLevel.fromCode(room.level),
            if (room.deckCount == 2) BombVariant.TWO_DECKS else BombVariant.THREE_DECKS)

    fun applyOnlineContent(room: ClubLocalRoom?, remote: Boolean) {
        currentOnlineContent = room
        if (room == null) return
        onlineRoomCode = room.roomId
        currentRoomCode = room.roomId
        applyOnlineLayout(room, remote)
    }

    fun applyOnlineLayout(room: ClubLocalRoom, remote: Boolean) {
        clubRoom = room
        pollRoomCode = room.roomId
        roomPollStopped = false
        roomPollHandler.removeCallbacksAndMessages(null)
        roomPollHandler.post(LobbyPoller(this, 0))
        // A Run Fast room, created or joined, opens at its table; a club's not yet started (a settlement's quick start
        // joins one) is entered as a joined hall room is (ClubRoomManager.joinTable), so its waiting state deals nothing.
        if (room.game == MenuEntry.RUN_FAST && room.scope == "club" && room.currentRound == 0) RemoteGameSession.activeRoomIds.add(room.roomId)
        if (room.game == MenuEntry.RUN_FAST && runFastScreen == null) startRunFastGame(room.roomId, true, null, room.totalRounds)
        // A word-card room opens its board, joined to the room (openBoardRoom) so that it follows the room.
        if (room.game == MenuEntry.WORD_CARDS && wordCardsLayer == null) openBoardRoom(room.roomId, true, null)
        // A Xinhua Bomb room opens its table with the room's decks.
        if (room.game == MenuEntry.BOMB && bombLayer == null) startBombGame(room.roomId, true, null, room.deckCount, room.capacity)
    }

    /** The room-number dialog; DialogShowListener puts the six-digit check and the join on its button. */
    fun showJoinRoomDialog() {
        val input = android.widget.EditText(this)
        input.inputType = android.text.InputType.TYPE_CLASS_NUMBER
        input.filters = arrayOf(android.text.InputFilter.LengthFilter(6))
        input.hint = "房间号"
        input.imeOptions = android.view.inputmethod.EditorInfo.IME_ACTION_DONE
        val dialog = AlertDialog.Builder(this).setTitle("加入房间").setView(input)
            .setPositiveButton("加入", null).setNegativeButton("取消", null).create()
        dialog.setOnShowListener(DialogShowListener(this, dialog, input))
        // While it shows, the lobby holds back its content prompt (LobbyPoller).
        dialog.setOnDismissListener { if (joinDialog === dialog) joinDialog = null }
        joinDialog = dialog
        dialog.show()
    }

    /** Xinhua Bomb's quick match: the deck choice (MatchBoardView) hands its pick to LobbyCallback mode 0. */
    fun showMatchBoard() {
        if (floatingPanel != null) return
        val board = MatchBoardView(this, MatchAssets(this), LobbyCallback(this, 0),
            MainActivityAction2(0, this, MainActivity::class.java, "dismissFloatingPanel", "dismissFloatingPanel()V", 30))
        floatingPanel = board
        matchBoard = board
        lobbyHost.addView(board, FrameLayout.LayoutParams(-1, -1))
        // The 10元 queue's counts per deck count (RoomFetchAction 1) go on the two cards, asked again every 1.5 s
        // while the board shows (RoomCallback2 9, BoardRefreshTask).
        val counts = Holder<Any>()
        var refresh: BoardRefreshTask? = null
        refresh = BoardRefreshTask(board) {
            ClubRoomManager.instance.runOnLobbyWorker(RoomFetchAction(counts, 1), RoomCallback2(this, board, counts, refresh, 9))
        }
        refresh.run()
    }

    /**
     * Matchmaking for [game] at the lobby's level: the ticket polls the server's queue while MatchLobbyView shows the
     * search; a full table enters its room (ActionLambda 10), 取消匹配 cancels (LobbyAction2 2).
     */
    fun startMatchmaking(game: GameType, autoFill: Boolean, variant: BombVariant) {
        if (matchmakingOverlay != null) return
        val config = when (game) {
            GameType.BOMB -> GameType2.BOMB
            GameType.RUN_FAST -> GameType2.RUN_FAST
            GameType.WORD_CARDS -> GameType2.WORD_CARDS
            else -> GameType2.MAHJONG
        }
        val level = lobbyView.roomLevel ?: RoomLevel.HALF_YUAN
        val decks = Splitter()
        decks.pattern = variant
        // Xinhua Bomb is matched at 10元 only (the deck picker counts the 10元 queue and titles its table so).
        val ticket = MatchmakingTicket(gameKeyOf(game), if (game == GameType.BOMB) "10元" else level.code, variant.decks, ActionCallback3(2, matchRequestId, this),
            LobbyCallback4(roomGeneration, this, game, "", config, level, variant, decks), autoFill,
            // An auto-filled bomb table may change the deck count; the badge follows it.
            SwitchTask(Transformer2 { count -> decks.pattern = if (count == 2) BombVariant.TWO_DECKS else BombVariant.THREE_DECKS; null }))
        val self = Opponent(ClubRoomManager.instance.currentAccountId, accountName(), null)
        val overlay = MatchLobbyView(this, config, null, self, BackgroundTask2(6, decks), ticket, LobbyAction2(this, 2),
            ActionLambda(this, game, decks, 10))
        matchmakingOverlay = overlay
        lobbyHost.addView(overlay, FrameLayout.LayoutParams(-1, -1))
    }

    fun joinRoom(roomCode: String, game: GameType, transfer: Boolean, variant: BombVariant?, quickJoin: Boolean) {
        if (joiningRoom) return
        joiningRoom = true
        pendingRoomId = roomCode
        if (::lobbyView.isInitialized) {
            lobbyView.setGame(game)
            if (variant != null) lobbyView.setBombVariant(variant)
        }
        val deckCount = if (variant == BombVariant.TWO_DECKS) 2 else 3
        var joinLevel = RoomLevel.HALF_YUAN
        // ExecuteTransition joins the table on the lobby worker and preloads the game's skins.
        val join = ValueProvider {
            joiningRoom = true
            val joined = Splitter()
            ClubRoomManager.instance.runOnLobbyWorker(ExecuteTransition(joined, this, game, joinLevel, roomCode, deckCount, quickJoin), Transformer2 { error ->
                joiningRoom = false
                val room = joined.pattern as ClubLocalRoom?
                if (error == null && room != null) {
                    pendingRoomCreation = ValuePair(game, room.roomId)
                    applyOnlineContent(room, false)
                    roomStatusHandler.post(LobbyPoller(this, 3))
                } else showToast(error as String? ?: "加入房间失败，请稍后重试")
                UnitObject.INSTANCE
            })
            UnitObject.INSTANCE
        }
        if (transfer || quickJoin) {
            join.getValue()
            return
        }
        // A room entered by its number or its card is looked up first: the bean gate asks for its level's entry beans.
        worker.execute {
            val level = runCatching { ClubRoomManager.instance.fetchRoom(roomCode).level }
            mainHandler.post {
                joiningRoom = false
                level.onSuccess { joinLevel = RoomLevel.fromCode(it); verifyThenRun(this, joinLevel.entryBeans, ValueProvider { pendingRoomId == roomCode }, false, null, join, 0) }
                    .onFailure { showToast(it.message ?: "加入房间失败，请稍后重试") }
            }
        }
    }

    fun leaveCreateRoom() {
        createDialog = null
        if (::lobbyView.isInitialized) lobbyView.setPage(LobbyTab2.ROOMS)
        showLobby()
    }

    fun leaveCreateScreen() {
        profileScreen?.let { if (it.getPage() == MenuSection.CREATE_ROOM) closeProfileLayer() }
    }

    fun exitOnlineRoom(silent: Boolean) {
        val code = onlineRoomCode ?: currentRoomCode
        // The seat is given up on the server too; nothing waits for the answer.
        if (code != null) ClubRoomManager.instance.runOnGameWorker(GameCommand(6, code), Transformer2 { null })
        leaveRoomEverywhere(code, if (silent) "" else "已退出房间", false)
    }

    fun exitRoom(roomId: String?, message: String?, stay: Boolean) {
        if (roomId != null && roomId != onlineRoomCode && roomId != currentRoomCode) return
        leaveRoomEverywhere(roomId, message, stay)
    }

    fun exitClosedRoom() = exitRoom(currentRoomCode, "房间已解散", false)

    fun leaveRoomEverywhere(roomCode: String?, message: String?, stay: Boolean) {
        onlineRoomCode = null
        currentRoomCode = null
        pollRoomCode = null
        pendingRoomCreation = null
        currentOnlineContent = null
        roomPollHandler.removeCallbacksAndMessages(null)
        roomStatusHandler.removeCallbacksAndMessages(null)
        if (!stay) leaveRoomToLobby()
        showToast(message)
    }

    fun leaveRoomToLobby() {
        inTable = false
        leavingRoom = false
        joiningRoom = false
        dismissOverlays()
        // A table closed with its ☰ open (a dissolve agreed by the other seat) leaves no panel that would keep the next ☰ shut.
        closeXinhuaQuickSettings()
        closeWordCardsQuickSettings()
        for (layer in listOf<View?>(runFastScreen, bombLayer, wordCardsLayer)) layer?.let { detachAndReset(it) }
        // The tables' room sessions stop with them, so a left room is no longer polled.
        gameTableView?.destroy()
        gameBoardView?.activeTurn?.stop()
        runFastScreen = null
        cardView = null
        gameTableView = null
        bombLayer = null
        bombScreen = null
        tableView = null
        currentTable = null
        wordCardsLayer = null
        wordCardsScreen = null
        gameBoardView = null
        boardView = null
        showLobby()
        refreshLobby()
    }

    fun leaveToLobbyOrRoom() {
        if (onlineRoomCode != null && (runFastScreen != null || bombLayer != null || wordCardsLayer != null)) {
            exitOnlineRoom(false)
        } else {
            leaveRoomToLobby()
        }
    }

    fun returnToLobby() = leaveRoomToLobby()

    fun tryExitLobbyRoom() {
        if (leaving) return
        leaving = true
        inLobbyRoom = false
        exitOnlineRoom(true)
        leaving = false
    }

    fun onResumeRoomCheck() {
        resumePending = false
        val code = onlineRoomCode ?: return checkSeatedRoom()
        roomPollPaused = false
        if (pollRoomCode == null) pollRoomCode = code
        roomPollHandler.removeCallbacksAndMessages(null)
        roomPollHandler.post(LobbyPoller(this, 0))
    }

    /** The room the server still seats this account in (GET /online/current): DeferredAction6 mode 1 opens its table. */
    fun checkSeatedRoom() {
        if (!isAuthenticated()) return
        val task = Any()
        pendingLobbyTask = task
        val manager = ClubRoomManager.instance
        worker.execute(BackgroundTaskRunner(this, manager, task, lobbyTimestamp, manager.currentAccountId, ++lobbyRequestId))
    }

    fun onTableDissolved() {
        showToast("房间已解散")
        leaveRoomToLobby()
    }

    fun agreeDissolve() {
        val code = onlineRoomCode ?: return
        worker.execute {
            val error = runCatching { ClubRoomManager.instance.dissolveVote(code, true) }.exceptionOrNull()
            if (error != null) mainHandler.post { showToast(error.message) }
        }
    }

    fun hideLobbyPanels() {
        closeProfileLayer()
        messageCenterScreen?.let { removeFromParent(it) }
        messageCenterScreen = null
        dismissFloatingPanel()
    }

    fun hideLoadingOverlay() {
        loadingView?.let { removeFromParent(it) }
        loadingView = null
    }

    fun dismissFloatingPanel() {
        floatingPanel?.let { removeFromParent(it) }
        floatingPanel = null
    }

    fun dismissMatchmaking(keepRoom: Boolean) {
        matchmakingOverlay?.let { it.destroy(); removeFromParent(it) }
        matchmakingOverlay = null
        matchRequestId++
        if (!keepRoom) pendingRoomId = null
    }

    fun dismissOverlays() {
        dismissMatchmaking(true)
        dismissFloatingPanel()
        dismissBoardDialog()
        dismissCardDialog()
        dismissTableDialog()
        removeRoundsVoteOverlay()
    }

    fun dismissBoardDialog() {
        (boardDialog as? android.app.Dialog)?.dismiss()
        boardDialog = null
    }

    fun dismissCardDialog() {
        cardDialogShown = false
    }

    fun dismissTableDialog() {
        (roomResultDialog as? android.app.Dialog)?.dismiss()
        roomResultDialog = null
        tableDialogShown = false
    }

    fun removeRoundsVoteOverlay() {
        overlayPanel?.let { removeFromParent(it) }
        overlayPanel = null
    }

    fun removeRunFastCard() {
        pendingView?.let { removeFromParent(it) }
        pendingView = null
        if (::lobbyView.isInitialized) lobbyView.setHasPendingRunFastBattle(false)
    }

    fun showRoundsRecords() {
        if (roundsRecordScreen != null) return
        // The battle records page (BattleRecordView) loads its records when attached.
        val screen = BattleRecordView(this, null, null) { closeRoundsRecords() }
        roundsRecordScreen = screen
        lobbyHost.addView(screen, FrameLayout.LayoutParams(-1, -1))
        setLobbyAccessibility(true)
    }

    fun closeRoundsRecords() {
        roundsRecordScreen?.let { removeFromParent(it) }
        roundsRecordScreen = null
        setLobbyAccessibility(profileScreen != null || messageCenterScreen != null)
    }

    /** The 亲友圈 tab: the club entry screen; entering a joined club opens its lobby (GameDialogs). */
    fun openFriendCircle() {
        if (friendCircleScreen?.parent != null) return
        val screen = FriendCircleView(this, ClubEntryDirectory(this, "", ""), ValueProvider { openClubLobby(); UnitObject.INSTANCE })
        friendCircleScreen = screen
        lobbyHost.addView(screen, FrameLayout.LayoutParams(-1, -1))
    }

    fun openClubLobby() {
        friendCircleScreen?.let { removeFromParent(it) }
        val manager = ClubRoomManager.instance
        val screen = GameDialogs(this, manager.currentAccountId, manager.clubName, accountName(), (DataHolder(this, currentPlayerId()).secondary as java.io.File).path, LobbyAction2(this, 0), EventHandler(4, this))
        clubScreen = screen
        lobbyHost.addView(screen, FrameLayout.LayoutParams(-1, -1))
    }

    // ---- game screens ----

    /** Removes a game layer from wherever it is shown before it is shown again. */
    fun detachAndReset(view: View) {
        removeFromParent(view)
        view.translationX = 0f
        view.translationY = 0f
        view.alpha = 1f
    }

    private fun showGameLayer(layer: View) {
        detachAndReset(layer)
        if (::lobbyView.isInitialized) lobbyView.detach()
        setContentView(layer)
        applyImmersiveFlags()
        hideLoadingOverlay()
        layer.requestApplyInsets()
    }

    fun startRunFastGame(roomId: String, online: Boolean, avatars: List<Any?>?, countLimit: Int) {
        val screen = GameTableView(this, if (online) RemoteGameSession() else null, online, avatars ?: emptyList<Any?>(), countLimit, false, if (online) 0 else 2)
        screen.setListener(this)
        // A lost seat (the room answers 请先加入房间) leaves the room without a leave request, while this screen, room,
        // account and session still hold (UpdateDownloadTask 1): a club room says so, a hall room leaves quietly.
        val manager = ClubRoomManager.instance
        screen.`setOnOnlineSeatLost$app_online`(UpdateDownloadTask(this, screen, roomId, manager, manager.currentAccountId, manager.sessionEpoch))
        // A finished match's 快速开始: a hall room's moves to a new table at the same level (RequestCallback), a club's to
        // the club's next waiting table with the same round count (ActionHandler4 2).
        screen.`setOnHallQuickStart$app_online`(RequestCallback(this, screen, 2))
        screen.`setOnClubQuickStart$app_online`(ActionHandler4(this, screen, 2))
        runFastScreen = screen
        cardView = screen
        gameTableView = screen
        onlineRoomCode = if (online) roomId else null
        showGameLayer(screen)
        // Every table enters its room with a fresh token: an online one joins through the remote
        // session, which brings the room state; a local one deals from the token.
        screen.enterRoom(roomId, java.util.UUID.randomUUID().toString())
    }

    fun startBombGame(roomId: String, online: Boolean, avatars: List<Any?>?, deckCount: Int, countLimit: Int) {
        val table = TableView(this, roomId, false, online, avatars ?: emptyList<Any?>(), deckCount, null, false)
        table.listener = this
        val layer = ContentPanel(this)
        layer.addView(table, FrameLayout.LayoutParams(-1, -1))
        // The action row over the hand: a press runs as a table command (GameCallback 0); the table
        // hands it each new list (ActionLambda 12), and each layout places it again (UiTask 4).
        val buttons = ActionButtonsView(this, GameCallback(table, 0))
        layer.addView(buttons, FrameLayout.LayoutParams(0, 0))
        table.actionSink = ActionLambda(buttons, layer, table, 12)
        table.addOnLayoutChangeListener(ChildCountLayoutListener(buttons, layer, table))
        // The round's settlement report over the table: seat avatars, continue (ready), leave, the
        // return label and the table peek; the table hands each settlement to it (animator4).
        val report = BombReportView(this, DispatchFunction(1, table, TableView::class.java, "seatAvatar", "seatAvatar(I)Landroid/graphics/Bitmap;", 16),
            ActionTask3(this, online, table, 2), LobbyAction2(this, 18), ActionTask3(this, false, roomId, 3),
            DispatchFunction(1, table, TableView::class.java, "seatIcon", "seatIcon(I)Landroid/graphics/Bitmap;", 17), DispatchCallback(this, table, deckCount),
            DispatchFunction(1, table, TableView::class.java, "setSettlementTablePeeking", "setSettlementTablePeeking(Z)V", 18))
        // Its 举报本局 reports the round's players (BoardTask 0: showPlayerDialog(true)); its quick start in a club moves to the
        // club's next waiting bomb table of the same deck count (DispatchCallback 1).
        report.`setOnReport$app_online`(BoardTask(table, 0))
        layer.addView(report, FrameLayout.LayoutParams(-1, -1))
        table.animator4 = SettlementCloseAction(table, false, FlagState(), this, roomId, report, FlagState())
        // An online or club table (club players given) follows its room: each state goes to the table
        // (GameCallback 4), each refusal to the table's error handler (GameCallback's default kind: a club seat the server no
        // longer knows leaves, a refused cut is undone, others are toasts); the table starts and stops the poll as it is attached and detached.
        // Its room also takes the table's own actions (EventHandler's default kind posts them to the room's game actions).
        if (online || !avatars.isNullOrEmpty()) {
            table.countdownTimer = GameRoom3(roomId, GameCallback(table, 4), GameCallback(table, 5))
            // A phrase or gift of this seat goes to the room as chat; a gift names its receiver's seat ("gift:SEAT:word").
            val room = table.countdownTimer!!
            table.animator.board.speechListener = Combiner { text, _ -> room.sendChat(text as String); UnitObject.INSTANCE }
            table.cardDrawer.secondaryLayoutProvider = Combiner { seat, gift ->
                GiftCodec.formatGift(((seat as Int) + table.bandCount) % 4, gift as Int)?.let { room.sendChat(it) }; UnitObject.INSTANCE }
            table.gameState.remote = EventHandler(3, table)
        }
        tableView = table
        currentTable = table
        bombScreen = table
        bombLayer = layer
        bombVisible = true
        onlineRoomCode = if (online) roomId else null
        showGameLayer(layer)
    }

    fun openBoardRoom(roomId: String, online: Boolean, avatars: List<Any?>?) {
        pendingRoomId = roomId
        onlineRoomCode = if (online) roomId else null
        if (wordCardsLayer == null) startWordCardsGame(roomId)
        restoreWordCardsScreen()
        // An online board follows its room (a hall room's or a club's table, EventHandler 4): its state is dealt from
        // there and its 准备 and answers go there; a board already joined is not joined again.
        val board = wordCardsScreen
        if (online && board != null && board.activeTurn == null) board.joinRoom(roomId)
    }

    /** The word-card (放炮罚) table in its own layer, which restoreWordCardsScreen shows. */
    fun startWordCardsGame(roomId: String) {
        val board = GameBoardView2(this)
        board.openTable(roomId)
        val layer = FrameLayout(this)
        layer.addView(board, FrameLayout.LayoutParams(-1, -1))
        wordCardsLayer = layer
        wordCardsScreen = board
        gameBoardView = board
        boardView = board
        // The board and its layer as its quick settings (MainActivityAction2 22) find them.
        wordCardsBattle = board
        wordCardsContainer = layer
    }

    // Another seat's pending dissolve vote at a word-card table opens its vote dialog (showWordCardsDissolveVote, initiated = restore).
    fun openBoard(restore: Boolean, animate: Boolean) { MainActivityAction(this, restore, 2).getValue() }

    // Another seat's pending dissolve vote at a bomb table opens its vote dialog (showXinhuaDissolveVote, initiated = restore).
    fun openTable(restore: Boolean, animate: Boolean) { MainActivityAction(this, restore, 0).getValue() }

    // Another seat's pending dissolve vote, seen by the room poll, opens the Run Fast vote dialog (initiated = restore).
    fun openCards(restore: Boolean, animate: Boolean) { MainActivityAction(this, restore, 1).getValue() }

    fun restoreRunFastScreen() {
        val screen = runFastScreen ?: return
        ActionTask2(this, screen, 19).getValue()
    }

    fun restoreBombScreen() {
        bombRestorePending = false
        val layer = bombLayer ?: return
        ActionTask2(this, layer, 20).getValue()
    }

    fun restoreWordCardsScreen() {
        val layer = wordCardsLayer ?: return
        ActionTask2(this, layer, 22).getValue()
    }

    fun restoreBattle() {
        when {
            xinhuaMinimized -> restoreXinhuaBattle()
            wordCardsMinimized -> restoreWordCardsBattle()
            else -> restoreRunFastBattle2()
        }
    }

    fun restoreRunFastBattle2() {
        removeRunFastCard()
        val battle = LobbyUtils.loadActiveBattle(this) ?: return
        startRunFastGame(battle.roomId, false, null, 0)
    }

    fun restoreRunFastBattle3() = restoreRunFastBattle2()

    fun restoreXinhuaBattle() {
        xinhuaMinimized = false
        restoreBubble?.let { removeFromParent(it) }
        restoreBubble = null
        xinhuaBattle?.let { it.refresh(); it.invalidate() }
    }

    fun restoreWordCardsBattle() {
        wordCardsMinimized = false
        restoreBubble?.let { removeFromParent(it) }
        restoreBubble = null
        // The minimize (MainActivityAction2 19) paused the game and stopped its ticker: they start again.
        wordCardsBattle?.let { it.minimized = false; it.paused = false; it.ticker?.let(it::post); it.scheduleRefresh() }
    }

    fun minimizeXinhuaBattle() {
        MainActivityAction2(0, this, MainActivity::class.java, "minimizeXinhuaBattle", "minimizeXinhuaBattle()V", 13).getValue()
    }

    fun minimizeWordCardsBattle() {
        MainActivityAction2(0, this, MainActivity::class.java, "minimizeWordCardsBattle", "minimizeWordCardsBattle()V", 19).getValue()
    }

    fun openWordCardsQuickSettings() {
        MainActivityAction2(0, this, MainActivity::class.java, "openWordCardsQuickSettings", "openWordCardsQuickSettings()V", 22).getValue()
    }

    fun canShowAutomaticUpdate(): Boolean =
        MainActivityAction2(0, this, MainActivity::class.java, "canShowAutomaticUpdate", "canShowAutomaticUpdate()Z", 8).getValue() as Boolean

    /** A small round button over a minimized battle; tapping it restores the battle. */
    fun showRestoreBubble(container: ViewGroup, onRestore: MainActivityAction2) {
        restoreBubble?.let { removeFromParent(it) }
        val bubble = TextView(this).apply {
            text = "返回牌桌"
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.rgb(46, 120, 250)) }
            setOnClickListener { removeFromParent(this); restoreBubble = null; onRestore.getValue() }
        }
        val size = dpToPx(64)
        container.addView(bubble, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL))
        restoreBubble = bubble
    }

    fun closeXinhuaQuickSettings() {
        xinhuaQuickSettings?.let { removeFromParent(it) }
        xinhuaQuickSettings = null
    }

    fun closeWordCardsQuickSettings() {
        wordCardsQuickSettings?.let { removeFromParent(it) }
        wordCardsQuickSettings = null
    }

    fun handleXinhuaBack() {
        if (xinhuaQuickSettings != null) closeXinhuaQuickSettings() else minimizeXinhuaBattle()
    }

    fun showBattleMenu() = openWordCardsQuickSettings()

    fun hideBattleMenu() = closeWordCardsQuickSettings()

    fun exitBattle() {
        closeWordCardsQuickSettings()
        closeXinhuaQuickSettings()
        wordCardsBattle?.let { removeFromParent(it) }
        wordCardsBattle = null
        xinhuaBattle = null
        wordCardsMinimized = false
        xinhuaMinimized = false
        leaveToLobbyOrRoom()
    }

    fun closeGame() = leaveToLobbyOrRoom()

    fun closeBoard() = leaveToLobbyOrRoom()

    fun confirmLeaveGame() {
        AlertDialog.Builder(this)
            .setMessage("确定离开牌桌吗？")
            .setPositiveButton("离开") { _, _ -> leaveToLobbyOrRoom() }
            .setNegativeButton("取消", null)
            .show()
    }

    fun showRunFastDissolveVote(initiated: Boolean, fromMenu: Boolean) {
        val code = onlineRoomCode ?: return showDissolveVote(initiated)
        if (dissolveVoteDialog?.parent != null) return
        // The seated players vote in the five-minute dialog; it closes on a refusal and leaves the room once dissolved.
        val manager = ClubRoomManager.instance
        val players = (manager.currentRoom?.takeIf { it.roomId == code } ?: currentOnlineContent)?.toSeatInfos() ?: arrayListOf()
        val close = object : ActionHandler2(0, this, MainActivity::class.java, "closeDissolveVote", "closeDissolveVote()V"), ValueProvider {
            override fun getValue(): Any { closeDissolveVote(); return UnitObject.INSTANCE }
        }
        val dialog = RoomDisbandDialog(this, code, null, players, manager.currentAccountId, "跑得快", true, true, initiated,
            close, ValueProvider { closeDissolveVote(); exitRoom(code, "房间已解散", false); UnitObject.INSTANCE })
        dissolveVoteDialog = dialog
        addContentView(dialog, FrameLayout.LayoutParams(-1, -1))
    }

    @JvmField var dissolveVoteDialog: RoomDisbandDialog? = null

    fun closeDissolveVote() {
        dissolveVoteDialog?.let { removeFromParent(it) }
        dissolveVoteDialog = null
    }

    fun showXinhuaDissolveVote(initiated: Boolean, fromMenu: Boolean) = showDissolveVote(initiated)

    // The menu's request (initiated, not from the poll) asks the room to dissolve (ActivityTask variant 1), which reloads the board.
    fun showWordCardsDissolveVote(initiated: Boolean, fromMenu: Boolean) =
        showDissolveVote(initiated) { val board = wordCardsScreen; if (initiated && !fromMenu && board != null) ActivityTask(this, board).call() else agreeDissolve() }

    private fun showDissolveVote(initiated: Boolean, agree: () -> Unit = ::agreeDissolve) {
        AlertDialog.Builder(this)
            .setMessage(if (initiated) "已发起解散投票，等待其他玩家同意" else "有玩家申请解散房间，是否同意？")
            .setPositiveButton("同意") { _, _ -> agree() }
            .setNegativeButton("取消", null)
            .show()
    }

    fun refreshGame() {
        runFastScreen?.invalidate()
        tableView?.refresh()
        wordCardsScreen?.scheduleRefresh()
    }

    fun layoutRunFastLayer() {
        runFastScreen?.requestLayout()
    }

    private fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    companion object {
        // Read by callers only to make sure the class is initialised.
        @JvmField var INIT_FLAG = 0
        @JvmField var REQUEST_CODE = 0
        @JvmField var activeCount = 0
        @JvmField var classInitToken = 0
        @JvmField var clinitMarker = 0
        @JvmField var initMarker = 0
        @JvmField var instance = 0
        @JvmField var launchCount = 0
        @JvmField var lobbyFlag = 0
        @JvmField var requestCode = 0
        @JvmField var screenCode = 0
        @JvmField var splashState = 0
        @JvmField var stable = 0
        @JvmField var stableFlag = 0
        @JvmField var stableFlags = 0
        @JvmField var stateCode = 0
        @JvmField var stateCounter = 0
        @JvmField var stateFlag = 0
        @JvmField var staticMarker = 0
        @JvmField var staticState = 0

        /**
         * Runs start-up step [index] and, through ChainStep, the next ones. After the last step the
         * loading view is full and ActionTask2 (23) starts the session or shows the login view.
         */
        @JvmStatic
        fun playFrameSequence(index: Int, activity: MainActivity, steps: List<*>, view: LoadingProgressView, callback: Splitter) {
            if (activity.isDestroyed) return
            if (index < steps.size) {
                view.setStep(minOf(8, index + 3))
                ChainStep(steps, index, activity, view, callback).getValue()
                return
            }
            view.setStep(8)
            callback.pattern = LoginView(activity, activity.authRepository) { activity.onLoggedIn() }
            ActionTask2(activity, callback, 23).getValue()
        }

        @JvmStatic
        fun findContent(root: View?): View? = (root as? ViewGroup)?.let { if (it.childCount > 0) it.getChildAt(0) else it } ?: root

        @JvmStatic
        fun gameKeyOf(game: GameType?): String = when (game) {
            GameType.BOMB -> "bomb"
            GameType.RUN_FAST -> "runFast"
            GameType.MAHJONG -> "mahjong"
            GameType.WORD_CARDS -> "wordCards"
            else -> "all"
        }

        @JvmStatic
        fun createRoomDefault(activity: MainActivity, game: GameType, extra: Any?, autoFill: Boolean, variant: BombVariant?, mask: Int) {
            // A quick match makes its room on the server once the table is full (LobbyCallback mode 0, QuickJoin).
            activity.lobbyView.setGame(game)
            activity.startMatchmaking(game, autoFill, variant ?: BombVariant.THREE_DECKS)
        }

        @JvmStatic
        fun joinRoomDefault(activity: MainActivity, roomCode: String, game: GameType, transfer: Boolean, variant: BombVariant?, quickJoin: Boolean, mask: Int) {
            activity.joinRoom(roomCode, game, transfer, variant, quickJoin)
        }

        /** The defaults form of joinRoomDefault, called from Java under its JVM name. */
        @JvmStatic
        fun `joinRoomDefault$default`(activity: MainActivity, roomCode: String, game: GameType, transfer: Boolean, variant: BombVariant?, quickJoin: Boolean, mask: Int) {
            joinRoomDefault(activity, roomCode, game, transfer, if (mask and 16 != 0) null else variant, quickJoin, mask)
        }

        @JvmStatic
        fun startRunFastRoom(activity: MainActivity, roomId: String, online: Boolean, fresh: Boolean, avatars: List<*>?, countLimit: Int, mask: Int) {
            @Suppress("UNCHECKED_CAST")
            // Mask 2: online takes its default (the false passed is its placeholder): the club's table follows its room,
            // entered as a joined hall room is (ClubRoomManager.joinTable), so its waiting state deals nothing.
            if (mask and 2 != 0) RemoteGameSession.activeRoomIds.add(roomId)
            activity.startRunFastGame(roomId, online || mask and 2 != 0, avatars as List<Any?>?, countLimit)
        }

        @JvmStatic
        fun startBombRoom(activity: MainActivity, roomId: String, online: Boolean, fresh: Boolean, avatars: List<*>?, deckCount: Int, countLimit: Int, mask: Int) {
            @Suppress("UNCHECKED_CAST")
            activity.startBombGame(roomId, online, avatars as List<Any?>?, deckCount, countLimit)
        }

        /** Opens the system image picker; the result comes back through onActivityResult. */
        @JvmStatic
        fun pickImage(activity: MainActivity, requestCode: Int, multiple: Boolean, callback: CallbackSwitch?, mask: Int) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: android.content.ActivityNotFoundException) {
                LobbyCallback3(activity, 11).transform(e)   // its default kind: 无法打开相册，请稍后重试
                callback?.transform(e)   // the alliance form's CallbackSwitch 26 ends its pick
            }
        }

        /**
         * The bean gate: the wallet is read again, then BalanceCheckAction runs [onSuccess] while [source] still holds
         * and the balance has [required] beans, or reports through [callback] (a toast without one); [inRoom] leaves
         * the room when short. A newer check makes an older one's answer stale.
         */
        @JvmStatic
        fun verifyThenRun(activity: MainActivity, required: Int, source: ValueProvider, inRoom: Boolean, callback: Transformer?, onSuccess: ValueProvider, mask: Int) {
            val token = ++activity.balanceRequestToken
            activity.balanceCheckPending = true
            val check = BalanceCheckAction(token, activity, source, required, onSuccess, inRoom, callback)
            val credentials = AccountWallet.credentials
            if (credentials == null) check.getValue() else AccountWallet.withWallet(credentials) { check.getValue() }
        }

        /** Moves a dragged layer with the pointer, kept inside its bounds. */
        @JvmStatic
        fun dragLayer(layer: FrameLayout, startTx: SerializableFloat, startX: SerializableFloat, bounds: Splitter,
                      startTy: SerializableFloat, startY: SerializableFloat, event: MotionEvent) {
            var tx = startTx.value + event.rawX - startX.value
            var ty = startTy.value + event.rawY - startY.value
            val parent = layer.parent as? View
            if (parent != null) {
                tx = tx.coerceIn(-layer.left.toFloat(), (parent.width - layer.right).toFloat().coerceAtLeast(-layer.left.toFloat()))
                ty = ty.coerceIn(-layer.top.toFloat(), (parent.height - layer.bottom).toFloat().coerceAtLeast(-layer.top.toFloat()))
            }
            layer.translationX = tx
            layer.translationY = ty
        }
    }
}
