package app.lobby;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import org.json.JSONObject;

/**
 * 游戏牌桌
 */
public final class GameTableView extends FrameLayout implements Sized, GameListener {
    public boolean readyPending;
    public int readyRequestSeq;
    public Integer replayFromRound;
    public boolean roomDataLoading;
    public QuickSettingsView quickSettingsView;
    public boolean birdActionSent;
    public Boolean birdChoice;
    public long birdActionTime;
    public boolean replayChosen;
    public boolean selfReady;
    public boolean attached;
    public long lastFrameTime;
    public boolean redrawScheduled;
    public HallMatchDialog hallMatchDialog;
    public double zoom;
    public TableOverlay activeOverlay;
    public double scale;
    public GameActivityRef listener;
    public ValueProvider pendingProvider;
    public List actionButtons;
    public ResultSummary resultSummary;
    public RunFastSnapshot tableState;
    public boolean released;
    public long lastSavedAt;
    public boolean practiceMode;
    public boolean isLastRound;
    public boolean restartRequested;
    public final boolean clubRoom;
    public List seats;
    public final Integer configuredRounds;
    public final boolean isObserver;
    public final RunFastController gameController;
    public final SoundPlayer soundPlayer;
    public Map bitmapCache;
    public final CardRenderer cardRenderer;
    public final Paint textPaint;
    public final Paint strokePaint;
    public final FadeState[] cardSlots;
    public final LobbyUi cardPool;
    public final OrbitSlot[] cardSprites;
    public final Typeface typeface;
    public String statusText;
    public final LinkedHashSet highlightedCards;
    public final QuickSettingsState tableSettings;
    public Bitmap backgroundBitmap;
    public final SharedPreferences prefs;
    public final LobbyUi bannerUi;
    public final AvatarCache avatarCache;
    public final ScoreBoard scoreBoard;
    public final TurnTimer turnTimer;
    public List handCards;
    public final FrameLayout overlayLayer;
    public final FrameLayout bottomLayer;
    public final TableRunnable hideRunnable;
    public int currentRound;
    public OpponentDirectory opponentDirectory;
    public Bitmap avatarBitmap;
    public final RectF boardRect;
    public final CheckpointStore checkpointStore;
    public final LayoutCache layoutCache;
    public final EffectPlayer effectPlayer;
    public final VoicePlayer voicePlayer;
    public float volume;
    public String lastSavedFingerprint;
    public RoomState phase;
    public final TableRunnable animTask;
    public final Paint fillPaint;
    public Map cardCounts;
    public Object pendingResult;
    public String roomId;
    public LinkedHashSet selectedCards;
    public boolean soundEnabled;
    public final ChatBubbleButton animationHost;
    public final ArrayList cardQueue;
    public final LinkedHashMap fadeStates;
    public float cardSpacing;
    public final LinkedHashMap buttonAreas;
    public final ChatPanel chatBubbles;
    public final TableTask autoPassTask;
    public final TableTask readyStartTask;
    public final HitRegion menuRegion;
    public final LinkedHashMap cardBackCache;

    public final void showOpponentInfo() {
        // Observers, an open overlay, or no live opponent means no gift popup.
        if (this.isObserver || this.activeOverlay != null || !getHasLiveOpponent()) {
            return;
        }
        ClubPlayerSnapshot opponent = null;
        // Seat 1 is used as the opponent. If no seat 1 exists, or it has no user id, the
        // directory's default id is used.
        for (Object seat : this.seats) {
            if (((ClubPlayerSnapshot) seat).seatIndex == 1) {
                opponent = (ClubPlayerSnapshot) seat;
                break;
            }
        }
        String userId = opponent != null ? opponent.userId : null;
        if (userId == null) {
            userId = opponentDirectory.defaultOpponentId();
        }
        String name = TextUtil.shortenName(getPlayerName(false));
        PointF anchor = new PointF(673.0f, 110.0f);
        Bitmap avatar = getDisplayedOpponentAvatar();
        SocialRecipient recipient = new SocialRecipient(userId, name, anchor, avatar);
        ChatPanel panel = this.chatBubbles;
        // Quick chat is closed first so it and the gift popup are not open together.
        panel.quickChat.close();
        panel.recipient = recipient;
        panel.giftPopup().show(1, avatar, anchor, panel.anchorView, name, userId);
    }

    public final void handleAction(String action) {
        try {
            // Dispatch uses the hash first and equals() to confirm, so a colliding string still
            // falls to a bare return. Unknown actions are ignored.
            switch (action.hashCode()) {
                case -2062302019:
                    if (action.equals("selfProfile")) {
                        if (this.isObserver) {
                            return;
                        }
                        LobbyUtils.showProfileDialog(this, "runFast", getRoomTitle(), new TableAction(this, 6));
                        return;
                    }
                    return;
                case -1510578932:
                    if (action.equals("hallMatch")) {
                        if (!getCanRequestHallMatch()) {
                            return;
                        }
                        clearTutorial();
                        // An earlier dialog is dismissed so only one hall match dialog is shown.
                        if (this.hallMatchDialog != null) {
                            this.hallMatchDialog.dismiss();
                        }
                        Context context = getContext();
                        HallMatchDialog dialog = new HallMatchDialog(
                                context,
                                Util.captureBitmap(this),
                                false,
                                getBetValue(),
                                new DialogCallback(21),
                                new TableAction(this, 13),
                                null,
                                null,
                                192
                        );
                        dialog.show();
                        this.hallMatchDialog = dialog;
                        return;
                    }
                    return;
                case 3127582:
                    if (action.equals("exit")) {
                        this.onActionPressed();
                        return;
                    }
                    return;
                case 1434631203:
                    if (action.equals("settings")) {
                        // The settings view is created once. Further "settings" actions while it
                        // is open do nothing.
                        if (this.quickSettingsView == null) {
                            ValueHolder skin = new ValueHolder();
                            skin.value = this.tableSettings.skin;
                            this.quickSettingsView = new QuickSettingsView(
                                    getContext(),
                                    this.tableSettings,
                                    new SettingsCallback(this, skin, 6),
                                    new TableAction(this, 7),
                                    new TableAction(this, 8),
                                    new TableAction(this, 9),
                                    new TableAction(this, 10),
                                    new MethodReference(0, this, GameTableView.class, "canReturnFromMenu", "canReturnFromMenu()Z", 27),
                                    false,
                                    GameType.RUN_FAST,
                                    0,
                                    false,
                                    getRoomTitle(),
                                    isClubMode(),
                                    30464
                            );
                            addView(this.quickSettingsView, new FrameLayout.LayoutParams(-1, -1));
                        }
                        return;
                    }
                    return;
                case -104542354:
                    if (action.equals("birdYes")) {
                        break;
                    } else {
                        return;
                    }
                case -407713747:
                    if (action.equals("opponentGift")) {
                        showOpponentInfo();
                        return;
                    }
                    return;
                case -572285221:
                    if (action.equals("resultExit")) {
                        // On the last round, exit leaves straight to the lobby instead of the
                        // usual exit path.
                        if (this.isLastRound) {
                            resetBannerAlpha();
                            if (this.listener != null) {
                                ((MainActivity) this.listener).leaveRoomToLobby();
                            }
                            return;
                        }
                        onActionPressed();
                        return;
                    }
                    return;
                case -1048439560:
                    if (action.equals("trustee")) {
                        this.gameController.setTrusteeEnabled(
                                !(this.tableState != null && this.tableState.trustee));
                        return;
                    }
                    return;
                case -1388845990:
                    if (action.equals("birdNo")) {
                        break;
                    } else {
                        return;
                    }
                case 3433489:
                    if (action.equals("pass")) {
                        this.gameController.pass();
                        return;
                    }
                    return;
                case 3443508:
                    if (action.equals("play")) {
                        SeatOwner owner = null;
                        if (this.tableState != null) {
                            TurnState turn = this.tableState.currentTurn;
                            if (turn != null) {
                                owner = turn.owner;
                            }
                        }
                        // Play is silently ignored unless it is the human's turn and the game
                        // awaits a play.
                        if (owner == SeatOwner.HUMAN && isAwaitingPlay()) {
                            if (this.selectedCards.isEmpty()) {
                                showToast("请先选择要出的牌");
                            } else {
                                clearPrompt();
                                this.gameController.playCards(CollectionUtils.toList(this.selectedCards));
                            }
                        }
                        return;
                    }
                    return;
                case 3172656:
                    if (action.equals("gift")) {
                        showOpponentInfo();
                        return;
                    }
                    return;
                case 3536286:
                    if (action.equals("sort")) {
                        // Only the selection is cleared in this branch.
                        this.selectedCards.clear();
                        showToast("手牌已按点数整理");
                        return;
                    }
                    return;
                case 108386723:
                    if (action.equals("ready")) {
                        RoomState waiting = RoomState.WAITING;
                        RoomState opponentReady = RoomState.OPPONENT_READY;
                        // Ready can change only in WAITING or OPPONENT_READY, and not while a club
                        // ready request is still in flight.
                        if (!ArrayUtils.asCollection(new RoomState[]{waiting, opponentReady}).contains(this.phase) || this.readyPending) {
                            return;
                        }
                        // Once a club session is running, a player who is ready cannot withdraw.
                        if (getClubSessionInProgress() && this.selfReady) {
                            return;
                        }
                        boolean wasReady = this.selfReady;
                        boolean readyState = !wasReady;
                        // A remote session owns the ready state, so this view does not flip
                        // selfReady or phase itself.
                        if (this.gameController instanceof RemoteGameSession) {
                            if (((RemoteGameSession) this.gameController).setReadyState(readyState)) {
                                performHapticFeedback(0);
                            }
                            return;
                        }
                        // requestRoomData captures this counter when it starts, so bumping it
                        // marks earlier requests as older than this toggle.
                        this.readyRequestSeq++;
                        if (this.clubRoom) {
                            // readyPending blocks repeat taps and requestRoomData until the
                            // background request finishes.
                            this.readyPending = true;
                            scheduleRedraw();
                            Holder exception = new Holder();
                            Util.backgroundRunner().execute(new ReadyRequestTask(exception, this, readyState, 2), new ResultHandler(this, exception));
                            return;
                        }
                        // Cancelling first means un-readying within 700 ms stops the pending
                        // start.
                        removeCallbacks(this.readyStartTask);
                        this.selfReady = readyState;
                        // Becoming ready moves to OPPONENT_READY. Withdrawing returns to WAITING.
                        this.phase = !wasReady ? opponentReady : waiting;
                        performHapticFeedback(0);
                        if (!wasReady) {
                            postDelayed(this.readyStartTask, 700L);
                        }
                        scheduleRedraw();
                        invalidate();
                        return;
                    }
                    return;
                case 108873975:
                    if (action.equals("rules")) {
                        if (this.listener != null) {
                            MainActivity activity = (MainActivity) this.listener;
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                    .setTitle("\u6e56\u5357\u8dd1\u5f97\u5feb\u53cc\u4eba\u5341\u4e94\u5f20\u89c4\u5219")
                                    .setMessage("45\u5f20\u724c\uff0c\u4e09\u624b\u540415\u5f20\uff0c\u6bcf\u5c40\u968f\u673a\u4e00\u4eba\u5148\u51fa\uff1b\u4eb2\u53cb\u5708\u540e\u7eed\u5c40\u7531\u4e0a\u4e00\u5c40\u5148\u51fa\u5b8c\u7684\u4eba\u5148\u51fa\u3002\n\n\u4e09\u5e26\u4e8c\u3001\u987a\u5b50\u3001\u8fde\u5bf9\u3001\u98de\u673a\u5e262N\u3001\u56db\u5e26\u4e00/\u4e8c/\u4e09\u5747\u6309\u540c\u7ed3\u6784\u6bd4\u8f83\uff1b\u6700\u540e\u53ea\u5269333\u7c7b\u88f8\u4e09\u6761\u5141\u8bb8\u4e00\u6b21\u51fa\u5b8c\u3002\n\n\u56db\u5f20\u540c\u70b9\u6570\u5355\u72ec\u51fa\u662f\u7eaf\u56db\u70b8\uff0c\u5e26\u724c\u540e\u5c5e\u4e8e\u56db\u5e26\u724c\uff0c\u4e0d\u518d\u662f\u70b8\u5f39\u3002")
                                    .setPositiveButton("\u77e5\u9053\u4e86", null);
                            int accentColor = Color.rgb(69, 115, 237);
                            AlertDialog rulesDialog = builder.create();
                            rulesDialog.setOnShowListener(new DialogStyler(activity, rulesDialog, accentColor));
                            rulesDialog.show();
                        }
                        return;
                    }
                    return;
                case 144552548:
                    if (action.equals("resultReplay")) {
                        // Replay goes ahead only before the last round and while the round index
                        // is below the total, or when the total is unknown. Otherwise the player
                        // leaves to the lobby.
                        if (!this.isLastRound) {
                            Number totalRounds = getMatchTotalRounds();
                            if (totalRounds == null
                                    || this.getDisplayRoundIndex() < totalRounds.intValue()) {
                                // Stops a second room request while one is outstanding.
                                if (this.restartRequested) {
                                    return;
                                }
                                this.replayChosen = true;
                                // Keeps the furthest round seen. Example: null and round 3 gives
                                // 3, while 5 and round 3 stays 5.
                                this.replayFromRound = Math.max(this.replayFromRound != null ? this.replayFromRound : 0, this.currentRound);
                                this.birdActionSent = false;
                                this.birdChoice = null;
                                invalidate();
                                if (this.gameController instanceof RemoteGameSession) {
                                    RemoteGameSession session = (RemoteGameSession) this.gameController;
                                    // pendingFlag stops the ready state from being sent again for
                                    // the same replay.
                                    if (!session.pendingFlag && session.setReadyState(true)) {
                                        session.reconnecting = true;
                                        session.pendingFlag = true;
                                        session.pendingSeat = session.seatIndex;
                                    }
                                } else if (!this.clubRoom && !this.practiceMode) {
                                    this.restartRequested = true;
                                    AccountWallet.requestRoom(getContext(), this.roomId, new RoomCallback(this, 2));
                                } else {
                                    startNewRound(this);
                                }
                                return;
                            }
                        }
                        resetBannerAlpha();
                        if (this.listener != null) {
                            ((MainActivity) this.listener).leaveRoomToLobby();
                        }
                        return;
                    }
                    return;
                case 109627663:
                    if (action.equals("sound")) {
                        // Muting sets the players to 0 and keeps "volume", so unmuting restores
                        // the previous level.
                        this.soundEnabled = !this.soundEnabled;
                        this.soundPlayer.setVolume(this.soundEnabled ? this.volume : 0.0f);
                        this.voicePlayer.setVolume(this.soundEnabled ? this.volume : 0.0f);
                        this.effectPlayer.setVolume(this.soundEnabled ? this.volume : 0.0f);
                        RenderContext tracker = this.chatBubbles.tracker;
                        if (tracker != null) {
                            tracker.updateVolume();
                        }
                        invalidate();
                        return;
                    }
                    return;
                case 3052376:
                    if (action.equals("chat")) {
                        ChatPanel sessionUi = this.chatBubbles;
                        if (sessionUi.tracker != null) {
                            sessionUi.tracker.clearSelection();
                        }
                        QuickChatPanel quickChat = sessionUi.quickChat;
                        quickChat.visible = true;
                        quickChat.scrollOffset = 0;
                        quickChat.elapsed = 0L;
                        quickChat.shownAt = SystemClock.uptimeMillis();
                        quickChat.dragging = false;
                        quickChat.flinging = false;
                        quickChat.pressedIndex = -1;
                        quickChat.host.redraw();
                        return;
                    }
                    return;
                case 3202695:
                    if (action.equals("hint")) {
                        this.gameController.requestHint();
                        return;
                    }
                    return;
                default:
                    return;
            }
            // "birdYes" and "birdNo" both end up here
            if (!getBirdButtonsVisible() || this.birdActionSent) {
                return;
            }
            boolean enabled = action.equals("birdYes");
            boolean sent = false;
            RemoteGameSession session = this.gameController instanceof RemoteGameSession
                    ? (RemoteGameSession) this.gameController : null;
            if (session != null && session.isSeated() && session.checkAction(true) == null) {
                RoomConnection connection = session.connection;
                if (connection != null) {
                    JSONObject payload = new JSONObject()
                            .put("round", session.roundInfo.getInt("round"))
                            .put("enabled", enabled);
                    if (connection.send("birdChoice", payload)) {
                        sent = true;
                    }
                }
            }
            // The choice is kept only when the send succeeded. Otherwise the buttons stay active
            // so the player can try again. Non-remote sessions never send here.
            this.birdActionSent = sent;
            if (sent) {
                this.birdChoice = enabled;
            }
            if (this.birdActionSent) {
                this.birdActionTime = SystemClock.uptimeMillis();
                // Removing the hit areas keeps hitTest and taps from reaching the bird buttons
                // after a choice.
                this.buttonAreas.remove("birdYes");
                this.buttonAreas.remove("birdNo");
            }
            invalidate();
            scheduleRedraw();
        } catch (Throwable error) {
            // Every error, including a JSONException from building the bird payload, propagates
            // instead of being swallowed.
            throw rethrow(error);
        }
    }

    public final void saveCheckpoint(boolean immediate) {
        // Checkpoints are written only while a hand is being played.
        if (this.phase != RoomState.PLAYING) {
            return;
        }
        RunFastBattleCheckpoint checkpoint = this.gameController.getCheckpoint();
        if (checkpoint == null) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean sameState = Util.areEqual(checkpoint.stateFingerprint, this.lastSavedFingerprint);
        // Throttle: a non-immediate save of an unchanged state is skipped within 10 seconds of the
        // last one. Example: last save at 0 s, same fingerprint, a call at 9 s is skipped and a
        // call at 10 s writes. A changed fingerprint or immediate=true always writes.
        if (!immediate && sameState && now - this.lastSavedAt < 10000L) {
            return;
        }
        CheckpointStore store = this.checkpointStore;
        boolean saved;
        // Locking on the store keeps two saves from writing the same ".tmp" file at once.
        synchronized (store) {
            RunFastBattleCheckpoint toSave = RunFastBattleCheckpoint.withSavedAt(
                    checkpoint, ((Number) ((ValueProvider) store.clock).get()).longValue());
            // An invalid checkpoint deletes the existing files rather than leaving an older one to
            // be restored.
            if (!toSave.isValid(toSave.savedAtEpochMillis)) {
                store.deleteCheckpointFiles();
                saved = false;
            } else {
                try {
                    byte[] bytes = CheckpointStore.serialize(toSave);
                    // 262144 bytes is 256 KiB. Larger payloads are thrown into the catch below and
                    // deleted, not written.
                    if (bytes.length > 262144) {
                        throw new IllegalArgumentException("checkpoint is too large");
                    }
                    CRC32 crc = new CRC32();
                    crc.update(bytes);
                    long checksum = crc.getValue();
                    File primary = (File) store.file;
                    File parent = primary.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    // Writing goes to a sibling ".tmp" file and is renamed over the primary, so
                    // the primary is either the previous checkpoint or a complete new one, never a
                    // half-written file.
                    File tmp = new File(primary.getParentFile(), primary.getName() + ".tmp");
                    // Layout: magic, payload length, payload, CRC32 of the payload
                    try (FileOutputStream fos = new FileOutputStream(tmp);
                         DataOutputStream dos = new DataOutputStream(
                                 new BufferedOutputStream(fos))) {
                        // Readers must expect this exact order and these widths: 4-byte int,
                        // 4-byte int, payload, 8-byte long. A 1000-byte payload gives a 1016-byte
                        // file.
                        dos.writeInt(1380336177);
                        dos.writeInt(bytes.length);
                        dos.write(bytes);
                        dos.writeLong(checksum);
                        dos.flush();
                        // The flush must come first so the buffered bytes reach the file stream,
                        // and sync then forces them to storage before the rename makes them the
                        // live checkpoint.
                        fos.getFD().sync();
                    }
                    // If renameTo refuses to overwrite an existing target, the primary is deleted
                    // and the rename retried. A second failure throws and is handled like any
                    // other write failure.
                    if (!tmp.renameTo(primary)) {
                        primary.delete();
                        if (!tmp.renameTo(primary)) {
                            throw new IllegalStateException("could not replace checkpoint");
                        }
                    }
                    saved = true;
                } catch (Throwable error) {
                    store.deleteCheckpointFiles();
                    saved = false;
                }
            }
        }
        // The fingerprint and time are recorded only after a successful write, so a failed save is
        // not throttled and is tried again on the next call.
        if (saved) {
            this.lastSavedFingerprint = checkpoint.stateFingerprint;
            this.lastSavedAt = now;
        }
    }

    public final ValuePair getCardBackdrop() {
        SkinLoader renderer = CardRenderer.loader;
        int skinId = renderer.skinIdFor(getContext());
        // Card images are cached per skin id. A skin change loads a new pair, and earlier pairs
        // stay in the map.
        ValuePair cached = (ValuePair) cardBackCache.get(skinId);
        if (cached == null) {
            cached = new ValuePair(
                    renderer.loadBitmap(skinId, getContext(), "gf_back"),
                    renderer.loadBitmap(skinId, getContext(), "gf_spade_a")
            );
            cardBackCache.put(skinId, cached);
        }
        return cached;
    }

    public final void scheduleRedraw() {
        // While the flag is set, further calls post nothing, so many calls give one posted redraw.
        if (this.redrawScheduled) {
            return;
        }
        this.redrawScheduled = true;
        post(new TableRunnable(this, 4));
    }

    public final void requestRoomData() {
        // Room data is not fetched for remote sessions, during a load, while a ready request is
        // pending, or without a room id.
        if (gameController instanceof RemoteGameSession || roomDataLoading || readyPending || TextChecks.isBlank(roomId)) {
            return;
        }
        // The flag is set before the background work starts, so repeated calls do not stack
        // requests.
        roomDataLoading = true;
        int requestSeq = readyRequestSeq;
        Holder exception = new Holder();
        Util.backgroundRunner().execute(new ResultHandler(exception, this), new DispatchCallback(this, requestSeq, exception, 4));
    }

    @Override
    public final boolean hitTest(float x, float y) {
        float gameX;
        float gameY;
        if (this.chatBubbles.isOpen() || quickSettingsView != null) {
            return false;
        }
        TurnAnimation animation = null;
        if (tableState != null && tableState.currentTurn != null) {
            animation = tableState.currentTurn.pendingAnimation;
        }
        // Touches are not passed through while a turn animation is pending, while dealing, or
        // while trustee play is on.
        if (animation != null || phase == RoomState.DEALING || tableState != null && tableState.trustee) {
            return false;
        }
        // The menu region and the animation host are tested with raw view coordinates. Button
        // areas and card rects are tested with the converted board coordinates.
        ValuePair point = toBoardPoint(x, y);
        gameX = ((Number) point.first).floatValue();
        gameY = ((Number) point.second).floatValue();
        if (this.menuRegion.contains(x, y)) {
            return false;
        }
        for (Object area : this.buttonAreas.values()) {
            if (((RectF) area).contains(gameX, gameY)) {
                return false;
            }
        }
        for (Object item : this.cardQueue) {
            if (((RectF) ((ValuePair) item).second).contains(gameX, gameY)) {
                return false;
            }
        }
        // Returns true only for a point outside every button, card and overlay checked above.
        return !this.animationHost.bounds.contains(x, y);
    }
}
