package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

// Table view of a run-fast match.
public final class GameTableView extends FrameLayout implements TableCallbacks, TableHost {
    public boolean birdActionSent;
    public Boolean lastResult;
    public boolean stateFlag;
    public long lastTickTime;
    public Integer dealerSeat;
    public int dealKeyframeIndex;
    public boolean optionRects;
    public RoundResult roundState;
    public String activeHint;
    public boolean hasDealt;
    public boolean sessionFlag;
    public Boolean cardsHidden;
    public JSONObject stateJson;
    public List birdTotals;
    public List birdParticipants;
    public PendingRecallBanner dialog;
    public boolean hadHallMatch;
    public boolean flipped;
    public String hostAccountId;
    public long lastStatsAt;
    public Long cachedTurnDeadline;
    public Long animationStart;
    public boolean hideForEntry;
    public double scale;
    public boolean mirrored;
    public ReplayFrame bridge;
    public boolean birdChoiceDone;
    public double timerSeconds;
    public Integer displayRateTenths;
    public GameActivityRef listener;
    public DialogAnswerController animator3;
    public long deadlineMs;
    public int roundNumber;
    public long lastChatId;
    public int frameCount;
    public List opponents;
    public ReplayRecorder cardAnimator2;
    public int lastRoundIndex;
    public RunFastSnapshot tableState;
    public boolean isDraggingCard;
    public long elapsedMs;
    public boolean closedRoom;
    public boolean listening;
    public boolean isLastRound;
    public boolean tgMode;
    public ClubLocalRoom animator5;
    public final boolean allowSeatChange;
    public List seats;
    public final Integer configValue;
    public final boolean isObserver;
    public final GameController gameState;
    public final EffectsHelper animator;
    public boolean dirty;
    public Map stateMap;
    public final TableEffectPlayer animator2;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final CardRenderer cardRenderer;
    public final OrbitSlot[] cardSprites;
    public final LayoutCache gestureDetector;
    public final LinkedHashSet activeSeats;
    public final SharedPreferences prefs;
    public Bitmap backgroundBitmap;
    public final Bitmap avatarBitmap;
    public final LayoutCache gesture;
    public final SpinnerRenderer backdrop;
    public final ActiveEvent pendingRequests;
    public List actionButtons;
    public final FrameLayout overlayLayer;
    public final FrameLayout bottomLayer;
    public int currentRound;
    public RobotIdentity robotIdentity;
    public Bitmap opponentAvatar;
    public final Bitmap[] seatBitmaps;
    public final SoundPlayer audioMixer;
    public RoomState phase;
    public String seatLabel;
    public final DelayedTask2 heartbeatTask;
    public final DelayedTask2 animTask;
    public String betLabel;
    public Map cardCounts;
    public String avatarKey2;
    public List bidOptions;
    public final ArrayList birdHistory;
    public Object balances;
    public final LinkedHashMap animations;
    public LinkedHashSet selectedCards;
    public String lastChatText;
    public final LinkedHashMap pendingRemovals;
    public final SwipeTrail deckState;
    public final ArrayList chatBubbles;
    public final LinkedHashMap fadeStates;
    public final LinkedHashMap buttonAreas;
    public final GiftGameController chatBubbles2;
    public final DealingRunnable avatarUpdater;
    public final long createdAt;
    public final Path clipPath;

    /**
     * Applies a room state sent by the server: seats, scores, bird choices, the replay record,
     * the chat and the hall match prompt.
     */
    public static void applyRoomState(GameTableView view, JSONObject state) {
        try {
            view.balances = CommonUtils2.parseBalances(state);
            JSONObject roomJson = state.getJSONObject("room");
            ClubLocalRoom room = GameUtils.roomStore().parseRoom(roomJson);
            String scope = roomJson.optString("scope", "");
            String level = roomJson.optString("level", "");
            int rateTenths = roomJson.optInt("displayRateTenths", 0);
            Integer displayRate = rateTenths;
            Integer levelRate = LevelRates.displayRateForLevel(level);
            // A club room shows its own rate only when displayRateTenths is positive. An online
            // room always takes the rate for its level. Any other scope shows no rate.
            if (scope.equals("club")) {
                if (rateTenths <= 0) {
                    displayRate = null;
                }
            } else if (scope.equals("online")) {
                displayRate = levelRate;
            } else {
                displayRate = null;
            }
            view.displayRateTenths = displayRate;
            view.animator5 = room;
            view.stateJson = state.getJSONObject("room").optJSONObject("runFastMatch");
            String roomScope = room.scope;
            String roomStatus = room.status;
            GameController controller = view.gameState;
            applyState: {
                // A closed online room whose hall match has played its 8 rounds leaves the table.
                if (roomScope.equals("online") && roomStatus.equals("closed") && view.getHallMatchEnabled()) {
                    int roundNum = state.optInt("round");
                    JSONObject info = view.stateJson;
                    // For example, with baseRound 3 the table is left once the state reports round
                    // 11 or later.
                    if (roundNum >= info.optInt("baseRound") + 8) {
                        controller.clear();
                        view.markNeedsLayout();
                        // When an exit handler is set, it takes the place of returning to the
                        // lobby. The listener is only used when there is no handler.
                        DialogAnswerController exitHandler = view.animator3;
                        if (exitHandler != null) {
                            exitHandler.getValue();
                            break applyState;
                        }
                        GameActivityRef activityRef = view.listener;
                        if (activityRef != null) {
                            ((MainActivity) activityRef).returnToLobby();
                        }
                        break applyState;
                    }
                }
                // scale holds the server clock in seconds. Later deadline and expiry values are
                // turned into local times by subtracting it.
                view.scale = state.optDouble("serverTime", System.currentTimeMillis() / 1000.0);
                // While a bird choice is being made in a waiting room, the sent flag and last
                // result stay as they are until optChoice(true) returns something. In every other
                // case they are reset.
                if (roomStatus.equals("waiting")) {
                    RemoteGameSession remoteGameController = controller instanceof RemoteGameSession
                            ? (RemoteGameSession) controller : null;
                    if (remoteGameController != null && remoteGameController.isChoosing()) {
                        RemoteGameSession remoteGameController2 = controller instanceof RemoteGameSession
                                ? (RemoteGameSession) controller : null;
                        if ((remoteGameController2 != null ? remoteGameController2.optChoice(true) : null) != null) {
                            view.birdActionSent = false;
                            view.lastResult = null;
                        }
                    } else {
                        view.birdActionSent = false;
                        view.lastResult = null;
                    }
                } else {
                    view.birdActionSent = false;
                    view.lastResult = null;
                }
                // Closed without round data: the player has left the match.
                boolean closed = roomStatus.equals("closed") && !GameUtils.isRoundDataPresent(state);
                view.closedRoom = closed;
                if (!closed) {
                    view.isLastRound = roomStatus.equals("closed");
                    int ownSeat = state.getInt("ownSeat");
                    // cardsHidden is true when any live player sits in a seat other than our own,
                    // false when none does, and null when the state has no livePlayers array.
                    JSONArray livePlayers = state.optJSONArray("livePlayers");
                    Boolean otherPlayerLive;
                    if (livePlayers != null) {
                        boolean found = false;
                        IntSpanIterator playerIterator = (IntSpanIterator) CommonUtils2
                                .rangeUntil(0, livePlayers.length()).iterator();
                        while (playerIterator.hasMore) {
                            JSONObject player = livePlayers.getJSONObject(playerIterator.nextInt());
                            if (player.optInt("seat", -1) != ownSeat) {
                                found = true;
                                break;
                            }
                        }
                        otherPlayerLive = found;
                    } else {
                        otherPlayerLive = null;
                    }
                    view.cardsHidden = otherPlayerLive;
                    view.frameCount = ownSeat;
                    JSONArray birdJson = state.optJSONArray("runFastBirdTotals");
                    // Both bird arrays are indexed by server seat and reordered to [own,
                    // opponent]. This needs ownSeat to be 0 or 1; any array whose length is not 2
                    // gives null.
                    view.birdTotals = (birdJson == null || birdJson.length() != 2) ? null
                            : CollectionUtilsKt.listOf(new Integer[]{birdJson.getInt(ownSeat), birdJson.getInt(1 - ownSeat)});
                    JSONArray birdParticipantsJson = state.optJSONArray("runFastBirdParticipants");
                    view.birdParticipants = (birdParticipantsJson == null || birdParticipantsJson.length() != 2) ? null
                            : CollectionUtilsKt.listOf(new Boolean[]{birdParticipantsJson.getBoolean(ownSeat),
                                    birdParticipantsJson.getBoolean(1 - ownSeat)});
                    view.activeHint = roomScope;
                    view.hasDealt = room.timeoutTrusteeship;
                    Integer dealer;
                    if (!state.isNull("dealer")) {
                        // The dealer is turned into a view seat, where 0 is always our own seat.
                        // Only 0 and 1 are accepted; anything else, or a JSON null, means no
                        // dealer.
                        int dealerServer = state.optInt("dealer", -1);
                        if (dealerServer >= 0 && dealerServer < 2) {
                            dealer = (dealerServer - ownSeat + 2) % 2;
                        } else {
                            dealer = null;
                        }
                    } else {
                        dealer = null;
                    }
                    view.dealerSeat = dealer;
                    // Total scores as [own, opponent], once some round of the history holds two scores.
                    JSONArray roundScoreHistory = state.optJSONArray("roundScoreHistory");
                    JSONArray totalScores = state.optJSONArray("totalScores");
                    List scoreResult = null;
                    if ((roomScope.equals("club") || view.getHallMatchEnabled()) && ownSeat >= 0 && ownSeat < 2
                            && roundScoreHistory != null) {
                        IntSpanIterator historyIterator = (IntSpanIterator) CommonUtils2
                                .rangeUntil(0, roundScoreHistory.length()).iterator();
                        while (historyIterator.hasMore) {
                            // Only the first history entry that holds two scores is looked at.
                            // Totals are then taken only when totalScores also has two entries;
                            // otherwise opponents stays null.
                            JSONArray roundScores = roundScoreHistory.optJSONArray(historyIterator.nextInt());
                            if (roundScores != null && roundScores.length() == 2) {
                                if (totalScores != null && totalScores.length() == 2) {
                                    scoreResult = CollectionUtilsKt.listOf(
                                            new Integer[]{totalScores.getInt(ownSeat), totalScores.getInt(1 - ownSeat)});
                                }
                                break;
                            }
                        }
                    }
                    view.opponents = scoreResult;
                    boolean roundInProgress;
                    if (roomScope.equals("club") || view.getHallMatchEnabled()) {
                        // A round counts as in progress only after the hall match's base round,
                        // and while the status is neither "closed" nor "finished". Scopes other
                        // than club and the hall match never count.
                        int roundNum = state.optInt("round", room.currentRound);
                        int baseRound;
                        if (view.getHallMatchEnabled()) {
                            JSONObject info = view.stateJson;
                            baseRound = info.optInt("baseRound");
                        } else {
                            baseRound = 0;
                        }
                        roundInProgress = roundNum > baseRound
                                && !SetUtils.setOf(new String[]{"closed", "finished"}).contains(roomStatus);
                    } else {
                        roundInProgress = false;
                    }
                    view.birdChoiceDone = roundInProgress;
                    view.betLabel = room.level;
                    JSONObject jSONObject = view.stateJson;
                    String stateStatus = jSONObject != null ? jSONObject.optString("status") : null;
                    if (stateStatus == null) {
                        stateStatus = "";
                    }
                    JSONObject jSONObject2 = view.stateJson;
                    String stateToken = jSONObject2 != null ? jSONObject2.optString("token") : null;
                    String stateToken2 = stateToken == null ? "" : stateToken;
                    // This is true only on the first state where the hall match becomes active
                    // with a token, after an earlier state without it. hadHallMatch keeps the very
                    // first state from triggering it, because flipped still holds the value from
                    // the previous call.
                    boolean completedMatchSessionChanged = view.hadHallMatch && !view.flipped
                            && view.getHallMatchEnabled() && stateStatus.equals("active") && stateToken2.length() > 0;
                    view.hadHallMatch = true;
                    view.flipped = view.getHallMatchEnabled();
                    // Token plus status form the session key. Any change to either one dismisses
                    // the current banner.
                    String session = stateToken2.concat(stateStatus);
                    if (!GameUtils.valuesEqual(session, view.seatLabel)) {
                        view.seatLabel = session;
                        Dialog shownDialog = view.dialog;
                        if (shownDialog != null) {
                            shownDialog.dismiss();
                        }
                        view.dialog = null;
                        if (completedMatchSessionChanged) {
                            view.clearTutorial();
                            view.animationStart = SystemClock.uptimeMillis();
                            DelayedTask2 task = view.animTask;
                            view.removeCallbacks(task);
                            // The switch animation is restarted. Removing the callback first keeps
                            // two pending runs from stacking up.
                            view.postDelayed(task, 5350L);
                            view.invalidate();
                            view.announceForAccessibility("已成功切换为8局模式。");
                        }
                        if (stateStatus.equals("pending")) {
                            JSONObject jSONObject3 = view.stateJson;
                            // Only the player who did not ask for the switch gets the prompt.
                            if (jSONObject3 == null || jSONObject3.optInt("requesterSeat") != view.frameCount) {
                                JSONObject jSONObject4 = view.stateJson;
                                // The expiry is measured against the server clock in scale. For
                                // example, expiresAt 1000.0 and serverTime 990.5 leave 9.5 s, so
                                // fadeAt is 9500 ms past the current elapsed realtime. The time
                                // left is clamped to 0–30 s, and a non-finite value gives no fade
                                // time.
                                double expiry = jSONObject4.optDouble("expiresAt") - view.scale;
                                Double secondsLeft = expiry;
                                if (Double.isInfinite(expiry) || Double.isNaN(expiry)) {
                                    secondsLeft = null;
                                }
                                Double secLeft = secondsLeft != null
                                        ? CommonUtils2.clampDouble(secondsLeft, 0.0, 30.0) : null;
                                Long fadeAt = secLeft != null
                                        ? SystemClock.elapsedRealtime() + (long) (secLeft * 1000) : null;
                                Context context = view.getContext();
                                Bitmap capture = GameUtils.captureBlurredView(view);
                                int betValue = view.getBetValue();
                                ChatFlagAction firstAction = new ChatFlagAction(view, stateToken2, 0);
                                ChatFlagAction secondAction = new ChatFlagAction(view, stateToken2, 1);
                                PendingRecallBanner banner = new PendingRecallBanner(context, capture, true, betValue,
                                        firstAction, secondAction, null, fadeAt, 64);
                                banner.show();
                                view.dialog = banner;
                            }
                        }
                    }
                    JSONObject balanceObj = state.optJSONObject("playerBalances");
                    // A missing balance object, or one with no entries left after filtering, ends
                    // up as the shared empty map. A single entry is stored as a singleton map.
                    Map emptyMap = EmptyMaps.EMPTY;
                    Map counts;
                    if (balanceObj != null) {
                        Iterator<String> keys = balanceObj.keys();
                        ItemSequence keySequence = SequenceUtils.asSequence(keys);
                        StateLambda toEntry = new StateLambda(balanceObj, ownSeat, 8);
                        MappingSequence entries = new MappingSequence(keySequence, toEntry);
                        FilterLambda filter = FilterLambda.INSTANCE;
                        FilteringSequence filtered = new FilteringSequence(entries, false, filter);
                        LinkedHashMap collected = new LinkedHashMap<>();
                        counts = collected;
                        FilteringIterator entryIterator = new FilteringIterator(filtered);
                        while (entryIterator.hasNext()) {
                            KeyValue entry = (KeyValue) entryIterator.next();
                            counts.put(entry.first, entry.second);
                        }
                        int size = counts.size();
                        if (size != 0) {
                            if (size == 1) {
                                counts = MapUtils.toSingletonMap(collected);
                            }
                        } else {
                            counts = emptyMap;
                        }
                    } else {
                        counts = null;
                    }
                    view.cardCounts = counts != null ? counts : emptyMap;
                    ArrayList seatInfos = room.toSeatInfos();
                    ArrayList seatList = new ArrayList<>(IterableUtils.sizeOf(seatInfos));
                    for (ClubPlayerSnapshot seatInfo : (ArrayList<ClubPlayerSnapshot>) seatInfos) {
                        // Server seats are rotated so that our own seat becomes 0. For example,
                        // with ownSeat 1, server seat 0 maps to (0 − 1 + 2) % 2 = 1.
                        seatList.add(ClubPlayerSnapshot.withSeat(seatInfo, (seatInfo.seat - ownSeat + 2) % 2));
                    }
                    view.seats = seatList;
                    ClubPlayerSnapshot myInfo = null;
                    for (Object next : view.seats) {
                        if (((ClubPlayerSnapshot) next).seat == 0) {
                            myInfo = (ClubPlayerSnapshot) next;
                            break;
                        }
                    }
                    if (myInfo != null) {
                        String avatarOrigin = myInfo.avatarId;
                        if (avatarOrigin != null) {
                            // The cached bytes are part of the key, so a changed avatar is loaded again.
                            byte[] cachedBytes = GameUtils.cachedAvatarBytes(avatarOrigin);
                            // When no bytes are cached, the hash part of the key is 0.
                            String avatarKey = avatarOrigin + ":" + (cachedBytes != null ? Arrays.hashCode(cachedBytes) : 0);
                            if (!GameUtils.valuesEqual(avatarKey, view.avatarKey2)) {
                                Context context2 = view.getContext();
                                view.opponentAvatar = LobbyUtils.loadAvatarBitmap(context2, avatarOrigin,
                                        new AssetProvider(context2, 0));
                                view.avatarKey2 = avatarKey;
                            }
                        }
                    }
                    ClubPlayerSnapshot opponentSeat = null;
                    for (Object next : view.seats) {
                        if (((ClubPlayerSnapshot) next).seat == 1) {
                            opponentSeat = (ClubPlayerSnapshot) next;
                            break;
                        }
                    }
                    view.loadAvatar(opponentSeat != null ? opponentSeat.avatarId : null);
                    JSONObject jSONObject5 = view.stateJson;
                    boolean pending = GameUtils.valuesEqual(jSONObject5 != null ? jSONObject5.optString("status") : null,
                            "pending");
                    // Both the reset below and a new deal clear this same map.
                    LinkedHashMap removals = view.pendingRemovals;
                    // A pending switch, or a hall match that has not passed its base round, resets the table.
                    if (pending || (view.getHallMatchEnabled()
                            && state.optInt("round") <= view.stateJson.optInt("baseRound"))) {
                        view.animator.stop();
                        view.tableState = null;
                        view.roundState = null;
                        view.bottomLayer.removeAllViews();
                        view.overlayLayer.setVisibility(8);
                        view.setSettlementOverlayVisible(false);
                        view.phase = RoomState.WAITING;
                        removals.clear();
                        view.selectedCards.clear();
                    }
                    boolean dealing = state.optBoolean("runFastOpeningActive");
                    RoomState roomState2 = RoomState.DEALING;
                    SoundPlayer soundPlayer = view.audioMixer;
                    if (dealing) {
                        double nonNegative = CommonUtils2.nonNegative(
                                state.optDouble("serverTime") - state.optDouble("runFastOpeningStartedAt"));
                        if (view.phase != roomState2 || view.roundNumber != state.optInt("round", 0)) {
                            // A new deal: the animation starts from the server's opening time.
                            soundPlayer.stopAll();
                            view.dealKeyframeIndex = 0;
                            view.selectedCards.clear();
                            removals.clear();
                            // lastTickTime is set back by the time the deal has already been
                            // running. A client that joins 0.6 s into the deal starts its
                            // animation 600 ms in.
                            view.lastTickTime = SystemClock.uptimeMillis() - (long) (nonNegative * 1000);
                        }
                        // This becomes true once the deal has been running for 1.48 s.
                        view.optionRects = (SystemClock.uptimeMillis() - view.lastTickTime) / 1000.0F >= 1.48F;
                        view.phase = roomState2;
                    } else if (view.phase == roomState2) {
                        soundPlayer.stopAll();
                        view.optionRects = false;
                        view.phase = RoomState.PLAYING;
                    }
                    int roundNum2 = state.optInt("round", 0);
                    view.roundNumber = roundNum2;
                    // A round of 0 or a missing round keeps the last positive round in
                    // currentRound.
                    if (roundNum2 > 0) {
                        view.currentRound = roundNum2;
                    }
                    // The deadline is stored as a local uptime. For example, deadline 130.0 and
                    // serverTime 118.5 give now + 11500 ms; a past deadline gives now.
                    view.deadlineMs = SystemClock.uptimeMillis() + (long) (CommonUtils2.nonNegative(
                            state.optDouble("deadline", 0.0) - state.optDouble("serverTime", 0.0)) * 1000);
                    RemoteGameSession remoteGameState = controller instanceof RemoteGameSession
                            ? (RemoteGameSession) controller : null;
                    // Replay frames are only recorded for a seated player who is not reconnecting,
                    // with a versioned state and exactly two seats.
                    if ((remoteGameState == null || !remoteGameState.reconnecting) && !view.isObserver
                            && state.optInt("version") != 0 && view.seats.size() == 2) {
                        String roomIdForState = state.getJSONObject("room").getString("id");
                        RunFastSnapshot engineState = CommonUtils2.parseGameState(roomIdForState, state);
                        int snapshotRound = state.getInt("round");
                        RunFastMatchState state4 = engineState.state;
                        List cardsLeft = CollectionUtilsKt.listOf(
                                new Integer[]{state4.humanCardsRemaining, state4.opponentCardsRemaining});
                        ArrayList playHistory = view.birdHistory;
                        // A new round resets the baseline of card counts and clears the plays
                        // recorded for each seat.
                        if (view.lastRoundIndex != snapshotRound) {
                            view.lastRoundIndex = snapshotRound;
                            view.bidOptions = cardsLeft;
                            for (List seatPlays : (ArrayList<List>) playHistory) {
                                seatPlays.clear();
                            }
                        }
                        RunFastPlayPattern last = state4.previousPlay;
                        Iterable previousCards = last != null ? last.cards : null;
                        List emptyList = EmptyLists.EMPTY;
                        if (previousCards == null) {
                            previousCards = emptyList;
                        }
                        ArrayList reversed = new ArrayList<>(IterableUtils.sizeOf(previousCards));
                        for (RunFastCard card : (Iterable<RunFastCard>) previousCards) {
                            reversed.add(toSummary(card));
                        }
                        // The last card id of the previous play is used to find out whether that
                        // play is already in the history. If it is, the same play is not added
                        // twice.
                        if (!reversed.isEmpty()) {
                            boolean recorded = false;
                            for (Object historyCard : IterableUtils.flatten(playHistory)) {
                                if (GameUtils.valuesEqual(((ReplayCard) historyCard).cardId,
                                        ((ReplayCard) Lists.last(reversed)).cardId)) {
                                    recorded = true;
                                    break;
                                }
                            }
                            if (!recorded) {
                                // The play belongs to the only seat whose hand shrank by its size.
                                IntSpanIterator seatIterator = (IntSpanIterator) new IntSpan(0, 1, 1).iterator();
                                Object matchedSeat = null;
                                boolean found = false;
                                boolean ambiguous = false;
                                while (seatIterator.hasMore) {
                                    Object candidate = seatIterator.next();
                                    int index = ((Number) candidate).intValue();
                                    Integer cardsBefore = (Integer) Lists.getOrNull(index, view.bidOptions);
                                    // For example, with a baseline of [15, 15], cards left of [12,
                                    // 15] and a 3-card play, seat 0 is the one that played. When
                                    // no seat matches, or both do, the play is dropped.
                                    if (cardsBefore == null || cardsBefore.intValue()
                                            - ((Number) cardsLeft.get(index)).intValue() != reversed.size()) {
                                        continue;
                                    }
                                    if (found) {
                                        ambiguous = true;
                                        break;
                                    }
                                    matchedSeat = candidate;
                                    found = true;
                                }
                                Integer playSeat = found && !ambiguous ? (Integer) matchedSeat : null;
                                if (playSeat != null) {
                                    ((List) playHistory.get(playSeat)).addAll(reversed);
                                }
                            }
                        }
                        // The baseline is moved forward only after the play has been matched, so
                        // the next snapshot is compared against this one.
                        view.bidOptions = cardsLeft;
                        JSONArray totalScoreJson = state.getJSONArray("totalScores");
                        int myPlayerId = state.getInt("ownSeat");
                        RoundResult pendingResult = state4.result;
                        int settleBombScore = engineState.bombScoreDelta;
                        // The round result's score delta takes priority over the engine's bomb
                        // score. The opponent's seat gets the negated value.
                        int bombScoreVal = pendingResult != null ? pendingResult.scoreDelta : settleBombScore;
                        List opponentHandList = engineState.opponentRemainingHand;
                        List handsList = CollectionUtilsKt.listOf(new List[]{engineState.humanHand,
                                opponentHandList != null ? opponentHandList : emptyList});
                        JSONObject avatarIdsObj = state.optJSONObject("playerBalances");
                        IntSequence seatRange = new IntSpan(0, 1, 1);
                        ArrayList replaySeats = new ArrayList<>(IterableUtils.sizeOf(seatRange));
                        IntSpanIterator seatIterator = (IntSpanIterator) seatRange.iterator();
                        while (seatIterator.hasMore) {
                            int logicalPlayerId = seatIterator.nextInt();
                            ClubPlayerSnapshot seatInfo = null;
                            boolean matched = false;
                            // Each logical seat must match exactly one seat entry. Zero matches or
                            // two matches throw, and the whole update fails.
                            for (Object next : view.seats) {
                                if (((ClubPlayerSnapshot) next).seat == logicalPlayerId) {
                                    if (matched) {
                                        throw new IllegalArgumentException(
                                                "Collection contains more than one matching element.");
                                    }
                                    seatInfo = (ClubPlayerSnapshot) next;
                                    matched = true;
                                }
                            }
                            if (!matched) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            String nameVal = logicalPlayerId == 0 ? RoomRecords.localPlayerName
                                    : GameUtils.roomStore().displayName(seatInfo.accountId);
                            String seatName = seatInfo.name;
                            Iterable hand = (Iterable) handsList.get(logicalPlayerId);
                            ArrayList cardsVal = new ArrayList<>(IterableUtils.sizeOf(hand));
                            for (RunFastCard card : (Iterable<RunFastCard>) hand) {
                                cardsVal.add(toSummary(card));
                            }
                            List melds = Lists.copyOf((Iterable) playHistory.get(logicalPlayerId));
                            int seatScore = logicalPlayerId == 0 ? bombScoreVal : -bombScoreVal;
                            String encodeAvatar = AvatarLoader.encodeAvatar(
                                    logicalPlayerId == 0 ? view.opponentAvatar : view.getDisplayedOpponentAvatar());
                            String balanceText;
                            String jsonValue;
                            // A balance text is only shown outside club mode. Blank values and the
                            // literal string "null" count as missing.
                            if (!view.isClubMode() && avatarIdsObj != null
                                    && (jsonValue = avatarIdsObj.optString(String.valueOf((logicalPlayerId + myPlayerId) % 2))) != null
                                    && !StringUtils.isBlank(jsonValue) && !jsonValue.equals("null")) {
                                balanceText = jsonValue;
                            } else {
                                balanceText = null;
                            }
                            Integer totalScore;
                            // In club mode the total comes from the opponents list, which may be
                            // null. Otherwise it is read from totalScores by server seat.
                            if (view.isClubMode()) {
                                List scoreTotals = view.opponents;
                                totalScore = scoreTotals != null ? (Integer) Lists.getOrNull(logicalPlayerId, scoreTotals) : null;
                            } else {
                                totalScore = totalScoreJson.getInt((logicalPlayerId + myPlayerId) % 2);
                            }
                            Integer resultScore;
                            if (pendingResult != null) {
                                // The result score is positive for the winning side and negative
                                // for the other.
                                int sign = (pendingResult.winner == PlayerSide.HUMAN) == (logicalPlayerId == 0) ? 1 : -1;
                                resultScore = pendingResult.score * sign;
                            } else {
                                resultScore = null;
                            }
                            Integer bombShare = pendingResult != null
                                    ? Integer.valueOf((logicalPlayerId == 0 ? 1 : -1) * settleBombScore) : null;
                            replaySeats.add(new ReplaySeat(nameVal, seatName, cardsVal, null, melds, seatScore,
                                    "LobbyAvatar", encodeAvatar, resultScore, bombShare, totalScore, balanceText, 4360));
                        }
                        ReplayRecorder recorder = view.cardAnimator2;
                        if (recorder == null) {
                            Context context3 = view.getContext();
                            recorder = RoomRecords.createRoomRecord(context3, GameType.RUN_FAST, engineState.roomId,
                                    view.allowSeatChange, true);
                            view.cardAnimator2 = recorder;
                        }
                        // Once there is a result, no current player is recorded.
                        Integer currentPlayer = pendingResult == null ? Integer.valueOf(state4.currentPlayer.ordinal()) : null;
                        boolean hasResult = pendingResult != null;
                        Integer dealerVal = view.dealerSeat;
                        String roomScopeName = state.getJSONObject("room").optString("scope");
                        String phaseName = state4.phase.name();
                        boolean timeoutFold = view.hasDealt;
                        // The turn time is the seconds left, clamped to 0–120. With the club turn
                        // orbit it is left out.
                        Double turnSeconds = view.getUsesClubTurnOrbit() ? null
                                : Double.valueOf(CommonUtils2.clampDouble(
                                        state.optDouble("deadline") - state.optDouble("serverTime"), 0.0, 120.0));
                        ArrayList trustees = new ArrayList<>(2);
                        for (int seat = 0; seat < 2; seat++) {
                            JSONArray trusteeJson = state.optJSONArray("trustee");
                            trustees.add(Boolean.valueOf(trusteeJson != null
                                    ? trusteeJson.optBoolean((seat + myPlayerId) % 2) : false));
                        }
                        ArrayList birdChoices = new ArrayList<>(2);
                        for (int seat = 0; seat < 2; seat++) {
                            // A missing object, a missing array, or a JSON null leaves the bird
                            // choice for that seat null.
                            JSONObject runFastBirdJson = state.optJSONObject("runFastBird");
                            Boolean choice = null;
                            if (runFastBirdJson != null) {
                                JSONArray choices = runFastBirdJson.optJSONArray("choices");
                                if (choices != null) {
                                    int index = (seat + myPlayerId) % 2;
                                    if (!choices.isNull(index)) {
                                        choice = choices.getBoolean(index);
                                    }
                                }
                            }
                            birdChoices.add(choice);
                        }
                        ReplaySettlementInfo replaySettlementInfo;
                        if (pendingResult != null) {
                            boolean matchOver;
                            // The match counts as over when this is the last round, the room is
                            // finished, or the display round has reached the known total number of
                            // rounds.
                            if (!view.isLastRound) {
                                ClubLocalRoom currentRoom = view.animator5;
                                if (!GameUtils.valuesEqual(currentRoom != null ? currentRoom.status : null, "finished")) {
                                    Integer totalRounds = view.getMatchTotalRounds();
                                    matchOver = totalRounds != null && view.getDisplayRoundIndex() >= totalRounds.intValue();
                                } else {
                                    matchOver = true;
                                }
                            } else {
                                matchOver = true;
                            }
                            boolean lastRound = view.isLastRound;
                            Integer matchTotalRounds = view.getMatchTotalRounds();
                            Integer displayRound = view.getDisplayRoundIndex();
                            Integer rate = view.displayRateTenths;
                            JSONArray historyJson = state.optJSONArray("roundScoreHistory");
                            ArrayList roundHistory;
                            if (historyJson != null) {
                                int length = historyJson.length();
                                roundHistory = new ArrayList<>(length);
                                for (int index = 0; index < length; index++) {
                                    // Each history entry must be an array of two scores, or the
                                    // update throws. It is reordered to [own, opponent].
                                    JSONArray pair = historyJson.getJSONArray(index);
                                    roundHistory.add(CollectionUtilsKt.listOf(
                                            new Integer[]{pair.getInt(myPlayerId), pair.getInt(1 - myPlayerId)}));
                                }
                            } else {
                                roundHistory = null;
                            }
                            replaySettlementInfo = new ReplaySettlementInfo(matchOver, lastRound, matchTotalRounds,
                                    displayRound, rate, null, roundHistory, view.birdTotals, view.birdParticipants);
                        } else {
                            replaySettlementInfo = null;
                        }
                        Double turnLimit = 120.0;
                        Boolean trusteeship = timeoutFold;
                        ReplayFrame frame = new ReplayFrame(state4.lastActionText, currentPlayer, replaySeats, reversed,
                                hasResult, null, null, dealerVal, null, null, null, null, null, roomScopeName, phaseName,
                                turnSeconds, turnLimit, null, null, trustees, birdChoices, null, replaySettlementInfo,
                                trusteeship, 486047456);
                        // No previous play and 15 cards in every hand.
                        boolean fullHands;
                        if (last == null) {
                            fullHands = true;
                            for (Object count : cardsLeft) {
                                if (((Number) count).intValue() != 15) {
                                    fullHands = false;
                                    break;
                                }
                            }
                        } else {
                            fullHands = false;
                        }
                        // fullHands marks the frame as the opening deal of its round.
                        ReplayRecorder.addFrame(recorder, frame, snapshotRound, fullHands);
                    }
                    JSONArray chatJson = state.optJSONArray("chat");
                    if (chatJson != null) {
                        int chatCount = chatJson.length();
                        for (int chatIndex = 0; chatIndex < chatCount; chatIndex++) {
                            JSONObject c = chatJson.getJSONObject(chatIndex);
                            long id = c.getLong("id");
                            // Chat ids are expected to increase. Only messages newer than the last
                            // seen id are handled, so entries replayed in later states are
                            // skipped.
                            if (id > view.lastChatId) {
                                view.lastChatId = id;
                                int playSeat3 = (c.getInt("seat") - ownSeat + 2) % 2;
                                String chatText = c.getString("text");
                                // age is how old the message is on the server clock, never
                                // negative.
                                double age = CommonUtils2.nonNegative(
                                        state.optDouble("serverTime", c.optDouble("created")) - c.optDouble("created"));
                                GiftGameController giftController = view.chatBubbles2;
                                if (StringUtils2.startsWith(chatText, "gift:", false)) {
                                    GiftEvent gift = GiftCodec.parseGift(chatText, c.getInt("seat"), ownSeat, 2, age);
                                    if (gift != null) {
                                        // The gift effect plays whatever the age, and is given the
                                        // age. Only gifts newer than 8 s are also written to the
                                        // replay record.
                                        giftController.effects().playGiftEffect(gift.sender, gift.target, gift.index, gift.age);
                                        if (age < 8.0) {
                                            ReplayRecorder recorder = view.cardAnimator2;
                                            if (recorder != null) {
                                                String giftText = GiftCodec.formatGift(gift.target, gift.index);
                                                Objects.requireNonNull(giftText);
                                                // The replay record gets the message's own time,
                                                // found by subtracting its age from the local wall
                                                // clock.
                                                recorder.addText(giftText, playSeat3, 3.0,
                                                        System.currentTimeMillis() / 1000.0 - age);
                                            }
                                        }
                                    }
                                } else if (age < 8.0) {
                                    // Our own messages, at view seat 0, get no chat bubble.
                                    if (playSeat3 != 0) {
                                        giftController.selectItem(playSeat3, chatText);
                                    }
                                    ReplayRecorder recorder = view.cardAnimator2;
                                    if (recorder != null) {
                                        recorder.addText(chatText, playSeat3, 3.0, System.currentTimeMillis() / 1000.0 - age);
                                    }
                                }
                            }
                        }
                    }
                    if (!view.getCanPresentHallSwitchTutorial()) {
                        view.clearTutorial();
                    }
                    // When a hall match cannot be requested, its button area is removed. The
                    // banner is kept while a switch is pending.
                    if (!view.getCanRequestHallMatch()) {
                        view.buttonAreas.remove("hallMatch");
                        JSONObject jSONObject6 = view.stateJson;
                        if (!GameUtils.valuesEqual(jSONObject6 != null ? jSONObject6.optString("status") : null, "pending")) {
                            Dialog shownDialog = view.dialog;
                            if (shownDialog != null) {
                                shownDialog.dismiss();
                            }
                            view.dialog = null;
                        }
                    }
                    view.invalidate();
                    view.post(new DelayedTask2(view, 7));
                } else {
                    // A closed room with no round data means the player has left the match, so the
                    // table goes back to the lobby.
                    view.markNeedsLayout();
                    GameActivityRef activityRef = view.listener;
                    if (activityRef != null) {
                        ((MainActivity) activityRef).returnToLobby();
                    }
                }
            }
            view.invalidate();
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }
}
