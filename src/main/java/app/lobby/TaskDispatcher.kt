/*
 * Runs one deferred action against a target object, chosen by an integer kind, so a single
 * Runnable type can be posted to handlers, views or executors for many unrelated screens. run()
 * casts target to the type its kind expects and calls into it, so a kind paired with the wrong
 * target type fails at the cast. Several kinds pass results on through TaskRunner, either to a
 * main handler or to a view, so the work done here reaches the UI thread later. Any kind not
 * listed falls through to ValueProvider.getValue(). Kind 23 takes the one long path, which loads
 * emoji font metadata while coordinating with the loader's lock.
 */
package app.lobby

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Process
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import com.obnevio.chesslobby.NetworkRestartActivity
import com.google.android.material.carousel.CarouselLayoutManager

/** Runs one of several deferred tasks, selected by [kind], against [target]. */
class TaskDispatcher(val kind: Int, val target: Any?) : Runnable {

    /** Fetches the emoji font, builds its typeface and metadata, and reports the outcome to the loader's callback. */
    private fun loadEmojiTypeface() {
        // The callback is checked under the lock first, so a loader whose callback has already
        // been cleared does no font fetch at all.
        val loader = target as FontMetadataLoader
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            // The font's result code gates everything after this point. Any value other than 0
            // becomes an exception, so the catch below reports it through onMetadataFailed.
            val font = loader.fetchFont()
            val resultCode = font.resultCode
            if (resultCode == 2) {
                // Lock is taken and released without further work
                synchronized(loader.lock) {}
            }
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val metadata = try {
                // Two trace sections are nested here. The inner finally closes the metadata
                // section and this outer finally closes the typeface section, so each begin is
                // matched even when reading throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface = TypefaceCompat2.impl.createFromFiles(loader.context, arrayOf(font), 0)
                // Both the typeface and the mapped buffer are required. If either is null, the
                // thrown exception sends control to the failure path.
                val buffer = RoomAccess.mapUriToBuffer(loader.context, font.uri)
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EffectsHelper(typeface, MetadataListReader.read(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font was being built. A null callback just drops the result.
            synchronized(loader.lock) {
                loader.callback?.onMetadataLoaded(metadata)
            }
            // cleanUp runs after the callback on both the success path and the failure path.
            loader.cleanUp()
        } catch (failure: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onMetadataFailed(failure)
            }
            loader.cleanUp()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // The decor view's insets controller can be null, and in that case nothing is
                // hidden.
                val controller = (target as Window).decorView.windowInsetsController
                if (controller != null) {
                    // The swipe behaviour is set before hide is called, so it applies to the bars
                    // being hidden.
                    SystemUiHelper.setTransientBarsBySwipe(controller)
                    controller.hide(WindowInsets.Type.systemBars())
                }
            }
            1 -> {
                val receiver = target as UpdateManager
                val body: Any? = try {
                    // A thrown failure is wrapped as a value instead of being rethrown. The
                    // main-thread TaskRunner (kind 1) therefore receives either the release or the
                    // failure.
                    receiver.fetchRelease()
                } catch (failure: Throwable) {
                    (CommonUtils2.toFailure(failure))
                }
                val result = body
                receiver.mainHandler.post(TaskRunner(receiver, result, 1))
            }
            2 -> {
                val receiver = target as CrashReporter
                try {
                    // A failure here is wrapped and then discarded, so the task ends normally
                    // either way.
                    receiver.recordProcessExits()
                } catch (it: Throwable) {
                    (CommonUtils2.toFailure(it))
                }
            }
            3 -> (target as AnnouncementStore).refreshing = false
            4 -> {
                val receiver = target as WeakContextHolder
                // The activity is held weakly. If it has been collected, is finishing or
                // destroyed, or its decor view is detached, nothing is shown.
                val activity = receiver.contextRef.get() as Activity?
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    val receiver2 = (activity.window.decorView as? ViewGroup)
                    if (receiver2 != null && receiver2.isAttachedToWindow()) {
                        val text = receiver.tag
                        val tag = text
                        // Connection failures open the error dialog; other messages show a banner
                        if (tag == "\u7f51\u7edc\u8fde\u63a5\u6682\u65f6\u4e2d\u65ad\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5") {
                            AppHelper.showNetworkErrorDialog(activity)
                        } else {
                            // The tag is first compared exactly, then matched against these four
                            // network error fragments through StringUtils.matchesIgnoreCase. A
                            // match in either check opens the dialog.
                            val keywords = listOf("failed to connect", "Unable to resolve host", "SocketTimeoutException", "Network is unreachable")
                            if (keywords.any { keyword ->
                                    StringUtils.matchesIgnoreCase(tag, keyword, true)
                                }) {
                                AppHelper.showNetworkErrorDialog(activity)
                            } else {
                                val key = receiver2
                                val receiver2 = WeakContextHolder.contextsByKey
                                // Banners are stored per decor view in contextsByKey, so each
                                // window holds at most one. If the same text is already showing,
                                // the method returns early. Different text removes the old banner
                                // before the new one is stored and shown with the holder's
                                // priority.
                                val existing = receiver2.get(key) as NetworkErrorBanner?
                                if (existing != null) {
                                    if (existing.text == tag) {
                                        return
                                    }
                                    existing.remove()
                                }
                                val banner = NetworkErrorBanner(key, tag, false)
                                receiver2.put(key, banner)
                                banner.show(receiver.priority)
                            }
                        }
                    }
                }
            }
            5 -> {
                val receiver = target
                // The dialog opens only while WeakContextHolder.shown is set.
                if (WeakContextHolder.shown) {
                    AppHelper.showNetworkErrorDialog(receiver as Activity)
                }
            }
            6 -> {
                val receiver = target as LoginView
                if (receiver.isAttachedToWindow()) {
                    val statement = receiver.carouselTrack
                    // The first child's measured width sizes one loop. Before layout that width is
                    // 0, and no animation starts.
                    val childAt = statement.getChildAt(0)
                    val statements = childAt
                    if (childAt != null) {
                        val floatValue = statements.getMeasuredWidth().toFloat()
                        val value = floatValue
                        if (value > 0.0f) {
                            // One loop scrolls the width of one child plus the gap.
                            val trackWidth = value + receiver.trackGap
                            val distance = trackWidth
                            val statement2 = receiver.carouselTrack
                            statement2.setTranslationX(0.0f)
                            val statement3 = receiver.carouselTrack
                            val animator = ObjectAnimator.ofFloat(statement3, View.TRANSLATION_X, 0.0f, -distance)
                            animator.setStartDelay(receiver.animationDuration)
                            // The speed is fixed at 72 px per second. For example, a 288 px child
                            // with a 72 px gap gives a distance of 360, and 360 / 72 * 1000 = 5000
                            // ms. maxLong keeps the duration at 1 ms or more.
                            animator.setDuration(CommonUtils2.maxLong(LobbyUtils.roundToIntFloat(distance / 72.0f * 1000.0f).toLong(), 1L))
                            animator.setInterpolator(LinearInterpolator())
                            // A repeat count of -1 repeats forever, and mode 1 restarts from 0, so
                            // the track jumps back and scrolls again. The animator is stored on
                            // the view so it can be reached later.
                            animator.setRepeatCount(-1)
                            animator.setRepeatMode(1)
                            animator.start()
                            receiver.animator = animator
                        }
                    }
                }
            }
            7 -> {
                val receiver = target as CountdownDrawer
                // scheduled is cleared before getValue runs, so anything that schedules during
                // that call already sees the flag reset.
                receiver.scheduled = false
                (receiver.executor as ValueProvider).getValue()
            }
            8 -> {
                val receiver = target as GameBoardState
                // The pending seek is consumed only when the board is ready, not paused and not
                // finished. Otherwise seekPending stays set.
                if (receiver.boardReady && !receiver.paused && !receiver.finished) {
                    receiver.seekPending = false
                    receiver.runPinnedSeek()
                }
            }
            9 -> (target as ReportDialogView).scrollToInput()
            10 -> (target as CarouselLayoutManager).M()
            11 -> (target as AnimationHost).setRunning(true)
            12 -> (target as AllianceView).sendAllianceAction()
            13 -> (target as CardLedgerView).refreshIfDayChanged()
            14 -> {
                val receiver = target as InlineEditOverlay
                if (!receiver.dismissed) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT. The keyboard is requested only
                    // while the overlay has not been dismissed.
                    val input = receiver.context.getSystemService("input_method")
                    (input as InputMethodManager).showSoftInput(receiver.input, 1)
                }
            }
            15 -> {
                val receiver = target as ClubProfileView
                // The name field gets the keyboard only in "name" mode and only while the view is
                // attached.
                if (receiver.attached && receiver.mode == "name") {
                    val input = receiver.context.getSystemService("input_method")
                    (input as InputMethodManager).showSoftInput(receiver.nameInput, 1)
                }
            }
            16 -> {
                val receiver = target as ChatBubbleOverlay
                receiver.activeKey = null
                receiver.invalidator.getValue()
            }
            17 -> {
                val receiver = target as CrystalTouchView
                // This is double-checked locking on encodedData, so the glyph bitmaps are decoded
                // by only one caller.
                var value = CrystalTouchView.sharedItems
                if (value == null) {
                    // Decoded once and shared by all instances
                    val lock = CrystalTouchView.encodedData
                    synchronized(lock) {
                        value = CrystalTouchView.sharedItems
                        if (value == null) {
                            // The list is presized to the number of encoded entries and filled in
                            // the same order, with one decoded glyph set per string.
                            val data = ArrayList<Any?>(IterableUtils.sizeOf(lock))
                            val iter = lock.iterator()
                            while (iter.hasNext()) {
                                data.add(CardRenderer3.decodeGlyphBitmaps(iter.next() as String))
                            }
                            CrystalTouchView.sharedItems = data
                            value = data
                        }
                    }
                }
                // The decoded list, whether newly built or cached, goes back to the view through
                // TaskRunner kind 9 on the view's message queue.
                receiver.post(TaskRunner(receiver, value, 9))
            }
            18 -> {
                val receiver = target as DropdownEndIconBehavior
                // The popup state is read once and used for both the shown flag and clickHandled.
                val popupShowing = receiver.autoCompleteTextView.isPopupShowing
                receiver.setPopupShown(popupShowing)
                receiver.clickHandled = popupShowing
            }
            // The transformer receives an error Result carrying an IllegalStateException instead
            // of a value.
            19 -> (target as Transformer2).transform(Result(CommonUtils2.toFailure(IllegalStateException("\u8bf7\u7a0d\u540e\u518d\u83b7\u53d6\u9a8c\u8bc1\u7801"))))
            20 -> (target as RoomView).exit.onExit()
            21 -> {
                val receiver = target as VoicePlayer2
                // pendingTask is cleared before playNext, so any new pending task that playNext
                // sets is not overwritten afterwards.
                receiver.pendingTask = null
                receiver.playNext()
            }
            22 -> {
                val receiver = target as LobbyView
                val input = receiver.context.getSystemService("input_method")
                // This is a safe cast. If the service is not an InputMethodManager, no keyboard is
                // requested.
                val statement = input as? InputMethodManager
                val statement2 = statement
                if (statement2 != null) {
                    statement2.showSoftInput(receiver.nameEditor, 1)
                }
            }
            23 -> loadEmojiTypeface()
            24 -> {
                val receiver = target as IconView3
                receiver.payload = Icon2.COPY
                receiver.invalidate()
            }
            25 -> (target as LobbyActionCallable).getValue()
            26 -> {
                val receiver = target as LobbyView2
                val pendingGameType = receiver.pendingGameType
                val receiver2 = pendingGameType
                // The offset resets only when the pending type is still the current game. In every
                // case, dragging and the pending type are cleared and the view animates back to 0.
                if (receiver2 != null && receiver.game === receiver2) {
                    receiver.dragOffset = 0.0f
                }
                receiver.dragging = false
                receiver.pendingGameType = null
                receiver.performHapticFeedback(4)
                receiver.animateOffset(0.0f)
            }
            27 -> {
                val receiver = target as GameSession2
                receiver.autoPlayIfNeeded()
            }
            28 -> {
                // Relaunches the app in a fresh task and ends the current process
                val receiver = target as NetworkRestartActivity
                val launchIntentForPackage = receiver.packageManager.getLaunchIntentForPackage(receiver.packageName)
                if (launchIntentForPackage != null) {
                    // The relaunch intent is started before the task is removed and the process is
                    // killed. Without a launch intent, the app still closes.
                    launchIntentForPackage.addFlags(268468224)
                    receiver.startActivity(launchIntentForPackage)
                }
                receiver.finishAndRemoveTask()
                Process.killProcess(Process.myPid())
            }
            else -> (target as ValueProvider).getValue()
        }
    }
}
