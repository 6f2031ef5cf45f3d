package app.lobby;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.*;
import android.view.View;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameBoardView2 extends android.widget.FrameLayout {
    public String currentTopic;
    /**
     * The board's state: its room, the card last shown (actionVersion) and whose turn it is, which an online table changes
     * under one card (its reveal pause, then the claim), so the 听牌 hints (kept off the human's turn) are looked for again.
     */
    public String buildStateKey() {
        MahjongTable table = this.game;
        return this.roomId + ":" + (table == null ? 0 : table.actionVersion) + ":" + (table == null ? null : table.turnSeat);
    }
    public void dismissDialog() {
        if (this.actionDialog != null) this.actionDialog.dismiss();
        this.actionDialog = null;
        this.currentTopic = null;
    }
    public void applyConfig(JSONObject config) {
        this.birdSupported = config.optBoolean("bird", this.birdSupported);
        this.defaultTimeout = (float) config.optDouble("turnSeconds", this.defaultTimeout);
        this.roomId = config.optString("roomId", this.roomId);
        invalidate();
    }
    public String chatText;
    public MahjongTable game;
    public int selectedIndex2;
    public ArrayList avatarQueue;
    public List pendingMoves = new ArrayList();
    public void reset() {
        this.selectedIndex = 0;
        this.selectedIndex2 = 0;
        this.pendingMoves = new ArrayList();
        this.animationState = null;
        this.defaultKey = null;
        invalidate();
    }
    public String defaultKey;
    public void refreshBoard() {
        refreshStateKey();
        speak();
        invalidate();
    }

    /** The round's voice cues (MahjongTable.announce), said one clip at a time from wordcards/voice-male. */
    public final VoicePlayer2 voice;

    /**
     * A live table says its round's new cues (those above the last one heard, gameId) through its voice at the effects
     * volume (GameTask 1); a new round or game starts the voice afresh (setGame), the cues made so far heard.
     */
    public void speak() {
        MahjongTable table = this.game;
        VoicePlayer2 voice = this.voice;
        if (table == null || this.readOnly) return;
        if (voice.gameId == null || voice.gameState != table.startMode || table.sequence < voice.gameId) voice.setGame(table);
        for (Object item : table.pendingActions) {
            VoiceCue2 cue = (VoiceCue2) item;
            if (cue.cueId > voice.gameId) {
                voice.queue.addLast(cue.clip);
                voice.gameId = cue.cueId;
            }
        }
        voice.volume = (Float) new GameTask(this, 1).getValue();
        voice.playNext();
    }
    public Object animationState;
    public void scheduleRefresh() {
        removeCallbacks(this.refresher);
        postDelayed(this.refresher, 250L);
    }
    public final Runnable refresher = this::refreshBoard;
    public int selectedIndex;
    public void setSeatIndex(int index) {
        this.raisedIndex = index;
        invalidate();
    }
    public boolean isWaitingForPlayers() {
        return this.game == null || this.players == null || this.players.size() < 4;
    }
    public Animator animator2;
    public void cancelScheduledWork(boolean keepTicker) {
        removeCallbacks(this.refresher);
        if (!keepTicker && this.ticker != null) removeCallbacks(this.ticker);
        if (this.animator != null) this.animator.cancel();
        this.animator = null;
    }
    public Animator animatorSet;
    public void clearOverlay() {
        this.overlayView = null;
        this.animator2 = null;
        this.animatorSet = null;
        invalidate();
    }
    public PointF boardPoint(float x, float y) { return new PointF(x, y); }
    public int contentHeight() {
        return (int) (this.contentBottom - this.contentTop);
    }
    public float contentTop;
    public float contentBottom;
    public UiShapes layout = new UiShapes();
    public final PointF buttonCenter = new PointF();
    public final GiftGameController bubbleView = new GiftGameController(getContext(), "\u653e\u70ae\u7f5a", this.buttonCenter,
            new MainActivityAction2(0, this, GameBoardView2.class, "postInvalidateOnAnimation", "postInvalidateOnAnimation()V", 4));
    /** The chat button (the Run Fast table's): its tap opens the quick chat (GameTask 4). */
    public final ChatBubbleButton chatButton = new ChatBubbleButton(getContext(),
            new MainActivityAction2(0, this, GameBoardView2.class, "postInvalidateOnAnimation", "postInvalidateOnAnimation()V", 3), null, new GameTask(this, 4));
    /** The highest chat id of the room already shown. */
    public long lastChatId;
    public float originX;
    public float originY;
    public float scale2;
    public boolean paused;
    public void playQueuedSounds() {
        // The queue is drained by the sound player; nothing waits here once the board is paused.
        if (this.paused && this.audio != null) this.audio.stopAll();
    }
    public float animationProgress() {
        if (this.animationStartMillis == 0L) return 1.0f;
        return Math.min(1.0f, (android.os.SystemClock.uptimeMillis() - this.animationStartMillis) / 300.0f);
    }
    public void refreshStateKey() {
        this.defaultKey = buildStateKey();
        // Each new state of a round under way looks for this seat's waits (ResultPostTask), which BackgroundTask 4
        // hands back as handTiles2 (and, on its discard, the waits each card leaves as focusObject) while still current.
        MahjongTable table = this.game;
        if (table == null || table.state != GamePhase.PLAYING && table.state != GamePhase.CLAIMING || this.defaultKey.equals(this.currentKey)) return;
        this.currentKey = this.defaultKey;
        this.handTiles2 = null;
        this.focusObject = null;
        ArrayList seen = new ArrayList(table.handOf(Seat.HUMAN));
        for (Seat seat : Seat.values()) {
            seen.addAll((List) table.discards.get(seat));
            for (Object meld : (List) table.melds.get(seat)) seen.addAll(((Meld) meld).tiles);
        }
        this.pendingTask = HINTS.submit(new ResultPostTask(new ArrayList(table.handOf(Seat.HUMAN)), new ArrayList((List) table.melds.get(Seat.HUMAN)),
                seen, table.canHumanDiscard(), this, ++this.lastClickTime, this.currentKey));
    }

    /** Where the 听牌 search runs, off the main thread. */
    public static final java.util.concurrent.ExecutorService HINTS = java.util.concurrent.Executors.newSingleThreadExecutor();
    public MahjongTable getGame() { return this.game; }
    public GameRoom3 activeTurn;
    public boolean clubMode;
    public boolean handVisible;
    public long lastUpdate;
    public float defaultTimeout = 15.0f;
    public static void enableTrustee(GameBoardView2 board) {
        // handVisible is the flag the board tick (BoardTicker) reads to play the human seat's turns.
        board.trustee = true;
        board.handVisible = true;
        board.invalidate();
    }
    public boolean trustee;
    public long animationStartMillis;
    public boolean detached;
    // The hint search's request (lastClickTime, currentKey), its results and its pending future (BackgroundTask kind 4).
    public long lastClickTime; public String currentKey; public ArrayList handTiles2; public Object focusObject; public java.util.concurrent.Future pendingTask;
    /** Reloads the room's seats with their ready flags (CallbackSwitch 12), which DispatchCallback (kind 0) shows. */
    public void scheduleLoad() {
        scheduleRefresh();
        Holder room = new Holder();
        this.animating = true;
        GameUtils.getDefaultState().runOnGameWorker(new CallbackSwitch(room, this, 12), new DispatchCallback(this, ++this.discardCount, room, 0));
    }
    public int cardSkin;
    public float cardScale = 1.0f;
    public SharedPreferences preferences;
    public ScaleAnimator scaleAnimator = new ScaleAnimator(this);
    public final BoardRenderer renderer = new BoardRenderer();
    public void updateLayout() {
        this.contentTop = 0.0f;
        this.contentBottom = getHeight();
        this.scale2 = getWidth() / 1440.0f;
        // applyQuickSettings (DispatchFunction 15) ends here: the quick settings open (MainActivityAction2 22) on the
        // skin and card size it stored, which they read as backgroundIndex and scale.
        this.backgroundIndex = this.cardSkin;
        this.scale = this.cardScale;
        requestLayout();
        invalidate();
    }
    public boolean animating;
    public int discardCount;
    public ArrayList players;
    public Set activeIndexes = new LinkedHashSet();
    public void setBackgroundImage(String avatarId) { this.backgroundAvatar = avatarId; invalidate(); }
    public String backgroundAvatar;
    public boolean canPlay;
    public boolean hasBirdHit;
    public void checkReady() {
        this.canPlay = this.players != null && this.activeIndexes.size() >= this.players.size() && !this.players.isEmpty();
        invalidate();
    }
    public final CardCache cardRenderer = new CardCache();
    /** The own seat in the room (the gift's seat count starts from it). */
    public int focusIndex;
    /** The raised hand card, -1 for none. */
    public int raisedIndex = -1;
    public ChatChannel chatChannel;
    public PointF toScreenPoint(float x, float y) {
        return new PointF(this.originX + x * this.scale2, this.originY + y * this.scale2);
    }
    public boolean readOnly;
    public void prepareTextBubble() {
        invalidate();
    }
    public TextBubble textBubble;
    public String roomId;
    public MahjongTable session;
    public ActionDialog actionDialog;
    public Animator animator;
    public void advanceRound() {
        this.lastRoundState = 0;
        // An online round left by its 准备 stays settled (lastFinishedRound, isPreview, as GameTask marks a whole game's
        // end) until the room deals the next.
        if (this.activeTurn != null && this.game.state == GamePhase.FINISHED) {
            this.lastFinishedRound = this.game.startMode;
            this.isPreview = true;
        }
        startNextRound();
    }
    public boolean birdSupported;
    public void startNextRound() {
        dismissSettlement();
        reset();
        this.animationStartMillis = android.os.SystemClock.uptimeMillis();
    }
    public View overlayView;
    public void pauseGame() {
        this.paused = true;
        cancelScheduledWork(false);
    }
    public void clearPendingState() {
        this.pendingMoves = new ArrayList();
        this.birdChoice = null;
        this.animationState = null;
    }
    public SoundEffectPlayer audio;
    public boolean minimized;
    public Runnable ticker;
    public boolean canReturnFromMenu() { return this.actionDialog == null && !this.animating; }
    public SharedPreferences prefs;
    public int backgroundIndex;
    public float scale = 1.0f;
    public boolean destroyed;
    /** Moves the hand card at index from to index to and redraws the hand. */
    public static void rebuildHand(int from, int to, GameBoardView2 board) {
        board.selectedIndex2 = from;
        board.selectedIndex = to;
        board.refreshBoard();
    }
    /** Opens the quick chat on its phrases, closing an open gift card first, as the Run Fast table's chat button does. */
    public static void openQuickChatPanel(GameBoardView2 board) {
        if (board.bubbleView.overlay != null) board.bubbleView.overlay.clearSelection();
        ChatBubbleOverlay panel = board.bubbleView.board;
        panel.visible = true;
        panel.tabIndex = 0;
        panel.closeStartMs = 0L;
        panel.openStartMs = android.os.SystemClock.uptimeMillis();
        panel.exiting = false;
        panel.pendingStop = false;
        panel.pressedButton = -1;
        board.invalidate();
    }
    public Bitmap renderOrbitBitmap(Object tint) { return Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888); }
    public final CardCache cardPainter = new CardCache();
    public void drawGlow(float width, int color, Canvas canvas, Path path) {
        Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
        glow.setStyle(Paint.Style.STROKE);
        glow.setStrokeWidth(width * 10.0f);
        glow.setColor(color);
        glow.setMaskFilter(new BlurMaskFilter(Math.max(1.0f, width * 8.0f), BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, glow);
    }
    public static void updateReadyState(GameBoardView2 board) {
        board.checkReady();
    }
    public static void showGiveUpDialog(GameBoardView2 board) {
        new android.app.AlertDialog.Builder(board.getContext()).setTitle("认输").setMessage("确定认输并结束本局吗？")
                .setPositiveButton("认输", (d, w) -> board.pauseGame()).setNegativeButton("取消", null).show();
    }
    public void truncateHistory(int keep) {
        if (this.game != null && this.game.savedLog != null) {
            while (this.game.savedLog.size() > keep) this.game.savedLog.remove(this.game.savedLog.size() - 1);
        }
    }
    public final CardCache backRenderer = new CardCache();
    public Bitmap cardCache;
    public int lastFinishedRound;
    public boolean isPreview;
    public int lastTapIndex;
    public int lastRoundState;
    public boolean isFlipping;
    public static List createPortraitViews(GameBoardView2 board, Context context) {
        ArrayList views = new ArrayList();
        for (int i = 0; i < 4; i++) views.add(new android.widget.ImageView(context));
        return views;
    }
    public Seat currentPlayer;
    public static void applyRoomUpdate(GameBoardView2 board, JSONObject room) {
        board.applyConfig(room);
        board.showChat(room);
        JSONObject cards = room.optJSONObject("wordCards");
        if (cards != null && board.game != null) board.applyWordCards(cards);
        board.refreshBoard();
    }

    /**
     * The room's word-card view (the reader's side, HUMAN = this seat) copied into the hooked table, which then offers
     * this seat's answers (humanActions, humanDiscards, claimCandidates) and sends them through its hook.
     */
    public void applyWordCards(JSONObject view) {
        MahjongTable table = this.game;
        GamePhase phase = GamePhase.valueOf(view.optString("state"));
        // A round whose 准备 was tapped (advanceRound, or GameTask's whole-game reset) stays as it was left until the next deal.
        if (phase == GamePhase.FINISHED && this.isPreview && this.lastFinishedRound == view.optInt("startMode")) return;
        this.isPreview = false;
        // A game's first deal starts its whole-game history, as chooseBird does at a local table.
        if (table.state == GamePhase.WAITING && phase != GamePhase.WAITING) this.roundHistory.clear();
        table.state = phase;
        table.startMode = view.optInt("startMode", table.startMode);
        table.statusText = view.optString("statusText");
        table.dealerSeat = seatOf(view, "dealerSeat");
        table.turnSeat = seatOf(view, "turnSeat");
        JSONObject turn = view.optJSONObject("currentTurn");
        table.currentTurn = turn == null ? null : "wall".equals(turn.optString("kind")) ? new WallDraw(seatOf(turn, "owner")) : new HandDiscard(seatOf(turn, "owner"));
        table.lastDiscard = view.isNull("lastDiscard") ? null : view.optInt("lastDiscard");
        table.pendingClaimTile = view.isNull("pendingClaimTile") ? null : view.optInt("pendingClaimTile");
        table.awaitingResponse = view.optBoolean("awaitingResponse");
        table.actionVersion = view.optInt("actionVersion");
        // Only the wall's size is served: its cards stay unknown.
        table.wall.clear();
        table.wall.addAll(Collections.nCopies(view.optInt("wall"), 0));
        for (Seat seat : Seat.values()) {
            // The other hand is served empty while hidden: it is held as that many unknown cards.
            List hand = asList(view.optJSONObject("hands").optJSONArray(seat.name()));
            if (hand.isEmpty()) hand = Collections.nCopies(view.optJSONObject("handCounts").optInt(seat.name()), 0);
            table.handOf(seat).clear();
            table.handOf(seat).addAll(hand);
            ArrayList melds = new ArrayList();
            JSONArray served = view.optJSONObject("melds").optJSONArray(seat.name());
            for (int i = 0; served != null && i < served.length(); i++) {
                melds.add(new Meld(MeldKind.valueOf(served.optJSONObject(i).optString("kind")), asList(served.optJSONObject(i).optJSONArray("tiles"))));
            }
            table.melds.put(seat, melds);
            table.discards.put(seat, asList(view.optJSONObject("discards").optJSONArray(seat.name())));
            table.scores.put(seat, view.optJSONObject("scores").optInt(seat.name()));
        }
        table.finishedSeats.clear();
        table.finishedSeats.addAll(seats(view.optJSONArray("finishedSeats")));
        table.exposedSeats.clear();
        table.exposedSeats.addAll(seats(view.optJSONArray("exposedSeats")));
        ArrayList actions = new ArrayList();
        JSONArray names = view.optJSONArray("humanActions");
        for (int i = 0; names != null && i < names.length(); i++) actions.add(MeldType.valueOf(names.optString(i)));
        table.humanActions = actions;
        table.humanDiscards = asList(view.optJSONArray("humanDiscards"));
        ArrayList options = new ArrayList();
        JSONArray candidates = view.optJSONArray("claimCandidates");
        for (int i = 0; candidates != null && i < candidates.length(); i++) {
            ArrayList groups = new ArrayList();
            JSONArray served = candidates.optJSONObject(i).optJSONArray("groups");
            for (int j = 0; served != null && j < served.length(); j++) groups.add(asList(served.optJSONArray(j)));
            options.add(new ChiOption(candidates.optJSONObject(i).optInt("claimedCard"), groups));
        }
        table.claimCandidates = options;
        table.responseWindowOpen = view.optBoolean("responseWindowOpen");
        table.wholeGameWon = view.optBoolean("wholeGameWon");
        JSONObject result = view.optJSONObject("roundResult");
        table.roundResult = result == null ? null : new Settlement(seatOf(result, "winner"), result.optInt("points"), result.optString("title"),
                result.optString("detail"), result.optString("loserDetail"));
        JSONObject settled = view.optJSONObject("settlement");
        LinkedHashMap changes = new LinkedHashMap();
        for (Seat seat : Seat.values()) {
            if (settled != null) changes.put(seat, settled.optJSONObject("changes").optInt(seat.name()));
        }
        table.settlement = settled == null ? null : new WordCardRoundResult(settled.optString("resultName"), settled.optInt("baseHuXi"),
                asList(settled.optJSONArray("patterns")), changes);
        // The table's voice cues as the room's table made them (announce), which the board says (speak).
        ArrayList cues = new ArrayList();
        JSONArray said = view.optJSONArray("cues");
        for (int i = 0; said != null && i < said.length(); i++) {
            cues.add(new VoiceCue2(said.optJSONObject(i).optLong("id"), said.optJSONObject(i).optString("clip"), seatOf(said.optJSONObject(i), "seat")));
        }
        table.pendingActions = cues;
        table.sequence = view.optLong("sequence");
    }

    /** The served seat name under key (HUMAN = this seat), null for none. */
    private static Seat seatOf(JSONObject object, String key) {
        return object.isNull(key) ? null : Seat.valueOf(object.optString(key));
    }

    /** The served seat names (finishedSeats, exposedSeats) as seats. */
    private static List seats(JSONArray names) {
        ArrayList seats = new ArrayList();
        for (int i = 0; names != null && i < names.length(); i++) seats.add(Seat.valueOf(names.optString(i)));
        return seats;
    }

    /** A served list as it is: card values, hand indices or the settlement's pattern names. */
    private static ArrayList asList(JSONArray served) {
        ArrayList list = new ArrayList();
        for (int i = 0; served != null && i < served.length(); i++) list.add(served.opt(i));
        return list;
    }

    /**
     * The room's new chat lines: the other seat's phrase shows over its seat, a gift (gift:SEAT:word) flies between
     * the seats on the gift layer; lines older than 8 s show no bubble.
     */
    public void showChat(JSONObject state) {
        JSONArray chat = state.optJSONArray("chat");
        this.focusIndex = state.optInt("ownSeat", this.focusIndex);
        for (int i = 0; chat != null && i < chat.length(); i++) {
            JSONObject line = chat.optJSONObject(i);
            if (line.optLong("id") <= this.lastChatId) continue;
            this.lastChatId = line.optLong("id");
            String text = line.optString("text");
            double age = Math.max(0.0, state.optDouble("serverTime", line.optDouble("created")) - line.optDouble("created"));
            if (text.startsWith("gift:")) {
                EventTwo gift = GiftCodec.parseGift(text, line.optInt("seat"), this.focusIndex, 2, age);
                if (gift != null) this.bubbleView.getOrCreateOverlay().spawnRemoteEffect(gift.sender, gift.target, gift.index, gift.ageMs);
            } else if (age < 8.0 && (line.optInt("seat") - this.focusIndex + 2) % 2 != 0) {
                try {
                    this.bubbleView.selectItem((line.optInt("seat") - this.focusIndex + 2) % 2, text);
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
    public Integer birdChoice;
    /** The player at the relative seat index, as the gift card reads it; null while the seat is empty. */
    public static TableProfilePeer buildOpponentInfo(GameBoardView2 board, Integer index) {
        for (Object player : board.players == null ? Collections.emptyList() : board.players) {
            ClubPlayerSnapshot seated = (ClubPlayerSnapshot) player;
            if (index != null && seated.seat == index) return new TableProfilePeer(seated.accountId, seated.name, null, "\u2014");
        }
        return null;
    }

    /** Where the other seat sits (board point 130, 145): a tap there opens its gift card. */
    public RectF seatRect() {
        PointF seat = toScreenPoint(130.0f, 145.0f);
        float half = 46.0f * this.scale2;
        return new RectF(seat.x - half, seat.y - half, seat.x + half, seat.y + half);
    }

    /** The other seat's gift card, sent from its seat to this one's; the quick chat closes first. */
    public void openGiftCard() {
        TableProfilePeer peer = buildOpponentInfo(this, 1);
        if (peer == null) return;
        this.bubbleView.board.beginClose();
        this.bubbleView.getOrCreateOverlay().startRound(1, null, toScreenPoint(130.0f, 145.0f), this.buttonCenter, peer.name, peer.account);
        invalidate();
    }

    public GameBoardView2(Context context) {
        super(context);
        setWillNotDraw(false);
        this.prefs = context.getSharedPreferences("wordcards_visual", Context.MODE_PRIVATE);
        this.preferences = this.prefs;
        this.cardSkin = this.prefs.getInt("skin", 0);
        this.cardScale = this.prefs.getFloat("scale", 1.0f);
        // The quick chat's phrase (CallbackDispatcher's text kind) and a gift (0) go to the room, the gift card is laid
        // out at its seat (1) and reads the seat's player (RoomCallback 2).
        this.bubbleView.board.speechListener = new CallbackDispatcher(this, 2);
        this.bubbleView.primaryList = new CallbackDispatcher(this, 1);
        this.bubbleView.secondaryList = new RoomCallback(this, 2);
        this.bubbleView.tertiaryList = new CallbackDispatcher(this, 0);
        // The gift card's sounds play at the table's effects volume (GameTask 1), a gift under the finger ticks (GameTask 2).
        this.bubbleView.fallbackCallbacks = new GameTask(this, 1);
        this.bubbleView.overlayLayer = new GameTask(this, 2);
        this.audio = new SoundEffectPlayer(context);
        this.voice = new VoicePlayer2(context);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateLayout();
        this.buttonCenter.set(toScreenPoint(130.0f, 666.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The chosen table skin (cardSkin, ☰ → 牌桌) covers the board, centred, as on the Run Fast and bomb tables.
        Bitmap skin = TableSkinManager.INSTANCE.getSkinBitmap(getResources(), this.cardSkin);
        float cover = Math.max(getWidth() / (float) skin.getWidth(), getHeight() / (float) skin.getHeight()) / 2.0f;
        RectF skinRect = new RectF(getWidth() / 2.0f - skin.getWidth() * cover, getHeight() / 2.0f - skin.getHeight() * cover, getWidth() / 2.0f + skin.getWidth() * cover, getHeight() / 2.0f + skin.getHeight() * cover);
        canvas.drawBitmap(skin, null, skinRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        drawTable(canvas);
        // A read-only (replay) board offers no chat and no ☰.
        if (!this.readOnly) this.chatButton.draw(canvas, getWidth(), getHeight(), 0.0f, 0.0f);
        canvas.save();
        canvas.translate(this.originX, this.originY);
        // Each seat's bubble stands at its seat (RoomCallback 3).
        this.bubbleView.setMapper(new RoomCallback(this, 3));
        this.bubbleView.draw(canvas);
        canvas.restore();
    }

    /**
     * Opens a local table: the two-player word-card rules (MahjongTable) on a deck that
     * ShuffledListSupplier (kind 1) shuffles for each deal, with the board tick (BoardTicker kind 0).
     */
    public void openTable(String roomId) {
        this.roomId = roomId;
        this.game = new MahjongTable(null, new ShuffledListSupplier(this, getContext(), 1));
        this.session = this.game;
        this.ticker = new BoardTicker(this, 0);
        this.lastUpdate = android.os.SystemClock.uptimeMillis();
        this.raisedIndex = -1;
    }

    /**
     * Joins the table to the online room roomId: the room's game state comes through GameRoom3
     * (RoomCallback 0 applies it, 1 shows the server's messages), which also takes the table's
     * chat (chatChannel); the human seat's answers go to the server through EventHandler (kind 2),
     * and the seats are reloaded every 1500 ms (BoardTicker kind 1).
     */
    public void joinRoom(String roomId) {
        this.activeTurn = new GameRoom3(roomId, new RoomCallback(this, 0), new RoomCallback(this, 1));
        this.chatChannel = this.activeTurn;
        this.game.robotHook = new EventHandler(2, this);
        this.activeTurn.start();
        post(new BoardTicker(this, 1));
    }

    /**
     * The human seat is ready: with no robot hook both seats are, and the bird bet (打鸟) of this
     * game is chosen before the first deal, as a bird room's ready (EventHandler "birdReady") leads on.
     */
    public void ready() {
        if (this.game == null || this.game.state != GamePhase.WAITING) return;
        if (this.game.robotHook != null) {
            // An online seat's 准备 and 取消准备 set its ready flag in the room (ResultCallback); hasBirdHit is the flag the room holds.
            Splitter room = new Splitter();
            this.isFlipping = true;
            GameUtils.getDefaultState().runOnGameWorker(new ResultCallback(room, this, !this.hasBirdHit), new ResultCallback(this, !this.hasBirdHit, room));
            return;
        }
        this.birdChoosing = true;
        invalidate();
    }

    /** While set, the waiting table offers the choose/skip bird buttons (GameTask 5/6) instead of 准备. */
    public boolean birdChoosing;

    /**
     * 打鸟 (true) or 不打 (false): the bird count of this game's whole-game settlement (RoomView's
     * userBet, WordSettlementSummary.birds); then the first round is dealt.
     */
    public void chooseBird(boolean bird) {
        if (this.game == null || this.game.state != GamePhase.WAITING || !this.birdChoosing) return;
        this.birdChoosing = false;
        this.birdChoice = bird ? 1 : 0;
        this.game.ready = true;
        this.roundHistory.clear();
        this.game.startRound();
        this.lastUpdate = android.os.SystemClock.uptimeMillis();
        refreshBoard();
    }

    /**
     * The table's pace: a revealed or discarded tile is answered once its pause is over, the robot
     * seat takes its turns, and a finished round shows its settlement (RoomView), an online one until its 准备 (isPreview).
     */
    public final Runnable tablePace = new Runnable() {
        @Override
        public void run() {
            MahjongTable table = GameBoardView2.this.game;
            if (table == null || GameBoardView2.this.paused || GameBoardView2.this.detached) return;
            if (table.state != GamePhase.FINISHED) GameBoardView2.this.settlementShown = false;
            if (table.state == GamePhase.PLAYING || table.state == GamePhase.CLAIMING) {
                // The human seat's turn time (BoardTicker) counts from the last new card.
                if (table.actionVersion != GameBoardView2.this.pacedVersion) {
                    GameBoardView2.this.pacedVersion = table.actionVersion;
                    GameBoardView2.this.lastUpdate = android.os.SystemClock.uptimeMillis();
                }
                if (table.awaitingResponse) {
                    table.continueAfterReveal();
                } else if (table.turnSeat == Seat.ROBOT) {
                    table.runRobotTurn();
                }
                refreshBoard();
            } else if (table.state == GamePhase.FINISHED && GameBoardView2.this.settlementView == null && !GameBoardView2.this.isPreview
                    && !GameBoardView2.this.settlementShown) {
                showSettlement();
            }
            postDelayed(this, 400L);
        }
    };

    /** The settlement of the finished round; GameTask (22) deals the next one. */
    public RoomView settlementView;

    /** Set once the finished round's settlement has been shown, until the table leaves FINISHED. */
    private boolean settlementShown;

    /** Each round's 胡息 changes of this game, HUMAN then ROBOT, for the whole-game settlement. */
    public final ArrayList roundHistory = new ArrayList();

    public void showSettlement() {
        this.settlementShown = true;
        if (this.game.settlement != null) {
            this.roundHistory.add(java.util.Arrays.asList(this.game.settlement.changes.get(Seat.HUMAN), this.game.settlement.changes.get(Seat.ROBOT)));
        }
        // The other seat is named as its player at an online table, else the local robot.
        TableProfilePeer other = buildOpponentInfo(this, 1);
        String otherName = other == null ? "\u672c\u5730\u5bf9\u624b" : other.name;
        RoomView view = new RoomView(getContext(), this.game, this.roomId == null ? "" : this.roomId, null, null, otherName,
                new GameTask(this, 22), this::dismissSettlement, null, new ArrayList(this.roundHistory), "", 0, this.birdChoice == null ? 0 : this.birdChoice,
                null, this.clubMode, "\u6211", otherName, new ArrayList(), null);
        this.settlementView = view;
        addView(view, new android.widget.FrameLayout.LayoutParams(-1, -1));
    }

    public void dismissSettlement() {
        if (this.settlementView != null) removeView(this.settlementView);
        this.settlementView = null;
    }

    public int pacedVersion;

    // ---- the human seat: its hand along the bottom, its answers above it, both tapped ----

    /** 准备 while waiting; else the 吃 choices on offer, or the table's answers (吃/碰/胡/过) for the human seat. */
    public List humanButtons() {
        ArrayList buttons = new ArrayList();
        if (this.game == null || this.settlementView != null || this.game.state == GamePhase.FINISHED) return buttons;
        if (this.game.state == GamePhase.WAITING && this.birdChoosing) {
            buttons.add(Boolean.TRUE);
            buttons.add(Boolean.FALSE);
        } else if (this.game.state == GamePhase.WAITING) {
            buttons.add(this.hasBirdHit ? "\u53d6\u6d88\u51c6\u5907" : "\u51c6\u5907");
        } else if (!this.pendingMoves.isEmpty()) {
            // A 吃 of several ways is chosen a group at a time: the next groups of the ways that begin with those chosen.
            for (Object option : this.pendingMoves) {
                List groups = ((ChiOption) option).groups;
                if (groups.size() > this.avatarQueue.size() && groups.subList(0, this.avatarQueue.size()).equals(this.avatarQueue)
                        && !buttons.contains(groups.get(this.avatarQueue.size()))) buttons.add(groups.get(this.avatarQueue.size()));
            }
        } else {
            buttons.addAll(this.game.actionsFor(Seat.HUMAN));
            // 弃胡 while this seat may still give up its hu (ActionTask4 4 checks the same window).
            if (this.game.isHumanResponseWindowFlag()) buttons.add("\u5f03\u80e1");
        }
        return buttons;
    }

    public RectF tileRect(int index, int count) {
        float width = Math.min(getWidth() / (float) Math.max(count, 1), getWidth() / 12.0f);
        float height = width * 1.4f;
        float top = getHeight() - height - 8.0f - (index == this.raisedIndex ? height / 4.0f : 0.0f);
        float left = (getWidth() - width * count) / 2.0f + index * width;
        return new RectF(left, top, left + width - 2.0f, top + height);
    }

    public RectF buttonRect(int index) {
        float width = getWidth() / 8.0f;
        float bottom = getHeight() - getWidth() / 12.0f * 1.75f - 24.0f;
        float right = getWidth() - 16.0f - index * (width + 12.0f);
        return new RectF(right - width, bottom - width / 2.0f, right, bottom);
    }

    public RectF menuRect() {
        float width = getWidth() / 16.0f;
        return new RectF(getWidth() - 16.0f - width, 16.0f, getWidth() - 16.0f, 16.0f + width * 0.75f);
    }

    private static String buttonLabel(Object button) {
        if (button instanceof MeldType) return ((MeldType) button).symbol;
        if (button instanceof Boolean) return (Boolean) button ? "\u6253\u9e1f" : "\u4e0d\u6253";
        if (button instanceof List) {
            StringBuilder label = new StringBuilder("\u5403 ");
            for (Object tile : (List) button) label.append(HandScorer.tileName(((Number) tile).intValue()));
            return label.toString();
        }
        return String.valueOf(button);
    }

    /** The line's start, then the seat's melds: each meld's kind, then its cards side by side (cardPainter); where the line goes on. */
    private float drawMelds(Canvas canvas, Paint paint, String start, Seat seat, float y, float size) {
        canvas.drawText(start, 24.0f, y, paint);
        float x = 24.0f + paint.measureText(start);
        for (Object meld : (List) this.game.melds.get(seat)) {
            String kind = " " + ((Meld) meld).kind.symbol;
            canvas.drawText(kind, x, y, paint);
            x += paint.measureText(kind);
            for (Object tile : ((Meld) meld).tiles) {
                this.cardPainter.draw(canvas, ((Number) tile).intValue(), new RectF(x, y - size, x + size * 0.75f, y + size * 0.25f));
                x += size * 0.75f;
            }
        }
        return x;
    }

    private void drawTable(Canvas canvas) {
        MahjongTable table = this.game;
        if (table == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float text = Math.max(20.0f, getWidth() / 40.0f);
        paint.setTextSize(text);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(table.statusText, 24.0f, text * 1.5f, paint);
        canvas.drawText("  \u80e1\u606f " + table.scoreOf(Seat.ROBOT),
                drawMelds(canvas, paint, "\u5bf9\u624b " + table.handOf(Seat.ROBOT).size(), Seat.ROBOT, text * 3.0f, text), text * 3.0f, paint);
        canvas.drawText("  \u80e1\u606f " + table.scoreOf(Seat.HUMAN) + "  \u58a9 " + table.wall.size(),
                drawMelds(canvas, paint, "\u6211", Seat.HUMAN, text * 4.5f, text), text * 4.5f, paint);
        if (table.lastDiscard != null) {
            // The card revealed or discarded, at the middle where its name stood.
            this.cardPainter.draw(canvas, table.lastDiscard, new RectF(getWidth() / 2.0f - text, getHeight() / 2.0f - text * 2.5f,
                    getWidth() / 2.0f + text, getHeight() / 2.0f + text * 0.5f));
        }
        List hand = table.handOf(Seat.HUMAN);
        for (int i = 0; i < hand.size(); i++) {
            this.cardPainter.draw(canvas, ((Number) hand.get(i)).intValue(), tileRect(i, hand.size()));
        }
        // The other seat's place, where a tap opens its gift card, and one's own (GameTask 21), where it opens one's profile card.
        paint.setColor(0x40FFFFFF);
        canvas.drawCircle(seatRect().centerX(), seatRect().centerY(), seatRect().width() / 2.0f, paint);
        RectF own = (RectF) new GameTask(this, 21).getValue();
        canvas.drawCircle(own.centerX(), own.centerY(), own.width() / 2.0f, paint);
        // ☰ at the top right opens the table's quick settings (MainActivityAction2 16, showBattleMenu).
        if (!this.readOnly) {
            paint.setColor(0xFF2E78FA);
            canvas.drawRoundRect(menuRect(), 12.0f, 12.0f, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(menuRect().height() * 0.6f);
            canvas.drawText("\u2630", menuRect().left + menuRect().width() * 0.3f, menuRect().centerY() + menuRect().height() * 0.2f, paint);
        }
        String hint = hintText();
        if (hint != null) {
            // Each card waited for is marked as the quick settings' 听牌 page chose (ting_marker_style_v1, UiAction's
            // default kind): a dot at its corner (角标), a glow round it (描边, in GameTask 9's glow colour) or raised (抬起).
            MarkerStyle style = MarkerStyle.values()[this.prefs.getInt("ting_marker_style_v1", 0)];
            paint.setColor(0xFFFFE082);
            paint.setTextSize(text);
            float x = 24.0f, y = tileRect(0, hand.size()).top - text;
            String[] parts = hint.split(" ");
            for (int k = 0; k < parts.length; k++) {
                String part = parts[k];
                boolean card = k > 0;
                RectF name = new RectF(x - 2.0f, y - text, x + paint.measureText(part, 0, 1) + 2.0f, y + text / 4.0f);
                if (card && style == MarkerStyle.GLOW) {
                    Path outline = new Path();
                    outline.addRoundRect(name, 4.0f, 4.0f, Path.Direction.CW);
                    drawGlow(0.2f, 0xFF44E2FF, canvas, outline);
                }
                if (card && style == MarkerStyle.CORNER) canvas.drawCircle(name.right, name.top, text / 6.0f, paint);
                canvas.drawText(part, x, card && style == MarkerStyle.LIFT ? y - text / 3.0f : y, paint);
                x += paint.measureText(part + " ");
            }
        }
        List buttons = humanButtons();
        for (int j = 0; j < buttons.size(); j++) {
            RectF rect = buttonRect(j);
            if (buttons.get(j) instanceof Boolean) {
                // The bird buttons are the choose/skip artwork (GameTask 5 and 6), decoded on first use.
                if (this.birdChooseImage == null) this.birdChooseImage = (Bitmap) new GameTask(this, 5).getValue();
                if (this.birdSkipImage == null) this.birdSkipImage = (Bitmap) new GameTask(this, 6).getValue();
                canvas.drawBitmap((Boolean) buttons.get(j) ? this.birdChooseImage : this.birdSkipImage, null, rect, paint);
                continue;
            }
            paint.setColor(0xFF2E78FA);
            canvas.drawRoundRect(rect, 12.0f, 12.0f, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(rect.height() * 0.4f);
            canvas.drawText(buttonLabel(buttons.get(j)), rect.left + 12.0f, rect.centerY() + rect.height() * 0.15f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (this.game == null || this.settlementView != null) return super.onTouchEvent(event);
        // An open quick chat or gift card takes the touch, then the chat button.
        if (this.bubbleView.hasActiveOverlay()) return this.bubbleView.handleTouch(event.getX() - this.originX, event.getY() - this.originY, event);
        if (this.chatButton.onTouchEvent(event, getWidth(), getHeight(), 0.0f, 0.0f, !this.readOnly)) return true;
        if (event.getActionMasked() == android.view.MotionEvent.ACTION_UP) tap(event.getX(), event.getY());
        return true;
    }

    /**
     * ☰ opens the quick settings and the other seat its gift card; a tap on an answer gives it; a tap on a hand card
     * raises it, and a second tap plays it; the 听牌 hint and one's own seat take what no card or button took.
     */
    public void tap(float x, float y) {
        this.lastUpdate = android.os.SystemClock.uptimeMillis();
        if (menuRect().contains(x, y)) {
            new MainActivityAction2(0, getContext(), com.obnevio.chesslobby.MainActivity.class, "showBattleMenu", "showBattleMenu()V", 16).getValue();
            return;
        }
        if (seatRect().contains(x, y) && buildOpponentInfo(this, 1) != null) {
            openGiftCard();
            return;
        }
        List buttons = humanButtons();
        for (int j = 0; j < buttons.size(); j++) {
            if (buttonRect(j).contains(x, y)) {
                answer(buttons.get(j));
                return;
            }
        }
        List hand = this.game.handOf(Seat.HUMAN);
        for (int i = 0; i < hand.size(); i++) {
            if (tileRect(i, hand.size()).contains(x, y)) {
                if (this.raisedIndex != i) {
                    new ActionTask4(i, 3, this).getValue();
                } else {
                    confirmDiscard(i);
                }
                return;
            }
        }
        // The 听牌 hint explains its counts (ActionTask2 10); one's own seat (GameTask 21) opens one's profile card (GameTask 11).
        if (hintText() != null && hintRect().contains(x, y)) {
            new ActionTask2(this, hintText(), 10).getValue();
        } else if (((RectF) new GameTask(this, 21).getValue()).contains(x, y)) {
            new GameTask(this, 11).getValue();
        }
    }

    /**
     * 听牌 while a round is under way: the cards this hand waits for, each with its copies still unseen (自摸 for one
     * only a draw wins on); null while it waits for none.
     */
    public String hintText() {
        MahjongTable table = this.game;
        if (this.handTiles2 == null || this.handTiles2.isEmpty() || table.state != GamePhase.PLAYING && table.state != GamePhase.CLAIMING) return null;
        StringBuilder waits = new StringBuilder("\u542c\u724c");
        for (Object hint : this.handTiles2) {
            WaitHint wait = (WaitHint) hint;
            waits.append(' ').append(HandScorer.tileName(wait.card)).append(wait.selfDrawOnly ? "\u81ea\u6478" : "").append('\u00d7').append(wait.unseenCount);
        }
        return waits.toString();
    }

    /** The 听牌 hint's line, over the hand. */
    public RectF hintRect() {
        float text = Math.max(20.0f, getWidth() / 40.0f);
        float bottom = tileRect(0, this.game.handOf(Seat.HUMAN).size()).top;
        Paint paint = new Paint();
        paint.setTextSize(text);
        return new RectF(0.0f, bottom - text * 2.0f, 48.0f + paint.measureText(hintText()), bottom);
    }

    public Bitmap birdChooseImage;
    public Bitmap birdSkipImage;

    public void answer(Object button) {
        if (button instanceof Boolean) {
            chooseBird((Boolean) button);
        } else if ("\u5f03\u80e1".equals(button)) {
            confirmGiveUp();
        } else if (button instanceof String) {
            ready();
        } else if (button instanceof List) {
            // A group of the 吃 being chosen (ActionTask2 9): the last one needed claims it.
            new ActionTask2(this, button, 9).getValue();
        } else {
            String key = this.game.getReplayKey();
            if (key != null) {
                // A claim window: UiAction (kind 3) applies the answer, or offers the 吃 choices.
                new UiAction(this, button, key, Collections.emptyList(), 3).getValue();
            } else {
                MahjongTable.applyHumanAction(this.game, (MeldType) button, 0);
                refreshBoard();
            }
        }
    }

    /**
     * 弃胡 asks first (GameScreen2, its rule text as the seat will play on: passing automatically where the table
     * automates a seat that gave up); 确认弃胡 (DismissAction2 1) gives up this round's hu (ActionTask4 4).
     */
    public void confirmGiveUp() {
        MahjongTable table = this.game;
        boolean autoPass = table.replay || table.robotHook != null ? table.autoOnly : table.ruleLevel >= 10;
        int round = table.startMode;
        new GameScreen2(getContext(), false, autoPass, null, new Path(), new Path(), () -> new ActionTask4(round, 4, this).getValue()).show();
    }

    /**
     * The second tap plays the raised card through ActionLambda (kind 9) while the table is still as it was. A card
     * the other seat holds as 偎 would let it 明招: the warning card (ResultCardView) asks first, 继续出牌 plays it
     * and 不放 keeps it (BoolResultTask 0/1); its dismiss clears the board's dialog (DialogDismissHandler 0).
     */
    public void confirmDiscard(int index) {
        String key = buildStateKey();
        this.currentTopic = key;
        ActionLambda answer = new ActionLambda(this, key, new HandSlot(index), 9);
        int tile = ((Number) this.game.handOf(Seat.HUMAN).get(index)).intValue();
        boolean mingZhao = false;
        for (Object meld : (List) this.game.melds.get(Seat.ROBOT)) {
            mingZhao |= ((Meld) meld).kind == MeldKind.WEI && ((Number) ((Meld) meld).tiles.get(0)).intValue() == tile;
        }
        if (!mingZhao) {
            this.raisedIndex = -1;
            answer.transform(Boolean.TRUE);
            return;
        }
        ActionDialog dialog = new ActionDialog(getContext());
        dialog.cardIndex = tile;
        dialog.resultState.listener = play -> {
            if ((Boolean) play) this.raisedIndex = -1;
            return answer.transform(play);
        };
        dialog.setContentView(new ResultCardView(dialog));
        dialog.setOnDismissListener(new DialogDismissHandler(this, dialog, 0));
        this.actionDialog = dialog;
        dialog.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
        if (this.ticker != null) {
            removeCallbacks(this.ticker);
            post(this.ticker);
        }
        removeCallbacks(this.tablePace);
        if (this.game != null) post(this.tablePace);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.detached = true;
        cancelScheduledWork(false);
        this.voice.reset();
        super.onDetachedFromWindow();
    }

    /** While set, a claim callback (UiAction kind 3) leaves the board alone: any seat may act. */
    public boolean anyOwnerAllowed;

    /** Offers a new set of CHI candidates: the choice starts again at the first one. */
    public void resetForDeal(List candidates) {
        this.pendingMoves = new ArrayList(candidates);
        // The choice is kept for this claim only (ActionTask2 9 checks the table's key) and starts with no group chosen.
        this.chatText = this.game.getReplayKey();
        this.avatarQueue = new ArrayList();
        this.selectedIndex = 0;
        this.selectedIndex2 = 0;
        invalidate();
    }

    public final MarkerTracker markerTracker = new MarkerTracker();

    /** The recent tap markers on the board (at most three) and the one being shown. */
    public static final class MarkerTracker {
        public final ArrayList recent = new ArrayList();
        public boolean paused;
        public String shown;
        public boolean animated;

        public void show(String name, boolean animate) {
            this.shown = name;
            this.animated = animate;
        }
    }

    /** Scale of the card faces, eased by the ScaleAnimator. */
    public static final class BoardRenderer {
        public float scale = 1.0f;
        public void setScale(float scale) { this.scale = scale; }
    }

    /** The word-card renderer (CardRenderer2), made by AssetProvider 7 on first use. */
    public final SynchronizedLazy wordCards = AppUtils.wrap(new AssetProvider(getContext(), 7));

    /** A bitmap made on first use and dropped by reset, so a skin change draws afresh. */
    public final class CardCache {
        public Bitmap bitmap;
        public Object getValue() {
            if (this.bitmap == null) this.bitmap = Bitmap.createBitmap(200, 265, Bitmap.Config.ARGB_8888);
            return this.bitmap;
        }
        public void reset() { this.bitmap = null; }
        /** The card's face with its glyph, or its back for null, through the word-card renderer. */
        public void draw(Canvas canvas, Integer card, RectF rect) {
            ((CardRenderer2) GameBoardView2.this.wordCards.getValue()).drawCachedGlyph(canvas, card, rect, 0.5f, 1.0f);
        }
    }
}
