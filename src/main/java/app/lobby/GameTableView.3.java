package app.lobby;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import org.json.JSONObject;

public final class GameTableView extends FrameLayout implements Sized, HitTester {
    public boolean resetPending;
    public Boolean lastResult;
    public boolean isPaused;
    public boolean isLocked;
    public boolean clubSessionActive;
    public RoundResult roundState;
    public boolean busy;
    public String activeHint;
    public boolean hasDealt;
    public boolean settled;
    public Combiner clubQuickStartListener;
    public Boolean cardsHidden2;
    public JSONObject stateJson;
    public Long lastSyncAt;
    public Bitmap avatarBitmap2;
    public boolean hasCards;
    public double scale;
    public ChatBubbleOverlay bridge;
    public boolean birdChoiceDone;
    public TableListener tableListener;
    public ValueProvider pendingCallback;
    public long lastChatId;
    public OrbitLayout orbitLayout;
    public int turnIndex;
    public RunFastSnapshot tableState;
    public boolean waitingForServer;
    public boolean showHints;
    public boolean isAnimating;
    public boolean destroyed;
    public ClubRoomState animator5;
    public final boolean allowSeatChange;
    public List seats;
    public final Integer maxPlayers;
    public final boolean isObserver;
    public final FastBattleCheckpointHost gameController;
    public final TableAnimator animator2;
    public boolean layoutReady;
    public Map bitmapCache;
    public final AssetCache assetCache;
    public final Paint cardPaint;
    public final Paint fillPaint;
    public final EffectPlayer effectPlayer;
    public final SeatSlot[] seatSlots;
    public String statusText;
    public final LinkedHashSet highlightedCards;
    public final TouchTracker touchTracker;
    public Bitmap bgBitmap2;
    public final Bitmap backgroundBitmap;
    public final SharedPreferences prefs;
    public final ChipRenderer chipRenderer;
    public final CardRenderer cardRenderer;
    public List actionButtons;
    public final FrameLayout overlayLayer;
    public final FrameLayout bottomLayer;
    public int currentRound;
    public RobotIdentity boardStyle;
    public Bitmap boardBitmap;
    public Bitmap opponentAvatar;
    public final Paint strokePaint;
    public final RectF boardRect;
    public float density;
    public final SynchronizedLazy birdChooseIcon;
    public final SynchronizedLazy birdSkipIcon;
    public RoomState phase;
    public final MessageFeed messageFeed;
    public Map nameCache;
    public Object dragTarget;
    public String roomId;
    public LinkedHashSet selectedCards;
    public String lastMessage;
    public final LinkedHashMap pendingRemovals;
    public final LinkedHashMap fadeStates;
    public final LinkedHashMap buttonAreas;
    public final GiftGameController chatBubbles;
    public final NoticeBoard noticeBoard;
    public final long createdAt;
    public final Paint glowPaint;
    public final Path clipPath;

    public static void resetTable(GameTableView resetTable, boolean ignoreSeatConflict, boolean refreshPresence, boolean allowClubReset) {
        // These three flags are stored on every call, whether or not the table is cleared below.
        resetTable.clubSessionActive = ignoreSeatConflict;
        resetTable.resetPending = refreshPresence;
        resetTable.busy = allowClubReset;
        RemoteGameSession session = (RemoteGameSession) resetTable.gameController;
        // The table is cleared only while a bird choice is open, or when a club reset is allowed,
        // the session has joined, and either the conflict flag is set or no club session is in
        // progress. The cast assumes gameController is a RemoteGameSession.
        if (session.isChoosing() || allowClubReset && session.joined && (ignoreSeatConflict || !resetTable.getClubSessionInProgress())) {
            resetTable.animator2.stop();
            resetTable.tableState = null;
            resetTable.roundState = null;
            resetTable.bottomLayer.removeAllViews();
            resetTable.overlayLayer.setVisibility(8);
            resetTable.setSettlementOverlayVisible(false);
            resetTable.phase = RoomState.WAITING;
            resetTable.selectedCards.clear();
            resetTable.pendingRemovals.clear();
            resetTable.lastMessage = "";
            resetTable.fadeStates.clear();
        }
        // The redraw runs even when nothing was cleared, so the three flags set above are always
        // reflected on screen.
        resetTable.scheduleRedraw();
        resetTable.invalidate();
    }

    public static ArrayList buildSeatList(GameTableView gameTableView, List seats) {
        Checks.checkParameterNotNull(seats, "seats");
        // The result has the same size and order as the input seats.
        ArrayList arrayList = new ArrayList<>(CollectionSizing.sizeOf(seats));
        Iterator iterator = seats.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int i2 = i + 1;
            String avatarData = null;
            if (i < 0) {
                OverflowErrors.throwIndexOverflow();
                throw null;
            }
            ReplaySeat replaySeat = (ReplaySeat) next;
            Iterator it = gameTableView.seats.iterator();
            Object obj;
            // The first snapshot whose seat equals this index is used; later duplicates are
            // ignored.
            do {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
            } while (((ClubPlayerSnapshot) obj).seat != i);
            ClubPlayerSnapshot clubSeat = (ClubPlayerSnapshot) obj;
            boolean allowSeatChange = gameTableView.allowSeatChange;
            String accountId;
            String id;
            // Seat 0 always keeps the replay id. Other seats take a resolved account id only when
            // seat changes are allowed and a matching snapshot has one.
            if (allowSeatChange && i != 0 && clubSeat != null && (accountId = clubSeat.accountId) != null) {
                SynchronizedLazy sharedStore = ClubRoomManager.sharedStore;
                id = Checks.defaultStore().resolveAccountId(accountId);
            } else {
                id = replaySeat.id;
            }
            String name;
            if (!allowSeatChange || clubSeat == null || (name = clubSeat.name) == null) {
                name = replaySeat.name;
            }
            String avatarAsset = allowSeatChange ? "LobbyAvatar" : replaySeat.avatarAsset;
            // The avatar is re-encoded only for seat 0 or when seat changes are allowed. Otherwise
            // avatarData stays null for the copy, and a null encoding falls back to the replay's
            // data.
            if (i == 0 || allowSeatChange) {
                WeakHashMap encodedCache = AvatarLoader.encodedCache;
                avatarData = AvatarLoader.encodeAvatar(i == 0 ? gameTableView.opponentAvatar : gameTableView.getDisplayedOpponentAvatar());
                if (avatarData == null) {
                    avatarData = replaySeat.avatarData;
                }
            }
            arrayList.add(ReplaySeat.copy(replaySeat, id, name, null, null, null, 0, avatarAsset, avatarData, null, null, null, null, null, null, 16188));
            i = i2;
        }
        return arrayList;
    }

    public static void requestHallMatchSwitch(GameTableView gameTableView) {
        if (!gameTableView.getCanRequestHallMatch()) {
            gameTableView.showToast("当前状态不能切换，请刷新后重试");
        } else {
            FastBattleCheckpointHost fastBattleCheckpointHost = gameTableView.gameController;
            RemoteGameSession remoteGameSession;
            if (fastBattleCheckpointHost instanceof RemoteGameSession) {
                remoteGameSession = (RemoteGameSession) fastBattleCheckpointHost;
            } else {
                remoteGameSession = null;
            }
            if (remoteGameSession != null) {
                ReplayCursor replayCursor = remoteGameSession.cursor;
                // Every path that does not send, whether there is no remote session, no cursor, or
                // trySend fails, falls through to the retry toast.
                if (replayCursor != null && ReplayCursor.trySend(replayCursor, "runFastMatchRequest")) {
                    return;
                }
            }
            gameTableView.showToast("申请尚未发送，请稍后重试");
        }
    }

    public static TableProfilePeer createOpponentInfo(GameTableView gameTableView, FastBattleCheckpointHost fastBattleCheckpointHost, int i) {
        Iterator it = gameTableView.seats.iterator();
        TableProfilePeer profile = null;
        Object obj;
        do {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
        } while (((ClubPlayerSnapshot) obj).seat != 1);
        ClubPlayerSnapshot opponentSeat = (ClubPlayerSnapshot) obj;
        // A profile is built only for index 1, on a live, non-observer, local-view table whose
        // overlay is not VISIBLE. In seat-change mode an opponent snapshot must also exist, and in
        // every other case the result is null.
        if (i == 1 && !gameTableView.destroyed && !gameTableView.isObserver && gameTableView.bridge == null && gameTableView.getHasLiveOpponent()
                && gameTableView.overlayLayer.getVisibility() != 0 && (!gameTableView.allowSeatChange || opponentSeat != null)) {
            String accountId;
            if (opponentSeat == null || (accountId = opponentSeat.accountId) == null) {
                accountId = gameTableView.boardStyle.resolveIdentityKey();
            }
            String seatKey = "—";
            if (fastBattleCheckpointHost instanceof RemoteGameSession) {
                // For remote sessions, dragTarget must hold a Map from account id to seat label. A
                // missing entry keeps the dash.
                String str = (String) ((Map) gameTableView.dragTarget).get(accountId);
                if (str != null) {
                    seatKey = str;
                }
            } else if (Checks.valuesEqual(accountId, gameTableView.boardStyle.resolveIdentityKey())) {
                seatKey = gameTableView.getSeatLabel(false);
            }
            profile = new TableProfilePeer(accountId, gameTableView.getPlayerName(false), gameTableView.getDisplayedOpponentAvatar(), seatKey);
        }
        return profile;
    }

    public static void resetTurnOrbit(GameTableView gameTableView) {
        GiftGameController giftGameController = gameTableView.chatBubbles;
        ReactionOverlay reactionOverlay = giftGameController.overlay;
        if (reactionOverlay != null) {
            reactionOverlay.dismiss();
        }
        BoardTimer board = giftGameController.board;
        board.running = true;
        board.frameIndex = 0;
        board.elapsedMillis = 0L;
        // uptimeMillis is monotonic, so wall-clock changes do not distort the restarted timer.
        // targetIndex -1 means no target is set.
        board.startedAtMillis = SystemClock.uptimeMillis();
        board.finished = false;
        board.cancelled = false;
        board.targetIndex = -1;
        board.timeline.reset();
        gameTableView.superPerformClick();
    }

    private final boolean getBirdButtonsVisible() {
        if (getBirdChoosing() && this.lastResult == null) {
            FastBattleCheckpointHost fastBattleCheckpointHost = this.gameController;
            RemoteGameSession remoteGameSession;
            if (fastBattleCheckpointHost instanceof RemoteGameSession) {
                remoteGameSession = (RemoteGameSession) fastBattleCheckpointHost;
            } else {
                remoteGameSession = null;
            }
            // The buttons stay up only until the session records a choice or a result arrives.
            if ((remoteGameSession != null ? remoteGameSession.optChoice(true) : null) == null) {
                return true;
            }
        }
        return false;
    }

    private final Bitmap getBirdChooseImage() {
        return (Bitmap) this.birdChooseIcon.getValue();
    }

    private final boolean getBirdChoosing() {
        if (!this.isObserver) {
            FastBattleCheckpointHost fastBattleCheckpointHost = this.gameController;
            RemoteGameSession remoteGameSession;
            if (fastBattleCheckpointHost instanceof RemoteGameSession) {
                remoteGameSession = (RemoteGameSession) fastBattleCheckpointHost;
            } else {
                remoteGameSession = null;
            }
            if (remoteGameSession != null && remoteGameSession.isChoosing()) {
                return true;
            }
        }
        return false;
    }

    private final Bitmap getBirdSkipImage() {
        return (Bitmap) this.birdSkipIcon.getValue();
    }

    private final boolean getCanPresentHallSwitchTutorial() {
        boolean canPresent = false;
        if (this.gameController instanceof RemoteGameSession && Checks.valuesEqual(this.activeHint, "online")) {
            ClubRoomState r0 = this.animator5;
            RoundResult result = null;
            if (Checks.valuesEqual(r0 != null ? r0.status : null, "waiting")) {
                // true when exactly two seats of the room are ready
                boolean bothReady = false;
                ClubRoomState roomState = this.animator5;
                if (roomState != null) {
                    List roomSeats = roomState.seats;
                    if (roomSeats != null) {
                        int readyCount = 0;
                        if (!roomSeats.isEmpty()) {
                            Iterator it = roomSeats.iterator();
                            while (it.hasNext()) {
                                if (((RoomSeat) it.next()).ready && ++readyCount < 0) {
                                    OverflowErrors.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        // If both seats are ready, neither the tutorial nor a hall-match request
                        // is offered. Three or more ready seats do not block it.
                        bothReady = readyCount == 2;
                    }
                }
                if (!bothReady && !getBirdChoosing()
                        && SetBuilders.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)
                        && !getHallMatchEnabled()) {
                    JSONObject object = this.stateJson;
                    // A stateJson status of "pending" blocks presentation, and so does a round
                    // that already has a result.
                    if (!Checks.valuesEqual(object != null ? object.optString("status") : null, "pending")) {
                        RunFastSnapshot tableState = this.tableState;
                        if (tableState != null) {
                            RunFastState state = tableState.state;
                            if (state != null) {
                                result = state.result;
                            }
                        }
                        if (result == null) {
                            canPresent = true;
                        }
                    }
                }
            }
        }
        return canPresent;
    }

    private final boolean getCanRequestHallMatch() {
        boolean canRequest = false;
        if (this.gameController instanceof RemoteGameSession && !isClubMode()) {
            ClubRoomState r0 = this.animator5;
            if (Checks.valuesEqual(r0 != null ? r0.status : null, "waiting") && this.seats.size() == 2) {
                // true when exactly two seats of the room are ready
                boolean bothReady = false;
                ClubRoomState roomState = this.animator5;
                if (roomState != null) {
                    List roomSeats = roomState.seats;
                    if (roomSeats != null) {
                        int readyCount = 0;
                        if (!roomSeats.isEmpty()) {
                            Iterator it = roomSeats.iterator();
                            while (it.hasNext()) {
                                if (((RoomSeat) it.next()).ready && ++readyCount < 0) {
                                    OverflowErrors.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        bothReady = readyCount == 2;
                    }
                }
                if (!bothReady && !getBirdChoosing()
                        && SetBuilders.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)
                        && !getHallMatchEnabled()) {
                    JSONObject object = this.stateJson;
                    // Unlike the tutorial check, this one also requires exactly two table seats
                    // and no club mode, but it ignores any round result.
                    if (!Checks.valuesEqual(object != null ? object.optString("status") : null, "pending")) {
                        canRequest = true;
                    }
                }
            }
        }
        return canRequest;
    }

    private final boolean getClubSessionInProgress() {
        boolean inProgress;
        if (this.gameController instanceof RemoteGameSession) {
            inProgress = this.birdChoiceDone;
        } else {
            if (this.allowSeatChange) {
                Integer num = this.maxPlayers;
                // maxPlayers doubles as the round limit here. With maxPlayers 3, round 2 counts as
                // in progress and round 3 does not. A null limit never counts as in progress.
                if (num != null && this.currentRound < num.intValue()) {
                    if (this.currentRound > 1) {
                        return true;
                    }
                    RunFastSnapshot tableState = this.tableState;
                    RunFastState state;
                    RoundResult result;
                    if (tableState != null && (state = tableState.state) != null) {
                        result = state.result;
                    } else {
                        result = null;
                    }
                    // In round 1 the session counts as started once a result exists or the phase
                    // has left WAITING and OPPONENT_READY.
                    if (result != null || !SetBuilders.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)) {
                        return true;
                    }
                }
            }
            inProgress = false;
        }
        return inProgress;
    }

    private final int getDisplayRoundIndex() {
        if (getHallMatchEnabled()) {
            JSONObject object = this.stateJson;
            // In a hall match the round comes from stateJson, defaulting to 1 when the key or the
            // JSON is missing.
            return object == null ? 1 : object.optInt("round", 1);
        }
        return this.currentRound;
    }

    private final Bitmap getDisplayedOpponentAvatar() {
        ChatBubbleOverlay chatBubbleOverlay = this.bridge;
        if (chatBubbleOverlay != null) {
            List bridgeSeats = chatBubbleOverlay.seats;
            if (bridgeSeats != null) {
                ReplaySeat replaySeat = (ReplaySeat) ListAccess.getOrNull(1, bridgeSeats);
                if (replaySeat != null) {
                    WeakHashMap encodedCache = AvatarLoader.encodedCache;
                    Context context = getContext();
                    Checks.checkNotNullExpression(context, "getContext(...)");
                    Bitmap bitmap = AvatarLoader.loadAvatar(context, replaySeat);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
        }
        // Without a bridge avatar for seat 1, the fallback bitmap depends on whether seat changes
        // are allowed.
        return this.allowSeatChange ? this.avatarBitmap2 : this.boardBitmap;
    }

    private final boolean getHallMatchEnabled() {
        JSONObject object = this.stateJson;
        return object != null && object.optBoolean("enabled");
    }

    private final boolean getHasLiveOpponent() {
        if (this.bridge != null) {
            return true;
        }
        if (this.gameController instanceof RemoteGameSession) {
            Boolean bool = this.cardsHidden2;
            if (bool != null) {
                // For remote sessions, a known cardsHidden2 value decides the result outright.
                // Only a null value falls through to the seat-1 search.
                return bool;
            }
        } else if (!this.allowSeatChange) {
            return true;
        }
        List list = this.seats;
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((ClubPlayerSnapshot) it.next()).seat == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private final Integer getMatchTotalRounds() {
        if (getHallMatchEnabled()) {
            // Hall matches always report 8 rounds, whatever maxPlayers holds.
            return 8;
        }
        return this.maxPlayers;
    }

    private final boolean getSettlementCardsHidden() {
        if (this.isPaused && !this.isLocked) {
            return true;
        }
        return false;
    }

    private final boolean getShowsFishBalance() {
        ChatBubbleOverlay chatBubbleOverlay = this.bridge;
        if (chatBubbleOverlay != null) {
            // The bridge decides first, then hall match, then activeHint. allowSeatChange is
            // consulted only when all three are absent.
            return !Checks.valuesEqual(chatBubbleOverlay.popPendingTask, "club");
        } else if (getHallMatchEnabled()) {
            return false;
        } else {
            String str = this.activeHint;
            if (str != null) {
                return str.equals("online");
            }
            return !this.allowSeatChange;
        }
    }

    private final boolean getUsesClubTurnOrbit() {
        ChatBubbleOverlay chatBubbleOverlay = this.bridge;
        if (chatBubbleOverlay != null) {
            if (!Checks.valuesEqual(chatBubbleOverlay.popPendingTask, "club")) {
                return false;
            }
            // A null orderReversed counts as not reversed, so the club orbit is used.
            return !Checks.valuesEqual(chatBubbleOverlay.orderReversed, Boolean.TRUE);
        }
        return isClubMode() && !this.hasDealt;
    }

    public static void fetchTotalRounds(GameTableView gameTableView, ValueProvider done) {
        Checks.checkParameterNotNull(done, "done");
        Combiner stateListener = gameTableView.clubQuickStartListener;
        if (stateListener != null) {
            Integer matchTotalRounds = gameTableView.getMatchTotalRounds();
            // When a listener is set, the total must be non-null. Outside a hall match it comes
            // from maxPlayers, which may be null and would fail here.
            Checks.requireNonNull(matchTotalRounds);
            stateListener.combine(matchTotalRounds, done);
        } else {
            // With no listener, the callback runs synchronously and no total is computed.
            done.getValue();
        }
    }

    // Takes the lowest-suit card of every listed rank and keeps them if they form a longer straight.
    public static final void selectStraightHand(Splitter splitter, LinkedHashMap map, ArrayList arrayList) {
        // Fewer than five listed ranks can never form a straight, so no lookup is done. Ranks
        // absent from the map, or mapped to an empty list, are skipped, so the candidate can end
        // up shorter than arrayList.
        if (arrayList.size() < 5) {
            return;
        }
        ArrayList arrayList2 = new ArrayList<>();
        Iterator it = arrayList.iterator();
        Object best;
        while (true) {
            boolean hasNext = it.hasNext();
            best = null;
            if (!hasNext) {
                break;
            }
            Iterable iterable = (List) map.get((Rank) it.next());
            if (iterable != null) {
                Iterator cards = iterable.iterator();
                if (cards.hasNext()) {
                    best = cards.next();
                    if (cards.hasNext()) {
                        int minOrdinal = ((RunFastCard) best).suit.ordinal();
                        do {
                            Object candidate = cards.next();
                            int ordinal = ((RunFastCard) candidate).suit.ordinal();
                            // The strict comparison means a tie on suit ordinal keeps the card
                            // seen first.
                            if (minOrdinal > ordinal) {
                                best = candidate;
                                minOrdinal = ordinal;
                            }
                        } while (cards.hasNext());
                    }
                }
            }
            if (best != null) {
                arrayList2.add(best);
            }
        }
        HandPattern pattern = new HandClassifier(15).classify(arrayList2, new RunFastPlayContext(arrayList2.size(), false));
        // A candidate replaces the current pattern only when it is strictly longer and classifies
        // as STRAIGHT. An equal-length straight never displaces an earlier one, and
        // splitter.pattern must already hold a List.
        if (arrayList2.size() > ((List) splitter.pattern).size() && (pattern != null ? pattern.type : null) == HandType.STRAIGHT) {
            splitter.pattern = arrayList2;
        }
    }

    public static final ReplayCard toSummary(RunFastCard runFastCard) {
        String rankLabel = runFastCard.rank.label;
        CardFace suit = runFastCard.suit;
        // The label is the rank label followed directly by the suit symbol, so rank "10" gives
        // "10" plus the symbol. fromSummary depends on this exact layout.
        String label = rankLabel.concat(suit.symbol);
        String id = runFastCard.id;
        boolean red = suit.red;
        return new ReplayCard(label, red, 0, id, null, 20);
    }

    public static final void startNewRound(GameTableView gameTableView) {
        // The round counter is advanced before entering, and every round gets a fresh random UUID.
        gameTableView.currentRound++;
        RunFastSnapshot tableState = gameTableView.tableState;
        String r0;
        // The snapshot's room id wins; the view's roomId is used only when there is no snapshot or
        // it has no id.
        if (tableState == null || (r0 = tableState.roomId) == null) {
            r0 = gameTableView.roomId;
        }
        String uuid = UUID.randomUUID().toString();
        Checks.checkNotNullExpression(uuid, "toString(...)");
        gameTableView.enterRoom(r0, uuid);
    }

    public static final RunFastCard fromSummary(ReplayCard replayCard) {
        EntryList suits = CardFace.SUITS;
        SeqIterator it = IterationHelpers.iterate(suits, suits);
        Object obj;
        do {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
        } while (!((CardFace) obj).symbol.equals(TextSlices.takeLast(1, replayCard.label)));
        CardFace runFastSuit = (CardFace) obj;
        if (runFastSuit == null) {
            return null;
        }
        EntryList ranks = Rank.RANKS;
        SeqIterator it2 = IterationHelpers.iterate(ranks, ranks);
        Object obj2;
        do {
            if (!it2.hasNext()) {
                obj2 = null;
                break;
            }
            obj2 = it2.next();
        } while (!((Rank) obj2).label.equals(TextSlices.withoutLast(replayCard.label)));
        Rank runFastRank = (Rank) obj2;
        if (runFastRank == null) {
            return null;
        }
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the lowercase id the same on every device locale. A rank label "K"
        // always yields the suffix "-k", giving an id of the suit code followed by "-k".
        String rankId = runFastRank.label.toLowerCase(locale);
        Checks.checkNotNullExpression(rankId, "toLowerCase(...)");
        String id = runFastSuit.code + "-" + rankId;
        return new RunFastCard(id, runFastSuit, runFastRank);
    }

    public final void drawHallMatchButton(Canvas canvas) {
        int r3 = canvas.save();
        float left = 1642.0f;
        // Subtracting the board offset in density units keeps the button at a fixed place on the
        // view. For example, boardRect.top 36 at density 2 puts its top at 0.
        float buttonTop = 18.0f - (this.boardRect.top / this.density);
        if (getCanRequestHallMatch()) {
            // The tap area is registered only while a request is possible. Otherwise the button is
            // drawn through a layer at 0.4 × 255 = 102 alpha.
            this.buttonAreas.put("hallMatch", new RectF(left, buttonTop, 1712.0f, 70.0f + buttonTop));
        }
        if (!getCanRequestHallMatch()) {
            canvas.saveLayerAlpha(left, buttonTop, 1712.0f, 70.0f + buttonTop, (int) (0.4f * 255.0f));
        }
        canvas.translate(left, buttonTop);
        Paint paint = this.glowPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-1);
        paint.setShader(new LinearGradient(35.0f, 0.0f, 35.0f, 70.0f, new int[]{1124073471, 402653183, 184549375, 922746879}, new float[]{0.0f, 0.22f, 0.68f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, 70.0f, 70.0f), 10.0f, 10.0f, paint);
        // The shared paint's shader is cleared after each use so later draws with glowPaint are
        // not tinted.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.2f);
        paint.setColor(-1375731713);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, 70.0f, 70.0f), 10.0f, 10.0f, paint);
        paint.setColor(-1);
        paint.setStrokeWidth(3.8f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShader(new LinearGradient(0.0f, 10.0f, 0.0f, 62.0f, new int[]{-3386, -1717617, -3827123}, new float[]{0.0f, 0.58f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawPath(this.clipPath, paint);
        paint.setShader(null);
        // Restoring to the first save count undoes both the translate and the optional alpha
        // layer.
        canvas.restoreToCount(r3);
    }
}
