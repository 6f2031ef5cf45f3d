package app.lobby;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.FrameLayout;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import app.lobby.Yf;
import app.lobby.bg;
import app.lobby.cg;
import app.lobby.i9;
import app.lobby.mc;
import app.lobby.mr;
import app.lobby.nc;
import app.lobby.sn;
import app.lobby.ti;

public final class GameTableView extends FrameLayout implements Sized, HitTester {

    public static final List EFFECT_SPECS;

    public boolean handLocked;
    public boolean autoPlayEnabled;
    public int selectedIndex;
    public Integer pendingSeat;
    public boolean showHints;
    public RoundSummary roundSummary;
    public boolean roundStarted;
    public Boolean lastReadyState;
    public boolean dealing;
    public long lastTouchAt;
    public long lastSyncAt;
    public Integer winnerSeat;
    public int passCount;
    public boolean gameOver;
    public boolean reconnecting;
    public boolean settling;
    public boolean leaving;
    public boolean waitingForPlayer;
    public boolean trusteeship;
    public PendingPlay pendingPlay;
    public boolean readyPressed;
    public String lastError;
    public boolean soundPrimed;
    public boolean attached;
    public HintState hintState;
    public boolean rematchRequested;
    public Boolean opponentReady;
    public TrustState trustState;
    public long turnStartedAt;
    public JSONObject lastSnapshot;
    public float dragX;
    public List hintCombos;
    public float dragY;
    public boolean dragging;
    public List lastHand;
    public SettlementInfo settlement;
    public long lastFrameAt;
    public boolean settlementShown;
    public boolean chatOpen;
    public boolean settingsOpen;
    public String pendingAction;
    public long dealStartedAt;
    public Long turnDeadline;
    public String lastNotice;
    public Long disconnectedAt;
    public Bitmap tableBitmap;
    public boolean replaying;
    public long lastVoiceAt;
    public boolean layoutReady;
    public double balance;
    public boolean voiceEnabled;
    public ReplayState replayState;
    public boolean spectating;
    public double opponentBalance;
    public Integer currentSeat;
    public DealState dealState;
    public DragState dragState;
    public long lastPlayAt;
    public int hintIndex;
    public long lastHintAt;
    public int comboCount;
    public long countdownStartedAt;
    public List opponentHand;
    public InviteInfo invite;
    public int remainingRounds;
    public TurnInfo turnInfo;
    public boolean ready;
    public long lastPingAt;
    public boolean resumed;
    public boolean paused;
    public boolean restored;
    public boolean matchFinished;
    public boolean detached;
    public boolean destroyed;
    public ClubInfo clubInfo;
    public final boolean autoLaunchedFromLobby;
    public List clubPlayers;
    public final Integer clubRoomId;
    public final boolean isObserver;
    public final FastBattleCheckpointHost gameController;
    public final TableEffectPlayer animator2;
    public boolean firstLayout;
    public Map seatScores;
    public final CardSprite replayRecorder;
    public final Paint particleEmitter;
    public final Paint avatarSvgDataStore;
    public final Sprite0 effectController;
    public final EffectSprite[] animations;
    public final LayerAnimator bgLottieFxHandler;
    public final FadeState[] fadeStates;
    public final Typeface backgroundRenderer;
    public String mySvgDataMap;
    public final LinkedHashSet selectedCards;
    public final TableTouchHandler touchHandler;
    public final SharedPreferences roomUiPrefs;
    public final TableUiSettings tablePlayController;
    public Bitmap bridgeState;
    public final EmoteOverlay emoteOverlay;
    public final Bitmap fishBalanceBitmap;
    public final SharedPreferences lobbyProfilePrefs;
    public final LayerAnimator coinAnimator;
    public final ChatOverlay chatOverlay;
    public final ScoreBoard scoreBoard;
    public final AnimationGestureHandler hudChatController;
    public List actionItems;
    public final FrameLayout avatarAnimation;
    public final FrameLayout quickSettingsObserver;
    public String statusText;
    public Object lastPlayedCards;
    public final TableRunnable turnRunnable;
    public int roundNumber;
    public RoomSpec roomSpec;
    public Bitmap roomAvatar;
    public String opponentName;
    public Bitmap defaultAvatar;
    public final Bitmap[] seatAvatars;
    public final Bitmap[] seatAvatarFrames;
    public final Paint avatarPaint;
    public final RectF avatarRect;
    public final BattleSnapshotStore battleStore;
    public final ResultPanel resultPanel;
    public final AudioMixer audioMixer;
    public final Paint shadowPaint;
    public final VoicePlayer voicePlayer;
    public float cardScale;
    public boolean animating3;
    public float tableScale;
    public String roomCode;
    public final CountdownTimer readyCountdown;
    public final CountdownTimer turnCountdown;
    public final ConnectionMonitor connectionMonitor;
    public final HapticFeedback haptics;
    public TableState tableState;
    public String waitingMessage;
    public final TableRunnable dealRunnable;
    public final TableRunnable hintRunnable;
    public final Paint labelPaint;
    public String lastChatMessage;
    public Map seatNicknames;
    public String toastText;
    public List playHistory;
    public final ArrayList seatPlayedCards;
    public Object remainingCounts;
    public final TableStateRunnable syncRunnable;
    public String inviteCode;
    public String roomTitle;
    public String noticeText;
    public final LinkedHashMap cardBitmapCache;
    public final Paint cacheBitmapPaint;
    public LinkedHashSet highlightedCards;
    public boolean animateOffset;
    public String localNickname;
    public String opponentNickname;
    public final LinkedHashMap labelCache;
    public final TableRunnable autoPlayRunnable;
    public final EmojiPanel emojiPanel;
    public sn dragOffset;
    public final LayoutMetrics layoutMetrics;
    public final ArrayList floatingTexts;
    public final LinkedHashMap seatBadges;
    public float handBaseline;
    public final LinkedHashMap avatarBitmaps;
    public final TitleBar titleBar;
    public final TableRunnable idleRunnable;
    public final TransportAction readyAction;
    public final TableRunnable frameRunnable;
    public final TransportAction leaveAction;
    public final long createdAt;
    public final DrawCache drawCache;
    public final LinkedHashMap textCache;
    public final Paint swapIconPaint;
    public final Path swapIconPath;

    static {
        // Timeline of shuffle and deal sounds: (start time, sound, duration)
        ti cues = bg.I();
        cues.add(new DealSoundCue(0.22F, "cut", 0.16F));
        cues.add(new DealSoundCue(0.55F, "shuffle", 0.65F));
        cues.add(new DealSoundCue(1.403F, "cut", 0.24F));
        Yf firstPass = bg.L0(bg.U0(0, 15), 2);
        int index = firstPass.a;
        int last = firstPass.b;
        int step = firstPass.c;
        // The loop runs only when the progression is non-empty. It stops only when index equals
        // last exactly, so last must be reachable from index in whole steps.
        if (step > 0 && index <= last || step < 0 && last <= index) {
            while (true) {
                // Each step adds a deal cue and a shorter echo 0.56 later. Index 0 gives 1.48 and
                // 2.04; index 2 gives 1.524 and 2.084.
                float f = index * 0.022F + 1.48F;
                cues.add(new DealSoundCue(f, "deal", 0.36F));
                cues.add(new DealSoundCue(f + 0.56F, "deal", 0.18F));
                if (index == last) {
                    break;
                }
                index += step;
            }
        }
        Yf secondPass = bg.L0(bg.U0(0, 15), 3);
        int secondIndex = secondPass.a;
        int secondLast = secondPass.b;
        int secondStep = secondPass.c;
        if (secondStep > 0 && secondIndex <= secondLast || secondStep < 0 && secondLast <= secondIndex) {
            while (true) {
                // Second pass: index 0 starts at 2.4 and index 3 at 2.454, each lasting 0.12.
                cues.add(new DealSoundCue(secondIndex * 0.018F + 2.4F, "deal", 0.12F));
                if (secondIndex == secondLast) {
                    break;
                }
                secondIndex += secondStep;
            }
        }
        // Cues are not appended in start order. Index 0 adds 1.48 and 2.04, then the next index
        // adds about 1.50, so the list goes through CueComparator before it is stored.
        EFFECT_SPECS = i9.X1(bg.o(cues), new CueComparator(10));
    }

    /**
     * The last argument is a defaults mask applied before anything else: bit 2 replaces the
     * controller with a new GameSession2, bit 4 forces autoLaunchedFromLobby to false, bit 8 sets
     * clubPlayers to the empty list, bit 16 sets clubRoomId to null and bit 32 forces isObserver
     * to false. Bit 1 is never read.
     */
    public GameTableView(Context context, FastBattleCheckpointHost gameController, boolean z, List list, Integer num, boolean z2, int i) {
        super(context);
        if ((i & 2) != 0) {
            gameController = new GameSession2(10, context, true);
        }
        mc emptyList = mc.a;
        if ((i & 8) != 0) {
            list = emptyList;
        }
        cg.o(context, "context");
        cg.o(gameController, "transport");
        cg.o(list, "clubPlayers");
        num = (i & 16) != 0 ? null : num;
        z2 = (i & 32) != 0 ? false : z2;
        this.autoLaunchedFromLobby = (i & 4) != 0 ? false : z;
        this.clubPlayers = list;
        this.clubRoomId = num;
        this.isObserver = z2;
        Context hostContext = getContext();
        Activity activity;
        if (hostContext instanceof Activity) {
            activity = (Activity) hostContext;
        } else {
            activity = null;
        }
        if (activity != null) {
            activity.getIntent();
        }
        Context hostContext2 = getContext();
        Activity activity2;
        if (hostContext2 instanceof Activity) {
            activity2 = (Activity) hostContext2;
        } else {
            activity2 = null;
        }
        if (activity2 != null) {
            activity2.getIntent();
        }
        this.gameController = gameController;
        // postInvalidateOnAnimation can be called off the UI thread and defers the redraw to the
        // next animation frame.
        InvalidateReference invalidate = new InvalidateReference(0, this, GameTableView.class, "postInvalidateOnAnimation", "postInvalidateOnAnimation()V");
        this.animator2 = new TableEffectPlayer(context, invalidate);
        this.firstLayout = true;
        nc emptyMap = nc.a;
        this.seatScores = emptyMap;
        this.replayRecorder = new CardSprite(context, null, null, 6);
        // Flag 3 is ANTI_ALIAS_FLAG (1) plus FILTER_BITMAP_FLAG (2), for smooth scaled bitmaps.
        this.particleEmitter = new Paint(3);
        Paint paint = new Paint(1);
        // Style 1 is Typeface.BOLD.
        paint.setTypeface(Typeface.create("serif", 1));
        this.avatarSvgDataStore = paint;
        this.effectController = new Sprite0(new ViewAction(this, 4));
        EffectSprite[] entityArr = new EffectSprite[2];
        for (int i2 = 0; i2 < 2; i2++) {
            entityArr[i2] = new EffectSprite();
        }
        this.animations = entityArr;
        this.bgLottieFxHandler = new LayerAnimator(new ViewAction(this, 0));
        FadeState[] effectSpriteArr = new FadeState[2];
        for (int i3 = 0; i3 < 2; i3++) {
            effectSpriteArr[i3] = new FadeState();
        }
        this.fadeStates = effectSpriteArr;
        this.backgroundRenderer = Typeface.create("sans-serif", 1);
        new Paint(1).setTypeface(Typeface.create(Typeface.SERIF, 1));
        AccountWallet wallet = AccountWallet.INSTANCE;
        this.mySvgDataMap = AccountWallet.ownerId;
        this.selectedCards = new LinkedHashSet<>();
        this.touchHandler = new TableTouchHandler(this, context, 26);
        // Mode 0 is MODE_PRIVATE. Missing keys fall back to master 0.5, music 0.4, effects 0.5,
        // skin 2 and card scale 1.0, all unmuted.
        this.roomUiPrefs = context.getSharedPreferences("runfast_room_ui", 0);
        float total = this.roomUiPrefs.getFloat("total", 0.5F);
        boolean masterMuted = this.roomUiPrefs.getBoolean("masterMuted", false);
        VolumeSetting master = new VolumeSetting(total, masterMuted);
        float music = this.roomUiPrefs.getFloat("music", 0.4F);
        boolean musicMuted = this.roomUiPrefs.getBoolean("musicMuted", false);
        VolumeSetting musicVolume = new VolumeSetting(music, musicMuted);
        float effects = this.roomUiPrefs.getFloat("effects", 0.5F);
        boolean effectsMuted = this.roomUiPrefs.getBoolean("effectsMuted", false);
        VolumeSetting effectsVolume = new VolumeSetting(effects, effectsMuted);
        int skin = this.roomUiPrefs.getInt("skin_v2", 2);
        float savedCardScale = this.roomUiPrefs.getFloat("cardScale", 1.0F);
        this.tablePlayController = new TableUiSettings(master, musicVolume, effectsVolume, skin, savedCardScale);
        soundFxHandler soundfxhandler = app.lobby.INSTANCE;
        Resources resources = getResources();
        cg.n(resources, "getResources(...)");
        this.bridgeState = soundfxhandler.getSkinBitmap(resources, this.tablePlayController.deal);
        this.emoteOverlay = new EmoteOverlay(context);
        this.fishBalanceBitmap = BitmapFactory.decodeResource(getResources(), com.obnevio.chesslobby.online.R.drawable.runfast_fish_balance);
        this.lobbyProfilePrefs = context.getSharedPreferences("lobby_profile", 0);
        this.coinAnimator = new LayerAnimator(context, 4);
        this.chatOverlay = new ChatOverlay(context, 6);
        this.scoreBoard = new ScoreBoard();
        FastBattleCheckpointHost host = this.gameController;
        ActionReference performAction = new ActionReference(1, this, GameTableView.class, "performAction", "performAction(Ljava/lang/String;)V", 19);
        this.hudChatController = new AnimationGestureHandler(context, performAction);
        this.actionItems = emptyList;
        FrameLayout layout = new FrameLayout(context);
        // The overlay starts GONE (8) and transparent. Being clickable, it takes taps when shown
        // so they do not reach the table.
        layout.setVisibility(8);
        layout.setClickable(true);
        layout.setBackgroundColor(0);
        this.avatarAnimation = layout;
        this.quickSettingsObserver = new FrameLayout(context);
        this.statusText = "";
        this.lastPlayedCards = emptyList;
        this.turnRunnable = new TableRunnable(this, 1);
        this.roundNumber = 1;
        LinkedHashMap rooms = RoomCatalog.rooms;
        // roomSpec is assigned inside the argument so the avatar is loaded from the spec just
        // created. The spec must exist before the bitmap is read.
        this.roomAvatar = loadAvatarBitmap((this.roomSpec = RoomCatalog.create(GameType.RUN_FAST, "------", 1)).avatarIndex);
        this.opponentName = "";
        Object avatar;
        // Any Throwable from decoding is caught so construction continues. An mr result becomes
        // null, so defaultAvatar may be null.
        try {
            avatar = BitmapFactory.decodeResource(getResources(), com.obnevio.chesslobby.online.R.drawable.lobby_avatar);
        } catch (Throwable error) {
            avatar = bg.H(error);
        }
        this.defaultAvatar = (Bitmap) (avatar instanceof mr ? null : avatar);
        this.seatAvatars = new Bitmap[2];
        this.seatAvatarFrames = new Bitmap[2];
        this.avatarPaint = new Paint(3);
        this.avatarRect = new RectF();
        File filesDir = context.getApplicationContext().getFilesDir();
        File battleDir = new File(filesDir, "runfast-battle");
        File battleFile = new File(battleDir, "active-battle-v1.bin");
        this.battleStore = new BattleSnapshotStore(battleFile);
        this.resultPanel = new ResultPanel(context, new ViewAction(this, 1));
        this.audioMixer = new AudioMixer(context);
        Paint shadow = new Paint(1);
        int argb = Color.argb(36, 0, 0, 0);
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        // The gradient has unit radius at the origin, fading from black at alpha 36/255 to fully
        // transparent at radius 1. Drawing it at another size or place needs a transformed canvas
        // or shader.
        shadow.setShader(new RadialGradient(0.0F, 0.0F, 1.0F, argb, 0, mode));
        this.shadowPaint = shadow;
        this.voicePlayer = new VoicePlayer(context, "runfast/voice-original");
        // Despite its name, cardScale holds the effective volume, and playEffectSound passes it to
        // playBurst as the burst volume.
        this.cardScale = this.tablePlayController.effectiveVolume();
        this.animating3 = true;
        this.tableScale = 1.0F;
        this.roomCode = "";
        this.readyCountdown = new CountdownTimer(new ViewAction(this, 2));
        this.turnCountdown = new CountdownTimer(new ViewAction(this, 3));
        // Only a weak reference is handed to the monitor, so its callback does not keep this view
        // from being garbage-collected.
        WeakReference reference = new WeakReference<>(this);
        WeakTableCallback callback = new WeakTableCallback(reference, 1);
        this.connectionMonitor = new ConnectionMonitor(context, callback);
        this.haptics = new HapticFeedback(context);
        this.tableState = TableState.WAITING;
        this.waitingMessage = "";
        this.dealRunnable = new TableRunnable(this, 2);
        this.hintRunnable = new TableRunnable(this, 3);
        this.labelPaint = new Paint(1);
        this.lastChatMessage = "";
        this.seatNicknames = emptyMap;
        this.toastText = "";
        this.playHistory = emptyList;
        // There is one played-card list per seat. The size 2 matches the two-slot avatar arrays.
        ArrayList playedPerSeat = new ArrayList<>(2);
        for (int i4 = 0; i4 < 2; i4++) {
            playedPerSeat.add(new ArrayList());
        }
        this.seatPlayedCards = playedPerSeat;
        this.remainingCounts = emptyMap;
        this.syncRunnable = new TableStateRunnable(21, this);
        this.inviteCode = "";
        this.roomTitle = "";
        this.noticeText = "";
        this.cardBitmapCache = new LinkedHashMap<>();
        this.cacheBitmapPaint = new Paint(3);
        this.highlightedCards = new LinkedHashSet<>();
        // Effect sounds are on only when the effective volume was above zero at construction.
        // playEffectSound returns early while this is false.
        this.animateOffset = this.tablePlayController.effectiveVolume() > 0.0F;
        this.localNickname = "";
        this.opponentNickname = "";
        this.labelCache = new LinkedHashMap<>();
        this.autoPlayRunnable = new TableRunnable(this, 6);
        RedrawReference redraw = new RedrawReference(0, this, GameTableView.class, "postInvalidateOnAnimation", "postInvalidateOnAnimation()V", 26);
        this.emojiPanel = new EmojiPanel(context, redraw, null, new ViewAction(this, 14));
        Float zeroX = 0.0F;
        Float zeroY = 0.0F;
        this.dragOffset = new sn(zeroX, zeroY);
        this.layoutMetrics = new LayoutMetrics();
        this.floatingTexts = new ArrayList<>();
        this.seatBadges = new LinkedHashMap<>();
        this.handBaseline = 120.0F;
        this.avatarBitmaps = new LinkedHashMap<>();
        PointF anchor = new PointF(145.0F, 647.0F);
        RedrawReference titleRedraw = new RedrawReference(0, this, GameTableView.class, "postInvalidateOnAnimation", "postInvalidateOnAnimation()V", 28);
        TitleBar bar = new TitleBar(context, "\u8dd1\u5f97\u5feb", anchor, titleRedraw);
        // The listeners are copied to the popup only if it exists now. A popup created later gets
        // nothing from this code.
        MenuListener menuListener = bar.onMenuListener = new MenuListener(this, 2);
        TitlePopup popup = bar.popup;
        if (popup != null) {
            popup.onMenuListener = menuListener;
        }
        SeatListener seatListener = bar.onSeatListener = new SeatListener(this, host, 8);
        if (popup != null) {
            popup.onSeatListener = seatListener;
        }
        bar.onShowAction = new ViewAction(this, 15);
        bar.onHideAction = new ViewAction(this, 16);
        this.titleBar = bar;
        this.idleRunnable = new TableRunnable(this, 8);
        this.readyAction = new TransportAction(this, host, 1);
        this.frameRunnable = new TableRunnable(this, 0);
        this.leaveAction = new TransportAction(this, host, 0);
        FastBattleCheckpointHost currentHost = this.gameController;
        GameSession2 session;
        if (currentHost instanceof GameSession2) {
            session = (GameSession2) currentHost;
        } else {
            session = null;
        }
        if (session != null) {
            // Only a GameSession2 controller gets an event listener here; any other host receives
            // no transport events from this view.
            session.eventListener = new TransportListener(this, 0);
        }
        setClickable(true);
        setFocusable(true);
        setWillNotDraw(false);
        setContentDescription("\u6e56\u5357\u8dd1\u5f97\u5feb\u53cc\u4eba\u5341\u4e94\u5f20\u5bf9\u6218\u684c");
        // Type 2 is LAYER_TYPE_HARDWARE.
        setLayerType(2, null);
        // With clipping off, children and effects may draw outside their own bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // The HUD is added first, so the full-size overlay added later is drawn above it.
        addView(this.hudChatController, new FrameLayout.LayoutParams(-2, -2));
        // A top-left pivot makes any scaling of the settings panel grow from its corner.
        this.quickSettingsObserver.setPivotX(0.0F);
        this.quickSettingsObserver.setPivotY(0.0F);
        this.avatarAnimation.addView(this.quickSettingsObserver, new FrameLayout.LayoutParams(-1, -1));
        addView(this.avatarAnimation, new FrameLayout.LayoutParams(-1, -1));
        // First club player sitting in seat 1
        Iterator it = this.clubPlayers.iterator();
        Object obj;
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((bridgeReady) obj).seatId == 1) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        bridgeReady player = (bridgeReady) obj;
        // With no seat-1 player, including the default empty list, loadAvatar receives null. Every
        // element is cast to bridgeReady, so other element types throw.
        loadAvatar(player != null ? player.avatarId : null);
        // uptimeMillis stops during deep sleep, so only compare this with other uptimeMillis
        // readings.
        this.createdAt = SystemClock.uptimeMillis();
        this.drawCache = new DrawCache();
        this.textCache = new LinkedHashMap<>();
        this.swapIconPaint = new Paint(1);
        // Two opposing arrows forming the swap icon
        Path path = DrawHelpers.linePath(17.0F, 24.0F, 53.0F, 24.0F);
        // The upper arrow points right with its head at (53,24). The lower one mirrors it,
        // pointing left with its head at (17,46); each head is 9 wide and 16 tall.
        path.moveTo(44.0F, 16.0F);
        path.lineTo(53.0F, 24.0F);
        path.lineTo(44.0F, 32.0F);
        path.moveTo(53.0F, 46.0F);
        path.lineTo(17.0F, 46.0F);
        path.moveTo(26.0F, 38.0F);
        path.lineTo(17.0F, 46.0F);
        path.lineTo(26.0F, 54.0F);
        this.swapIconPath = path;
    }

    public static float getOverlayPage(float f) {
        float interpolate = bg.C(f, 0.0F, 1.0F);
        return DrawHelpers.blend(interpolate, 2.0F, 3.0F, interpolate * interpolate);
    }

    /**
     * The mask works like the constructor's: bit 1 forces the burst count to 1 and bit 2 forces
     * the settings call off.
     */
    public static void playEffectSound(GameTableView gameTableView, int i, boolean z, int i2) {
        if ((i2 & 1) != 0) {
            i = 1;
        }
        if ((i2 & 2) != 0) {
            z = false;
        }
        // Nothing plays after destroy, while animating3 or animateOffset is false, or for an
        // observer. The checks run before the optional settings call.
        if (gameTableView.destroyed || !gameTableView.animating3 || !gameTableView.animateOffset || gameTableView.isObserver) {
            return;
        }
        if (z) {
            Handler handler = SoundSettings.handler;
            Context context = gameTableView.getContext();
            cg.n(context, "getContext(...)");
            SoundSettings.draw(context);
        }
        gameTableView.audioMixer.playBurst(i, gameTableView.cardScale);
    }
}
