/*
 * Runs one of many small UI and game tasks on a target object, with the branch chosen by taskId
 * and the target cast to the type that branch expects. Most branches are polling loops: they do
 * their work and then post this same instance again to a handler or view after a fixed delay or on
 * the next animation frame. The loop ends when a flag on the target, such as released, attached,
 * destroyed or registered, turns false. The other branches run once. Any Throwable a branch
 * raises, checked or not, leaves run() unchanged through sneakyThrow.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.json.JSONObject;

/**
 * Because looping branches post `this` again, one instance keeps its taskId and target for every
 * repeat. Removing a pending repeat from a handler or view therefore needs this exact instance.
 */
public final class TaskRunner2 implements Runnable {
    /**
     * Selects the branch in run(). Values 0 through 28 have their own cases, and every other value
     * falls to the default branch, which treats the target as a ClientInfo.
     */
    public final int taskId;
    /**
     * Each branch casts this to its own type. A target that does not match the taskId fails with
     * ClassCastException only when run() executes, and that exception leaves through the catch
     * unchanged.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a mismatch between id and target shows up only
     * when the task runs.
     */
    public TaskRunner2(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // The try covers the whole switch, so exceptions from every branch, including checked ones
        // such as JSONException from the JSON calls, pass through sneakyThrow.
        try {
            switch (this.taskId) {
                case 0: {
                    // The update checker ticks every 500 ms while the manager is not released and
                    // is enabled. Once either flag changes, the tick returns without posting again
                    // and the loop stops.
                    UpdateManager updateManager = (UpdateManager) this.target;
                    if (!updateManager.released && updateManager.enabled) {
                        // Computed once at the start of the tick, so the dialog decision and the
                        // automatic-check decision below both use the same value.
                        boolean canShowContent = updateManager.canRefreshUi();
                        // An open dialog is dismissed when the window lacks focus, or when the
                        // gate value is false. Forced updates read canShowUi as the gate, and
                        // other updates read isNetworkAllowed. The value is unboxed as a Boolean.
                        if (updateManager.dialog != null && (!updateManager.isWindowFocused()
                                || !(Boolean) (updateManager.forced ? updateManager.canShowUi.getValue()
                                        : updateManager.isNetworkAllowed.getValue()))) {
                            updateManager.dismissDialog();
                        }
                        // Download progress is queried on every tick, whether or not a dialog is
                        // showing.
                        updateManager.queryDownloadProgress();
                        Release updateInfo = updateManager.updateInfo;
                        // A dialog is opened only when none is showing and release info is known.
                        // An explicit request wins, but only when no check is running and
                        // canCheckUpdate() allows it. The request flag is cleared before
                        // showDialog(true), so it fires once. Otherwise a pending update opens
                        // showDialog(false) when content can be shown.
                        if (updateManager.dialog == null && updateInfo != null) {
                            if (updateManager.showDialogRequested && !updateManager.checking && updateManager.canCheckUpdate()) {
                                updateManager.showDialogRequested = false;
                                updateManager.showDialog(true);
                            } else if (canShowContent && updateManager.isUpdatePending(updateInfo)) {
                                updateManager.showDialog(false);
                            }
                        }
                        // Automatic checks start only when downloadId is -1 and no check is
                        // already running.
                        if (updateManager.downloadId == -1L && !updateManager.checking) {
                            long now = SystemClock.elapsedRealtime();
                            TimestampRecord timestampRecord = updateManager.progressSampler;
                            boolean isNormalInterval;
                            // A check is due only while the sampler is paused. It is due when
                            // content can show, the sampler is finished, and the last end is null
                            // or at least 60000 ms old; otherwise it is due once endedAt is set
                            // and now has reached elapsedMillis. Example: endedAt 100000 and now
                            // 160000 give exactly 60000, so a finished sampler checks if content
                            // can show.
                            if (timestampRecord.paused) {
                                Long lastCheckAt = timestampRecord.endedAt;
                                if (canShowContent && timestampRecord.finished
                                        && (lastCheckAt == null || now - lastCheckAt >= 60000L)) {
                                    isNormalInterval = true;
                                } else {
                                    isNormalInterval = timestampRecord.endedAt != null && now >= timestampRecord.elapsedMillis;
                                }
                            } else {
                                isNormalInterval = false;
                            }
                            if (isNormalInterval) {
                                updateManager.checkForUpdate(false);
                            }
                        }
                        // The repost happens on every tick that passes the outer guard, whether or
                        // not a dialog or check happened. elapsedRealtime keeps counting during
                        // device sleep, so the 60000 ms gap above includes time asleep.
                        updateManager.mainHandler.postDelayed(this, 500L);
                    }
                    return;
                }
                case 1: {
                    // Drives auto-scrolling of a list, one step per animation frame, while
                    // animationRunning is true. Setting that flag false ends the frame loop at the
                    // next tick.
                    AutoScrollTouchListener this$0 = (AutoScrollTouchListener) this.target;
                    if (this$0.animationRunning) {
                        boolean active = this$0.active;
                        AlphaTimeline alphaTimeline = this$0.scrollState;
                        // The first frame after activation resets the timeline. deltaTime is set
                        // equal to startTime, so the first scroll delta is about zero.
                        if (active) {
                            this$0.active = false;
                            long start = alphaTimeline.startTime = AnimationUtils.currentAnimationTimeMillis();
                            alphaTimeline.endTime = -1L;
                            alphaTimeline.deltaTime = start;
                            // Each activation restarts the hold value at 0.5 together with the
                            // fresh start time.
                            alphaTimeline.holdAlpha = 0.5F;
                        }
                        // Stops when the fade-out period after endTime has passed, or when the
                        // list can no longer scroll. The && binds before the ||.
                        if (alphaTimeline.endTime > 0L
                                && AnimationUtils.currentAnimationTimeMillis() > alphaTimeline.endTime + alphaTimeline.fadeOutDuration
                                || !this$0.canScroll()) {
                            this$0.animationRunning = false;
                        } else {
                            boolean touching = this$0.touching;
                            View listView = this$0.listView;
                            // If a finger is still down, one synthetic event with action 3
                            // (ACTION_CANCEL) at 0,0 is sent, so the list stops tracking the touch
                            // while it scrolls itself. Clearing touching first means this happens
                            // once per activation. The obtained event is recycled right after use.
                            if (touching) {
                                this$0.touching = false;
                                long now = SystemClock.uptimeMillis();
                                MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                                listView.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                            // deltaTime stays 0 only if the activation step above never ran for
                            // this timeline; reaching this point in that state throws.
                            if (alphaTimeline.deltaTime == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float value = alphaTimeline.alphaAt(currentTime);
                            // duration is the number of milliseconds since the previous frame.
                            // Storing currentTime makes the next frame measure from here.
                            long duration = currentTime - alphaTimeline.deltaTime;
                            alphaTimeline.deltaTime = currentTime;
                            // The factor 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v =
                            // 0.5. For example, 16 ms, v = 0.5 and endAlpha 2 give 32.
                            // The int cast truncates toward zero.
                            int d = (int) (duration * (value * 4.0F + -4.0F * value * value) * alphaTimeline.endAlpha);
                            this$0.list.scrollListBy(d);
                            Field cachedField = ReflectionCache.cachedField;
                            // Posting on the list view's next animation frame keeps the step rate
                            // tied to display frames instead of a fixed delay.
                            listView.postOnAnimation(this);
                        }
                    }
                    return;
                }
                case 2: {
                    // Replay clock. While playing and not seeking, it advances playbackPosition by
                    // the elapsed real seconds times playbackSpeed, capped at the current round's
                    // end time. A missing round counts as an end time of 0.
                    ReplayTableView this$02 = (ReplayTableView) this.target;
                    if (!this$02.destroyed) {
                        long now = SystemClock.uptimeMillis();
                        // lastTick of 0 means there was no previous tick, so the first tick only
                        // records the time. Example: lastTick 1000 and now 1033 give 0.033 s,
                        // passed through clampElapsed. At speed 2 that adds 0.066, and the result
                        // is capped by endTime.
                        if (this$02.playing && !this$02.seeking && this$02.lastTick != 0L) {
                            ReplayRound roundOf = ReplayTableView.roundOf(this$02);
                            double endTime = roundOf != null ? roundOf.getEndTime() : 0.0;
                            double position = this$02.playbackPosition;
                            this$02.playbackPosition = Math.min(endTime,
                                    CommonUtils2.clampElapsed((now - this$02.lastTick) / 1000.0) * this$02.playbackSpeed + position);
                            this$02.refreshRound();
                            double d3 = this$02.playbackPosition;
                            ReplayRound roundOf2 = ReplayTableView.roundOf(this$02);
                            // Reaching the end stops playback and marks the round active. While
                            // speech is active, playing stays true and the next frame checks
                            // again.
                            if (d3 >= (roundOf2 != null ? roundOf2.getEndTime() : 0.0) && !ReplayTableView.isSpeechActive(this$02)) {
                                this$02.playing = false;
                                this$02.roundActive = true;
                                this$02.updateControls();
                                this$02.refreshRound();
                            }
                        }
                        // lastTick is updated even while paused or seeking. On resume, elapsed
                        // time therefore counts only from the last idle poll, about 33 ms, not
                        // from the start of the pause.
                        this$02.lastTick = now;
                        // During playback the loop runs every animation frame. Otherwise it polls
                        // every 33 ms to notice a resume. Only destroyed ends the loop.
                        if (this$02.playing && !this$02.seeking) {
                            this$02.postOnAnimation(this);
                        } else {
                            this$02.postDelayed(this, 33L);
                        }
                    }
                    return;
                }
                case 3: {
                    // Once-per-second countdown that runs while the animator is showing and not
                    // finished. It dismisses the animator and fires onCountdownEnd when the count
                    // reaches zero.
                    TableAnimator tableAnimator = (TableAnimator) this.target;
                    if (tableAnimator.isShowing()) {
                        boolean finished = tableAnimator.finished;
                        if (!finished) {
                            // The count is decremented before the test, so a start of 5 shows 4,
                            // 3, 2, 1 and finishes on the fifth tick. A start of 1 or less
                            // finishes on the first tick.
                            int i = tableAnimator.secondsLeft - 1;
                            tableAnimator.secondsLeft = i;
                            if (i <= 0) {
                                if (!finished) {
                                    // finished is set before dismiss() and the callback, so any
                                    // later tick skips the whole body.
                                    tableAnimator.finished = true;
                                    tableAnimator.dismiss();
                                    tableAnimator.onCountdownEnd.invoke();
                                }
                            } else {
                                TextView textView = tableAnimator.countdownView;
                                // countdownView must be set before the first tick that still has
                                // seconds left.
                                if (textView == null) {
                                    GameUtils.throwUninitialized("countdown");
                                    throw null;
                                }
                                // The label is the remaining seconds followed by a fixed message.
                                textView.setText(i + "秒后自动进入结算");
                                // Posting again happens only while seconds remain, so finishing
                                // also ends the loop.
                                tableAnimator.handler.postDelayed(this, 1000L);
                            }
                        }
                    }
                    return;
                }
                case 4: {
                    // One settle step for a bottom sheet drag. runnablePosted is cleared first, so
                    // continueSettling can post a fresh step.
                    SettleTracker tracker = (SettleTracker) this.target;
                    tracker.runnablePosted = false;
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.behavior;
                    DragHelper dragHelper = bottomSheetBehavior.M;
                    // While the drag helper still reports settling, another step is requested
                    // toward the same targetState. When settling is over and the behavior's field
                    // L equals 2, C receives targetState.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        tracker.continueSettling(tracker.targetState);
                    } else if (bottomSheetBehavior.L == 2) {
                        bottomSheetBehavior.C(tracker.targetState);
                    }
                    return;
                }
                case 5: {
                    // One-shot delayed sound. The task first removes itself from pendingTasks, so
                    // that list holds only tasks that have not run yet, and then plays a random
                    // select sound.
                    SoundEffectPlayer soundEffectPlayer = (SoundEffectPlayer) this.target;
                    soundEffectPlayer.pendingTasks.remove(this);
                    soundEffectPlayer.playRandomSelect();
                    return;
                }
                case 6: {
                    AllianceView allianceView = (AllianceView) this.target;
                    // Starts a background watch for alliance updates while the view is attached.
                    // It needs a session id, no request in flight, and a window visibility of 0
                    // (View.VISIBLE). Otherwise it retries through scheduleRefresh(250L).
                    if (allianceView.attached) {
                        Integer sessionId = allianceView.sessionId;
                        if (sessionId != null && !allianceView.requestInFlight && allianceView.getWindowVisibility() == 0) {
                            // isAttached is set before the thread starts, so only one watch thread
                            // is started. While it is already set, a tick that passes the checks
                            // does nothing and schedules nothing.
                            if (!allianceView.isAttached) {
                                allianceView.isAttached = true;
                                // requestSeq and detachCount are captured now and handed to the
                                // fetch runnable along with the account id, so the runnable
                                // receives the values as they were when the request began.
                                int requestSeq = allianceView.requestSeq;
                                int detachCount = allianceView.detachCount;
                                // LoadTask applies the state only for the account the load was made for.
                                String accountId = allianceView.dispatcher.currentAccountId;
                                String syncToken = allianceView.summary.optString("syncToken");
                                GameUtils.requireNotNull(syncToken);
                                // A blank syncToken gives an empty query; otherwise the query is
                                // "?since=" plus the token plus "&wait=3". Example: token abc
                                // gives ?since=abc&wait=3.
                                String query = StringUtils.isBlank(syncToken) ? "" : Easing.concat("?since=", syncToken, "&wait=3");
                                Thread thread = new Thread(new AllianceFetchRunnable(this, (AllianceView) this.target, sessionId, query,
                                        detachCount, requestSeq, accountId), "game-alliance-watch");
                                // As a daemon, the thread does not keep the process from exiting.
                                // The name identifies it in thread dumps.
                                thread.setDaemon(true);
                                thread.start();
                            }
                        } else {
                            allianceView.scheduleRefresh(250L);
                        }
                    }
                    return;
                }
                case 7: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) this.target;
                    // Presence heartbeat every 5000 ms while logged in with a bearer token. The
                    // loop keeps running while presence is disabled, so turning it back on resumes
                    // reporting without restarting the task.
                    if (clubRoomManager.loggedIn && clubRoomManager.bearerToken != null) {
                        if (clubRoomManager.presenceEnabled) {
                            clubRoomManager.reportPresence();
                        }
                        clubRoomManager.mainHandler.postDelayed(this, 5000L);
                    }
                    return;
                }
                case 8: {
                    ClubCenterView clubCenterView = (ClubCenterView) this.target;
                    // Club data reload every 3000 ms while the view is attached. A load starts
                    // only with a current user and no save, load or overlay pending.
                    if (clubCenterView.isAttachedToWindow()) {
                        ClubManagement clubClient = clubCenterView.store;
                        if (clubClient.hasCurrentUser() && !clubCenterView.saving && !clubCenterView.loading
                                && clubCenterView.overlay == null) {
                            // loading is set before load() so later ticks skip until it is
                            // cleared. The updater receives canManage and isOperating as they were
                            // when the request began.
                            clubCenterView.loading = true;
                            boolean canManage = clubClient.canManage();
                            boolean isOperating = clubClient.isOperating();
                            clubClient.load(new ViewStateUpdater(clubCenterView, canManage, isOperating));
                        }
                        clubCenterView.postDelayed(this, 3000L);
                    }
                    return;
                }
                case 9:
                    ((BaseDialogFragment) this.target).dismissListener.onDismiss(null);
                    return;
                case 10: {
                    PopupList popupList = (PopupList) this.target;
                    // The pending reference is cleared before drawableStateChanged(), so a state
                    // change during that call can post a new runnable.
                    popupList.pendingStateRunnable = null;
                    popupList.drawableStateChanged();
                    return;
                }
                case 11: {
                    PopupHolder popupHolder = (PopupHolder) this.target;
                    // Fade-out trigger. State 1 cancels the running animator first, state 2 starts
                    // the fade directly, and any other state returns untouched.
                    int state = popupHolder.animationState;
                    ValueAnimator valueAnimator = popupHolder.animator;
                    if (state != 1) {
                        if (state != 2) {
                            return;
                        }
                    } else {
                        valueAnimator.cancel();
                    }
                    // The animator runs from its current value to 0 over 500 ms, with state 3
                    // recorded. getAnimatedValue() is cast to Float, so the animator must hold
                    // float values.
                    popupHolder.animationState = 3;
                    valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0F);
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                    return;
                }
                case 12:
                    // This branch always throws when run.
                    throw new IllegalStateException("FragmentManager has not been attached to a host.");
                case 13: {
                    LoadingProgressView loadingProgressView = (LoadingProgressView) this.target;
                    // Cycles the loading description every 2500 ms while the view is attached,
                    // shown and has no custom label. Setting a custom label or hiding the view
                    // ends the loop.
                    if (loadingProgressView.isAttachedToWindow() && loadingProgressView.isShown() && loadingProgressView.customLabel == null) {
                        // step runs over twice the number of messages and then wraps. Example: 3
                        // messages give steps 0 to 5, then 0 again. messages must not be empty,
                        // because its length times two is the modulus.
                        loadingProgressView.step = (loadingProgressView.step + 1) % (loadingProgressView.messages.length * 2);
                        loadingProgressView.updateDescription();
                        loadingProgressView.invalidate();
                        loadingProgressView.postDelayed(this, 2500L);
                    }
                    return;
                }
                case 14: {
                    SupportChatView supportChatView = (SupportChatView) this.target;
                    if (supportChatView.isAttachedToWindow()) {
                        // Polls every 3000 ms while attached, but fetches only while the window is
                        // visible and focused. Sessions load only on tab 0, and notices load on
                        // every qualifying tick.
                        if (supportChatView.getWindowVisibility() == 0 && supportChatView.hasWindowFocus()) {
                            if (supportChatView.selectedTab == 0) {
                                supportChatView.loadSessions(false);
                            }
                            supportChatView.loadNotices(false);
                        }
                        supportChatView.postDelayed(this, 3000L);
                    }
                    return;
                }
                case 15: {
                    GameScreen gameScreen = (GameScreen) this.target;
                    if (gameScreen.isAttachedToWindow()) {
                        // Status refresh every 3500 ms; detaching from the window ends the loop.
                        gameScreen.refreshStatus();
                        gameScreen.postDelayed(this, 3500L);
                    }
                    return;
                }
                case 16: {
                    // Frame-driven lobby tick. With a blank server string it first evolves the
                    // simulated rooms; on every tick it then rotates the announcement banner.
                    long now = SystemClock.uptimeMillis();
                    boolean noServer = StringUtils.isBlank("https://api.example");
                    LobbyView2 lobbyView = (LobbyView2) this.target;
                    if (noServer) {
                        // Without a server the lobby simulates robot rooms, re-rolled every 30 seconds.
                        RoomStore roomDirectory = lobbyView.getRoomDirectory();
                        long currentTimeMillis = System.currentTimeMillis();
                        // Whole 30-second slot number. Example: 95000 ms gives bucket 3. The room
                        // pass runs only when the bucket changes, so it runs once per slot even
                        // though the task runs every frame.
                        long bucket = currentTimeMillis / 30000L;
                        if (bucket != roomDirectory.lastBucket) {
                            roomDirectory.lastBucket = bucket;
                            LinkedHashMap roomsByType = roomDirectory.roomsByGame;
                            // Collects a "typeKey|code" key for every current room. Avatar picks
                            // whose room no longer exists are dropped through retainAll.
                            ArrayList roomKeys = new ArrayList<>();
                            for (Map.Entry entry : (Set<Map.Entry>) roomsByType.entrySet()) {
                                GameType type = (GameType) entry.getKey();
                                Iterable iterable = (List) entry.getValue();
                                ArrayList keys = new ArrayList<>(IterableUtils.sizeOf(iterable));
                                for (LobbyRoom lobbyRoom : (Iterable<LobbyRoom>) iterable) {
                                    keys.add(type.key() + "|" + lobbyRoom.code);
                                }
                                CollectionUtils.addAllTo(keys, roomKeys);
                            }
                            Set set = Lists.toSet(roomKeys);
                            RobotProfiles.avatarPicks.keySet().retainAll(set);
                            Iterator typeIterator = GameType.entries.iterator();
                            boolean roomsChanged = false;
                            while (typeIterator.hasNext()) {
                                GameType gameTypeValue = (GameType) typeIterator.next();
                                // Mahjong rooms are left as they are; every other game type is
                                // rebuilt and written back.
                                if (gameTypeValue != GameType.MAHJONG) {
                                    List list = (List) roomsByType.get(gameTypeValue);
                                    if (list == null) {
                                        list = EmptyList.INSTANCE;
                                    }
                                    ArrayList rooms = Lists.toMutableList(list);
                                    // Groups the rooms by level and bomb variant in first-seen
                                    // order, so each group shares one hash seed below.
                                    LinkedHashMap groups = new LinkedHashMap<>();
                                    for (Object next : rooms) {
                                        LobbyRoom lobbyRoom = (LobbyRoom) next;
                                        String groupKey = lobbyRoom.level + "|" + lobbyRoom.bombVariant;
                                        Object group = groups.get(groupKey);
                                        if (group == null) {
                                            group = new ArrayList<>();
                                            groups.put(groupKey, group);
                                        }
                                        ((List) group).add(next);
                                    }
                                    for (List group : (Collection<List>) groups.values()) {
                                        ArrayList robotRooms = new ArrayList<>();
                                        // A room counts as all-robot when every player id starts
                                        // with "robot-". A room with no players also counts,
                                        // because the loop never clears the flag.
                                        for (Object next : group) {
                                            boolean allRobots = true;
                                            for (Object player : ((LobbyRoom) next).players) {
                                                if (!StringUtils2.startsWith(((LobbyPlayer) player).playerId, "robot-", false)) {
                                                    allRobots = false;
                                                    break;
                                                }
                                            }
                                            if (allRobots) {
                                                robotRooms.add(next);
                                            }
                                        }
                                        String typeKey = gameTypeValue.key();
                                        LobbyRoom firstRoom = (LobbyRoom) Lists.firstOrNull(group);
                                        RoomLevel roomLevel = firstRoom != null ? firstRoom.level : null;
                                        LobbyRoom firstRoom2 = (LobbyRoom) Lists.firstOrNull(group);
                                        BombVariant variant;
                                        int seats;
                                        // The seat figure in the seed comes from the variant's
                                        // decks, or 3 when the first room has no variant.
                                        if (firstRoom2 != null && (variant = firstRoom2.bombVariant) != null) {
                                            seats = variant.decks;
                                        } else {
                                            seats = 3;
                                        }
                                        // The seed combines type, level, seats and bucket, so each
                                        // group gets one decision per 30-second slot, and the same
                                        // inputs give the same decision.
                                        int hashString = RobotProfiles.hashString(typeKey + "|" + roomLevel + "|" + seats + "|" + bucket);
                                        GameType bomb = GameType.BOMB;
                                        // For non-bomb groups with more than 4 robot rooms, a seed
                                        // whose last two digits are below 16 removes one robot
                                        // room, chosen by seed/100 modulo the count. Example: seed
                                        // 5612 with 5 robot rooms removes robotRooms[56 % 5], the
                                        // second one.
                                        if (gameTypeValue != bomb && robotRooms.size() > 4 && hashString % 100 < 16) {
                                            rooms.remove(robotRooms.get(hashString / 100 % robotRooms.size()));
                                        } else {
                                            // Otherwise a room is added only when the seed's last
                                            // two digits are 84 or more and the group has fewer
                                            // than 7 rooms. The new room copies the level and
                                            // variant of a member chosen by seed/100. Bomb groups
                                            // never add or remove here.
                                            if (gameTypeValue == bomb || group.size() >= 7 || hashString % 100 < 84) {
                                                continue;
                                            }
                                            LobbyRoom template = (LobbyRoom) group.get(hashString / 100 % group.size());
                                            rooms.add(RoomStore.generateRoom(gameTypeValue, rooms, template.level, template.bombVariant, hashString));
                                        }
                                        // Reached only after a removal or an addition; the
                                        // continue above skips it.
                                        roomsChanged = true;
                                    }
                                    List updatedRooms = new ArrayList<>(IterableUtils.sizeOf(rooms));
                                    for (LobbyRoom lobbyRoom : (List<LobbyRoom>) rooms) {
                                        String activeGameCode = lobbyRoom.code;
                                        List players = lobbyRoom.players;
                                        boolean allRobots = true;
                                        for (Object player : players) {
                                            if (!StringUtils2.startsWith(((LobbyPlayer) player).playerId, "robot-", false)) {
                                                allRobots = false;
                                                break;
                                            }
                                        }
                                        // All-robot rooms evolve from a per-room seed. Different
                                        // digit slices act as separate rolls: %100, /100%100,
                                        // /100000 and /1000000%100.
                                        if (allRobots) {
                                            int playerCount = lobbyRoom.availableSlots();
                                            int hashString = RobotProfiles.hashString(gameTypeValue.key() + "|" + activeGameCode + "|" + bucket);
                                            RoomStatus waiting = RoomStatus.WAITING;
                                            int maxPlayers = lobbyRoom.maxPlayers;
                                            RoomStatus status = lobbyRoom.status;
                                            RoomStatus nextRoomStatus;
                                            if (status == waiting) {
                                                // A waiting room gains a robot when the roll is
                                                // below 32 and it is under maxPlayers-1; otherwise
                                                // it loses one when the second roll is below 16 and
                                                // it has any. It becomes PLAYING once the count
                                                // reaches maxPlayers.
                                                if (playerCount < maxPlayers - 1 && hashString % 100 < 32) {
                                                    playerCount++;
                                                } else if (playerCount > 0 && hashString / 100 % 100 < 16) {
                                                    playerCount--;
                                                }
                                                if (playerCount >= maxPlayers) {
                                                    nextRoomStatus = RoomStatus.PLAYING;
                                                } else {
                                                    nextRoomStatus = waiting;
                                                }
                                            } else if (hashString % 100 >= 14) {
                                                nextRoomStatus = status;
                                            } else {
                                                playerCount = CommonUtils2.clampInt(hashString / 100 % maxPlayers, 0, maxPlayers - 1);
                                                nextRoomStatus = waiting;
                                            }
                                            // The playerCount > 0 test also keeps the modulus in
                                            // the seat choice below from being zero.
                                            boolean reshuffleAvatars = hashString / 1000000 % 100 < 28 && playerCount > 0;
                                            // A waiting room keeps seat 0 free for the human player.
                                            int aiStart = nextRoomStatus == waiting ? 1 : 0;
                                            if (reshuffleAvatars) {
                                                String typeText = gameTypeValue.key();
                                                // The one seat whose avatar changes is seed/100000
                                                // modulo the count, shifted by aiStart.
                                                List seatsToChange = CommonUtils2.singletonListOf(hashString / 100000 % playerCount + aiStart);
                                                String key = typeText + "|" + activeGameCode;
                                                List avatars = (List) RobotProfiles.avatarPicks.get(key);
                                                if (avatars != null) {
                                                    for (Number number : (List<Number>) seatsToChange) {
                                                        int intValue = number.intValue();
                                                        if (intValue >= 0 && intValue < avatars.size()) {
                                                            // Only indexes inside the stored avatar list are
                                                            // replaced. The new pick is given the set of avatars
                                                            // already in use.
                                                            avatars.set(intValue, RobotProfiles.pickAvatarIndex(Lists.toSet(avatars)));
                                                        }
                                                    }
                                                }
                                            }
                                            ArrayList robots = new ArrayList<>(playerCount);
                                            // The robot list is rebuilt from RobotProfiles for
                                            // seats aiStart through aiStart+count-1, so the same
                                            // room code and seat give the same robot.
                                            for (int seat = 0; seat < playerCount; seat++) {
                                                RobotIdentity robotPlayer = RobotProfiles.getRobotPlayer(gameTypeValue, activeGameCode, aiStart + seat);
                                                robots.add(new LobbyPlayer(robotPlayer.resolveIdentityKey(), 12, robotPlayer.nickname, null));
                                            }
                                            // A change is flagged only when the status differs or
                                            // the rebuilt players differ from the old list by
                                            // equals().
                                            if (nextRoomStatus != status || !robots.equals(players)) {
                                                roomsChanged = true;
                                            }
                                            lobbyRoom = LobbyRoom.copy$default(lobbyRoom, null, robots, nextRoomStatus, null, 53);
                                        }
                                        updatedRooms.add(lobbyRoom);
                                    }
                                    if (gameTypeValue == GameType.BOMB) {
                                        // Every bomb variant keeps at least one waiting room.
                                        Iterator variantIterator = BombVariant.entries.iterator();
                                        nextVariant:
                                        while (variantIterator.hasNext()) {
                                            BombVariant targetVariant = (BombVariant) variantIterator.next();
                                            if (!updatedRooms.isEmpty()) {
                                                for (LobbyRoom lobbyRoom : (List<LobbyRoom>) updatedRooms) {
                                                    if (lobbyRoom.bombVariant == targetVariant && lobbyRoom.status == RoomStatus.WAITING) {
                                                        continue nextVariant;
                                                    }
                                                }
                                            }
                                            // The seed room is the first one with the missing
                                            // variant, or failing that the first room in the list.
                                            // The generated room is appended, so later variants
                                            // see it in updatedRooms.
                                            LobbyRoom sameVariant = null;
                                            for (LobbyRoom lobbyRoom : (List<LobbyRoom>) updatedRooms) {
                                                if (lobbyRoom.bombVariant == targetVariant) {
                                                    sameVariant = lobbyRoom;
                                                    break;
                                                }
                                            }
                                            if (sameVariant == null) {
                                                sameVariant = (LobbyRoom) Lists.first(updatedRooms);
                                            }
                                            RoomLevel seedLevel = sameVariant.level;
                                            updatedRooms = Lists.plus(updatedRooms, RoomStore.generateRoom(gameTypeValue, updatedRooms, seedLevel, targetVariant,
                                                    RobotProfiles.hashString(gameTypeValue.key() + "|" + targetVariant.decks + "|" + bucket)));
                                        }
                                    }
                                    if (gameTypeValue != GameType.BOMB) {
                                        // Keeps only one empty waiting room per level.
                                        Set linkedHashSet = new LinkedHashSet<>();
                                        ArrayList filtered = new ArrayList<>();
                                        Iterator it = updatedRooms.iterator();
                                        while (it.hasNext()) {
                                            Object next = it.next();
                                            LobbyRoom lobbyRoom = (LobbyRoom) next;
                                            // A room is kept unless it is waiting with
                                            // availableSlots() of 0. Only the first such room per
                                            // level passes, because LinkedHashSet.add returns
                                            // false for a level already seen.
                                            if (!(lobbyRoom.status == RoomStatus.WAITING && lobbyRoom.availableSlots() == 0)
                                                    || linkedHashSet.add(lobbyRoom.level)) {
                                                filtered.add(next);
                                            }
                                        }
                                        updatedRooms = filtered;
                                    }
                                    // put on a key already in the LinkedHashMap keeps its place in
                                    // the iteration order.
                                    roomsByType.put(gameTypeValue, updatedRooms);
                                }
                            }
                            if (roomsChanged) {
                                // The callback fires once after all types are processed, and only
                                // if some group or room changed.
                                roomDirectory.callback.onRoomsChanged();
                            }
                        }
                    }
                    // The transition value is divided by 1000 so it can be compared with
                    // showDuration, which is in seconds.
                    float interpolation = lobbyView.transition.computeValueAt(now) / 1000.0F;
                    ArrayList announcements = lobbyView.texts;
                    LobbyView2.Transition announcementTimer = lobbyView.transition;
                    if (announcementTimer.next != null && !announcements.isEmpty()) {
                        String text = (String) Lists.getOrNull(lobbyView.currentIndex, lobbyView.texts);
                        // showDuration stays infinite when there is no text or no positive width,
                        // so the banner never rotates in that state.
                        float showDuration = Float.POSITIVE_INFINITY;
                        if (text != null) {
                            // The time shown is the larger of rotationSeconds and the overflow
                            // scroll time plus 3.5 s. Example: density 2 gives a speed of 48 px/s;
                            // text 500 px wide in a 300 px space takes 200/48 ≈ 4.17 s, plus 3.5
                            // s, which is about 7.67 s.
                            float available = (lobbyView.right - lobbyView.left) * lobbyView.density;
                            if (!(available <= 0.0F)) {
                                Paint paint = lobbyView.measurePaint;
                                paint.setTypeface(lobbyView.typeface(500));
                                paint.setTextSize(lobbyView.density * 16.5F);
                                float measureText = paint.measureText(text);
                                float speed = lobbyView.density * 24.0F;
                                showDuration = Math.max(lobbyView.appContent.lobby.rotationSeconds,
                                        Math.max(0.0F, measureText - available) / Math.max(speed, 1.0F) + 1.5F + 2.0F);
                            }
                        }
                        if (interpolation >= showDuration) {
                            lobbyView.oldTextTime = interpolation;
                            // oldTextTime and previousIndex record the outgoing announcement. The index
                            // then wraps around to 0 after the last one.
                            lobbyView.previousIndex = CommonUtils2.clampInt(lobbyView.currentIndex, 0, CollectionUtilsKt.lastIndex(announcements));
                            lobbyView.currentIndex = (lobbyView.currentIndex + 1) % announcements.size();
                            // Resetting the base and restarting next at now starts the timer
                            // afresh for the incoming announcement.
                            announcementTimer.elapsedBase = 0L;
                            if (announcementTimer.next != null) {
                                announcementTimer.next = now;
                            }
                        }
                    }
                    if (announcementTimer.next != null) {
                        // The overlay is redrawn only while the timer is running. The task itself
                        // posts again on every frame with no stop condition, so only removing the
                        // callback ends this loop.
                        lobbyView.getAnnouncementOverlay$app_online().postInvalidateOnAnimation();
                    }
                    lobbyView.postOnAnimation(this);
                    return;
                }
                case 17: {
                    MatchLobbyView matchLobbyView = (MatchLobbyView) this.target;
                    // Renders the match state every 200 ms while started and not destroyed. The
                    // flags are checked again after render(), so a render that stops or destroys
                    // the view ends the loop.
                    if (matchLobbyView.started && !matchLobbyView.destroyed) {
                        matchLobbyView.render(matchLobbyView.matchState.currentState());
                        if (matchLobbyView.started && !matchLobbyView.destroyed) {
                            matchLobbyView.handler.postDelayed(this, 200L);
                        }
                    }
                    return;
                }
                case 18: {
                    GameSession2 gameSession2 = (GameSession2) this.target;
                    GameRoom room = gameSession2.game;
                    if (room != null) {
                        EmptyList empty = EmptyList.INSTANCE;
                        // The per-second game timer stops once the phase is FINISHED or the game
                        // is gone.
                        if (room.buildView(empty, false).state.phase != PlayState.FINISHED) {
                            gameSession2.notifyState();
                            // When the turn timer runs out on the human seat, trustee mode is
                            // turned on and auto-play runs. The loop then ends, because that path
                            // does not post again.
                            if (gameSession2.timerEnabled && gameSession2.computeRemainingSeconds() <= 0
                                    && room.buildView(empty, false).state.currentPlayer == Seat2.HUMAN) {
                                gameSession2.trustee = true;
                                gameSession2.autoPlayIfNeeded();
                            } else {
                                gameSession2.handler.postDelayed(this, 1000L);
                            }
                        }
                    }
                    return;
                }
                case 19: {
                    GameRoom3 gameRoom3 = (GameRoom3) this.target;
                    if (gameRoom3.active) {
                        // Plays back queued cut-motion samples. It interpolates a position, sends
                        // it, and posts flushTick every 16 ms until the queue empties or pending
                        // room state is applied.
                        StreamQueue streamQueue = gameRoom3.cutMotionQueue;
                        if (!streamQueue.isEmpty()) {
                            double now2 = SystemClock.uptimeMillis() / 1000.0;
                            if (now2 >= gameRoom3.lastSampleTime) {
                                // The step is the real time since the last processed tick, clamped
                                // to 0 to 0.05 s, so a long pause advances playback by at most 50
                                // ms.
                                double step = CommonUtils2.clampDouble(now2 - gameRoom3.sampleTimeBase, 0.0, 0.05);
                                gameRoom3.sampleTimeBase = now2;
                                if (streamQueue.isEmpty()) {
                                    throw new NoSuchElementException("ArrayDeque is empty.");
                                }
                                Object[] elements = streamQueue.elements;
                                int head = streamQueue.head;
                                double lastTime = ((Sample) elements[streamQueue.wrapIndex(CollectionUtilsKt.lastIndex(streamQueue) + head)]).time;
                                if (streamQueue.isEmpty()) {
                                    throw new NoSuchElementException("ArrayDeque is empty.");
                                }
                                // The playback time moves by step but stays between the first and
                                // last sample times in the queue.
                                gameRoom3.startPosition = Math.min(lastTime,
                                        Math.max(((Sample) streamQueue.elements[streamQueue.head]).time, gameRoom3.startPosition + step));
                                // Leading samples are dropped while the second one is already due,
                                // so the front pair always brackets the current time.
                                while (streamQueue.count > 1 && ((Sample) streamQueue.get(1)).time <= gameRoom3.startPosition) {
                                    streamQueue.removeFirst();
                                }
                                if (streamQueue.isEmpty()) {
                                    throw new NoSuchElementException("ArrayDeque is empty.");
                                }
                                Sample first = (Sample) streamQueue.elements[streamQueue.head];
                                double position;
                                if (streamQueue.count > 1) {
                                    Sample second = (Sample) streamQueue.get(1);
                                    double current = gameRoom3.startPosition;
                                    double firstTime = first.time;
                                    // Linear interpolation between the front pair. Example:
                                    // samples (1.0, 10) and (1.2, 20) at time 1.05 give a fraction
                                    // of 0.25 and a position of 12.5.
                                    double fraction = CommonUtils2.clampDouble((current - firstTime) / (second.time - firstTime), 0.0, 1.0);
                                    double secondPosition = second.position;
                                    double firstPosition = first.position;
                                    position = (secondPosition - firstPosition) * fraction + firstPosition;
                                } else {
                                    position = first.position;
                                }
                                gameRoom3.cutProgress = position;
                                JSONObject jSONObject2 = new JSONObject().put("cutMotionOnly", true).put("position", position)
                                        .put("round", gameRoom3.cutRound).put("version", gameRoom3.cutVersion);
                                gameRoom3.sender.transform(jSONObject2);
                                // With one sample left and room state waiting, the cut is reset
                                // and the stored state applied. The early return leaves no further
                                // flush posted.
                                if (streamQueue.count == 1) {
                                    ValuePair pair = gameRoom3.pendingCutMotion;
                                    if (pair != null) {
                                        JSONObject jSONObject3 = (JSONObject) pair.first;
                                        String roomVersion = (String) pair.second;
                                        gameRoom3.resetCut();
                                        gameRoom3.applyRoomState(roomVersion, jSONObject3);
                                        return;
                                    }
                                }
                            }
                            // The repost uses flushTick, not this instance. When now2 is before
                            // lastSampleTime, nothing is sampled and the flush is only posted
                            // again.
                            gameRoom3.handler.postDelayed(gameRoom3.flushTick, 16L);
                        }
                    }
                    return;
                }
                case 20: {
                    // Starts the item animator's pending batches: removals are cleared, then
                    // moves, changes and additions each run through PendingBatchRunner with kinds
                    // 0, 1 and 2.
                    ItemAnimatorBase itemAnimator = ((RecyclerView) this.target).E;
                    if (itemAnimator != null) {
                        PendingOperations defaultItemAnimator = (PendingOperations) itemAnimator;
                        ArrayList removals = defaultItemAnimator.pendingRemovals;
                        boolean isEmpty = removals.isEmpty();
                        ArrayList moves = defaultItemAnimator.pendingMoves;
                        boolean isEmpty2 = moves.isEmpty();
                        ArrayList changes = defaultItemAnimator.pendingChanges;
                        boolean isEmpty3 = changes.isEmpty();
                        ArrayList additions = defaultItemAnimator.pendingAdds;
                        boolean isEmpty4 = additions.isEmpty();
                        if (!isEmpty || !isEmpty2 || !isEmpty4 || !isEmpty3) {
                            Iterator iterator = removals.iterator();
                            if (iterator.hasNext()) {
                                ((ItemHolder) iterator.next()).getClass();
                                throw null;
                            }
                            removals.clear();
                            if (!isEmpty2) {
                                // Each kind is copied into a new list, the copy is recorded in its
                                // group list, and the original is cleared. New pending items can
                                // then collect while the runner works on the copy.
                                ArrayList moves2 = new ArrayList<>();
                                moves2.addAll(moves);
                                defaultItemAnimator.pendingFadeGroups.add(moves2);
                                moves.clear();
                                PendingBatchRunner runner = new PendingBatchRunner(defaultItemAnimator, moves2, 0);
                                if (!isEmpty) {
                                    ((MoveInfo) moves2.get(0)).getClass();
                                    throw null;
                                }
                                runner.run();
                            }
                            if (!isEmpty3) {
                                ArrayList changes2 = new ArrayList<>();
                                changes2.addAll(changes);
                                defaultItemAnimator.pendingChangeGroups.add(changes2);
                                changes.clear();
                                PendingBatchRunner runner = new PendingBatchRunner(defaultItemAnimator, changes2, 1);
                                if (!isEmpty) {
                                    ((ChangeInfo) changes2.get(0)).getClass();
                                    throw null;
                                }
                                runner.run();
                            }
                            if (!isEmpty4) {
                                ArrayList additions2 = new ArrayList<>();
                                additions2.addAll(additions);
                                defaultItemAnimator.pendingFades.add(additions2);
                                additions.clear();
                                PendingBatchRunner listener = new PendingBatchRunner(defaultItemAnimator, additions2, 2);
                                if (!isEmpty || !isEmpty2 || !isEmpty3) {
                                    Math.max(!isEmpty2 ? defaultItemAnimator.moveDuration : 0L, !isEmpty3 ? defaultItemAnimator.changeDuration : 0L);
                                    ((ItemHolder) additions2.get(0)).getClass();
                                    Field field = ReflectionCache.cachedField;
                                    throw null;
                                }
                                listener.run();
                            }
                        }
                    }
                    return;
                }
                case 21: {
                    GameTableView gameTableView = (GameTableView) this.target;
                    // Room data is requested every 1500 ms while the view is attached and not
                    // destroyed.
                    if (!gameTableView.destroyed && gameTableView.isAttachedToWindow()) {
                        gameTableView.requestRoomData();
                        gameTableView.postDelayed(this, 1500L);
                    }
                    return;
                }
                case 22: {
                    NetworkStateMonitor networkStateMonitor = (NetworkStateMonitor) this.target;
                    if (networkStateMonitor.registered) {
                        // Network state is refreshed every 500 ms while the monitor stays
                        // registered.
                        networkStateMonitor.refresh();
                        networkStateMonitor.handler.postDelayed(this, 500L);
                    }
                    return;
                }
                case 23: {
                    HandScrollView handScrollView = (HandScrollView) this.target;
                    // Snaps the hand after scrolling stops. While the scroll position still
                    // changes between checks, it records the position and checks again in 60 ms.
                    if (!handScrollView.pending && handScrollView.isAttachedToWindow()) {
                        int lastScrollX = handScrollView.lastScrollX;
                        ScrollTrackingView scroller = handScrollView.scroller;
                        if (lastScrollX != scroller.getScrollX()) {
                            handScrollView.lastScrollX = scroller.getScrollX();
                            handScrollView.postDelayed(this, 60L);
                        } else {
                            float scale = handScrollView.getCardStep();
                            // One card step is the view width divided by 690, times getCardStep().
                            // Example: width 1380 and a step of 100 give 200 px.
                            float cardStep = handScrollView.getWidth() / 690.0F * scale;
                            // The target starts at the furthest scroll position, never below 0.
                            int target = Math.max(0, handScrollView.content.getWidth() - scroller.getWidth());
                            if (!(cardStep <= 0.0F)) {
                                // Snaps to the nearest card unless already near the end.
                                if (!(scroller.getScrollX() > target - cardStep / 2)) {
                                    target = CommonUtils2.clampInt(
                                            LobbyUtils.roundToIntFloat((float) Math.rint(scroller.getScrollX() / cardStep) * cardStep), 0, target);
                                }
                                // smoothScrollTo runs only when the target differs from the
                                // current position.
                                if (target != scroller.getScrollX()) {
                                    scroller.smoothScrollTo(target, 0);
                                }
                            }
                        }
                    }
                    return;
                }
                case 24:
                    ((StaggeredGridLayoutManager) this.target).O();
                    return;
                case 25: {
                    View view = ((TextInputLayout) this.target).c.g;
                    // jumpDrawablesToCurrentState() makes the view's drawables show their state
                    // after the click without transition animations.
                    view.performClick();
                    view.jumpDrawablesToCurrentState();
                    return;
                }
                case 26: {
                    ActionMenuView menuView = ((Toolbar) this.target).a;
                    // Both nested references may be null; then nothing is shown.
                    if (menuView != null) {
                        MenuPresenter presenter = menuView.s;
                        if (presenter != null) {
                            presenter.showOverflowMenu();
                        }
                    }
                    return;
                }
                case 27:
                    ((DragHelper) this.target).setDragState(0);
                    return;
                case 28: {
                    RoomPanelView roomPanelView = (RoomPanelView) this.target;
                    // Checks every 200 ms while attached. The loop ends on detach, because the
                    // early return skips the repost.
                    if (!roomPanelView.isAttachedToWindow()) {
                        return;
                    }
                    // Content is rebuilt only when the returnsToLobby result differs from the
                    // cached one. On such a change a "dissolve" page is cleared first, while any
                    // other open page stays and blocks the rebuild.
                    if (RoomPanelView.returnsToLobby(roomPanelView) != roomPanelView.returnsToLobbyCached) {
                        roomPanelView.returnsToLobbyCached = RoomPanelView.returnsToLobby(roomPanelView);
                        if (GameUtils.valuesEqual(roomPanelView.currentPage, "dissolve")) {
                            roomPanelView.currentPage = null;
                        }
                        if (roomPanelView.currentPage == null) {
                            roomPanelView.rebuildContent();
                        }
                    }
                    roomPanelView.postDelayed(this, 200L);
                    return;
                }
                default:
                    ((ClientInfo) this.target).refresh();
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached. It only tells the
            // language's flow rules that the catch ends here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast targets an erased type variable, so it performs no runtime check, and the
        // original Throwable is thrown unwrapped and undeclared.
        throw (T) thrown;
    }
}
