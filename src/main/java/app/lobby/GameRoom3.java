/*
 * Runs the client side of one game room on the main-thread handler: it filters, queues and sends
 * player actions, reads room state, and adjusts each state before passing it to the sender
 * callback. sendAction either submits an action at once or parks it in a queued slot or a trustee
 * slot; dispatchQueued later releases these slots one at a time. The flags actionInFlight and
 * stateReadInFlight ensure only one action or state read is outstanding. applyRoomState can hold
 * back real states behind timed bomb shuffle and cut reveal intros, and the cut gesture code
 * batches local samples through flushSamples and buffers the other seat's motion samples. start
 * and stop both bump sessionToken, which every async request captures at send time.
 */
package app.lobby;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameRoom3 extends ChatChannel {
    public final String roomId;
    public final Transformer2 sender;
    public final Transformer2 notifier;
    public final Handler handler;
    public boolean active;
    /**
     * Incremented by both start and stop, and captured by each async request, so a result from an
     * earlier session can be told apart from one for the current session.
     */
    public int sessionToken;
    /**
     * Incremented once per submitted action; refreshState captures it so its callback can see
     * whether an action was sent while the read was running.
     */
    public long actionSeq;
    /**
     * While true, sendAction queues instead of submitting, and refreshState and scheduleTick do
     * nothing.
     */
    public boolean actionInFlight;
    public boolean stateReadInFlight;
    /**
     * currentAction is the action on the wire; queuedAction holds at most one waiting action, and
     * trusteeAction is a separate slot that dispatchQueued serves first.
     */
    public PendingAction currentAction;
    public boolean cutAction;
    public PendingAction queuedAction;
    public PendingAction trusteeAction;
    /**
     * Version of the last committed state; each new PendingAction is stamped with it, and
     * dispatchQueued compares the stamp against this value.
     */
    public int version;
    /**
     * Null when the last state had no usable claim window; claim actions are tagged with it and
     * dropped when their tag no longer matches.
     */
    public String claimWindow;
    public boolean parallelHuSupported;
    /**
     * Blocks both sendAction and dispatchQueued; it is set when a stale queued action is dropped
     * in a wordCards game.
     */
    public boolean resyncing;
    public boolean retrying;
    /**
     * Drives the backoff in scheduleTick; every committed state resets it to zero.
     */
    public int retryCount;
    public String pendingClaim;
    /**
     * Phase of the last committed state, cleared to empty on a round change; the cut reveal uses
     * it to tell whether the previous state was still shuffling or cutting.
     */
    public String phase = "";
    /**
     * Key of the last state handed to the sender; a repeated key is not forwarded again, and start
     * clears it so the first state of a session always goes out.
     */
    public String lastRoomKey;
    public RoomSession session;
    /** Refreshes the table after a state read that follows a failed one (JoinRoomCallback). */
    public MainActivityAction2 stateHolder;
    public boolean roomPlaying = true;
    /**
     * bombState holds a real state held back until the shuffle intro ends, bombRound is the round
     * whose intro was decided, and shuffleUntil is the uptime in milliseconds at which the intro
     * ends.
     */
    public Pair bombState;
    public int bombRound = -1;
    public long shuffleUntil;
    public double openingStartedAt;
    public final GameTask2 bombTick = new GameTask2(this, 0);
    /**
     * cutRevealState holds a real state held back during the cut card reveal, and
     * cutRevealDoneRound marks the round whose reveal has already started, so it plays once per
     * round.
     */
    public Pair cutRevealState;
    public int cutRevealRound;
    public int cutRevealDoneRound = -1;
    public long cutRevealUntil;
    public double cutRevealStartedAt;
    public final GameTask2 cutTick = new GameTask2(this, 1);
    public final GameTask2 cutMotionTick = new GameTask2(this, 2);
    public final GameTask2 actionTick = new GameTask2(this, 3);
    public boolean cutInProgress;
    public boolean wordCardsGame;
    /**
     * Identifies the open cut session as round:version:cuttingPlayer; it is non-null only while
     * the room is playing in CUTTING with no cut card.
     */
    public String cutKey;
    public int cutRound;
    public int cutVersion;
    public int cuttingSeat = -1;
    public int sampleId;
    public String streamId;
    /**
     * Local cut samples not yet written; addCutPosition caps it at 360 entries.
     */
    public final StreamQueue progressQueue = new StreamQueue();
    /**
     * True while a batch of samples is being written, so flushSamples never starts a second batch.
     */
    public boolean flushing;
    /**
     * Final cut action held back until every queued sample has been flushed.
     */
    public PendingAction pendingCut;
    public boolean cutPending;
    public final RefreshTask flushTick = new RefreshTask(19, this);
    /**
     * Last local cut position, in the range 0 to 1; it is written into forwarded states while the
     * cut is open and unlocked.
     */
    public Double cutProgress;
    public boolean cutLocked;
    public boolean otherSeatCutting;
    /**
     * Stream id of the other seat's motion samples; a new id discards the buffered samples.
     */
    public String stream = "";
    /**
     * Highest remote sample id accepted so far; samples with the same or a lower id are skipped.
     */
    public int lastSampleId;
    public double startPosition;
    public double sampleTimeBase;
    public double lastSampleTime;
    public final StreamQueue cutMotionQueue = new StreamQueue();
    /**
     * Real state held back while the other seat's buffered motion is still being replayed.
     */
    public ValuePair pendingCutMotion;

    /**
     * The handler is bound to the main looper, so every posted tick and the state changes it makes
     * run on the main thread.
     */
    public GameRoom3(String roomId, Transformer2 sender, Transformer2 notifier) {
        this.roomId = roomId;
        this.sender = sender;
        this.notifier = notifier;
        this.handler = new Handler(Looper.getMainLooper());
        this.streamId = UUID.randomUUID().toString();
    }

    /** Key of a state without its server time, followed by the seconds left until the deadline. */
    public static String payloadKey(JSONObject object) {
        try {
            // serverTime is removed so that states differing only in clock ticks give the same
            // key; the finally block puts it back, so the caller's object keeps it even when an
            // exception is thrown.
            Object serverTime = object.remove("serverTime");
            try {
                double deadline = object.optDouble("deadline", 0.0);
                Number number = serverTime instanceof Number ? (Number) serverTime : null;
                Double now = null;
                if (number != null) {
                    now = number.doubleValue();
                }
                // For example, deadline 130.7 with serverTime 125.2 gives 5.5, which truncates to
                // 5; when serverTime is missing or not a number, the whole deadline is used.
                int remaining = (int) (deadline - (now != null ? now.doubleValue() : 0.0));
                // A deadline already past gives a negative count, which is clamped to 0, so every
                // expired state ends in the same suffix.
                int clamped = remaining < 0 ? 0 : remaining;
                return object + "|" + clamped;
            } finally {
                if (serverTime != null) {
                    object.put("serverTime", serverTime);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean sendEmpty(GameRoom3 room, String kind) {
        return room.sendAction(kind, new JSONObject());
    }

    /**
     * A second call while active is a no-op; otherwise it opens a new session and posts the action
     * tick for immediate execution.
     */
    public final void start() {
        if (this.active) {
            return;
        }
        this.active = true;
        this.sessionToken++;
        this.lastRoomKey = null;
        this.handler.post(this.actionTick);
    }

    /**
     * Cancels every handler callback (bomb, cut reveal, and, through resetCut, cut motion and
     * flush, then the action tick) and clears all slots and flags; the token bump marks replies to
     * requests still running as belonging to an old session.
     */
    public final void stop() {
        this.handler.removeCallbacks(this.bombTick);
        this.bombState = null;
        this.bombRound = -1;
        this.shuffleUntil = 0L;
        this.handler.removeCallbacks(this.cutTick);
        this.cutRevealState = null;
        this.phase = "";
        this.cutRevealRound = 0;
        this.cutRevealDoneRound = -1;
        this.cutRevealUntil = 0L;
        resetCut();
        this.active = false;
        this.sessionToken++;
        this.actionInFlight = false;
        this.stateReadInFlight = false;
        this.currentAction = null;
        this.cutAction = false;
        this.queuedAction = null;
        this.trusteeAction = null;
        this.claimWindow = null;
        this.parallelHuSupported = false;
        this.resyncing = false;
        this.retrying = false;
        this.retryCount = 0;
        this.pendingClaim = null;
        this.cutInProgress = false;
        this.handler.removeCallbacks(this.actionTick);
    }

    /**
     * Returns true when the action was sent, queued, or recorded as a cut sample, and false when
     * it was dropped.
     */
    public final boolean sendAction(String str, JSONObject jSONObject) {
        try {
            if (!this.active || this.resyncing) {
                return false;
            }
            // While a cut session is open and unlocked, cutProgress is not sent as an action but
            // recorded as a sample; once the final cut is pending or on the wire, further gestures
            // are refused.
            if (str.equals("cutProgress") && this.cutKey != null && !this.cutLocked) {
                if (this.pendingCut != null || this.cutAction) {
                    return false;
                }
                addCutPosition(jSONObject.optDouble("position", Double.NaN));
                return true;
            }
            // The final cut also records its position, then waits in pendingCut; flushSamples
            // releases it only after the sample queue is empty, so the server receives every
            // sample before the cut.
            if (str.equals("cut") && this.cutKey != null && !this.cutLocked) {
                if (this.pendingCut != null || this.cutAction) {
                    return false;
                }
                addCutPosition(jSONObject.optDouble("position", Double.NaN));
                // The toString round trip gives a separate copy, so later edits by the caller
                // cannot change the held action.
                JSONObject jSONObject2 = new JSONObject(jSONObject.toString());
                int i = this.version;
                this.pendingCut = new PendingAction(i, str, jSONObject2);
                flushSamples();
                return true;
            }
            JSONObject jSONObject3 = new JSONObject(jSONObject.toString());
            // chi, peng and pass, plus hu when parallel hu is supported, inherit the current claim
            // window when the caller gave none.
            if ((CollectionUtils.listOf(new String[]{"chi", "peng", "pass"}).contains(str) || (str.equals("hu") && this.parallelHuSupported)) && !jSONObject3.has("claimWindow") && this.claimWindow != null) {
                jSONObject3.put("claimWindow", this.claimWindow);
            }
            // An action tagged with another window is dropped: a pass tagged w7 after the window
            // moved to w8 returns false, and so does any tagged action while the current window is
            // null.
            if (jSONObject3.has("claimWindow") && !Objects.equals(jSONObject3.optString("claimWindow"), this.claimWindow)) {
                return false;
            }
            // Outside an open cut session, a progress update is useless once a cut is on the wire
            // or queued, so it is refused.
            if (str.equals("cutProgress")) {
                if (this.cutAction) {
                    return false;
                }
                PendingAction pendingAction = this.queuedAction;
                if (Objects.equals(pendingAction != null ? pendingAction.kind : null, "cut")) {
                    return false;
                }
            }
            // A cut supersedes a queued progress update, which frees the single queued slot for
            // the cut.
            if (str.equals("cut")) {
                PendingAction pendingAction2 = this.queuedAction;
                if (Objects.equals(pendingAction2 != null ? pendingAction2.kind : null, "cutProgress")) {
                    this.queuedAction = null;
                }
            }
            int i2 = this.version;
            PendingAction pendingAction3 = new PendingAction(i2, str, jSONObject3);
            if (this.actionInFlight) {
                PendingAction pendingAction4 = this.currentAction;
                // An exact repeat of the action on the wire, with the same kind and the same
                // payload text, is refused.
                if (pendingAction4 != null && Objects.equals(pendingAction4.kind, str) && Objects.equals(pendingAction4.payload.toString(), jSONObject3.toString())) {
                    return false;
                }
                // Trustee actions have their own slot, and a newer one overwrites an older one.
                if (str.equals("trustee")) {
                    this.trusteeAction = pendingAction3;
                    return true;
                }
                // The queued slot is full: a progress update replaces a queued progress update,
                // and a progress update behind any other kind is silently discarded but still
                // reports true; every other kind returns false.
                if (this.queuedAction != null) {
                    if (str.equals("cutProgress")) {
                        PendingAction pendingAction5 = this.queuedAction;
                        if (Objects.equals(pendingAction5 != null ? pendingAction5.kind : null, "cutProgress")) {
                            this.queuedAction = pendingAction3;
                        }
                    }
                    return str.equals("cutProgress");
                }
                this.queuedAction = pendingAction3;
                return true;
            }
            // Nothing is in flight, so the action is sent at once.
            submitAction(pendingAction3);
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void submitAction(PendingAction pendingAction) {
        try {
            // Cancels the pending tick, since the callback of this request takes over the
            // scheduling.
            this.handler.removeCallbacks(this.actionTick);
            this.actionInFlight = true;
            this.currentAction = pendingAction;
            this.cutAction = Objects.equals(pendingAction.kind, "cut");
            this.actionSeq += 1;
            final int token = this.sessionToken;
            // Both holders are shared by the request task and the result callback, which is how
            // the worker's result and message reach the callback.
            Holder resultRef = new Holder();
            Holder messageRef = new Holder();
            messageRef.pattern = "";
            final String str = pendingAction.kind;
            // Ready and trustee actions are always sent with the latest known version.
            final JSONObject jSONObject = new JSONObject(pendingAction.payload.toString()).put("kind", str).put("version", CollectionUtils.listOf(new String[]{"ready", "trustee"}).contains(str) ? this.version : pendingAction.version).put("requestId", UUID.randomUUID().toString());
            ClubRoomManager manager = GameUtils.getDefaultState();
            final GameActionTask2 requestTask = new GameActionTask2(str, this, jSONObject, resultRef, messageRef);
            final RoomJoinTask resultCallback = new RoomJoinTask(this, token, resultRef, str, pendingAction, messageRef);
            ExecutorService executorService = manager.gameActionWorker;
            // The request runs on the game action worker; the callback receives the captured
            // session token together with the action itself.
            manager.runOn(executorService, requestTask, resultCallback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void refreshState() {
        // Skipping while any action or read is outstanding keeps at most one request to the room
        // open at a time.
        if (!this.active || this.actionInFlight || this.stateReadInFlight) {
            return;
        }
        this.handler.removeCallbacks(this.actionTick);
        this.stateReadInFlight = true;
        final int token = this.sessionToken;
        // The token and action sequence are captured now, so the callback can compare them with
        // their values when the read returns.
        final long seq = this.actionSeq;
        Splitter resultRef = new Splitter();
        Splitter messageRef = new Splitter();
        messageRef.pattern = "";
        ClubRoomManager manager = GameUtils.getDefaultState();
        ActionLambda actionLambda = new ActionLambda(resultRef, this, messageRef, 17);
        JoinRoomCallback joinRoomCallback = new JoinRoomCallback(this, token, seq, resultRef, messageRef);
        // The manager's state version and the current room id are captured at call time and passed
        // on with the callback.
        long stateVersion = manager.stateVersion.get();
        ClubLocalRoom clubLocalRoom = manager.currentRoom;
        String str = clubLocalRoom != null ? clubLocalRoom.roomId : null;
        ExecutorService executorService = manager.stateReadWorker;
        manager.runOn(executorService, actionLambda, new SwitchTask(joinRoomCallback, stateVersion, manager, str));
    }

    public final void dispatchQueued() {
        PendingAction pendingAction;
        if (this.actionInFlight || this.resyncing) {
            return;
        }
        // The trustee slot is served before the queued slot, and each slot is cleared as it is
        // taken.
        PendingAction pendingAction2 = this.trusteeAction;
        if (pendingAction2 != null) {
            this.trusteeAction = null;
            pendingAction = pendingAction2;
        } else {
            pendingAction = this.queuedAction;
            if (pendingAction == null) {
                return;
            } else {
                this.queuedAction = null;
            }
        }
        JSONObject jSONObject = pendingAction.payload;
        // An action whose claim window has moved on is discarded, and the recursion tries the
        // other slot; each call empties a slot, so it ends once both are empty.
        if (jSONObject.has("claimWindow") && !Objects.equals(jSONObject.optString("claimWindow"), this.claimWindow)) {
            dispatchQueued();
            return;
        }
        // An action stamped with an older version is stale, for example one made at version 12
        // after the state moved to 13; ready, trustee and claim-window actions are exempt.
        if (!CollectionUtils.listOf(new String[]{"ready", "trustee"}).contains(pendingAction.kind) && pendingAction.version != this.version && !pendingAction.payload.has("claimWindow")) {
            // In wordCards, both slots are dropped and a full resync is started; resyncing stays
            // set and blocks new actions meanwhile.
            if (this.wordCardsGame) {
                this.queuedAction = null;
                this.trusteeAction = null;
                this.resyncing = true;
                this.retrying = false;
                refreshState();
                return;
            }
            // Elsewhere, the player is told through the notifier, and the next slot is tried.
            this.notifier.transform("牌局已更新，请重新操作");
            dispatchQueued();
            return;
        }
        submitAction(pendingAction);
    }

    /**
     * str is the key of the state; it is compared with lastRoomKey to decide whether the state is
     * forwarded, and suffixed for the synthetic intro states.
     */
    public final void applyRoomState(String str, JSONObject jSONObject) {
        try {
            JSONObject cutMotion;
            JSONObject optJSONObject = jSONObject.optJSONObject("room");
            // A closed online runFast or wordCards room whose exit reason contains this text is
            // ignored entirely: no field changes and nothing is forwarded.
            if (Objects.equals(optJSONObject != null ? optJSONObject.optString("scope") : null, "online") && Objects.equals(optJSONObject.optString("status"), "closed") && CollectionUtils.listOf(new String[]{"runFast", "wordCards"}).contains(optJSONObject.optString("game"))) {
                if (StringUtils.contains(optJSONObject.optString("lobbyExitReason"), "鱼豆不足", false)) {
                    return;
                }
            }
            JSONObject optJSONObject2 = jSONObject.optJSONObject("room");
            if (Objects.equals(optJSONObject2 != null ? optJSONObject2.optString("game") : null, "bomb")) {
                int optInt = jSONObject.optInt("round");
                String optString = jSONObject.optString("phase");
                long uptimeMillis = SystemClock.uptimeMillis();
                // The first state of a new round decides once whether to show the shuffle intro:
                // it does for SHUFFLING, or for CUTTING without a cut card and more than 3.3
                // seconds before the deadline.
                if (optInt != this.bombRound) {
                    this.handler.removeCallbacks(this.bombTick);
                    this.bombState = null;
                    this.shuffleUntil = 0L;
                    int showShuffle = (Objects.equals(optString, "SHUFFLING") || (Objects.equals(optString, "CUTTING") && jSONObject.isNull("cutCard") && jSONObject.optDouble("deadline") - jSONObject.optDouble("serverTime") > 3.3d)) ? 1 : 0;
                    // A WAITING state does not claim the round, so the intro can still play when
                    // the round actually starts.
                    if (!Objects.equals(optString, "WAITING")) {
                        this.bombRound = optInt;
                    }
                    if (showShuffle != 0) {
                        this.shuffleUntil = uptimeMillis + 2800;
                        this.openingStartedAt = jSONObject.optDouble("serverTime");
                        // When the round opened already in CUTTING, the real state is parked in
                        // bombState, a synthetic SHUFFLING state is applied under the key suffix
                        // |shuffle, and bombTick fires after 2800 ms to replay the real state.
                        if (!Objects.equals(optString, "SHUFFLING")) {
                            this.bombState = new Pair(jSONObject, str);
                            // Show a shuffling state first and replay the real one when the animation ends.
                            JSONObject shuffling = new JSONObject(jSONObject.toString()).put("phase", "SHUFFLING").put("actor", JSONObject.NULL).put("userHand", new JSONArray()).put("dealtCounts", new JSONArray(CollectionUtils.listOf(new Integer[]{0, 0, 0, 0}))).put("openingStartedAt", this.openingStartedAt).put("openingElapsed", 0.0d);
                            this.handler.postDelayed(this.bombTick, 2800L);
                            applyRoomState(str + "|shuffle", shuffling);
                            return;
                        }
                    }
                }
                // Inside the intro window, SHUFFLING states get the elapsed time, for example 1200
                // ms into the window gives 1.2; a later phase is parked and bombTick is re-posted
                // for the time that remains.
                if (uptimeMillis < this.shuffleUntil) {
                    if (Objects.equals(optString, "SHUFFLING")) {
                        jSONObject.put("openingStartedAt", this.openingStartedAt);
                        jSONObject.put("openingElapsed", (uptimeMillis - (this.shuffleUntil - 2800)) / 1000.0d);
                    } else if (CollectionUtils.listOf(new String[]{"CUTTING", "DEALING", "CHOOSING_POISON", "PLAYING"}).contains(optString)) {
                        this.bombState = new Pair(jSONObject, str);
                        this.handler.removeCallbacks(this.bombTick);
                        this.handler.postDelayed(this.bombTick, this.shuffleUntil - uptimeMillis);
                        return;
                    } else {
                        // Any other phase, such as WAITING or FINISHED, ends the intro at once and
                        // is applied normally.
                        this.handler.removeCallbacks(this.bombTick);
                        this.bombState = null;
                        this.shuffleUntil = 0L;
                    }
                }
            }
            // Motion carried by this state is taken before the deferral check below, so those
            // samples count toward the queue size.
            if (this.cutKey != null && (cutMotion = jSONObject.optJSONObject("cutMotion")) != null) {
                applyCutMotion(cutMotion);
            }
            // When the other seat's cut is already over on the server, the newer state waits in
            // pendingCutMotion while more than one remote sample is still buffered, so the
            // buffered motion can play out first.
            if (this.cutKey != null && !this.cutLocked && jSONObject.optInt("ownSeat") != this.cuttingSeat && ((CollectionUtils.listOf(new String[]{"DEALING", "CHOOSING_POISON", "PLAYING", "FINISHED"}).contains(jSONObject.optString("phase")) || (Objects.equals(jSONObject.optString("phase"), "CUTTING") && !jSONObject.isNull("cutCard"))) && jSONObject.optInt("version") > this.cutVersion && this.cutMotionQueue.size > 1)) {
                this.pendingCutMotion = new ValuePair(jSONObject, str);
                this.handler.removeCallbacks(this.cutMotionTick);
                return;
            }
            int optInt2 = jSONObject.optInt("round");
            String optString2 = jSONObject.optString("phase");
            // A new round clears any reveal still in progress and the remembered phase.
            if (optInt2 != this.cutRevealRound) {
                this.handler.removeCallbacks(this.cutTick);
                this.cutRevealState = null;
                this.cutRevealUntil = 0L;
                this.cutRevealRound = optInt2;
                this.phase = "";
            }
            long uptimeMillis2 = SystemClock.uptimeMillis();
            boolean contains = CollectionUtils.listOf(new String[]{"SHUFFLING", "CUTTING"}).contains(this.phase);
            // The reveal starts once per round when the cut card first appears: either while still
            // CUTTING, or on a jump from SHUFFLING or CUTTING straight to a later phase.
            if (this.cutRevealDoneRound != optInt2 && !jSONObject.isNull("cutCard") && (Objects.equals(optString2, "CUTTING") || (contains && CollectionUtils.listOf(new String[]{"DEALING", "CHOOSING_POISON", "PLAYING"}).contains(optString2)))) {
                this.cutRevealDoneRound = optInt2;
                this.cutRevealUntil = uptimeMillis2 + 2100;
                this.cutRevealStartedAt = jSONObject.optDouble("serverTime");
                // After such a jump, the real state is parked, a synthetic CUTTING state is
                // applied under |cut-reveal, and cutTick replays the real state after 2100 ms.
                if (!Objects.equals(optString2, "CUTTING")) {
                    this.cutRevealState = new Pair(jSONObject, str);
                    // Show the revealed cut card first and replay the real state when the reveal ends.
                    JSONObject revealing = new JSONObject(jSONObject.toString()).put("phase", "CUTTING").put("userHand", new JSONArray()).put("dealtCounts", new JSONArray(CollectionUtils.listOf(new Integer[]{0, 0, 0, 0}))).put("actor", JSONObject.NULL).put("cutProgress", JSONObject.NULL);
                    this.handler.postDelayed(this.cutTick, 2100L);
                    applyRoomState(str + "|cut-reveal", revealing);
                    return;
                }
            }
            // During the reveal, CUTTING states with a card get the elapsed seconds, while later
            // phases are parked until the remaining time has run out.
            if (this.cutRevealDoneRound == optInt2 && uptimeMillis2 < this.cutRevealUntil) {
                if (Objects.equals(optString2, "CUTTING") && !jSONObject.isNull("cutCard")) {
                    jSONObject.put("openingStartedAt", this.cutRevealStartedAt);
                    jSONObject.put("openingElapsed", (uptimeMillis2 - (this.cutRevealUntil - 2100)) / 1000.0d);
                } else if (CollectionUtils.listOf(new String[]{"DEALING", "CHOOSING_POISON", "PLAYING", "FINISHED"}).contains(optString2)) {
                    this.cutRevealState = new Pair(jSONObject, str);
                    this.handler.removeCallbacks(this.cutTick);
                    this.handler.postDelayed(this.cutTick, this.cutRevealUntil - uptimeMillis2);
                    return;
                }
            }
            // From here on the state is committed: phase, version, claim window and flags are
            // taken from it, and any retry count is cleared.
            this.phase = optString2;
            this.retryCount = 0;
            this.pendingClaim = null;
            this.version = jSONObject.optInt("version");
            JSONObject optJSONObject3 = jSONObject.optJSONObject("room");
            this.wordCardsGame = Objects.equals(optJSONObject3 != null ? optJSONObject3.optString("game") : null, "wordCards");
            String string = jSONObject.optString("claimWindow");
            // A blank window or the text null both count as no window.
            this.claimWindow = (StringUtils.isBlank(string) || string.equals("null")) ? null : string;
            this.parallelHuSupported = jSONObject.optBoolean("parallelHuSupported", false);
            JSONObject optJSONObject4 = jSONObject.optJSONObject("room");
            this.roomPlaying = Objects.equals(optJSONObject4 != null ? optJSONObject4.optString("status") : null, "playing");
            boolean z = this.roomPlaying && Objects.equals(jSONObject.optString("phase"), "CUTTING") && jSONObject.isNull("cutCard");
            this.cutInProgress = z;
            if (z) {
                int optInt3 = jSONObject.optInt("round");
                int optInt4 = jSONObject.optInt("cuttingPlayer", -1);
                // For example, round 3 at version 41 with cutting player 2 gives 3:41:2; a change
                // in any of the three opens a new cut session.
                String str2 = optInt3 + ":" + this.version + ":" + optInt4;
                if (!Objects.equals(this.cutKey, str2)) {
                    // The pending final cut is saved before resetCut clears it.
                    PendingAction pendingAction2 = this.pendingCut;
                    resetCut();
                    this.cutKey = str2;
                    this.cutRound = optInt3;
                    this.cutVersion = this.version;
                    this.cuttingSeat = optInt4;
                    this.otherSeatCutting = optInt4 != jSONObject.optInt("ownSeat");
                    // When another seat cuts, the motion tick starts; when this seat cuts, a final
                    // cut carried over from the previous session is restamped with the new version
                    // and its position is recorded again.
                    if (this.otherSeatCutting) {
                        this.handler.post(this.cutMotionTick);
                    } else if (pendingAction2 != null) {
                        this.pendingCut = new PendingAction(this.version, pendingAction2.kind, pendingAction2.payload);
                        addCutPosition(pendingAction2.payload.optDouble("position", Double.NaN));
                        flushSamples();
                    }
                }
            } else {
                // Every state outside an open cut closes the session.
                resetCut();
            }
            // Applied again after the session is set up, because the first call still saw the
            // previous round and version and so ignored motion for the new cut.
            if (this.cutKey != null && (cutMotion = jSONObject.optJSONObject("cutMotion")) != null) {
                applyCutMotion(cutMotion);
            }
            // The local position overrides the server's cutProgress in the state that is passed
            // on.
            if (this.cutInProgress && !this.cutLocked) {
                Double progress = this.cutProgress;
                if (progress != null) {
                    jSONObject.put("cutProgress", progress.doubleValue());
                }
            }
            updateAwaySeats(jSONObject);
            // Wallet parsing and forwarding run only for a key not seen just before, so repeats
            // and clock-only changes reach the sender once.
            if (!Objects.equals(str, this.lastRoomKey)) {
                this.lastRoomKey = str;
                try {
                    WalletBalanceParser.parseWallet(jSONObject);
                } catch (org.json.JSONException e) {
                    // A room without id, ownSeat or round fails here as it would in the parser.
                    throw new IllegalStateException(e);
                }
                this.sender.transform(jSONObject);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Caches the away seats of the room by their position relative to the own seat.
    private void updateAwaySeats(JSONObject jSONObject) {
        String id = this.roomId;
        JSONObject room = jSONObject.optJSONObject("room");
        if (room == null) {
            return;
        }
        // A capacity of zero or less is skipped, which also guards the modulo below.
        int capacity = room.optInt("capacity", 2);
        if (capacity <= 0) {
            return;
        }
        int ownSeat = jSONObject.optInt("ownSeat", 0);
        JSONArray awaySeats = room.optJSONArray("awaySeats");
        JSONArray players = room.optJSONArray("players");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Server time in seconds is preferred, and the local wall clock in seconds is the fallback
        // when it is missing or not finite.
        double serverTime = jSONObject.optDouble("serverTime", Double.NaN);
        Double serverTimeValue = serverTime;
        if (Double.isInfinite(serverTime) || Double.isNaN(serverTime)) {
            serverTimeValue = null;
        }
        double now;
        if (serverTimeValue != null) {
            now = serverTimeValue;
        } else {
            now = System.currentTimeMillis() / 1000.0;
        }
        JSONObject awaySince = room.optJSONObject("awaySince");
        Map seats = new LinkedHashMap<>();
        int length = awaySeats != null ? awaySeats.length() : 0;
        ConcurrentHashMap cache = AwaySeats.byRoom;
        for (int i = 0; i < length; i++) {
            int seat = awaySeats.optInt(i, -1);
            if (seat < 0 || seat >= capacity) {
                continue;
            }
            // For example, with capacity 4 and own seat 1, away seat 0 maps to 3; the own seat
            // maps to 0 and is skipped.
            int relativeSeat = (seat - ownSeat + capacity) % capacity;
            if (relativeSeat <= 0) {
                continue;
            }
            int playerCount = players != null ? players.length() : 0;
            IndexRange range = RangeUtils.until(0, playerCount);
            ArrayList playerList = new ArrayList<>();
            Iterator iterator = range.iterator();
            while (((IndexRangeIterator) iterator).hasNext) {
                int index = ((IndexRangeIterator) iterator).nextInt();
                JSONObject player = players != null ? players.optJSONObject(index) : null;
                if (player != null) {
                    playerList.add(player);
                }
            }
            JSONObject seatPlayer = null;
            for (Object candidate : playerList) {
                if (((JSONObject) candidate).optInt("seat", -1) == seat) {
                    seatPlayer = (JSONObject) candidate;
                    break;
                }
            }
            String accountId;
            // When no player sits on the seat, the seat number as text stands in as the account
            // key.
            if (seatPlayer == null || (accountId = seatPlayer.optString("accountId")) == null) {
                accountId = String.valueOf(seat);
            }
            Map roomSeats = (Map) cache.get(id);
            AwaySeat entry = roomSeats != null ? (AwaySeat) roomSeats.get(relativeSeat) : null;
            Double since;
            if (awaySince != null) {
                double value = awaySince.optDouble(String.valueOf(seat), Double.NaN);
                since = value;
                if (Double.isInfinite(value) || Double.isNaN(value) || !(value > 0.0)) {
                    since = null;
                }
            } else {
                since = null;
            }
            // A new entry is made when the account changed, or when a valid away time differs from
            // the cached one; otherwise the cached entry and its start time are kept.
            if (!Objects.equals(entry != null ? entry.accountId : null, accountId) || since != null && !Objects.equals(entry.awaySince, since)) {
                // For example, now 1000.0 and away since 970.5 gives 29.5 seconds, so the start is
                // set 29500 ms before the current elapsedRealtime; a since value in the future
                // clamps to zero.
                double awaySeconds = since != null ? RangeUtils.atLeastZero(now - since.doubleValue()) : 0.0;
                entry = new AwaySeat(accountId, elapsedRealtime - (long) (1000 * awaySeconds), since);
            }
            seats.put(relativeSeat, entry);
        }
        // Once more than 32 rooms are cached and this room is new, the whole cache is dropped to
        // bound its size.
        if (cache.size() > 32 && !cache.containsKey(id)) {
            cache.clear();
        }
        // The room's map is replaced as a whole, so seats no longer reported as away disappear.
        cache.put(id, seats);
    }

    public final void applyCutMotion(JSONObject jSONObject) {
        try {
            // Only the other seat's motion for the current round and version is accepted.
            if (this.otherSeatCutting && jSONObject.optInt("round") == this.cutRound && jSONObject.optInt("version") == this.cutVersion) {
                JSONArray optJSONArray = jSONObject.optJSONArray("samples");
                if (optJSONArray == null || optJSONArray.length() == 0) {
                    return;
                }
                String optString = jSONObject.optString("stream");
                StreamQueue queue = this.cutMotionQueue;
                // A new stream id starts over, with empty buffered samples and no sample id seen.
                if (!Objects.equals(this.stream, optString)) {
                    this.stream = optString;
                    this.lastSampleId = 0;
                    queue.clear();
                    this.cutProgress = null;
                }
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                    int i2 = jSONObject2.getInt("id");
                    double d = jSONObject2.getDouble("time");
                    double d2 = jSONObject2.getDouble("position");
                    // A sample is kept only when its id is above the last accepted one, its
                    // numbers are finite, and its time is after the last buffered sample; for
                    // example, with last id 5, ids 4, 6 and 7 keep only 6 and 7.
                    if (i2 > this.lastSampleId && !Double.isInfinite(d) && !Double.isNaN(d) && !Double.isInfinite(d2) && !Double.isNaN(d2)) {
                        Sample sample = (Sample) (queue.isEmpty() ? null : queue.elements[queue.wrapIndex(CollectionUtils.lastIndex(queue) + queue.head)]);
                        if (sample == null || d > sample.time) {
                            // The first sample into an empty buffer sets the local time base 0.1
                            // seconds ahead of now.
                            if (queue.isEmpty()) {
                                this.startPosition = d;
                                this.lastSampleTime = this.sampleTimeBase = SystemClock.uptimeMillis() / 1000.0d + 0.1d;
                            }
                            queue.addLast(new Sample(i2, d, d2));
                            this.lastSampleId = i2;
                        }
                    }
                }
                // Removing before posting leaves exactly one flush tick pending.
                this.handler.removeCallbacks(this.flushTick);
                this.handler.post(this.flushTick);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void addCutPosition(double d) {
        // Non-finite positions, such as NaN from a missing position key, are ignored.
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            return;
        }
        this.sampleId++;
        double uptimeMillis = SystemClock.uptimeMillis() / 1000.0d;
        StreamQueue queue = this.progressQueue;
        Sample sample = (Sample) (queue.isEmpty() ? null : queue.elements[queue.wrapIndex(CollectionUtils.lastIndex(queue) + queue.head)]);
        // Sample times must strictly increase.
        double time = Math.max(uptimeMillis, (sample != null ? sample.time : 0.0d) + 1.0E-6d);
        // Positions are clamped to 0..1, so 1.4 is recorded as 1.0.
        double position = RangeUtils.coerceIn(d, 0.0d, 1.0d);
        this.cutProgress = position;
        queue.addLast(new Sample(this.sampleId, time, position));
        // Only the newest 360 samples are kept, and the oldest are dropped first.
        while (queue.size > 360) {
            queue.removeFirst();
        }
        flushSamples();
    }

    public final void flushSamples() {
        try {
            String str = this.cutKey;
            if (str == null || this.flushing || this.cutLocked) {
                return;
            }
            // An empty queue means every sample has been written, so a held final cut is moved to
            // the queued slot and dispatched; this overwrites whatever was queued.
            if (this.progressQueue.isEmpty()) {
                PendingAction pendingAction = this.pendingCut;
                if (pendingAction != null) {
                    this.pendingCut = null;
                    this.queuedAction = pendingAction;
                    dispatchQueued();
                    return;
                }
                return;
            }
            // At most 128 samples go per request; with 300 queued, 128 are sent and 172 stay in
            // the queue.
            int min = Math.min(128, this.progressQueue.size);
            ArrayList arrayList = new ArrayList(min);
            for (int i = 0; i < min; i++) {
                arrayList.add((Sample) this.progressQueue.removeFirst());
            }
            ArrayList arrayList2 = new ArrayList(IterableUtils.collectionSizeOrDefault(arrayList));
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Sample sample = (Sample) it.next();
                arrayList2.add(new JSONObject().put("id", sample.id).put("time", sample.time).put("position", sample.position));
            }
            // The top-level position is the last sample's position, and the stream is this
            // client's streamId, which resetCut renews for each session.
            JSONObject put = new JSONObject().put("kind", "cutProgress").put("version", this.cutVersion).put("round", this.cutRound).put("requestId", UUID.randomUUID().toString()).put("stream", this.streamId).put("position", ((Sample) ListUtils.last(arrayList)).position).put("samples", new JSONArray(arrayList2));
            int token = this.sessionToken;
            this.flushing = true;
            ClubRoomManager manager = GameUtils.getDefaultState();
            CallbackSwitch callbackSwitch = new CallbackSwitch(this, put, 28);
            // The callback receives the session token and the cut key that were current when the
            // batch was sent.
            DispatchCallback dispatchCallback = new DispatchCallback(this, token, str, 2);
            ExecutorService executorService = manager.cutWriteWorker;
            manager.runOn(executorService, callbackSwitch, dispatchCallback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The new streamId and the sample ids restarting from zero make every cut session a separate
     * stream of samples.
     */
    public final void resetCut() {
        this.cutKey = null;
        this.handler.removeCallbacks(this.cutMotionTick);
        this.handler.removeCallbacks(this.flushTick);
        this.cutLocked = false;
        this.streamId = UUID.randomUUID().toString();
        this.sampleId = 0;
        this.progressQueue.clear();
        this.flushing = false;
        this.pendingCut = null;
        this.cutPending = false;
        this.stream = "";
        this.lastSampleId = 0;
        this.cutMotionQueue.clear();
        this.cutProgress = null;
        this.pendingCutMotion = null;
    }

    /**
     * z true asks for the plain 1000 ms delay when there are no retries.
     */
    public final void scheduleTick(boolean z) {
        this.handler.removeCallbacks(this.actionTick);
        int retries = this.retryCount;
        long j = 1000L;
        if (retries > 0) {
            retries--;
            // Exponential backoff capped at two seconds, plus jitter.
            long backoff = 1000L << retries;
            long capped = backoff > 2000L ? 2000L : backoff;
            j = BaseCounter.random.nextJitter() + capped;
        } else if (!z) {
            // Without retries, the tick polls every 50 ms during a locked cut, every 180 ms while
            // the room is playing, and every 650 ms otherwise.
            j = (this.cutInProgress && this.cutLocked) ? 50L : this.roomPlaying ? 180L : 650L;
        }
        // The delay is computed first, but nothing is posted while inactive or while a request is
        // outstanding; the request's callback is then left to schedule the next tick.
        if (!this.active || this.actionInFlight || this.stateReadInFlight) {
            return;
        }
        this.handler.postDelayed(this.actionTick, j);
    }

    public final void sendChat(String text) {
        if (!this.active) {
            return;
        }
        int token = this.sessionToken;
        String uuid = UUID.randomUUID().toString();
        ClubRoomManager manager = GameUtils.getDefaultState();
        ActionLambda actionLambda = new ActionLambda(this, text, uuid);
        ActionCallback4 actionCallback4 = new ActionCallback4(this, token, 5);
        try {
            // A chat is sent on the emote worker with a fresh id, and a rejected submission shows
            // a notifier message instead of throwing.
            manager.runOn(manager.emoteWorker, actionLambda, actionCallback4);
        } catch (RejectedExecutionException e) {
            this.notifier.transform("网络繁忙，表情未同步，请检查连接");
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
