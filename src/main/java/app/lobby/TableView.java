package app.lobby;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RecordingCanvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import app.lobby.Qu;
import app.lobby.Yf;
import app.lobby.Zf;
import app.lobby.mc;
import com.obnevio.chesslobby.MainActivity;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.BreakIterator;
import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public and most are mutable, so any holder of a reference can change view state
 * between draws.
 */
public final class TableView extends View implements GameListener, HitTester, TableView2 {
   /**
    * Shared by every instance because it is static. The box spans 1310 wide (280 to 1590) and 155
    * high (259 to 414). The final modifier fixes only the reference, so the RectF's coordinates
    * can still be changed in place.
    */
   public static final RectF CUT_BOUNDS = new RectF(280.0F, 259.0F, 1590.0F, 414.0F);
   public android.widget.ScrollView scrollView; // the scroll view UiTask kind 3 scrolls while it is still this table's
   public XinhuaSettlementData overlay;
   public boolean choiceMade;
   public boolean autoPlay;
   public boolean animating;
   public long cutStartTime;
   public boolean paused;
   public boolean fiveRevealed;
   public boolean cutDone;
   public boolean isLocked;
   public long countdownEnd;
   public boolean firstLayout;
   public boolean gangPending;
   public boolean hoverActive;
   public Integer cutIndex;
   public boolean touchActive;
   public float cutDownX;
   public Dialog dialog;
   public float cutDownY;
   public Integer highlightedSeat;
   public boolean cutHintDismissed;
   /**
    * On the SystemClock.uptimeMillis clock; touches are ignored until it is reached.
    */
   public long animEndMillis;
   public BombPlay handState;
   // The play shown on the table now (the trick to follow), kept beside handState.
   public BombPlay currentTrick;
   public long animStartMillis;
   public long fadeInTime;
   public GamePhase2 previousPhase;
   public boolean finished;
   public boolean cutApplied;
   public Integer selectedIndex;
   public boolean cutPending;
   public long dealTime;
   public String lastRoundKey;
   public int activeIndex;
   public String roomCode;
   public long animStartTime;
   public boolean dealing;
   public float insetBottom;
   public String hoverKey;
   public Integer pendingBankerSeat;
   public boolean indicatorShown;
   public float insetRight;
   public boolean isAnimating;
   public long roundStartMs;
   public boolean isDropPending;
   public MainActivityAction2 activeRound;
   public GameRoom3 countdownTimer;
   // Round states kept to compare the next update against (the last one acted on, the one before
   // the latest update) and the state waiting to be applied.
   public XinhuaBombMatchState lastActionState;
   public XinhuaBombMatchState previousState;
   public XinhuaBombMatchState pendingRoundState;
   public boolean showingResult;
   public Integer pendingDecision;
   /** The winner seat last seen, so that seat 0's win is announced once; apart from the 包庄 arm (pendingDecision). */
   public Integer lastWinnerSeat;
   /** Whether the stake counter shows a settled value; apart from the closed settlement room (autoplay). */
   public boolean stakeSettled;
   public boolean celebrationShown;
   public long shuffleStartTime;
   public Integer acknowledgedRoundId;
   public String eventKey;
   public long lastTouchMs;
   public float scrollOffset;
   public Integer scheduledDecision;
   public int roundNumber;
   public long lastUpdateTime;
   public long lastSyncTime;
   public boolean soundLoaded;
   public long cutStartTime2;
   public boolean animating4;
   public XinhuaBombMatchState gameHandler;
   /**
    * A boxed Long, unlike the primitive long fields, can be null. Unboxing a null value throws
    * NullPointerException.
    */
   public Long cachedId;
   public long hintStartTime;
   public int autoPlaySeat;
   /**
    * Raw event coordinates from the DOWN, not table coordinates; null when no bomb press is
    * armed.
    */
   public PointF bombDownPoint2;
   /**
    * Set once a gesture moves or changes selection. Taps and button commands on UP require it to
    * be false.
    */
   public boolean bankerAnnounced;
   public boolean released;
   public int myStake;
   public boolean exitRequested;
   public long actionSequence;
   /**
    * A boxed Boolean can hold three states: null, true and false. Unboxing it while it is null
    * throws NullPointerException.
    */
   /**
    * Null until a swipe reaches its first card; then TRUE means the swipe adds and FALSE means it
    * removes.
    */
   public Boolean addMode;
   public String roomName;
   public Integer autoScrollTarget;
   public ClubLocalRoom session;
   public String statusText;
   public float cardScale;
   public int cardCount;
   public boolean attached;
   public ValueAnimator animator3;
   public boolean dragging;
   public boolean dragStarted;
   // The running beat-brush intro of the cards on the table; null draws them fully shown.
   public BeatBrush beatBrush;
   // The open report dialog (showPlayerDialog's or ReportResultCallback's); cleared when that dialog is dismissed.
   public RoomDialog activeAnimation;
   public double progress;
   public boolean animating7;
   public TableScoreState replayTableScore;
   public Integer pendingValue;
   /**
    * A raw ArrayList, so the compiler does not check element types. A wrong element only fails at
    * the cast where it is read.
    */
   public ArrayList playerCards;
   public boolean longPressArmed;
   public Long lastTapTime;
   public ArrayList pendingPlays;
   public boolean changed;
   public int colorIndex;
   public Integer collectedSeat;
   public float fiveLift;
   public ReplayFrame roomInfo;
   public boolean bombPlayed;
   public Float cachedScale;
   public int lastPlayerCount;
   public long fiveLiftStart;
   public int selectedSeat;
   public boolean dealt;
   public int bonusPoints;
   public Bitmap cachedBitmap;
   public boolean isReadying;
   // Club room polling (DelayedViewTask mode 1): a poll is queued and not yet answered, the table
   // is refreshing (room results and state updates are then dropped), or a batch of updates is
   // already scheduled.
   public boolean flushQueued;
   public boolean refreshing;
   public boolean batchScheduled;
   // Set once the wallet observer (ActionTask2 kind 27) has started the debug wallet read.
   public boolean walletRequested;
   // The own seat's server index (ownSeat of the room data); server seats are shifted by it.
   public int bandCount;
   public int tableRotation;
   public Long animStartMillis2;
   public long nowMillis;
   public long finishShownMillis;
   /**
    * RenderNode exists only from API level 29, so this class cannot load on older Android
    * versions.
    */
   public RenderNode boardNode;
   public List cardNames;
   public Integer pendingIndex;
   public long stakeStartedAt;
   public boolean bombPlayed2;
   public TableListener listener;
   public boolean autoplay;
   public boolean interactive;
   public ActionLambda actionSink;
   public boolean faceUp;
   /**
    * Marked volatile, so a write made on one thread is seen by the next read on any other thread.
    * Volatile does not make a read-modify-write such as ++ atomic.
    */
   public volatile int generation;
   public ChatPanel chatPanel;
   public long turnStartMillis;
   public boolean blocked;
   public boolean isActive;
   public boolean showHints;
   public boolean myTurn;
   public boolean passRequested;
   public String dragCardId;
   public XinhuaSettlementData activeScene;
   // Told of each new settlement by GameViewRunnable; set by the screen that shows this table.
   public SettlementCloseAction animator4;
   public Long firstFrameMillis;
   public boolean dragMode;
   /**
    * Final fields must be assigned exactly once while the object is constructed and cannot be
    * reassigned afterwards.
    */
   public final String tableId;
   public final boolean spectator;
   public final List players;
   public final int maxPlayers;
   public final Integer defaultSeat;
   public final boolean readOnly;
   public final boolean autoScroll;
   public List fallbackCards;
   public Set selectedCards2;
   /**
    * Final fixes the array reference only. Its length stays as allocated, but individual entries
    * can still be replaced.
    */
   public final DragHelper[] cardSlots;
   public Map seatMap;
   public double progress2;
   public final Paint fillPaint;
   public final LinkedHashMap bitmapCache;
   public String label;
   public final LinkedHashSet selectedCards;
   public final ActionTask2 sessionKey;
   public final Paint linePaint;
   public final Path cardPath;
   public final Paint cardPaint;
   public final Paint centerTextPaint;
   public final Rect bounds;
   public final Rect bounds2;
   public final CardRenderer cardRenderer;
   public final Bitmap cardBitmap;
   public final Paint textPaint;
   public final Paint spritePaint;
   public final Paint bitmapPaint;
   public final LobbyUi cardImageLoader;
   public final EffectsHelper bubble;
   public final SpinnerRenderer disposable;
   public final OrbitSlot[] cardPaints;
   public final LobbyUi imageCache;
   public final FadeState[] seats;
   public final int seatSolidColor;
   public final int highlightBrushColor;
   public final BackgroundSource tableResources;
   public final Bitmap cardBitmap2;
   public final ArrayList activeTouches;
   public final String cardKey;
   public Set blockedIds;
   public final DelayedViewTask cardEffects;
   public long frameStart;
   public final ArrayList playerNames;
   public final LinkedHashMap avatarBitmaps;
   public final ArrayList avatarNames;
   public final LinkedHashMap avatarCache;
   public final LinkedHashMap baseRects;
   public int activeSeat;
   public final ArrayList cardQueue;
   public final ArrayList seatSubLabels;
   public final LinkedHashMap seatTextCache;
   public final LinkedHashMap seatIconCache;
   public final SplitBitmapHolder bitmapCache2;
   public final Bitmap backBitmap;
   public final Bitmap shadowBitmap;
   public final Bitmap backBitmap2;
   public final Bitmap fiveFrame4;
   public final Paint cornerPaint;
   public final SharedPreferences prefs;
   public float boardScale;
   public final RectF tableBounds;
   public float unitScale;
   public final GameRoom2 gameState;
   public final NetworkStateMonitor networkMonitor;
   public final LinkedHashMap buttonRects;
   public final LinkedHashMap actionMap;
   public final GameRoom2 flightTracker;
   public final CountdownDrawer metrics;
   public Set activeKeys;
   public Set reportTargets;
   public final String gameId;
   public final DelayedViewTask drawPile;
   public double clockSkewSeconds;
   public final List giftNames;
   public final ResultsPanelRenderer layoutState;
   public Object animatorTarget;
   public int dealtCount;
   public Object lastBidState;
   public final ReplayRecorder bubbles;
   public GamePhase2 phase;
   public float offsetX;
   public float offsetY;
   public float scrollVelocity;
   public boolean gestureStarted;
   public boolean animating2;
   public boolean animating3;
   public final String cardScaleKey;
   public int cardsPerRow;
   public final ColorPalette cardPlayer;
   public final SoundEffectPlayer bankerInkLazy;
   public final VoicePlayer cacheKey;
   public final VoicePlayer bombReporter;
   public final BankerQueue bankerQueue;
   public final DataHolder diceRoller;
   /**
    * Parallel per-seat arrays. An index is only valid below each array's own length, which the
    * constructor fixes when it allocates them.
    */
   public final long[] cardSettleTimes;
   public boolean boardReset;
   public final SynchronizedLazy gestureHandler;
   public int lastDealCount;
   public boolean hoveringClubScores;
   public final Handler uiHandler;
   public final DelayedViewTask animator2;
   public long phaseStartTime;
   public final GameViewRunnable clickTask;
   public List cardOrder;
   public int pendingCount;
   public List handCards;
   public final float[] cardAlphas;
   public final long[] animStarts;
   public final float[] animFrom;
   public final LinkedHashMap curveByProgress;
   public final float[] amplitudes;
   public final float[] phases;
   public final LinkedHashSet activeIds;
   public final LinkedHashSet fiveDone;
   public Object cutRects;
   public Object previousHand;
   public Map originBounds;
   public Map finalRects;
   public Object fadeValues;
   public final LinkedHashMap bitmapCache3;
   public final long[] cardAnimStarts;
   public Set cutCards;
   public final float[] savedAlphas;
   public final float[] cardAngles;
   public final float[] flyTo;
   public Set pendingSet;
   public final int sampleCount;
   public final PathInterpolator curveInterpolator;
   public int activeIndex2;
   public int activePointerId;
   public PointF touchPoint;
   public float[] cardHeights;
   public PointF lastPoint;
   public Object emptyMarker;
   public final RectF fiveArea;
   public final SynchronizedLazy guideArtLazy;
   public final float density;
   public final float baseWidth;
   public final float cardSpacing;
   public final float dealSpacing;
   public final float baseY;
   public final LinkedHashMap bitmapCache4;
   public final LinkedHashMap seatRects;
   public final LinkedHashMap textCache;
   public int dealIndex;
   public final Paint shadePaint;
   public final SynchronizedLazy titleFontLazy;
   public final SynchronizedLazy bodyFontLazy;
   public final String[] hintLabels;
   public final Paint labelPaint;
   public final SynchronizedLazy swipeTrailLazy;
   public final Path arrowPath;
   public final Rect srcRect;
   public final RectF dstRect;
   public final LinkedHashSet hoverIds;
   public final LinkedHashMap flyStartMillis;
   public final LinkedHashMap cardRects;
   public int lastRound;
   /**
    * Table coordinates of the last DOWN. Read by MOVE and UP for the 6-unit tap tolerance.
    */
   public PointF downPoint;
   public final LinkedHashSet hoveredKeys;
   public final TableEffectPlayer animationHost;
   public boolean detachedFlag;
   public boolean started, stateRestored, roomEnded; // a server restore's flags (RoomCallback2 kind 7)
   public final SynchronizedLazy beatBrushLazy;
   public final Paint alphaPaint;
   public final Paint selectionPaint;
   public final Paint beamPaint;
   public final PathInterpolator easeInterpolator;
   public String lastLayoutKey;
   public final ExecutorService executor;
   public final LinkedHashMap cardCache;
   public final LinkedHashMap buttonHitRects;
   public int lastRoundId;
   public PointF dragStart;
   public PointF dragPoint;
   public PointF lastMovePoint;
   public int lastPhaseRound;
   /**
    * Kept in 0..1 by clamping against CUT_BOUNDS.
    */
   public float cutProgress;
   public String lastButtons;
   public final PointF cursorPoint;
   public final GiftGameController animator;
   public final ChatBubbleButton animationController;
   public final ReactionOverlay cardDrawer;
   public final RectHitTester mediator;
   public final Path leftPath;
   public final Path clipPath;
   public final RectF frameRect;
   public final Path badgePath;
   public final Paint highlightPaint;
   public final LinearGradient gradientShader;
   public final Paint tipPaint;
   public final GameViewRunnable delayedReset;
   public String lastDrawKey;
   public final HudRenderer labelRenderer;
   public String cachedKey;
   public final LinkedHashMap cacheMap;
   public final Matrix identityMatrix;
   public final float[] srcPoints;
   public final float[] dstPoints;
   public final RectF cardBounds;

   // Bits of defaultsMask select the default for each optional argument.
   public TableView(Context context, String name, boolean enabled, boolean secondaryEnabled, List items, int count, Integer optionalValue, boolean extraEnabled, int defaultsMask) {
      // Each tested bit swaps one argument for its default: 0x04 sets enabled to false, 0x08 sets
      // secondaryEnabled to false, 0x10 sets items to EmptyItemList.INSTANCE, 0x20 sets count to
      // 3, 0x40 sets optionalValue to null, and 0x80 sets extraEnabled to false. For example, a
      // mask of 0x30 keeps both flags, optionalValue and extraEnabled as passed, but uses the
      // empty list and a count of 3. A mask of 0 forwards every argument unchanged. Bits 0x01 and
      // 0x02 are never tested, so context and name are always passed through. Bits above 0x80 are
      // ignored. The unused argument values are read but never checked, so any value is accepted
      // when its bit is set.
      this(context, name, (defaultsMask & 4) != 0 ? false : enabled, (defaultsMask & 8) != 0 ? false : secondaryEnabled, (defaultsMask & 0x10) != 0 ? EmptyItemList.INSTANCE : items,
            (defaultsMask & 0x20) != 0 ? 3 : count, (defaultsMask & 0x40) != 0 ? null : optionalValue, (defaultsMask & 0x80) != 0 ? false : extraEnabled);
   }

    public TableView(Context context, String roomId, boolean spectator, boolean autoPlay, List clubPlayers, int totalPlayers, Integer defaultSeat, boolean readOnly) {
        super(context);
        // Both checks run before any field is assigned, so a null roomId or clubPlayers fails
        // before any work is done.
        GameUtils.checkParameterNotNull(roomId, "roomId");
        GameUtils.checkParameterNotNull(clubPlayers, "clubPlayers");
        // the asset stream below throws a checked exception, which is rethrown unchecked
        try {
            this.tableId = roomId;
            this.spectator = spectator;
            this.players = clubPlayers;
            this.maxPlayers = totalPlayers;
            this.defaultSeat = defaultSeat;
            this.readOnly = readOnly;
            // Passing any club players forces autoScroll on, even when autoPlay is false. That
            // choice in turn decides how names and robot avatars are built below.
            autoScroll = autoPlay || !clubPlayers.isEmpty();
            fallbackCards = EmptyList.INSTANCE;
            selectedCards2 = EmptySet.INSTANCE;
            // Per-seat arrays here and below are fixed at 4 entries regardless of maxPlayers. Seat
            // indexes must stay in 0 to 3.
            cardSlots = new DragHelper[4];
            seatMap = EmptyMap.INSTANCE;
            this.progress2 = 1.0;
            // Flag 3 sets anti-aliasing and bitmap filtering, so scaled bitmaps drawn with this
            // paint are smoothed.
            fillPaint = new Paint(3);
            bitmapCache = new LinkedHashMap<>();
            label = AccountWallet.getOwnerId();
            selectedCards = new LinkedHashSet<>();
            sessionKey = new ActionTask2(this, context, 27);
            linePaint = new Paint(3);
            // The whole shape is built in a unit box 0.54 wide and 0.223 high, so the canvas must
            // scale it to the target size before drawing.
            Path path = ImageUtils.linePath(0.0F, 0.0F, 0.46500003F, 0.0F);
            // The line before ends at x 0.465, which is the top point of this arc's oval (center
            // 0.465, 0.075, radius 0.075). The -90° start therefore joins without an extra
            // segment. The 90° sweep rounds the top-right corner and ends at (0.54, 0.075).
            path.arcTo(0.39000002F, 0.0F, 0.54F, 0.15F, -90.0F, 90.0F, false);
            path.lineTo(0.54F, 0.223F);
            path.lineTo(0.1404F, 0.223F);
            path.quadTo(0.0783F, 0.223F, 0.0567F, 0.1561F);
            path.close();
            cardPath = path;
            Paint paint = new Paint(1);
            int[] colors = {-340333, -736121, -1132168};
            Shader.TileMode mode = Shader.TileMode.CLAMP;
            // The gradient runs corner to corner over the same 0.54 × 0.223 box as cardPath, so it
            // lines up only when both are drawn under the same scale.
            paint.setShader(new LinearGradient(0.0F, 0.0F, 0.54F, 0.223F, colors, null, mode));
            cardPaint = paint;
            // Flag 129 sets anti-aliasing plus subpixel text positioning.
            Paint paint1 = new Paint(129);
            // Style 1 is bold.
            paint1.setTypeface(Typeface.create("sans-serif", 1));
            paint1.setColor(Color.rgb(129, 28, 54));
            Paint.Align align = Paint.Align.CENTER;
            paint1.setTextAlign(align);
            centerTextPaint = paint1;
            bounds = new Rect();
            bounds2 = new Rect();
            cardRenderer = new CardRenderer(context, null, totalPlayers, 2);
            cardBitmap = BitmapFactory.decodeResource(getResources(), com.obnevio.chesslobby.online.R.drawable.xinhua_hud_ink);
            Paint paint2 = new Paint(1);
            paint2.setTypeface(Typeface.create("serif", 1));
            textPaint = paint2;
            Paint paint3 = new Paint(129);
            paint3.setTypeface(Typeface.create("sans-serif-medium", 0));
            paint3.setTextAlign(align);
            this.spritePaint = paint3;
            Paint paint4 = new Paint(129);
            // On API 28 and above a helper derives the face from regular serif. Older versions
            // fall back to bold serif.
            paint4.setTypeface(Build.VERSION.SDK_INT >= 28 ? TypefaceApi28.createWeighted(Typeface.create("serif", 0))
                    : Typeface.create("serif", 1));
            bitmapPaint = paint4;
            new Paint(1);
            new Path();
            cardImageLoader = new LobbyUi(context, 4);
            bubble = new EffectsHelper(context, 6);
            BoardTask spinnerTask = new BoardTask(this, 8);
            disposable = new SpinnerRenderer(spinnerTask);
            OrbitSlot[] slots = new OrbitSlot[4];
            for (int i = 0; i < 4; i++) {
                slots[i] = new OrbitSlot();
            }
            cardPaints = slots;
            BoardTask imageTask = new BoardTask(this, 9);
            imageCache = new LobbyUi(imageTask);
            FadeState[] fadeStates = new FadeState[4];
            for (int i = 0; i < 4; i++) {
                fadeStates[i] = new FadeState();
            }
            seats = fadeStates;
            seatSolidColor = Color.rgb(246, 239, 215);
            highlightBrushColor = Color.rgb(231, 190, 111);
            Resources resources = getResources();
            GameUtils.checkNotNullExpression(resources, "getResources(...)");
            tableResources = new BackgroundSource(resources);
            Object result;
            try {
                result = BitmapFactory.decodeResource(getResources(), com.obnevio.chesslobby.online.R.drawable.lobby_avatar);
            } catch (Throwable error) {
                result = CommonUtils2.toFailure(error);
            }
            // A decode that throws is captured as a failure and turned into null, so cardBitmap2
            // may be null and every use must allow for that.
            cardBitmap2 = (Bitmap) (Results.isFailure(result) ? null : result);
            ArrayList robots = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                robots.add(RobotProfiles.getRobotPlayer(GameType.BOMB, this.tableId, i));
            }
            activeTouches = robots;
            // getString returns the default only when the key is absent. A stored value that is
            // blank after trimming is caught by the isBlank check below and replaced by the same
            // default.
            String nickname = context.getSharedPreferences("lobby_profile", 0).getString("nickname", "\u6e38\u5ba2");
            String trimmed;
            if (nickname != null) {
                trimmed = StringUtils.trim(nickname).toString();
            } else {
                trimmed = null;
            }
            if (trimmed == null) {
                trimmed = "";
            }
            cardKey = StringUtils.isBlank(trimmed) ? "\u6e38\u5ba2" : trimmed;
            Iterable players = this.players;
            int seatCapacity = CollectionUtil.sizeOrDefault(players);
            ArrayList seatNumbers = new ArrayList<>(seatCapacity);
            for (ClubPlayerSnapshot player : (Iterable<ClubPlayerSnapshot>) players) {
                seatNumbers.add(Integer.valueOf(player.getSeat()));
            }
            // This holds seat numbers, not account ids. Two club players on the same seat collapse
            // to one entry.
            blockedIds = CollectionOps.toSet(seatNumbers);
            cardEffects = new DelayedViewTask(this, 1);
            frameStart = -1L;
            ArrayList names;
            if (autoScroll) {
                names = new ArrayList<>(4);
                for (int seat = 0; seat < 4; seat++) {
                    // For each seat 0 to 3, this takes the first club player whose seat matches.
                    // Later duplicates of the same seat are ignored. An empty list ends the
                    // do-while at once with found set to null.
                    Iterator iterator = this.players.iterator();
                    Object found;
                    do {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        found = iterator.next();
                    } while (((ClubPlayerSnapshot) found).getSeat() != seat);
                    ClubPlayerSnapshot player = (ClubPlayerSnapshot) found;
                    String name;
                    if (player != null) {
                        name = player.getName();
                    } else {
                        name = null;
                    }
                    // A missing player or a null nickname both become an empty string, so
                    // playerNames always holds exactly four non-null entries in seat order.
                    if (name == null) {
                        name = "";
                    }
                    names.add(name);
                }
            } else {
                // own nickname first, then the robots of seats 1..3
                List ownName = CommonUtils2.listOfOne(cardKey);
                // The robot at seat 0 is dropped because the local nickname takes that slot. The
                // list stays at four names.
                Iterable otherRobots = CollectionOps.drop(1, activeTouches);
                int robotCount = CollectionUtil.sizeOrDefault(otherRobots);
                ArrayList robotNames = new ArrayList<>(robotCount);
                for (RobotIdentity robot : (Iterable<RobotIdentity>) otherRobots) {
                    robotNames.add(robot.getNickname());
                }
                names = CollectionOps.toMutableList(CollectionOps.plus(ownName, robotNames));
            }
            playerNames = names;
            // The range 1 to 3 is inclusive, so the map holds three robot seats and seat 0 never
            // gets an entry here.
            IndexProgression robotSeats = new IntSpan(1, 3);
            int mapCapacity = MapUtils.mapCapacity(CollectionUtil.sizeOrDefault(robotSeats));
            // mapCapacity sizes the map for three entries. The result is raised to at least 16,
            // the usual default table size.
            int initialCapacity = mapCapacity < 16 ? 16 : mapCapacity;
            LinkedHashMap bitmapsBySeat = new LinkedHashMap<>(initialCapacity);
            Iterator seatIterator = robotSeats.iterator();
            while (true) {
                IntSpanIterator numbers = (IntSpanIterator) seatIterator;
                if (!numbers.hasNext()) {
                    break;
                }
                Object seat;
                // The seat number comes back boxed. It is used both as the map key and, unboxed,
                // as the index into activeTouches.
                bitmapsBySeat.put(seat = numbers.next(), loadDrawable(((RobotIdentity) activeTouches.get(((Number) seat).intValue())).getAvatarIndex()));
            }
            avatarBitmaps = bitmapsBySeat;
            ArrayList accountIds = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                Iterator iterator = this.players.iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (((ClubPlayerSnapshot) found).getSeat() != seat);
                ClubPlayerSnapshot player = (ClubPlayerSnapshot) found;
                String accountId;
                // A club player's own account id wins. Without one, seat 0 falls back to the local
                // player name and the other seats to that seat's robot identity key, so
                // avatarNames always has four entries.
                if (player == null || (accountId = player.getAccountId()) == null) {
                    if (seat == 0) {
                        accountId = RoomRecords.getLocalPlayerName();
                    } else {
                        accountId = ((RobotIdentity) activeTouches.get(seat)).resolveIdentityKey();
                    }
                }
                accountIds.add(accountId);
            }
            avatarNames = accountIds;
            avatarCache = new LinkedHashMap<>();
            baseRects = new LinkedHashMap<>();
            activeSeat = -1;
            // Four empty strings are placed up front so labels can be set or read by seat index
            // before any text arrives.
            ArrayList labels = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                labels.add("");
            }
            cardQueue = labels;
            ArrayList subLabels = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                subLabels.add("");
            }
            seatSubLabels = subLabels;
            seatTextCache = new LinkedHashMap<>();
            seatIconCache = new LinkedHashMap<>();
            // The asset stream is opened outside the inner try, so a failed open throws straight
            // to the outer catch with nothing to close. Once open, a null decode becomes an
            // IllegalArgumentException. On any failure the stream is closed with that error
            // attached as suppressed, and the error is then rethrown, so the constructor fails
            // instead of leaving bitmapCache2 unset.
            InputStream stream = context.getAssets().open("xinhua/xinhua_opening_status.png");
            SplitBitmapHolder openingStatus;
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                if (bitmap == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                Typeface typeface = Typography.INSTANCE.getBodyTypeface(500, context);
                openingStatus = new SplitBitmapHolder(bitmap, typeface);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    GameUtils.closeWithSuppressed(stream, error);
                }
            }
            // Closing on the success path is separate because the catch above always rethrows and
            // never falls through to here.
            GameUtils.closeWithSuppressed(stream, null);
            bitmapCache2 = openingStatus;
            backBitmap = decodeBitmap(com.obnevio.chesslobby.online.R.drawable.cut_guide_hand_v2);
            shadowBitmap = decodeBitmap(com.obnevio.chesslobby.online.R.drawable.cut_guide_touch_v2);
            backBitmap2 = decodeBitmap(com.obnevio.chesslobby.online.R.drawable.cut_guide_swipe_v2);
            fiveFrame4 = decodeBitmap(com.obnevio.chesslobby.online.R.drawable.cut_guide_arrows_v2);
            cornerPaint = new Paint(3);
            new RectF();
            prefs = context.getSharedPreferences("xinhua_preferences", 0);
            // The stored scale is clamped to 0.85 to 1.1. A stored 1.3 reads back as 1.1, and a
            // missing key gives 1.0.
            boardScale = CommonUtils2.clampFloat(prefs.getFloat("card_scale", 1.0F), 0.85F, 1.1F);
            tableBounds = new RectF();
            unitScale = 1.0F;
            BoardTask monitorTask = new BoardTask(this, 10);
            networkMonitor = new NetworkStateMonitor(context, monitorTask);
            buttonRects = new LinkedHashMap<>();
            actionMap = new LinkedHashMap<>();
            // playerNames must already be filled at this point, since the room state is created
            // from it.
            flightTracker = new GameRoom2(this.maxPlayers, this.tableId, playerNames);
            // The pieces read the one room under both names.
            gameState = flightTracker;
            // The invalidator holds only a weak reference, so it does not keep the view alive
            // after it is detached.
            WeakReference reference = new WeakReference<>(this);
            ViewInvalidator invalidator = new ViewInvalidator(reference, 2);
            metrics = new CountdownDrawer(context, invalidator);
            EmptySet emptySet = EmptySet.INSTANCE;
            activeKeys = emptySet;
            this.reportTargets = emptySet;
            // A new id is generated for every view instance, so it is never shared between two
            // tables.
            String uuid = UUID.randomUUID().toString();
            GameUtils.checkNotNullExpression(uuid, "toString(...)");
            gameId = uuid;
            drawPile = new DelayedViewTask(this, 2);
            // This starts at positive infinity, not 0, so an unmeasured skew is distinguishable
            // from a measured skew of zero.
            clockSkewSeconds = Double.POSITIVE_INFINITY;
            giftNames = ArrayLists.asList(new String[]{"cheers", "flowers", "bomb", "egg"});
            layoutState = new ResultsPanelRenderer(context);
            EmptyList emptyList = EmptyList.INSTANCE;
            this.animatorTarget = emptyList;
            this.dealtCount = -1;
            EmptyMap emptyMap = EmptyMap.INSTANCE;
            lastBidState = emptyMap;
            bubbles = RoomRecords.createRoomRecord(context, GameType.BOMB, this.tableId, autoScroll);
            phase = GamePhase2.WAITING;
            // All three volumes are clamped to 0..1, so a corrupt stored value cannot push
            // playback past full or below silent.
            offsetX = CommonUtils2.clampFloat(prefs.getFloat("volume_total", 0.5F), 0.0F, 1.0F);
            offsetY = CommonUtils2.clampFloat(prefs.getFloat("volume_music", 0.4F), 0.0F, 1.0F);
            scrollVelocity = CommonUtils2.clampFloat(prefs.getFloat("volume_effects", 0.5F), 0.0F, 1.0F);
            gestureStarted = prefs.getBoolean("muted_master", false);
            animating2 = prefs.getBoolean("muted_music", false);
            animating3 = prefs.getBoolean("muted_effects", false);
            int seatCount = this.maxPlayers;
            // Only a two-player table uses the first key, and every other count uses the second.
            // For example, maxPlayers 4 reads the second key with default 1. The stored value is
            // clamped to 0 to 2.
            cardScaleKey = seatCount == 2 ? "table_skin_v2_two" : "table_skin_v2_three";
            cardsPerRow = CommonUtils2.clampInt(prefs.getInt(cardScaleKey, seatCount == 2 ? 0 : 1), 0, 2);
            cardPlayer = new ColorPalette();
            bankerInkLazy = new SoundEffectPlayer(context);
            cacheKey = new VoicePlayer(context);
            bombReporter = new VoicePlayer(context);
            bankerQueue = new BankerQueue(context);
            diceRoller = new DataHolder(19);
            // This holds one settle time per seat. The five-entry arrays below hold one value per
            // card slot, indexed 0 to 4.
            cardSettleTimes = new long[4];
            boardReset = true;
            gestureHandler = AppUtils.wrap(new AssetProvider(context, 15));
            lastDealCount = -1;
            this.hoveringClubScores = true;
            // Posts through this handler run on the main thread whatever thread posts them.
            Looper mainLooper = Looper.getMainLooper();
            uiHandler = new Handler(mainLooper);
            animator2 = new DelayedViewTask(this, 0);
            // Uptime is monotonic and not moved by wall-clock changes, so elapsed phase time
            // cannot go negative.
            phaseStartTime = SystemClock.uptimeMillis();
            clickTask = new GameViewRunnable(this, 4);
            cardOrder = emptyList;
            pendingCount = -1;
            handCards = emptyList;
            cardAlphas = new float[5];
            animStarts = new long[5];
            animFrom = new float[5];
            curveByProgress = new LinkedHashMap<>();
            // Both arrays are mirror images. Each amplitude pairs with its opposite to sum to 1
            // (0.0338 + 0.9662 = 1.0). The six phases sum to 1.0 (2 × (0.0857 + 0.1804 + 0.2340)).
            // Editing one entry breaks both properties unless its mirror is changed too.
            amplitudes = new float[]{0.03376524F, 0.16939531F, 0.3806904F, 0.6193096F, 0.8306047F, 0.96623474F};
            phases = new float[]{0.085662246F, 0.18038079F, 0.23395696F, 0.23395696F, 0.18038079F, 0.085662246F};
            activeIds = new LinkedHashSet<>();
            fiveDone = new LinkedHashSet<>();
            cutRects = emptyMap;
            previousHand = emptyMap;
            originBounds = emptyMap;
            finalRects = emptyMap;
            fadeValues = emptyMap;
            bitmapCache3 = new LinkedHashMap<>();
            cardAnimStarts = new long[5];
            cutCards = emptySet;
            savedAlphas = new float[5];
            cardAngles = new float[5];
            flyTo = new float[5];
            pendingSet = emptySet;
            // The curve is sampled at 96 points. Raising this costs more work per sample pass.
            sampleCount = 96;
            // These control points are the standard ease-in-out cubic Bézier. It is symmetric, so
            // 0.5 maps to 0.5.
            curveInterpolator = new PathInterpolator(0.42F, 0.0F, 0.58F, 1.0F);
            activeIndex2 = -1;
            activePointerId = -1;
            touchPoint = new PointF();
            cardHeights = new float[5];
            lastPoint = new PointF();
            emptyMarker = emptyMap;
            fiveArea = new RectF();
            guideArtLazy = AppUtils.wrap(new BoardTask(this, 11));
            // These sizes and positions are in design units, not pixels, and are scaled by the
            // layout before use.
            density = 158.0F;
            baseWidth = 244.9F;
            cardSpacing = 180.0F;
            dealSpacing = 99.0F;
            baseY = 355.0F;
            new RectF(430.0F, 220.0F, 1440.0F, 470.0F);
            bitmapCache4 = new LinkedHashMap<>();
            seatRects = new LinkedHashMap<>();
            textCache = new LinkedHashMap<>();
            dealIndex = -1;
            shadePaint = new Paint(3);
            titleFontLazy = AppUtils.wrap(new AssetProvider(context, 16));
            bodyFontLazy = AppUtils.wrap(new AssetProvider(context, 13));
            // This array has five entries, so any index into it must stay in 0 to 4.
            hintLabels = new String[]{"\u6309\u4f4f\u4e0a\u6ed1\uff0c\u63ed\u5f00\u4e00\u5f20",
                    "\u534a\u63ed\u677e\u624b\uff0c\u724c\u4f1a\u5408\u56de",
                    "\u63ed\u6ee1\u677e\u624b\uff0c\u5355\u5f20\u5f52\u624b",
                    "\u6a2a\u6ed1\u5212\u8fc7\u54ea\u5f20\uff0c\u7ffb\u5f00\u54ea\u5f20",
                    "\u5212\u8fc7\u51e0\u5f20\uff0c\u843d\u4e0b\u51e0\u5f20"};
            Paint paint5 = new Paint(3);
            paint5.setTypeface(Typeface.create("serif", 1));
            paint5.setTextSize(35.0F);
            paint5.setTextAlign(Paint.Align.CENTER);
            Paint.Cap cap = Paint.Cap.ROUND;
            paint5.setStrokeCap(cap);
            labelPaint = paint5;
            swipeTrailLazy = AppUtils.wrap(new ResourceFactory(25));
            // The arrow is built around the origin, pointing up: the tip is at (0, -18), the base
            // corners at (±14, 4), and a notch sits at (0, 0). Callers translate and rotate the
            // canvas to place it.
            Path arrow = ImageUtils.linePath(0.0F, -18.0F, 14.0F, 4.0F);
            arrow.lineTo(0.0F, 0.0F);
            arrow.lineTo(-14.0F, 4.0F);
            arrow.close();
            arrowPath = arrow;
            // A 1011 × 1100 crop of the source is drawn into a 108 × 115 destination.
            srcRect = new Rect(120, 98, 1131, 1198);
            dstRect = new RectF(0.0F, 0.0F, 108.0F, 115.0F);
            hoverIds = new LinkedHashSet<>();
            flyStartMillis = new LinkedHashMap<>();
            cardRects = new LinkedHashMap<>();
            lastRound = -1;
            downPoint = new PointF();
            hoveredKeys = new LinkedHashSet<>();
            BoardTask effectTask = new BoardTask(this, 2);
            animationHost = new TableEffectPlayer(context, effectTask);
            detachedFlag = true;
            beatBrushLazy = AppUtils.wrap(new AssetProvider(context, this));
            Paint paint6 = new Paint(1);
            // Color 0 is fully transparent. The shade rises to alpha 48 black across x 0 to 1, so
            // the shader has to be scaled to the target width, or everything past x = 1 clamps to
            // the darkest color.
            int[] shadeColors = {0, Color.argb(11, 0, 0, 0), Color.argb(48, 0, 0, 0)};
            Shader.TileMode shadeMode = Shader.TileMode.CLAMP;
            paint6.setShader(new LinearGradient(0.0F, 0.0F, 1.0F, 0.0F, shadeColors, null, shadeMode));
            alphaPaint = paint6;
            selectionPaint = new Paint(3);
            Paint paint7 = new Paint(1);
            paint7.setStrokeCap(cap);
            beamPaint = paint7;
            // These control points are the standard ease-out Bézier: fast at the start and flat at
            // 1.
            easeInterpolator = new PathInterpolator(0.0F, 0.0F, 0.58F, 1.0F);
            lastLayoutKey = "";
            // A single worker thread runs tasks one at a time in submission order, off the main
            // thread.
            executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(23));
            cardCache = new LinkedHashMap<>();
            buttonHitRects = new LinkedHashMap<>();
            lastRoundId = -1;
            dragStart = new PointF();
            dragPoint = new PointF();
            lastMovePoint = new PointF();
            lastPhaseRound = -1;
            cutProgress = 0.5F;
            lastButtons = "";
            cursorPoint = new PointF();
            BoardTask giftTask = new BoardTask(this, 3);
            animator = new GiftGameController(context, "\u65b0\u5316\u70b8\u5f39", cursorPoint, giftTask);
            PostInvalidateFunction invalidateFunction = new PostInvalidateFunction(this);
            BoardTask chatTask = new BoardTask(this, 4);
            animationController = new ChatBubbleButton(context, invalidateFunction, chatTask);
            ReactionOverlay overlay = new ReactionOverlay(context, new BoardTask(this, 5));
            overlay.setLayoutProvider(new GiftAction(this, 0));
            overlay.setPointProvider(new GameCallback(this, overlay));
            overlay.setVolumeProvider(new BoardTask(this, 6));
            overlay.setOnSelectListener(new BoardTask(this, 7));
            cardDrawer = overlay;
            // The asset task is queued during construction, so it may still be running after the
            // constructor returns.
            executor.execute(new UiTask2(context, this, 9));
            // Being clickable and focusable lets the view receive touches and keyboard or
            // accessibility focus.
            setClickable(true);
            setFocusable(true);
            setContentDescription("\u65b0\u5316\u70b8\u5f39\u6674\u6e56\u9526\u9ca4\u724c\u684c");
            // Type 0 is LAYER_TYPE_NONE, so the view draws straight to the window without an
            // offscreen layer.
            setLayerType(0, null);
            Iterable seatedPlayers = this.players;
            int labelCapacity = CollectionUtil.sizeOrDefault(seatedPlayers);
            ArrayList seatAvatars = new ArrayList<>(labelCapacity);
            for (ClubPlayerSnapshot player : (Iterable<ClubPlayerSnapshot>) seatedPlayers) {
                seatAvatars.add(DragHelper.createLabel(Integer.valueOf(player.getSeat()), player.avatarId));
            }
            // Avatar labels are built for every club player whatever the seat, paired by seat
            // number.
            loadBitmaps(seatAvatars);
            // This branch runs only when autoScroll is false, which means no club players were
            // passed. In that case robotPlayers stays empty.
            if (!autoScroll) {
                // seats 1..3 hold robots: their avatar comes from the avatar id hash
                ArrayList robotPlayers = new ArrayList<>();
                Iterator playerIterator = this.players.iterator();
                while (playerIterator.hasNext()) {
                    Object next = playerIterator.next();
                    int seat = ((ClubPlayerSnapshot) next).getSeat();
                    // Only seats 1 to 3 are handled here. Seat 0 belongs to the local player, and
                    // seats of 4 or more are ignored.
                    if (1 <= seat && seat < 4) {
                        robotPlayers.add(next);
                    }
                }
                for (ClubPlayerSnapshot player : (ArrayList<ClubPlayerSnapshot>) robotPlayers) {
                    // The avatar index is the id hash taken modulo 153. For example, a hash of 400
                    // gives index 94. Only non-null bitmaps are cached, so a seat whose drawable
                    // fails to load stays absent from avatarCache.
                    Bitmap bitmap = loadDrawable(RobotProfiles.hashString(player.avatarId) % 153);
                    if (bitmap != null) {
                        avatarCache.put(player.getSeat(), bitmap);
                    }
                }
            }
            mediator = new RectHitTester();
            // glyph outline drawn inside frameRect (70 x 70)
            Path glyph = new Path();
            glyph.moveTo(30.728F, 26.41F);
            glyph.quadTo(31.108F, 26.03F, 31.774F, 26.03F);
            glyph.quadTo(32.25F, 26.03F, 32.464F, 26.149F);
            glyph.quadTo(32.678F, 26.268F, 33.058F, 26.791F);
            glyph.quadTo(33.676F, 27.552F, 33.89F, 27.742F);
            glyph.quadTo(34.104F, 27.932F, 34.39F, 28.693F);
            glyph.quadTo(34.532F, 29.121F, 34.723F, 29.264F);
            glyph.quadTo(34.913F, 29.407F, 35.341F, 29.502F);
            glyph.quadTo(35.864F, 29.597F, 36.482F, 30.025F);
            glyph.quadTo(37.101F, 30.453F, 37.291F, 30.833F);
            glyph.quadTo(37.434F, 31.214F, 37.243F, 31.594F);
            glyph.quadTo(37.101F, 31.88F, 36.316F, 32.308F);
            glyph.quadTo(35.531F, 32.736F, 35.008F, 32.831F);
            glyph.quadTo(34.39F, 32.926F, 34.342F, 35.209F);
            glyph.lineTo(34.342F, 36.112F);
            glyph.lineTo(37.719F, 36.065F);
            glyph.quadTo(40.192F, 36.017F, 40.715F, 36.065F);
            glyph.quadTo(41.238F, 36.112F, 41.523F, 36.398F);
            glyph.quadTo(42.237F, 37.016F, 42.189F, 37.705F);
            glyph.quadTo(42.142F, 38.395F, 41.333F, 38.823F);
            glyph.quadTo(40.905F, 39.108F, 40.644F, 39.132F);
            glyph.quadTo(40.382F, 39.156F, 39.764F, 39.013F);
            glyph.quadTo(38.908F, 38.823F, 36.815F, 38.799F);
            glyph.quadTo(34.723F, 38.776F, 34.556F, 38.942F);
            glyph.quadTo(34.39F, 39.108F, 34.247F, 43.008F);
            glyph.quadTo(34.104F, 49.333F, 34.009F, 50.427F);
            glyph.quadTo(33.914F, 51.521F, 33.486F, 52.472F);
            glyph.quadTo(32.868F, 53.614F, 32.321F, 53.851F);
            glyph.quadTo(31.774F, 54.089F, 31.489F, 53.946F);
            glyph.quadTo(31.203F, 53.804F, 30.728F, 53.043F);
            glyph.lineTo(30.252F, 52.282F);
            glyph.lineTo(30.205F, 45.909F);
            glyph.quadTo(30.11F, 39.441F, 29.943F, 39.275F);
            glyph.quadTo(29.777F, 39.108F, 28.612F, 39.346F);
            glyph.quadTo(27.446F, 39.584F, 26.923F, 39.584F);
            glyph.quadTo(26.495F, 39.584F, 25.401F, 39.917F);
            glyph.quadTo(24.308F, 40.25F, 23.594F, 40.583F);
            glyph.quadTo(23.166F, 40.821F, 22.952F, 40.773F);
            glyph.quadTo(22.738F, 40.725F, 22.167F, 40.488F);
            glyph.quadTo(21.026F, 39.964F, 21.407F, 39.441F);
            glyph.quadTo(21.454F, 39.346F, 21.644F, 39.299F);
            glyph.quadTo(21.93F, 39.204F, 21.835F, 38.942F);
            glyph.quadTo(21.739F, 38.68F, 21.953F, 38.514F);
            glyph.quadTo(22.167F, 38.348F, 23.309F, 37.943F);
            glyph.quadTo(24.45F, 37.539F, 24.831F, 37.539F);
            glyph.quadTo(25.116F, 37.539F, 25.925F, 37.277F);
            glyph.quadTo(26.733F, 37.016F, 28.445F, 36.778F);
            glyph.quadTo(29.872F, 36.588F, 30.086F, 36.374F);
            glyph.quadTo(30.3F, 36.16F, 30.347F, 34.828F);
            glyph.quadTo(30.395F, 33.449F, 30.181F, 33.211F);
            glyph.quadTo(29.967F, 32.973F, 28.826F, 33.449F);
            glyph.quadTo(27.541F, 33.972F, 26.305F, 32.973F);
            glyph.lineTo(25.877F, 32.688F);
            glyph.lineTo(26.257F, 31.927F);
            glyph.quadTo(26.448F, 31.499F, 26.733F, 31.285F);
            glyph.quadTo(27.018F, 31.071F, 27.922F, 30.738F);
            glyph.quadTo(29.301F, 30.215F, 29.682F, 30.215F);
            glyph.quadTo(30.014F, 30.215F, 30.062F, 30.072F);
            glyph.quadTo(30.11F, 29.93F, 30.014F, 29.216F);
            glyph.quadTo(29.824F, 27.457F, 30.728F, 26.41F);
            glyph.close();
            glyph.moveTo(23.356F, 12.666F);
            glyph.quadTo(23.832F, 12.476F, 24.07F, 12.476F);
            glyph.quadTo(24.355F, 12.476F, 25.33F, 13.332F);
            glyph.quadTo(26.305F, 14.188F, 26.305F, 14.426F);
            glyph.quadTo(26.305F, 14.616F, 26.448F, 14.616F);
            glyph.quadTo(26.638F, 14.616F, 27.018F, 15.258F);
            glyph.quadTo(27.399F, 15.9F, 27.494F, 16.471F);
            glyph.quadTo(27.589F, 17.042F, 27.399F, 17.375F);
            glyph.quadTo(27.209F, 17.707F, 26.471F, 17.85F);
            glyph.quadTo(25.734F, 17.993F, 25.354F, 17.755F);
            glyph.quadTo(24.07F, 17.089F, 23.309F, 15.044F);
            glyph.quadTo(22.548F, 12.999F, 23.356F, 12.666F);
            glyph.close();
            glyph.moveTo(29.491F, 10.859F);
            glyph.quadTo(30.014F, 10.479F, 30.585F, 10.693F);
            glyph.quadTo(31.156F, 10.907F, 32.487F, 12.0F);
            glyph.quadTo(33.201F, 12.666F, 33.486F, 13.95F);
            glyph.quadTo(33.772F, 15.234F, 33.248F, 15.71F);
            glyph.quadTo(32.82F, 16.186F, 31.917F, 16.043F);
            glyph.quadTo(31.013F, 15.9F, 30.585F, 15.425F);
            glyph.quadTo(30.157F, 14.901F, 29.753F, 13.927F);
            glyph.quadTo(29.349F, 12.952F, 29.301F, 12.191F);
            glyph.quadTo(29.158F, 11.144F, 29.491F, 10.859F);
            glyph.close();
            glyph.moveTo(39.241F, 9.147F);
            glyph.quadTo(39.954F, 9.052F, 40.168F, 9.004F);
            glyph.quadTo(40.382F, 8.957F, 40.881F, 9.432F);
            glyph.quadTo(41.381F, 9.908F, 41.5F, 9.908F);
            glyph.quadTo(41.619F, 9.908F, 42.023F, 10.835F);
            glyph.quadTo(42.427F, 11.763F, 42.189F, 12.143F);
            glyph.quadTo(41.856F, 12.571F, 40.311F, 14.164F);
            glyph.quadTo(38.765F, 15.758F, 38.622F, 15.758F);
            glyph.quadTo(38.48F, 15.758F, 37.386F, 16.756F);
            glyph.quadTo(36.292F, 17.755F, 35.959F, 17.85F);
            glyph.quadTo(35.626F, 17.945F, 35.626F, 18.135F);
            glyph.quadTo(35.626F, 18.326F, 37.719F, 18.231F);
            glyph.quadTo(40.382F, 18.04F, 41.095F, 18.088F);
            glyph.quadTo(41.809F, 18.135F, 42.237F, 18.421F);
            glyph.quadTo(42.665F, 18.801F, 42.736F, 19.8F);
            glyph.quadTo(42.808F, 20.799F, 42.427F, 21.179F);
            glyph.quadTo(41.666F, 21.797F, 39.764F, 21.179F);
            glyph.quadTo(38.86F, 20.894F, 37.719F, 20.799F);
            glyph.quadTo(36.958F, 20.799F, 36.815F, 20.846F);
            glyph.quadTo(36.673F, 20.894F, 36.673F, 21.179F);
            glyph.quadTo(36.768F, 21.512F, 37.386F, 22.273F);
            glyph.quadTo(38.004F, 23.034F, 38.004F, 23.129F);
            glyph.quadTo(38.004F, 23.224F, 38.575F, 23.866F);
            glyph.quadTo(39.146F, 24.508F, 39.764F, 25.079F);
            glyph.quadTo(40.477F, 25.697F, 41.761F, 26.981F);
            glyph.quadTo(44.092F, 29.359F, 46.612F, 30.738F);
            glyph.quadTo(47.563F, 31.309F, 49.751F, 32.189F);
            glyph.quadTo(51.939F, 33.069F, 53.603F, 33.639F);
            glyph.quadTo(54.602F, 33.925F, 55.268F, 34.448F);
            glyph.quadTo(55.934F, 34.971F, 56.124F, 34.971F);
            glyph.quadTo(56.314F, 34.971F, 56.599F, 35.661F);
            glyph.quadTo(56.885F, 36.35F, 56.837F, 36.635F);
            glyph.quadTo(56.79F, 37.016F, 56.338F, 37.182F);
            glyph.quadTo(55.886F, 37.349F, 53.698F, 37.729F);
            glyph.quadTo(51.463F, 38.11F, 50.797F, 38.585F);
            glyph.quadTo(50.179F, 38.966F, 49.703F, 38.99F);
            glyph.quadTo(49.228F, 39.013F, 48.372F, 38.68F);
            glyph.quadTo(47.326F, 38.252F, 45.447F, 36.992F);
            glyph.quadTo(43.568F, 35.732F, 42.475F, 34.733F);
            glyph.lineTo(41.333F, 33.639F);
            glyph.quadTo(40.287F, 32.688F, 38.171F, 29.811F);
            glyph.quadTo(36.054F, 26.934F, 34.532F, 24.603F);
            glyph.quadTo(34.342F, 24.27F, 33.629F, 22.844F);
            glyph.quadTo(32.868F, 21.322F, 32.583F, 21.084F);
            glyph.quadTo(32.297F, 20.846F, 31.108F, 20.941F);
            glyph.quadTo(29.349F, 21.132F, 29.158F, 21.322F);
            glyph.quadTo(28.968F, 21.512F, 29.444F, 22.463F);
            glyph.quadTo(29.872F, 23.272F, 29.634F, 23.605F);
            glyph.quadTo(29.063F, 24.413F, 28.635F, 25.602F);
            glyph.quadTo(28.112F, 26.886F, 25.306F, 29.858F);
            glyph.quadTo(22.5F, 32.831F, 18.933F, 35.875F);
            glyph.quadTo(17.935F, 36.683F, 15.89F, 37.848F);
            glyph.quadTo(13.845F, 39.013F, 13.369F, 39.013F);
            glyph.quadTo(12.846F, 39.013F, 13.607F, 38.157F);
            glyph.quadTo(13.892F, 37.967F, 14.273F, 37.587F);
            glyph.quadTo(15.414F, 36.445F, 16.413F, 35.304F);
            glyph.quadTo(19.076F, 32.26F, 19.457F, 31.975F);
            glyph.quadTo(19.694F, 31.832F, 19.694F, 31.594F);
            glyph.quadTo(19.694F, 31.357F, 19.885F, 31.309F);
            glyph.quadTo(20.122F, 31.214F, 22.072F, 28.741F);
            glyph.quadTo(22.738F, 27.98F, 23.0F, 27.409F);
            glyph.quadTo(23.261F, 26.839F, 23.927F, 25.792F);
            glyph.quadTo(24.593F, 24.794F, 25.068F, 23.723F);
            glyph.quadTo(25.544F, 22.653F, 25.496F, 22.321F);
            glyph.quadTo(25.401F, 21.417F, 23.499F, 22.558F);
            glyph.lineTo(22.595F, 23.129F);
            glyph.lineTo(21.93F, 22.796F);
            glyph.quadTo(20.883F, 22.273F, 20.812F, 21.964F);
            glyph.quadTo(20.741F, 21.655F, 21.549F, 21.132F);
            glyph.quadTo(22.976F, 20.18F, 24.926F, 19.895F);
            glyph.quadTo(25.639F, 19.705F, 26.471F, 19.491F);
            glyph.quadTo(27.304F, 19.277F, 28.35F, 19.134F);
            glyph.quadTo(30.633F, 18.896F, 31.679F, 17.993F);
            glyph.lineTo(32.868F, 16.994F);
            glyph.quadTo(33.486F, 16.566F, 35.198F, 14.283F);
            glyph.lineTo(37.291F, 11.525F);
            glyph.quadTo(37.624F, 11.002F, 38.099F, 10.146F);
            glyph.quadTo(38.432F, 9.527F, 38.622F, 9.361F);
            glyph.quadTo(38.813F, 9.195F, 39.241F, 9.147F);
            glyph.close();
            leftPath = glyph;
            Path underline = new Path();
            // The underline sits below the glyph, between y 56 and 64 of the same 70 × 70 frame.
            underline.moveTo(13.0F, 60.0F);
            underline.cubicTo(27.0F, 57.0F, 46.0F, 56.0F, 58.0F, 56.0F);
            underline.cubicTo(41.0F, 61.0F, 26.0F, 64.0F, 16.0F, 63.0F);
            underline.close();
            clipPath = underline;
            frameRect = new RectF(0.0F, 0.0F, 70.0F, 70.0F);
            Path frame = new Path();
            // Corner radius 10 on a 70-unit square rounds about one seventh of each side.
            frame.addRoundRect(frameRect, 10.0F, 10.0F, Path.Direction.CW);
            badgePath = frame;
            highlightPaint = new Paint(1);
            int[] iconColors = {Color.rgb(255, 156, 129), Color.rgb(238, 80, 66), Color.rgb(183, 40, 43)};
            float[] iconStops = {0.0F, 0.5F, 1.0F};
            Shader.TileMode iconMode = Shader.TileMode.CLAMP;
            // The gradient runs vertically down the frame's center line (x 35) from y 12 to 57. It
            // is roughly the glyph's height, with the middle color at y 34.5. Points above 12 or
            // below 57 clamp to the end colors.
            gradientShader = new LinearGradient(35.0F, 12.0F, 35.0F, 57.0F, iconColors, iconStops, iconMode);
            tipPaint = new Paint(1);
            delayedReset = new GameViewRunnable(this, 3);
            lastDrawKey = "";
            labelRenderer = new HudRenderer(context);
            cachedKey = "";
            cacheMap = new LinkedHashMap<>();
            identityMatrix = new Matrix();
            srcPoints = new float[8];
            dstPoints = new float[8];
            cardBounds = new RectF();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static final ReplayCard toCardFace(BombCard bombCard) {
        String str = bombCard.rank + bombCard.suit;
        Integer num = bombCard.order;

        return new ReplayCard(str, bombCard.isRed, 0, bombCard.cardId, num, 4);
    }

    // Ray casting: counts how often a horizontal ray from the point crosses the polygon's edges.
    public static final boolean isPointInPolygon(List list, PointF pointF) {
        int size = list.size();
        int i = 0;
        boolean inside = false;

        while (i < size) {
            PointF pointF2 = (PointF) list.get(i);

            i++;
            // The modulo wraps the last vertex back to the first one, which closes the polygon. An
            // empty list returns false.
            PointF pointF3 = (PointF) list.get(i % list.size());
            // The first test admits only edges that straddle the point's y, so the divisor is
            // never zero. For the square (0,0),(2,0),(2,2),(0,2) and the point (1,1), only the
            // crossing at x=2 lies to the right, giving one toggle and inside = true.
            if (((pointF2.y > pointF.y) != (pointF3.y > pointF.y)) && pointF.x < (((pointF.y - pointF2.y) * (pointF3.x - pointF2.x)) / (pointF3.y - pointF2.y)) + pointF2.x) {
                inside = !inside;
            }
        }

        return inside;
    }

    public static final ArrayList<BombCard> buildReplayList(String str, List<ReplayCard> list) {
        ArrayList<BombCard> arrayList = new ArrayList<BombCard>(IterableUtils.sizeOf(list));
        int i = 0;
        for (ReplayCard r2 : list) {
            int i2 = i + 1;
            // The index is only checked for int overflow; a list longer than Integer.MAX_VALUE
            // makes this throw.
            if (i < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }

            ReplayCard obj = r2;
            String substring = StringUtils.startsWith(obj.label, "\u738b", false) ? "\u738b" : StringUtils.rankOf(obj.label);
            Integer num = obj.order;
            // An explicit order wins; otherwise the face-rank table is used, then the rank parsed
            // as a number, then 3. For example, "Q" gives 12, "7" gives 7 and an unparseable rank
            // gives 3.
            if (num == null) {
                Pair[] pairArr = new Pair[6];
                pairArr[0] = new Pair("J", 11);
                pairArr[1] = new Pair("Q", 12);
                pairArr[2] = new Pair("K", 13);
                pairArr[3] = new Pair("A", 14);
                pairArr[4] = new Pair("2", 15);
                pairArr[5] = new Pair("\u738b", 16);

                num = (Integer) MapUtil.pairsToMap(pairArr).get(substring);
                if (num == null) {
                    num = StringParsing.parseIntOrNull(substring);
                    if (num == null) {
                        num = 3;
                    }
                }
            }

            Collection collection = arrayList;

            String str2 = obj.cardID;
            // A missing card id is built from the prefix and the list position, so with str "r1"
            // the fifth card gets "replay-r1-4".
            if (str2 == null) {
                str2 = "replay-" + str + "-" + i;
            }

            Integer num2 = num;
            BombCard bombCard = new BombCard(num2, str2, substring, substring.equals("\u738b") ? "" : StringUtils.substringFrom(1, obj.label), obj.red);
            collection.add(bombCard);

            i = i2;
        }

        return arrayList;
    }

    public static RectF cornerRect(RectF rectF) {
        // The corner takes the right 54% of the card width, starting at the card's top edge.
        return new RectF(rectF.right - (rectF.width() * 0.54f), rectF.top, rectF.right, CommonUtils.interpolate(rectF, 0.223f, rectF.top));
    }

    /**
     * The result maps f from [f2, f3] onto [0, 1]; f = 150 with bounds 100 and 300 gives 0.25. f2
     * and f3 must differ.
     */
    public static final float progressBetween(float f, float f2, float f3) {
        return CommonUtils2.clampFloat((f - f2) / (f3 - f2), 0.0f, 1.0f);
    }

    public static final void drawSpriteCard(int cellWidth, int cellHeight, Canvas canvas, RectF bounds, TableView table, Bitmap bitmap, int idx, float alpha, float progress, float scale, float rotation, float alignX, float pivotY) {
        // Nothing would show, so no canvas state is saved at all.
        if (alpha <= 0.0f || progress <= 0.0f) return;
        // The sprite sheet is four cells wide, so idx 6 takes column 2, row 1, with source left
        // 2*cellWidth and top cellHeight.
        int col = idx % 4;
        int row = idx / 4;
        int sx = col * cellWidth;
        int sy = row * cellHeight;

        Rect src = new Rect(sx, sy, sx + cellWidth, sy + cellHeight);
        // Rotation, scale and clip are undone together by restoreToCount.
        int count = canvas.save();
        float lerpX = CommonUtils.interpolate(bounds, alignX, bounds.left);
        float lerpY = bounds.top + bounds.height() * pivotY;
        canvas.rotate(rotation, lerpX, lerpY);
        canvas.scale(scale, scale, lerpX, lerpY);
        // The clip is applied after the rotate and scale, so the left-to-right reveal of width
        // progress follows the transformed card.
        float clipRight = CommonUtils.interpolate(bounds, progress, bounds.left);
        canvas.clipRect(bounds.left, bounds.top, clipRight, bounds.bottom);
        table.alphaPaint.setAlpha(LobbyUtils.roundToIntFloat(alpha * 255.0f));
        canvas.drawBitmap(bitmap, src, bounds, table.alphaPaint);
        canvas.restoreToCount(count);
    }

    public static void drawBrushSprite(int cellWidth, int cellHeight, Canvas canvas, RectF bounds, TableView table, Bitmap bitmap, int idx, float alpha, float progress, float scale, int mask) {
        // Bit 512 of mask forces scale 1 and ignores the scale argument; rotation, alignX and
        // pivotY are fixed.
        float scaleStart = (mask & 512) != 0 ? 1.0f : scale;

        drawSpriteCard(cellWidth, cellHeight, canvas, bounds, table, bitmap, idx,
                alpha, progress, scaleStart, 0f, 0.55f, 0.7f);
    }

    /**
     * Each edge is blended independently, so size and position change at the same time.
     */
    public static RectF lerpRect(RectF rectF, RectF rectF2, float f) {
        return new RectF(CommonUtils.offsetScaleAdd(rectF2.left, rectF.left, f, rectF.left), CommonUtils.offsetScaleAdd(rectF2.top, rectF.top, f, rectF.top), CommonUtils.offsetScaleAdd(rectF2.right, rectF.right, f, rectF.right), CommonUtils.offsetScaleAdd(rectF2.bottom, rectF.bottom, f, rectF.bottom));
    }

    public static final float brushStrokeY(RectF rectF, float f) {
        // At f = 0 the y is 0.84 of the height, at f = 1 it is 0.66, and at f = 0.5 the sine
        // lowers it by the full 0.04 to 0.71.
        return rectF.top + ((0.84f - (0.18f * f)) - (((float) Math.sin(f * 3.141592653589793d)) * 0.04f)) * rectF.height();
    }

    public static void drawFadedBitmap(final TableView target, Canvas canvas, final Bitmap bitmap, RectF dst, int a) {
        if (bitmap == null) return;
        final RectF mapped = target.mapRect(dst);
        final int sc = canvas.save();
        canvas.rotate(0f, mapped.centerX(), mapped.centerY());
        final Paint p = target.cornerPaint;
        // cornerPaint is shared, so the alpha is clamped to 0..255 for this draw and set back to
        // 255 afterwards.
        p.setAlpha(CommonUtils2.clampInt(a, 0, 255));
        canvas.drawBitmap(bitmap, (Rect) null, mapped, p);
        canvas.restoreToCount(sc);
        p.setAlpha(255);
    }

    // Groups the hand into rows of up to three cards per level (filled up with wildcards), then into pages of at most 17 cards.
    public static ValuePair splitRows(BombPlay snapshot) {
        AbstractMarker mode = snapshot.pattern;
        TripleChain levelled;
        // Modes that are not levelled, and levelled modes with zero or fewer levels, fall through
        // to a single page holding every card and an empty id set.
        if (mode instanceof TripleChain) {
            levelled = (TripleChain) mode;
        } else {
            levelled = null;
        }
        List cards = snapshot.cards;
        if (levelled != null) {
            int levels = levelled.length;
            if (levels > 0) {
                LinkedHashSet used = new LinkedHashSet<>();
                ArrayList rows = new ArrayList<>();
                int level = snapshot.rank;
                // With levels 3 and level 10, rows are built for orders 10, 9 and 8 (lowest is 8).
                int lowest = level - levels + 1;
                if (lowest <= level) {
                    while (true) {
                        ArrayList matching = new ArrayList<>();
                        Iterator iterator = cards.iterator();
                        while (iterator.hasNext()) {
                            Object o = iterator.next();
                            BombCard card = (BombCard) o;
                            // Skipping ids already in used keeps a wildcard that padded a higher
                            // row from being counted again in a lower one.
                            if (card.order == level && !used.contains(card.cardId)) {
                                matching.add(o);
                            }
                        }
                        List taken = CollectionOps.take(matching, 3);
                        ArrayList wildcards = new ArrayList<>();
                        Iterator iterator1 = cards.iterator();
                        while (iterator1.hasNext()) {
                            Object o = iterator1.next();
                            BombCard card = (BombCard) o;
                            if (card.isBigJoker() && !used.contains(card.cardId)) {
                                wildcards.add(o);
                            }
                        }
                        // If there are too few wildcards the row stays short, and it can even be
                        // empty; empty rows are dropped only on the paged path.
                        ArrayList row = CollectionOps.plus(taken, CollectionOps.take(wildcards, 3 - taken.size()));
                        ArrayList rowIds = new ArrayList<>(IterableUtils.sizeOf(row));
                        for (BombCard card : (ArrayList<BombCard>) row) {
                            rowIds.add(card.cardId);
                        }
                        MutableCollectionUtils.addAll(rowIds, used);
                        rows.add(row);
                        if (level == lowest) {
                            break;
                        }
                        level--;
                    }
                }
                // Rows are built from the highest level down, so reversing puts the lowest level
                // first.
                List orderedRows = CollectionOps.reversed(rows);
                ArrayList rest = new ArrayList<>();
                Iterator iterator = cards.iterator();
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    if (!used.contains(((BombCard) o).cardId)) {
                        rest.add(o);
                    }
                }
                ArrayList restIds = new ArrayList<>(IterableUtils.sizeOf(rest));
                for (BombCard card : (ArrayList<BombCard>) rest) {
                    restIds.add(card.cardId);
                }
                // The second value returned is the set of ids that landed in no level row, on both
                // the single-page and the paged path.
                Set restIdSet = CollectionOps.toSet(restIds);
                // Hands of 17 or fewer cards always form one page: the level rows flattened, then
                // the leftover cards in their original order.
                if (cards.size() <= 17) {
                    List single = CommonUtils2.listOfOne(CollectionOps.plus(IterableUtils.flatten(orderedRows), rest));
                    return new ValuePair(single, restIdSet);
                }
                LinkedHashMap byOrder = new LinkedHashMap<>();
                for (Object o : rest) {
                    Integer order = ((BombCard) o).order;
                    Object group = byOrder.get(order);
                    if (group == null) {
                        group = CommonUtils.putNewList(byOrder, order);
                    }
                    ((List) group).add(o);
                }
                TreeMap sorted = new TreeMap<>(Collections.reverseOrder());
                sorted.putAll(byOrder);
                Iterable groups = sorted.values();
                ArrayList pairs = new ArrayList<>();
                for (List group : (Iterable<List>) groups) {
                    // Leftovers are grouped by order, highest first, and cut into chunks of
                    // two, so a pair of the same order is never split across pages.
                    MutableCollectionUtils.addAll(CollectionOps.chunked(2, group), pairs);
                }
                int headCount;
                // Six full rows would be 18 cards, so when nothing is left over only five rows go
                // on the first page and the sixth moves on to the packing below.
                if (orderedRows.size() == 6 && rest.isEmpty()) {
                    headCount = 5;
                } else {
                    headCount = Math.min(6, orderedRows.size());
                }
                Collection pages = new ArrayList<>(CollectionUtilsKt.listOf(new Object[]{IterableUtils.flatten(CollectionOps.take(orderedRows, headCount))}));
                ArrayList page = new ArrayList<>();
                ArrayList remaining = CollectionOps.plus(CollectionOps.drop(headCount, orderedRows), pairs);
                ArrayList nonEmpty = new ArrayList<>();
                for (Object o : remaining) {
                    if (!((List) o).isEmpty()) {
                        nonEmpty.add(o);
                    }
                }
                // Greedy packing: a chunk that would push the page past 17 starts a new page, and
                // chunks are never split. With 16 cards on a page and a pair next, the pair opens
                // a new page.
                for (List chunk : (ArrayList<List>) nonEmpty) {
                    if (!page.isEmpty()) {
                        int size = page.size();
                        if (chunk.size() + size > 17) {
                            pages.add(page);
                            page = new ArrayList<>();
                        }
                    }
                    page.addAll(chunk);
                }
                if (!page.isEmpty()) {
                    pages.add(page);
                }
                return new ValuePair(pages, restIdSet);
            }
        }
        List single = CommonUtils2.listOfOne(cards);
        return new ValuePair(single, EmptyValues.INSTANCE);
    }

    public static void drawCard(TableView table, Canvas canvas, BombCard card, RectF bounds) {
        RectF mapped = table.mapRect(bounds);
        table.mediator.acquireRect(canvas, mapped);
        boolean readOnly = table.readOnly;
        // A read-only table draws the cached face bitmap when one exists, and otherwise falls back
        // to drawing the card by hand; the backdrop is always drawn underneath first.
        if (readOnly) {
            Bitmap bitmap = (Bitmap) table.seatMap.get(CardRenderer.cardImageName(card.rank, card.suit, card.isRed));
            if (bitmap != null) {
                int save = canvas.save();
                RectF target = table.mapRect(bounds);
                canvas.rotate(0.0F, target.centerX(), target.centerY());
                Paint paint = table.fillPaint;
                paint.setAlpha(255);
                canvas.drawBitmap(bitmap, null, target, paint);
                paint.setAlpha(255);
                canvas.restoreToCount(save);
                return;
            }
        }
        String rank = card.rank;
        RectF target = table.mapRect(bounds);
        boolean isRed = card.isRed;
        CardRenderer.drawCard(table.cardRenderer, canvas, rank, card.suit, isRed, target, 255, 0.0F, 0, !readOnly, 288);
    }

    public static void onReportTargets(boolean suppressed, TableView table, Set targets) {
        if (!suppressed) {
            table.setReportTargets(targets);
        }
    }

    // Renders card previews in the background; stops and frees them once a newer generation has started.
    public static void preloadCardBitmaps(TableView table, Set skipIds, List cards, int generation, ArrayList extraCards, RectF extraBounds, BombCard focusCard, RectF focusBounds, int requestId) {
        Bitmap back = (Bitmap) MapUtil.getValue(table.cardRenderer.getSheet(), "gf_back");
        back.prepareToDraw();
        // Reading the lazy typefaces forces them to be created on this thread rather than at first
        // draw.
        table.getFiveTitle();
        table.getFiveBody();
        for (Bitmap frame : (ArrayList<Bitmap>) ArrayOps.filterNotNull(new Bitmap[]{table.backBitmap, table.shadowBitmap, table.backBitmap2, table.fiveFrame4})) {
            frame.prepareToDraw();
        }
        LinkedHashMap previews = new LinkedHashMap<>();
        if (!skipIds.contains("back")) {
            previews.put("back", makeCardBitmap(back, Intrinsics.areEqual("back", "back")));
        }
        for (BombCard card : (List<BombCard>) cards) {
            if (skipIds.contains(card.cardId)) {
                continue;
            }
            // Each card rechecks the generation; preloadGeneration is volatile, so a newer request
            // seen from this thread stops the loop.
            if (generation == table.generation && !Thread.currentThread().isInterrupted()) {
                String cardId = card.cardId;
                previews.put(cardId, makeCardBitmap(table.cardRenderer.createFaceBitmap(card.rank, card.suit, card.isRed, 720.0F, 1116.0F, false), Intrinsics.areEqual(cardId, "back")));
                continue;
            }
            // Previews rendered so far have not been handed over yet, so they are recycled here
            // before abandoning the run.
            Iterable rendered = previews.values();
            for (Bitmap bitmap : (Iterable<Bitmap>) rendered) {
                bitmap.recycle();
            }
            return;
        }
        // The previews reach the UI thread only after every card has been rendered; after this
        // post, this method no longer recycles them.
        table.post(new LoadTask(generation, table, requestId, previews, cards, 2));
        // Extra and focus cards are rendered after the handoff, and their return values are not
        // kept here.
        for (BombCard card : (ArrayList<BombCard>) extraCards) {
            if (generation == table.generation && !Thread.currentThread().isInterrupted()) {
                table.cardRenderer.createFaceBitmap(card.rank, card.suit, card.isRed, extraBounds.width(), extraBounds.height(), true);
                continue;
            }
            return;
        }
        if (focusCard != null && generation == table.generation) {
            table.cardRenderer.createFaceBitmap(focusCard.rank, focusCard.suit, focusCard.isRed, focusBounds.width(), focusBounds.height(), true);
        }
    }

    public static void warmUpResources(Context context, TableView table) {
        Typography.INSTANCE.getBaselineOffset(context, 1.0F, false);
        table.getFiveTitle();
        table.getFiveBody();
        table.getFiveGuideArt();
        ((Bitmap) MapUtil.getValue(table.cardRenderer.getSheet(), "gf_back")).prepareToDraw();
        Bitmap[] bitmaps = new Bitmap[4];
        Bitmap third = table.backBitmap2;
        Bitmap fourth = table.fiveFrame4;
        bitmaps[0] = table.backBitmap;
        bitmaps[1] = table.shadowBitmap;
        bitmaps[2] = third;
        bitmaps[3] = fourth;
        for (Bitmap frame : (ArrayList<Bitmap>) ArrayOps.filterNotNull(bitmaps)) {
            frame.prepareToDraw();
        }
        // The beat brush atlas is warmed only for interactive tables, and it may be null.
        if (!table.readOnly) {
            Bitmap beatBrushAtlas = table.getBeatBrushAtlas();
            if (beatBrushAtlas != null) {
                beatBrushAtlas.prepareToDraw();
            }
        }
    }

    public static void restoreAnimationSubviews(TableView table, ArrayList entries, Bitmap bitmap, RoomDialog session) {
        // The targets are cleared before any bitmap is recycled.
        table.setReportTargets(EmptyValues.INSTANCE);
        for (BombReportPlayer entry : (ArrayList<BombReportPlayer>) entries) {
            Bitmap image = entry.portrait;
            if (image != null) {
                image.recycle();
            }
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        // The field is reset only if it still refers to this session, so a newer session is left
        // in place.
        if (table.activeAnimation == session) {
            table.activeAnimation = null;
        }
    }

    public static float currentEffects(TableView table) {
        // Effects are zero unless the view is attached, interactive, in the foreground and
        // focused.
        return !table.released && !table.readOnly && !table.bankerAnnounced && table.hasWindowFocus() ? table.getEffectiveEffects() : 0.0F;
    }

    public static BombReportPlayer buildReportPlayer(TableView table, int seat) {
        boolean detached = table.released;
        BombReportPlayer player = null;
        String label = null;
        Object result = null;
        // Only seats 1 to 3 produce a player, and only while attached and with table social
        // available; every other case returns null.
        if (!detached && table.getTableSocialAvailable() && 1 <= seat && seat < 4) {
            boolean autoScroll = table.autoScroll;
            // On autoScroll tables, a seat must already be revealed.
            if (!autoScroll || table.blockedIds.contains(seat)) {
                String number = (String) table.avatarNames.get(seat);
                List list;
                String fallbackKey;
                // The directory is consulted only without a replay source, off autoScroll, and
                // when the shown number equals the player's name.
                if (table.countdownTimer == null && !autoScroll && Intrinsics.areEqual(number, ((RobotIdentity) table.activeTouches.get(seat)).resolveIdentityKey()) && (list = (List) AccountWallet.roomBalances.get(table.tableId)) != null) {
                    fallbackKey = (String) CollectionOps.getOrNull(seat, list);
                } else {
                    fallbackKey = null;
                }
                // An override keyed by the seat number takes priority over the directory.
                String override = (String) ((Map) table.lastBidState).get(number);
                if (override == null) {
                    if (fallbackKey != null) {
                        Object resolved;
                        // A failed lookup is caught and treated as having no label.
                        try {
                            resolved = AccountWallet.formatBalance(fallbackKey);
                        } catch (Throwable e) {
                            resolved = CommonUtils2.failure(e);
                        }
                        if (!(resolved instanceof ResultFailure)) {
                            result = resolved;
                        }
                        label = (String) result;
                        result = label;
                    }
                } else {
                    label = override;
                    result = label;
                }
                String name = (String) table.playerNames.get(seat);
                Bitmap avatar = table.getSeatAvatar(seat);
                // With no override and no resolved name, the fixed placeholder label is used.
                if (result == null) {
                    label = "\u2014";
                    result = label;
                }
                player = new BombReportPlayer(seat, name, number, avatar, label);
                result = player;
            }
        }
        return player;
    }

    private final Paint getBankerDeclineInk() {
        return (Paint) gestureHandler.getValue();
    }

    private final Bitmap getBeatBrushAtlas() {
        return (Bitmap) beatBrushLazy.getValue();
    }

    private final boolean getCanChooseFiveCards() {
        boolean readOnly = this.readOnly;
        boolean z = false;
        if (!readOnly && !this.autoPlay) {
            // Shuffling, cutting and dealing always allow the choice. During poison choice it is
            // allowed only before the poison seat's turn and before decision 0 is recorded, which
            // is the exact opposite of getOpeningHandVisible.
            if (!SetOps.setOf(new GamePhase2[]{GamePhase2.SHUFFLING, GamePhase2.CUTTING, GamePhase2.DEALING}).contains(this.phase)) {
                if (this.phase != GamePhase2.CHOOSING_POISON) {
                    return z;
                }
                GameRoom2 controller = this.gameState;
                // Either condition closes the window even while the phase is still
                // CHOOSING_POISON.
                if (controller.isPoisonSeatTurn() || controller.state.poisonDecisions.get(0) != null) {
                    return z;
                }
            }
            z = true;
        }
        return z;
    }

    private final boolean getCompactClubTeamAvatar() {
        return getShowsClubNameBadge() && !getShowsClubBombJoy();
    }

    // BoardTask's volume provider reads the effects volume through this.
    public static float resolveEffectiveEffects(TableView view) {
        return view.getEffectiveEffects();
    }

    private final float getEffectiveEffects() {
        // The value is the product of the two offsets, and it is zero while a gesture or animation
        // runs; getMuted also treats a negative product as muted.
        return !gestureStarted && !animating2 ? offsetX * offsetY : 0.0f;
    }

    private final Typeface getFiveBody() {
        return (Typeface) bodyFontLazy.getValue();
    }

    private final float getFiveFlightDuration() {
        return cutCards.size() > 1 ? 550.0f : 360.0f;
    }

    private final CardBitmaps getFiveGuideArt() {
        return (CardBitmaps) guideArtLazy.getValue();
    }

    private final boolean getFivePending() {
        return getOpeningHandVisible() && !readOnly && !autoPlay && !handCards.isEmpty() && !choiceMade;
    }

    private final float getFiveReturnDuration() {
        // This adds 240 to the flight duration, giving 790 with several cut cards and 600
        // otherwise.
        return getFiveFlightDuration() + 100.0f + 140.0f;
    }

    private final LinearGradient getFiveSwipeTrail() {
        return (LinearGradient) swipeTrailLazy.getValue();
    }

    private final Typeface getFiveTitle() {
        return (Typeface) titleFontLazy.getValue();
    }

    private final boolean getForegroundFinishRanks() {
        if (!readOnly && !blocked) {
            GamePhase2 gamePhase2 = phase;
            // Finish ranks need an interactive, unblocked table in PLAYING or FINISHED, with
            // either an active round or table social available.
            if ((gamePhase2 == GamePhase2.PLAYING || gamePhase2 == GamePhase2.FINISHED) && (activeRound != null || getTableSocialAvailable())) {
                return true;
            }
        }

        return false;
    }

    private final boolean getMuted() {
        return getEffectiveEffects() <= 0.0f;
    }

    private final boolean getOpeningHandVisible() {
        GamePhase2 gamePhase2 = this.phase;
        if (gamePhase2 != GamePhase2.PLAYING) {
            if (gamePhase2 != GamePhase2.CHOOSING_POISON) {
                return false;
            }
            GameRoom2 controller = this.gameState;
            if (!controller.isPoisonSeatTurn() && controller.state.poisonDecisions.get(0) == null) {
                return false;
            }
        }
        return true;
    }

    private final float getPlayerPointScale() {
        // A height of 880 with unitScale 1 gives 2; a unitScale of 0 makes the result infinite.
        return getHeight() / (unitScale * 440.0f);
    }

    private final boolean getRemainingHandsVisible() {
        // Shown only after animStartMillis, for an interactive table whose round ended early and
        // is resolving its last hand or has finished, and not once both bombPlayed and dealt are
        // set.
        return !this.readOnly && this.gameState.state.endedEarly && SystemClock.uptimeMillis() >= this.animStartMillis && (this.gameState.state.isResolvingLastHand || this.gameState.state.phase == DealPhase.FINISHED) && !(this.bombPlayed && this.dealt);
    }

    private final boolean getSettlementCardsHidden() {
        return this.blocked && !this.isActive;
    }

    private final boolean getShowsClubBombJoy() {
        // Bomb joy requires the badge, one of the three phases, and not both bombPlayed and dealt.
        return getShowsClubNameBadge() && (!this.bombPlayed || !this.dealt) && SetOps.setOf(new GamePhase2[]{GamePhase2.CHOOSING_POISON, GamePhase2.PLAYING, GamePhase2.FINISHED}).contains(this.phase);
    }

    private final boolean getShowsClubNameBadge() {
        // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE, so only debuggable builds honour the intent
        // extra that forces the badge.
        boolean debuggable = (getContext().getApplicationInfo().flags & 2) != 0;
        boolean z = true;
        if (debuggable) {
            Context context = getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            Activity activity2 = activity;
            Intent intent = activity2 != null ? activity2.getIntent() : null;
            if (intent != null && intent.getBooleanExtra("clubTeamBadgePreview", false)) {
                return true;
            }
        }
        String str = this.roomName;
        // With a room name, the badge appears only for "club"; without one, it follows autoScroll.
        if (str != null ? !str.equals("club") : !this.autoScroll) {
            z = false;
        }
        return z;
    }

    private boolean getTableSocialAvailable() {
        // && binds tighter than ||, so in FINISHED the table stays social only if a bomb was
        // played and cards were dealt. In any other phase those two flags do not matter.
        return !readOnly && !bombPlayed2 && !getRemainingHandsVisible() && (phase != GamePhase2.FINISHED || dealt && isReadying);
    }

    private boolean getUsesClubTurnOrbit() {
        if (readOnly) {
            ReplayFrame frame = roomInfo;
            // A null privateTable counts as not private. Only an explicit TRUE turns the orbit
            // off.
            return frame != null && GameUtils.valuesEqual(frame.roomScope, "club") && !GameUtils.valuesEqual(frame.timeoutTrusteeship, Boolean.TRUE);
        }
        String room = roomName;
        // Without a room name, autoScroll decides, and orbitDisabled overrides both cases.
        return ((room != null) ? room.equals("club") : autoScroll) && !attached;
    }

    public static final void applyTableState(TableView view, NetworkStatus status) {
        if (status.reconnecting) {
            // This method only sets the flag. A later status that is not reconnecting leaves it
            // set.
            view.detachedFlag = true;
        }
        LobbyUi loader = view.cardImageLoader;
        // The accessibility description is rebuilt from the connection type and quality labels on
        // every status.
        loader.source = status;
        view.setContentDescription("新化炸弹晴湖锦鲤牌桌，" + status.connectionType.label + "，牌局连接" + status.quality.displayText);
        view.invalidate();
    }

    // Parse a 4-int JSON array at the given key into a list rotated to start
    // at `offset`. Returns null if the object is null or the array is missing or not of length 4.
    public static final ArrayList parseSeatOrder(int offset, String key, JSONObject object) throws JSONException {
        ArrayList list = null;
        if (object != null) {
            JSONArray array = object.optJSONArray(key);
            if (array != null) {
                if (!(array.length() == 4)) {
                    array = null;
                }
                if (array != null) {
                    list = new ArrayList(4);
                    for (int index = 0; index < 4; index++) {
                        // Rotation example: offset 1 on [a, b, c, d] yields [b, c, d, a]. Offset
                        // must be non-negative, because a negative remainder becomes an
                        // out-of-range index and getInt throws JSONException. A non-integer
                        // element throws JSONException as well.
                        list.add(Integer.valueOf(array.getInt((index + offset) % 4)));
                    }
                }
            }
        }
        return list;
    }

    // Rounded lift of a card near its two ends: zero in the middle, rising along
    // a quarter circle over the corner-radius span at each end.
    public static final float edgeCurve(TableView kz, float x) {
        // Example with cardWidth equal to baseWidth: edge is 0.085, so x 0 gives the full 0.085
        // lift, and any x from 0.085 to 0.915 gives 0.
        float edge = kz.density * 0.085f / kz.baseWidth;

        float e;
        if (x < edge) {
            e = (edge - x) / edge;
        } else {
            float limit = 1.0f - edge;
            if (x > limit) {
                e = (x - limit) / edge;
            } else {
                e = 0.0f;
            }
        }

        // max(0, …) keeps the root real when x lies outside [0, 1] and e exceeds 1. The lift then
        // caps at 0.085.
        return (1.0f - (float) Math.sqrt(Math.max(0.0f, 1.0f - e * e))) * 0.085f;
    }

    // Projects the sample at position `i` along a card edge (near or far side)
    // of the given seat onto the screen.
    public static final PointF computeCardPoint(TableView kz, int index, RectF rect, int i, boolean b) {
        // x reaches 1 when i equals sampleCount. The body repeats edgeCurve, and b mirrors the
        // lift to the opposite edge (1 - shape).
        float x = (float) i / kz.sampleCount;
        float edge = kz.density * 0.085f / kz.baseWidth;
        float v;
        if (x < edge) {
            v = (edge - x) / edge;
        } else {
            float inv = 1.0f - edge;
            if (x > inv) {
                v = (x - inv) / edge;
            } else {
                v = 0.0f;
            }
        }
        float shape = (1.0f - (float) Math.sqrt(Math.max(0.0f, 1.0f - v * v))) * 0.085f;
        // index selects cardHeights here and, inside projectCard, seatBend and the seat offset, so
        // it must be valid for both arrays.
        FivePoint p = projectCard(kz, b ? 1.0f - shape : shape, x, index, kz.cardHeights[index], rect);
        return new PointF(p.x, p.y);
    }

    /**
     * Point-in-triangle test using the signs of the edge cross products.
     * Degenerate (zero-area) triangles never contain the point; points on an edge count as inside.
     */
    public static final boolean isPointInTriangle(float px, float py, FivePoint p1, FivePoint p2, FivePoint p3) {
        // Check that the triangle isn't degenerate (zero area).
        float cross = (p3.y - p1.y) * (p2.x - p1.x) - (p3.x - p1.x) * (p2.y - p1.y);
        // The threshold is absolute, in squared coordinate units, so very small but valid
        // triangles are rejected too.
        if (Math.abs(cross) < 0.0001f) return false;

        float edge1 = edgeSide(px, py, p1, p2); // A→B
        float edge2 = edgeSide(px, py, p2, p3); // B→C
        float edge3 = edgeSide(px, py, p3, p1); // C→A

        // Zero results count as neither sign, which is why points on an edge are inside. Mixed
        // signs mean the point lies outside.
        boolean hasNeg = edge1 < 0 || edge2 < 0 || edge3 < 0;
        boolean hasPos = edge1 > 0 || edge2 > 0 || edge3 > 0;

        return !(hasNeg && hasPos);
    }

    /** Signed side of the line through `p1` and `p2` on which the point lies. */
    public static final float edgeSide(float px, float py, FivePoint p1, FivePoint p2) {
        float x = p2.x;
        // The result is positive on one side, negative on the other and zero on the line. Only
        // signs are compared, so the winding order of the triangle does not matter.
        return (p1.y - p2.y) * (px - x) - (py - p2.y) * (p1.x - x);
    }

    // Renders the card image into a rounded 720x1116 bitmap; non-rounded-corner cards
    // also get a gradient rim. Mipmaps keep it crisp when drawn small.
    public static Bitmap makeCardBitmap(Bitmap bitmap, boolean b) {
        // 720 by 1116 is a 1.55 height-to-width ratio, the same ratio handGroupRect uses. The
        // source bitmap is only read here, not recycled.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(720, 1116, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        RectF rectF = new RectF(0.0f, 0.0f, 720.0f, 1116.0f);
        // Corner radius is 61.2 px when b is set (0.085, the same corner fraction edgeCurve uses)
        // and 36 px otherwise.
        float fA = 720 * (b ? 0.085f : 0.05f);
        // Flag 3 combines anti-aliasing and bitmap filtering.
        Paint paint = new Paint(3);
        paint.setColor(-1);
        canvas.drawRoundRect(rectF, fA, fA, paint);
        // SRC_IN keeps the card image only where the white rounded rect was drawn, so the mask
        // must be painted first. Without it the square corners of the image would show.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        paint.setXfermode(null);
        if (!b) {
            canvas.save();
            Path path = new Path();
            path.addRoundRect(rectF, fA, fA, Path.Direction.CW);
            // The stroke is centred on the edge. Clipping to the rounded shape cuts its outer
            // half, leaving a 3.6 px rim inside the card.
            canvas.clipPath(path);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(7.2f);
            paint.setShader(new LinearGradient(0.0f, 0.0f, 720.0f, 1116.0f, new int[]{Color.argb(242, 255, 255, 247), Color.argb(71, 255, 255, 255), Color.argb(82, 105, 112, 105), Color.argb(184, 84, 92, 87)}, new float[]{0.0f, 0.22f, 0.74f, 1.0f}, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rectF, fA, fA, paint);
            canvas.restore();
        }
        bitmapCreateBitmap.setHasMipMap(true);
        bitmapCreateBitmap.prepareToDraw();
        return bitmapCreateBitmap;
    }

    // Updates the report targets for the current round, sends a report and,
    // when targets remain, schedules the delayed task.
    private final void setReportTargets(Set<Integer> required) {
        // The same targets in a new round still count as a change and send a new report.
        if (GameUtils.valuesEqual(required, activeKeys) && roundNumber == gameState.state.roundNumber) {
            return;
        }
        activeKeys = required;
        roundNumber = gameState.state.roundNumber;
        // Removing first keeps at most one pending task. The task is reposted only when targets
        // remain, so an empty set cancels it.
        removeCallbacks(drawPile);
        sendActivityReport();
        if (!required.isEmpty()) {
            postDelayed(drawPile, 4000L);
        }
        invalidate();
    }

    // Smoothstep: t^2 * (3 - 2t) with t clamped to [0, 1].
    public static float smoothStep(float value) {
        float t = CommonUtils2.clamp(value, 0.0F, 1.0F);
        return Easing.ease(t, 2.0F, 3.0F, t * t);
    }

    // Projects a point of a bent card (across/along in card units) of the given seat
    // into screen space; curve samples are cached per bend amount.
    public static FivePoint projectCard(TableView view, float across, float along, int seat, float bend, RectF target) {
        float curl = 1.0F * bend;
        float baseWidth = view.baseWidth;
        float curveLength = baseWidth * 0.7F;
        CurveSample sample;
        // Points up to 0.3 along the card, and bends of 0.0001 or less, stay flat and skip the
        // cache. Beyond 0.3 the curve progress runs from 0 to 1; for example, along 0.65 gives
        // progress 0.5.
        if (!(along <= 0.3F) && !(curl <= 0.0001F)) {
            LinkedHashMap cache = view.curveByProgress;
            Map row = (Map) cache.get(curl);
            if (row == null || (sample = (CurveSample) row.get(along)) == null) {
                float progress = (along - 0.3F) / 0.7F;
                float sweep = 2.5F * curl;
                float[] amplitudes = view.amplitudes;
                int length = amplitudes.length;
                float sumCos = 0.0F;
                float sumSin = 0.0F;
                for (int k = 0; k < length; k++) {
                    float scaled = amplitudes[k] * progress;
                    float[] phases = view.phases;
                    float weight = phases[k];
                    double angle = sweep * scaled * scaled;
                    sumCos = weight * (float) Math.cos(angle) + sumCos;
                    sumSin = phases[k] * (float) Math.sin(angle) + sumSin;
                }
                float reach = curveLength * progress;
                sample = new CurveSample(0.19999999F * baseWidth - sumCos * reach, reach * sumSin + 0.75F, sweep * progress * progress);
                // The cache is dropped wholesale, not trimmed. A miss clears every bucket once
                // more than eight bend values are held, so at most nine bend buckets exist after
                // an insert. Keys are exact Float values, so only an identical bend and position
                // hit.
                if (cache.size() > 8) {
                    cache.clear();
                }
                Float key = curl;
                Object bucket = cache.get(key);
                if (bucket == null) {
                    bucket = new LinkedHashMap<>();
                    cache.put(key, bucket);
                }
                ((Map) bucket).put(along, sample);
            }
        } else {
            sample = new CurveSample((0.5F - along) * baseWidth, 0.75F, 0.0F);
        }
        float offset = across - 0.5F;
        float cardWidth = view.density;
        float lift = Easing.ease(bend, bend, 1.0F, view.savedAlphas[seat]);
        float sideways = CommonUtils.multiplyAdd(lift, cardWidth, 0.15F, offset * cardWidth);
        float depth = Easing.blend(offset, lift, Math.abs(lift) * 0.52F, 0.22F * cardWidth) + sample.height;
        double tilt = 0.0F;
        float cosTilt = (float) Math.cos(tilt);
        float forward = sample.offset;
        float rotatedX = (float) Math.sin(tilt) * depth + cosTilt * forward;
        float shear = -forward * (float) Math.sin(tilt);
        float rotatedY = depth * (float) Math.cos(tilt) + shear;
        float halfHeight = baseWidth * 0.5F;
        float raisedY = (float) Math.sin(tilt) * halfHeight + rotatedY;
        // Seat 2 sits on the horizontal anchor at 935. Each seat step moves one cardSpacing, so
        // seat 0 is two spacings to the left.
        float seatShift = (seat - 2) * view.cardSpacing;
        double roll = sample.angle;
        float rollSin = (float) Math.sin(roll) * (float) Math.cos(tilt);
        float rollMix = (float) Math.cos(roll) * (float) Math.sin(tilt) + rollSin;
        float rollNeg = -(float) Math.sin(roll) * (float) Math.sin(tilt);
        float shade = ((float) Math.cos(roll) * (float) Math.cos(tilt) + rollNeg) * 0.6691306F + -rollMix * 0.7431448F;
        float negX = -rotatedX;
        float depthZ = raisedY * 0.6691306F + negX * 0.7431448F;
        // Perspective grows as depth nears 1500 and breaks down at 1500. Depth 0 gives factor 1,
        // and depth 300 gives 1.25.
        float perspective = 1500.0F / (1500.0F - depthZ);
        float screenY = Easing.ease(raisedY, 0.7431448F, negX * 0.6691306F, perspective);
        float baseY = view.dealSpacing;
        float anchorLift = (float) Math.sin(tilt) * halfHeight;
        float anchorPerspective = 1500.0F / (1500.0F - anchorLift * 0.6691306F);
        float anchorX = seatShift * anchorPerspective + 935.0F;
        float anchorY = baseY - anchorLift * 0.7431448F * anchorPerspective;
        float fitPerspective = 1500.0F / (1500.0F - halfHeight * (float) Math.sin(2.3038347F) * 0.6691306F);
        float scaleX = (target.width() / (cardWidth * fitPerspective) - 1.0F) * 0.0F + 1.0F;
        float scaleY = (target.height() / (baseWidth * fitPerspective) - 1.0F) * 0.0F + 1.0F;
        float x = CommonUtils.offsetScaleAdd((sideways + seatShift) * perspective + 935.0F, anchorX, scaleX, (target.centerX() - anchorX) * 0.0F + anchorX);
        float y = CommonUtils.offsetScaleAdd(screenY + baseY, anchorY, scaleY, (target.centerY() - anchorY) * 0.0F + anchorY);
        return new FivePoint(x, y, depthZ, shade);
    }

    // Where the cut card rests, in board units: the middle of the band the deck is cut in.
    public final PointF getCutPoint() {
        return new PointF(CUT_BOUNDS.centerX(), CUT_BOUNDS.centerY());
    }

    // Rectangle of one hand group centred on the cut point, sized by the number of groups.
    public final RectF computeHandBounds() {
        PointF center = getCutPoint();
        int size = groupCardsByBank().size();
        // Fewer than eleven groups are sized as if there were eleven.
        int count = size < 11 ? 11 : size;
        float scale = boardScale;
        // Width is 1395/count bounded to 106–114 units, then scaled by 0.85. With unitScale 1, 11
        // groups give 126.8, capped to 114, so the rect is 96.9 wide and 150.2 tall. 13 groups
        // give 107.3, so the rect is 91.2 wide.
        float width = Math.min(114.0F * scale, Math.max(scale * 106.0F, 1395.0F / count)) * 0.85F;
        float x;
        float halfWidth;
        float y;
        float halfHeight;
        return new RectF((x = center.x) - (halfWidth = width / 2.0F), (y = center.y) - (halfHeight = 1.5500001F * width / 2.0F), x + halfWidth, y + halfHeight);
    }

    // Five-card reveal: moves from fiveLift (its value at the last tap, fiveLiftStart) to 1 when the
    // cards are face up or to 0 when face down, over the 480 ms the view keeps repainting after a tap.
    public final float getSweepProgress() {
        float t = CommonUtils2.clamp((SystemClock.uptimeMillis() - fiveLiftStart) / 480.0F, 0.0F, 1.0F);
        float target = faceUp ? 1.0F : 0.0F;
        return fiveLift + (target - fiveLift) * t;
    }

    // Fly-in of one of the five cards that starts delayMillis after animStartMillis2. Each card
    // takes 480 ms, so card 4 (440 ms delay) lands at 920 ms, when the repainting stops. With no
    // fly-in running the cards count as landed.
    public final float getFadeProgress(float delayMillis) {
        Long start = this.animStartMillis2;
        if (start == null) {
            return 1.0F;
        }
        return CommonUtils2.clamp((this.nowMillis - start - delayMillis) / 480.0F, 0.0F, 1.0F);
    }

    public final float getRevealProgress() {
        long start = animEndMillis;
        // A zero start means no return is running, which is reported as complete (1).
        return start != 0L ? CommonUtils2.clamp((SystemClock.uptimeMillis() - animEndMillis) / getFiveReturnDuration(), 0.0F, 1.0F) : 1.0F;
    }

    // Seconds since the table clock started; mode 3 runs 15% faster.
    public final double getElapsedSeconds(long time) {
        // Time before the clock start counts as 0. Example: 2000 ms with three players gives 2.3
        // s.
        return CommonUtils2.atLeast(time - shuffleStartTime, 0L) / 1000.0 * (maxPlayers == 3 ? 1.15 : 1.0);
    }

    public final float interpolateProgress(float fraction) {
        return curveInterpolator.getInterpolation(CommonUtils2.clamp(fraction, 0.0F, 1.0F));
    }

    // Resets the five-card state on a new round (or when shuffling starts) and picks
    // five random cards from the hand once the hand is available.
    public final void updateHandLayout() {
        if (readOnly) {
            return;
        }
        int pickRound = this.pendingCount;
        GameRoom2 room = gameState;
        int round = room.state.roundNumber;
        reset: {
            // Reset runs on a new round. Within the same round it runs only on a pass in SHUFFLING
            // whose previousPhase is not SHUFFLING.
            if (pickRound == round) {
                GamePhase2 current = phase;
                GamePhase2 shuffling = GamePhase2.SHUFFLING;
                if (current != shuffling || previousPhase == shuffling) {
                    break reset;
                }
            }
            this.pendingCount = round;
            // Clearing faceUp means the picking block below is skipped after a reset until the
            // player asks for the five again (点这里铺五张).
            faceUp = false;
            this.handCards = EmptyList.INSTANCE;
            fiveLift = 0.0F;
            fiveLiftStart = 0L;
            cutDone = false;
            countdownEnd = 0L;
            firstFrameMillis = null;
            choiceMade = false;
            cutStartTime = 0L;
            fiveRevealed = false;
            DigestUtils.fill(0.0F, cardAlphas);
            activeIndex2 = -1;
            activePointerId = -1;
            cardCount = 0;
            activeIds.clear();
            fiveDone.clear();
            animEndMillis = 0L;
            java.util.Arrays.fill(animStarts, 0L);
            DigestUtils.fill(0.0F, animFrom);
            curveByProgress.clear();
            animStartMillis = 0L;
            java.util.Arrays.fill(cardAnimStarts, 0L);
            pendingSet = cutCards = EmptySet.INSTANCE;
            dragging = false;
            EmptyMap empty = EmptyMap.INSTANCE;
            emptyMarker = empty;
            DigestUtils.fill(0.0F, savedAlphas);
            insetBottom = 0.0F;
            animStartTime = 0L;
            cutRects = empty;
            previousHand = empty;
            fadeValues = empty;
            LinkedHashMap fiveBitmaps = this.bitmapCache3;
            Iterator iterator = fiveBitmaps.values().iterator();
            // Bitmaps are recycled before their maps are cleared. Any other holder of these
            // bitmaps must not draw them afterwards.
            while (iterator.hasNext()) {
                ((Bitmap) iterator.next()).recycle();
            }
            fiveBitmaps.clear();
            LinkedHashMap cutBitmaps = this.bitmapCache4;
            Iterator cutIterator = cutBitmaps.values().iterator();
            while (cutIterator.hasNext()) {
                ((Bitmap) cutIterator.next()).recycle();
            }
            cutBitmaps.clear();
            seatRects.clear();
            textCache.clear();
        }
        // Picking ends for good (fivePickDone) when the round is finished or ended, or when a pick
        // has left the hand. Otherwise the method returns with picking still open.
        if (faceUp && !choiceMade) {
            lock: {
                if (phase != GamePhase2.FINISHED && !animating) {
                    if (getOpeningHandVisible() && !this.handCards.isEmpty()) {
                        Iterable hand = this.cardOrder;
                        ArrayList handIds = new ArrayList<>(CollectionSizes.sizeOrDefault(hand));
                        for (BombCard card : (Iterable<BombCard>) hand) {
                            handIds.add(card.cardId);
                        }
                        Set handIdSet = Lists.toSet(handIds);
                        Iterable picks = this.handCards;
                        ArrayList pickIds = new ArrayList<>(CollectionSizes.sizeOrDefault(picks));
                        for (BombCard card : (Iterable<BombCard>) picks) {
                            pickIds.add(card.cardId);
                        }
                        // A pick that is no longer in the hand ends the picking for this round.
                        if (!handIdSet.containsAll(pickIds)) {
                            break lock;
                        }
                    }
                    GamePhase2 current = phase;
                    GamePhase2 dealing = GamePhase2.DEALING;
                    List cards;
                    // While dealing, the pool is seat 0's cards from the room rather than
                    // handCards.
                    if (current == dealing) {
                        cards = room.cardsForSeat(0);
                    } else {
                        cards = this.cardOrder;
                    }
                    // Picks are drawn once per round: only while none are held, the pool has at
                    // least five cards, and the phase is dealing, choosing poison or playing. The
                    // five random cards are then put in SortKeys(21) order.
                    if (this.handCards.isEmpty() && cards.size() >= 5
                            && SetOps.setOf(new GamePhase2[]{dealing, GamePhase2.CHOOSING_POISON, GamePhase2.PLAYING}).contains(phase)) {
                        List shuffled = Lists.toMutableList(cards);
                        Collections.shuffle(shuffled);
                        this.handCards = Lists.sortedWith(Lists.take(shuffled, 5), new CardSortComparator(21));
                    }
                    return;
                }
            }
            choiceMade = true;
        }
    }

    // Centre of the label box for a seat, pushed away from that seat's card area when they overlap.
    public final PointF getSeatPoint(int seat) {
        // & 3 folds any int into 0–3, negatives included, so -1 becomes 3.
        int position = seat & 3;
        int sideSeat;
        // Seats 1 and 3 get 464 extra height, and seats 0 and 2 get 512 extra width.
        if (position != 1 && position != 3) {
            sideSeat = 0;
        } else {
            sideSeat = 1;
        }
        float gap = getPlayerPointScale() * 8.0F;
        float scale = boardScale;
        float width = 80.0F * scale;
        float height = scale * 111.6F;
        if (sideSeat == 0) {
            width += 512.0F;
        }
        if (sideSeat != 0) {
            height += 464.0F;
        }
        PointF point;
        // Fixed board anchors put seats 0 and 2 at x 935, seat 1 at x 220 and seat 3 at x 1650.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    point = new PointF(1650.0F, 412.09F);
                } else {
                    point = new PointF(935.0F, 218.0F);
                }
            } else {
                point = new PointF(220.0F, 412.09F);
            }
        } else {
            point = new PointF(935.0F, 763.0F);
        }
        RectF seatRect = getSeatRect(getSeatPoint2(position));
        float x = point.x;
        float halfWidth = width / 2.0F;
        float left = x - halfWidth;
        float right = x + halfWidth;
        float y = point.y;
        float halfHeight = height / 2.0F;
        float top = y - halfHeight;
        float bottom = y + halfHeight;
        float rectLeft = seatRect.left;
        int overlapsX;
        if (right > rectLeft && left < seatRect.right) {
            overlapsX = 1;
        } else {
            overlapsX = 0;
        }
        float rectTop = seatRect.top;
        int overlapsY;
        if (bottom > rectTop && top < seatRect.bottom) {
            overlapsY = 1;
        } else {
            overlapsY = 0;
        }
        // Each label is pushed along one axis only, away from its seat rect. This happens only
        // when the boxes overlap on the other axis and come within gap: seat 0 moves above the
        // rect, 2 below it, 1 to its right and 3 to its left. The overlap test uses the unmoved
        // box.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (overlapsY != 0 && right > rectLeft - gap) {
                        point = new PointF(seatRect.left - gap - halfWidth, point.y);
                    }
                } else if (overlapsX != 0 && top < seatRect.bottom + gap) {
                    point = new PointF(point.x, seatRect.bottom + gap + halfHeight);
                }
            } else if (overlapsY != 0 && left < seatRect.right + gap) {
                point = new PointF(seatRect.right + gap + halfWidth, point.y);
            }
        } else if (overlapsX != 0 && bottom > rectTop - gap) {
            point = new PointF(point.x, seatRect.top - gap - halfHeight);
        }
        return point;
    }

    // Converts view coordinates to board coordinates.
    public final ValuePair screenToNormalized(float x, float y) {
        RectF bounds;
        // Example: bounds.left 100 and boardScale 0.5 map view x 300 to board x 400. A zero
        // boardScale gives non-finite coordinates.
        return new ValuePair((x - (bounds = tableBounds).left) / unitScale, (y - bounds.top) / unitScale);
    }

    public final Bitmap decodeBitmap(int resId) {
        Object result;
        try {
            Resources resources = getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Without inScaled false, decodeResource would scale the image to the screen density.
            // This keeps the resource's pixel size.
            options.inScaled = false;
            result = BitmapFactory.decodeResource(resources, resId, options);
        } catch (Throwable e) {
            // Any Throwable, including out-of-memory errors, ends as a null return.
            result = CommonUtils2.toFailure(e);
        }
        return (Bitmap) (result instanceof FailedResult ? null : result);
    }

    // Maps each bank with at least four placed cards to one of its card rects.
    public final Map buildGroupedRects(LinkedHashMap cardRects) {
        LinkedHashMap groups = groupCardsByBank();
        ArrayList pairs = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            int bank = ((Number) entry.getKey()).intValue();
            Iterable cards = (List) entry.getValue();
            ArrayList rects = new ArrayList<>();
            for (BombCard card : (Iterable<BombCard>) cards) {
                RectF rect = (RectF) cardRects.get(card.cardId);
                if (rect != null) {
                    rects.add(rect);
                }
            }
            ValuePair pair;
            // Banks with fewer than four rects found are left out, and cards missing from
            // cardRects do not count. The value is the first rect in the bank's card order.
            if (rects.size() >= 4) {
                Integer key = bank;
                Object first = Lists.first(rects);
                pair = new ValuePair(key, first);
            } else {
                pair = null;
            }
            if (pair != null) {
                pairs.add(pair);
            }
        }
        return MapUtil.toMap(pairs);
    }

    public final RectF mapRect(RectF rect) {
        return new RectF(toScreenX(rect.left), toScreenY(rect.top), toScreenX(rect.right), toScreenY(rect.bottom));
    }

    // Loads the drawable for a card at half resolution; null if it is missing or fails to decode.
    public final Bitmap loadDrawable(int card) {
        int identifier = getResources().getIdentifier(RobotProfiles.avatarResourceName(card), "drawable", getContext().getPackageName());
        Bitmap bitmap = null;
        Object decoded = null;
        // An unknown resource name gives identifier 0 and returns null without decoding.
        if (identifier != 0) {
            Object result;
            try {
                Resources resources = getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves each side, using about a quarter of the memory.
                options.inSampleSize = 2;
                result = BitmapFactory.decodeResource(resources, identifier, options);
            } catch (Throwable e) {
                result = CommonUtils2.toFailure(e);
            }
            if (!(result instanceof FailedResult)) {
                decoded = result;
            }
            bitmap = (Bitmap) decoded;
            decoded = bitmap;
        }
        return bitmap;
    }

    private static final float BOTTOM_MARGIN = 15.0f;
    private static final float FALLBACK_HEIGHT = 826.0f;


    public final LinkedHashMap layoutCards() {
        List groups = Lists.sortedWith(
            MapUtil.entryList(groupCardsByBank()),
            new CardSortComparator(20)
        );
        float cw = cardWidthFor(groups.size());
        // Card height is fixed at 1.55 times the column width.
        float ch = 1.5500001f * cw;
        float totalW = clampOffsetX(groups.size() * cw);
        LinkedHashMap map = new LinkedHashMap();
        int col = 0;
        for (Object rawGroup : groups) {
            int nc = col + 1;
            if (col < 0) CollectionUtilsKt.throwIndexOverflow();
            ValuePair gPair = (ValuePair) rawGroup;
            int idx = ((Number) gPair.first).intValue();
            List list = (List) gPair.second;
            int sz = list.size();
            Integer ai = autoScrollTarget;
            // Only the group whose index equals autoScrollTarget counts as active for spacing.
            boolean auto = ai != null && idx == ai.intValue();
            float spacing = computeSpacing(ch, sz, auto);
            int row = 0;
            for (Object rawCard : list) {
                int nr = row + 1;
                if (row < 0) CollectionUtilsKt.throwIndexOverflow();
                BombCard card = (BombCard) rawCard;
                // Within a column the last card sits at the table bottom, and each earlier card is
                // drawn one spacing higher. Cards later in the list therefore cover the lower part
                // of earlier ones.
                float top = getTableBottom() - (CollectionUtilsKt.lastIndex(list) - row) * spacing;
                // Rects are keyed by card key, so two cards with the same key leave only the later
                // rect.
                map.put(card.cardId, new RectF(col * cw + totalW, top - ch, nc * cw + totalW, top));
                row = nr;
            }
            col = nc;
        }
        return map;
    }

    public final float toScreenX(float x) {
        // Maps a design-unit x to screen pixels using the scale and offset from updateTableLayout.
        return x * this.unitScale + this.tableBounds.left;
    }

    public final void updateState(
        ReplayFrame frame,
        int roundIndex,
        int seat,
        double time,
        boolean animate,
        double score,
        List bankerEvents,
        ReplayPokerFrame pokerFrame
    ) {
        GameRoom2 room = this.gameState;
        // declined banker events that started less than 1.2 seconds ago
        ArrayList recentEvents = new ArrayList();
        Iterator eventIterator = bankerEvents.iterator();
        while (eventIterator.hasNext()) {
            Object rawEvent = eventIterator.next();
            BankerEvent bankerEvent = (BankerEvent) rawEvent;
            if (!bankerEvent.flag) {
                double startTime = bankerEvent.time;
                // The window covers [startTime, startTime + 1.2); events in the future are
                // excluded.
                if (time >= startTime && time - startTime < 1.2) {
                    recentEvents.add(rawEvent);
                }
            }
        }
        ArrayList recentSeats = new ArrayList(IterableUtils.sizeOf(recentEvents));
        for (BankerEvent bankerEvent : (ArrayList<BankerEvent>) recentEvents) {
            recentSeats.add(Integer.valueOf(bankerEvent.seat));
        }
        this.selectedCards2 = Lists.toSet(recentSeats);

        // latest banker event that has already happened
        ListIterator reverse = bankerEvents.listIterator(bankerEvents.size());
        Object rawLast;
        do {
            if (!reverse.hasPrevious()) {
                rawLast = null;
                break;
            }
            rawLast = reverse.previous();
        } while (!(((BankerEvent) rawLast).time <= time));
        BankerEvent event = (BankerEvent) rawLast;

        ReplayVoicePlayback voice;
        if (event != null) {
            double sinceEvent = time - event.time;
            boolean accepted = event.flag;
            // A banker voice is offered only within 0.37 s of a decline, or about 0.466 s of an
            // accept. After that nothing is queued.
            if (!(sinceEvent >= (accepted ? 0.46570833333333334 : 0.37))) {
                // The key joins round, seat and event start, so one event is queued only once
                // while the score stays the same.
                String key = "banker|" + roundIndex + "|" + event.seat + "|" + event.time;
                String sound = accepted ? "banker_accept" : "banker_decline";
                voice = new ReplayVoicePlayback(key, sound, sinceEvent);
            } else {
                voice = null;
            }
        } else {
            voice = null;
        }

        boolean playing = animate && !this.released && this.isAttachedToWindow() && this.hasWindowFocus();
        float effectiveEffects = this.getEffectiveEffects();
        BankerQueue queue = this.bankerQueue;
        ArrayDeque pending = queue.queue;
        // When playback is off, detached, unfocused, released or muted, the queue is emptied and
        // stopped, so no stale voice plays later.
        if (playing && !(effectiveEffects <= 0.0F)) {
            queue.volume = effectiveEffects;
            if (queue.started) {
                android.media.MediaPlayer player = queue.player;
                if (player != null) {
                    player.setVolume(effectiveEffects, effectiveEffects);
                }
            }
            if (voice != null) {
                String lastKey = queue.lastKey;
                String key = voice.key;
                if (!GameUtils.valuesEqual(lastKey, key) || queue.lastScore != score) {
                    // A score change with a key already set drops whatever is queued before the
                    // new voice is added.
                    if (queue.lastKey != null && queue.lastScore != score) {
                        pending.clear();
                        queue.lastKey = null;
                        queue.stop();
                    }
                    queue.lastKey = key;
                    queue.lastScore = score;
                    pending.addLast(queue.player != null ? ReplayVoicePlayback.copy(voice) : voice);
                    queue.drain();
                }
            }
        } else {
            pending.clear();
            queue.lastKey = null;
            queue.stop();
        }

        ReplayFrame previous;
        // Both checks are read before roundIndexValue and roomInfo are overwritten below.
        boolean unchanged = this.colorIndex == roundIndex
            && (previous = this.roomInfo) != null
            && GameUtils.areRoundsEqual(previous, frame);
        if (this.colorIndex != roundIndex) {
            this.colorIndex = roundIndex;
        }
        this.progress = time;
        if (pokerFrame != null) {
            this.seatMap = pokerFrame.artwork;
        }
        this.progress2 = time - (pokerFrame != null ? pokerFrame.playTime : frame.time);
        this.roomInfo = frame;
        // For the same round and an equal frame, only progress, elapsed time and markers change,
        // so the heavier rebuild below is skipped.
        if (unchanged) {
            this.invalidate();
            return;
        }

        BombPlay framePlay;
        List playCards;
        // Data from pokerFrame takes precedence over what is derived from the replay frame, both
        // here and for hands and play.
        if (pokerFrame != null && (framePlay = pokerFrame.bombPlay) != null) {
            playCards = framePlay.cards;
        } else {
            playCards = buildReplayList("play", frame.center);
        }
        this.fallbackCards = playCards;

        Iterable seats = frame.seats;
        List hands;
        if (pokerFrame == null || (hands = pokerFrame.bombHands) == null) {
            ArrayList builtHands = new ArrayList(IterableUtils.sizeOf(seats));
            hands = builtHands;
            int handIndex = 0;
            for (Object rawSeat : seats) {
                int nextIndex = handIndex + 1;
                if (handIndex < 0) CollectionUtilsKt.throwIndexOverflow();
                List hand = ((ReplaySeat) rawSeat).hand;
                builtHands.add(buildReplayList(String.valueOf(handIndex), hand));
                handIndex = nextIndex;
            }
        }

        BombPlay play;
        if (pokerFrame != null) {
            play = pokerFrame.bombPlay;
        } else {
            List cards = this.fallbackCards;
            String encodedPlay = frame.nativeState;
            if (encodedPlay != null) {
                Object parsed;
                try {
                    // A bad Base64 or JSON payload is caught and treated like a missing payload,
                    // falling back to firstCombo.
                    byte[] bytes = Base64.decode(encodedPlay, 0);
                    Charset charset = Encodings.DEFAULT;
                    String text = new String(bytes, charset);
                    parsed = new JSONObject(text);
                } catch (Throwable e) {
                    parsed = CommonUtils2.failure(e);
                }
                JSONObject object = (JSONObject) (parsed instanceof FailureResult ? null : parsed);
                if (object != null) {
                    JSONObject playObject = object.optJSONObject("xinhuaBombPlay");
                    if (playObject != null) {
                        // Missing fields default to -1. If no combo has that triple-chain length
                        // and main rank, play ends up null rather than falling back.
                        int length = playObject.optInt("length", -1);
                        int rank = playObject.optInt("mainRank", -1);
                        Iterator combos = BombCombos.INSTANCE.enumerateCombos(cards, true).iterator();
                        Object match;
                        BombPlay combo;
                        do {
                            if (!combos.hasNext()) {
                                match = null;
                                break;
                            }
                            match = combos.next();
                            combo = (BombPlay) match;
                        } while (!combo.type.equals(new TripleChain(length)) || combo.mainRank != rank);
                        play = (BombPlay) match;
                    } else {
                        play = BombCombos.INSTANCE.firstCombo(cards);
                    }
                } else {
                    play = BombCombos.INSTANCE.firstCombo(cards);
                }
            } else {
                play = BombCombos.INSTANCE.firstCombo(cards);
            }
        }

        ArrayList seatTotals = new ArrayList(IterableUtils.sizeOf(seats));
        for (ReplaySeat replaySeat : (Iterable<ReplaySeat>) seats) {
            seatTotals.add(Integer.valueOf(replaySeat.score));
        }
        ArrayList seatScores = new ArrayList(IterableUtils.sizeOf(seats));
        int scoreIndex = 0;
        for (Object rawSeat : seats) {
            int nextIndex = scoreIndex + 1;
            if (scoreIndex < 0) CollectionUtilsKt.throwIndexOverflow();
            ReplaySeat replaySeat = (ReplaySeat) rawSeat;
            Integer seatScore = replaySeat.score;
            Integer cardScore = replaySeat.cardScore;
            Integer bombScore = replaySeat.bombScore;
            Integer totalScore = replaySeat.totalScore;
            seatScores.add(new BombScoreEntry(scoreIndex, seatScore, totalScore, cardScore, bombScore));
            scoreIndex = nextIndex;
        }

        List seatOrder = frame.seatOrder;
        Integer roundNumber = frame.tableScore;
        Integer activeSeat = frame.turn;
        ArrayList handCopies = new ArrayList(IterableUtils.sizeOf(hands));
        for (List hand : (Iterable<List>) hands) {
            handCopies.add(Lists.copyList(hand));
        }
        // Hands are copied twice, so the room does not share lists with the frame or the poker
        // frame.
        room.hands = Lists.copyList(handCopies);

        ArrayList trickHistory;
        if (frame != null && frame.finished) {
            trickHistory = new ArrayList(IterableUtils.sizeOf(hands));
            for (List hand : (Iterable<List>) hands) {
                trickHistory.add(Lists.copySeatList(hand));
            }
        } else {
            trickHistory = null;
        }
        room.finishedHands = trickHistory;

        DealPhase dealPhase = frame != null && frame.finished ? DealPhase.FINISHED
            : GameUtils.valuesEqual(frame != null ? frame.phase : null, "CHOOSING_POISON")
                ? DealPhase.CHOOSING_POISON : DealPhase.PLAYING;
        List finishedList = frame != null ? frame.finishOrder : null;
        List emptyList = EmptyListHolder.EMPTY;
        List finishedPlayers = finishedList == null ? emptyList : finishedList;
        List finishedForSet = frame != null ? frame.finishOrder : null;
        Set finishedSet = Lists.toSet(finishedForSet != null ? finishedForSet : emptyList);
        Integer chosenSeat = frame != null ? frame.poisonPlayer : null;
        Integer poisonSeat = GameUtils.valuesEqual(frame != null ? frame.phase : null, "CHOOSING_POISON")
            ? activeSeat : null;
        List endedFlags;
        boolean ended;
        if (frame != null && (endedFlags = frame.trustees) != null) {
            ended = GameUtils.valuesEqual(Lists.firstOrNull(endedFlags), Boolean.TRUE);
        } else {
            ended = false;
        }
        // Seat 0's hand is used as the user hand. A frame with no seats would make this get(0)
        // throw.
        List userHand = (List) room.hands.get(0);
        ArrayList allHands = room.hands;
        ArrayList handSizes = new ArrayList(IterableUtils.sizeOf(allHands));
        for (List hand : (ArrayList<List>) allHands) {
            handSizes.add(Integer.valueOf(hand.size()));
        }
        int activeValue = activeSeat != null ? activeSeat.intValue() : 0;
        // Without a seat order from the frame, seats run 0, 1, 2, 3.
        List order = seatOrder == null
            ? CollectionUtilsKt.listOf(new Integer[]{0, 1, 2, 3})
            : seatOrder;
        int roundValue = roundNumber != null ? roundNumber.intValue() : 0;
        Integer seatValue = seat;
        room.state = new XinhuaBombMatchState(
            dealPhase,
            null,
            null,
            handSizes,
            userHand,
            activeValue,
            play,
            play,
            seatValue,
            null,
            null,
            0,
            null,
            null,
            null,
            0,
            poisonSeat,
            null,
            chosenSeat,
            0,
            order,
            finishedSet,
            finishedPlayers,
            null,
            false,
            null,
            ended,
            0,
            roundIndex,
            roundValue,
            null,
            0,
            seatScores,
            null,
            null,
            1595276326,
            54
        );

        Integer frameRound = frame.tableScore;
        int resetRound;
        if (frameRound != null) {
            resetRound = frameRound;
        } else {
            resetRound = 0;
        }
        // endRound and lastPlayerCount both restart from the frame's round number, or 0 if it has
        // none.
        this.selectedSeat = resetRound;
        this.lastPlayerCount = resetRound;
        this.bombPlayed2 = false;

        int nameIndex = 0;
        for (Object rawSeat : seats) {
            int nextIndex = nameIndex + 1;
            if (nameIndex < 0) CollectionUtilsKt.throwIndexOverflow();
            // set() needs playerNames to already hold a slot for every seat in the frame, or it
            // throws.
            this.playerNames.set(nameIndex, ((ReplaySeat) rawSeat).name);
            nameIndex = nextIndex;
        }

        this.phase = frame.finished ? GamePhase2.FINISHED
            : GameUtils.valuesEqual(frame.phase, "CHOOSING_POISON") ? GamePhase2.CHOOSING_POISON : GamePhase2.PLAYING;
        Integer frameActive = frame.turn;
        this.activeIndex = frameActive != null ? frameActive.intValue() : 0;
        List flags = frame.trustees;
        this.autoPlay = flags != null ? GameUtils.valuesEqual(Lists.firstOrNull(flags), Boolean.TRUE) : false;
        // Both the current trick and the hand state show the play chosen above, which may be null.
        this.currentTrick = this.handState = room.state.displayedPlay;
        this.selectedIndex = seat;
        this.cardOrder = room.state.userHand;
        this.invalidate();
    }

    public final Bitmap loadCardBitmap(final BombCard card) {
        String key;
        // A null card, or a card with a null key, is cached under "back".
        if (card == null || (key = card.cardId) == null) {
            key = "back";
        }

        final LinkedHashMap bitmapCache = this.bitmapCache4;
        Object cached = bitmapCache.get(key);
        if (cached == null) {
            Bitmap face;
            if (card == null) {
                face = (Bitmap) MapUtil.findAsset(this.cardRenderer.getSheet(), "gf_back");
                face.prepareToDraw();
            } else {
                face = this.cardRenderer.createFaceBitmap(card.rank, card.suit, card.isRed, 720.0F, 1116.0F, false);
            }

            // Each key's bitmap is built once and then served from bitmapCache4.
            cached = makeCardBitmap(face, card == null);
            bitmapCache.put(key, cached);
        }

        return (Bitmap) cached;
    }

    public final float toScreenY(float y) {
        // Same mapping as toScreenX, for the vertical axis.
        return y * this.unitScale + this.tableBounds.top;
    }

    public final boolean handleTouch(MotionEvent event) {
        if (!this.released && this.getTableSocialAvailable()) {
            GiftGameController broadcastLayer = this.animator;
            // An active gift overlay takes every touch first. It receives coordinates normalized
            // against a freshly computed layout.
            if (broadcastLayer.hasActiveOverlay()) {
                this.updateTableLayout();
                ValuePair point = this.screenToNormalized(event.getX(), event.getY());
                broadcastLayer.handleTouch(((Number) point.first).floatValue(), ((Number) point.second).floatValue(), event);
                return true;
            }
            ReactionOverlay reactionLayer = this.cardDrawer;
            if (!reactionLayer.hasSelection()) {
                return false;
            }
            // The reaction layer gets raw screen coordinates, and only when it has a selection.
            // Otherwise the touch is left unhandled.
            boolean handled = reactionLayer.handleTouch(event.getX(), event.getY(), event);
            this.refreshLobbyLock();
            return handled;
        } else {
            return false;
        }
    }

    public final List getSeatScores() {
        ArrayList zeros;
        // Despite the name, this returns per-seat team values. In read-only mode they come from
        // the replay frame, with a null team read as 0.
        if (this.readOnly) {
            ReplayFrame frame = this.roomInfo;
            if (frame != null) {
                Iterable seats = frame.seats;
                if (seats != null) {
                    ArrayList teams = new ArrayList(IterableUtils.sizeOf(seats));
                    for (ReplaySeat replaySeat : (Iterable<ReplaySeat>) seats) {
                        Integer team = replaySeat.team;
                        teams.add(Integer.valueOf(team != null ? team.intValue() : 0));
                    }
                    return teams;
                }
            }

            // If there is no frame or seat list, four zeros are returned.
            zeros = new ArrayList(4);
            for (int i = 0; i < 4; i++) {
                zeros.add(Integer.valueOf(0));
            }
        } else {
            // While the poison seat is being chosen, teams are reported as all zero rather than
            // read from seatTeam.
            if (this.phase != GamePhase2.CHOOSING_POISON) {
                return Lists2.copyToList(this.gameState.seatTeam);
            }

            zeros = new ArrayList(4);
            for (int i = 0; i < 4; i++) {
                zeros.add(Integer.valueOf(0));
            }
        }
        return zeros;
    }

    public final float getAnimProgress() {
        // With system animations turned off, progress jumps straight to complete.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            return 1.0F;
        }
        Long value = this.animStartMillis2;
        if (value != null) {
            long startMillis = value;
            // The normal transition runs 220 ms through the ease curve. While getFivePending() is
            // true it runs 920 ms linearly. With no start time recorded, progress is 0.
            if (!this.getFivePending()) {
                return this.easeInterpolator.getInterpolation(
                    CommonUtils2.clampFloat((this.nowMillis - startMillis) / 220.0F, 0.0F, 1.0F)
                );
            }
            return CommonUtils2.clampFloat((this.nowMillis - startMillis) / 920.0F, 0.0F, 1.0F);
        }
        return 0.0F;
    }

    // The local player (seat 0) may cut now: a live table in the cutting phase, waiting on seat 0,
    // whose deck has not been cut yet.
    public final boolean canReturnFromMenu2() {
        XinhuaBombMatchState state = gameState.state;
        return !readOnly && phase == GamePhase2.CUTTING && state.cuttingPlayer == 0 && state.cutCard == null;
    }

    public final void selectIndexAt(final float posX) {
        // The x position is spread across CUT_BOUNDS into indices 0..43. Positions outside the
        // bounds clamp to the ends. Example: the middle of the 1310-wide band gives 0.5 * 43 =
        // 21.5, which truncates to 21.
        final RectF bounds = CUT_BOUNDS;
        int index = CommonUtils2.clampInt(
            (int) (CommonUtils2.clampFloat((posX - bounds.left) / bounds.width(), 0.0F, 1.0F) * 43),
            0,
            43
        );
        Integer current = this.cutIndex;
        if (current == null || index != current.intValue()) {
            this.cutIndex = index;
        }
    }

    public final int getCardRank(final int seat) {
        GameRoom3 dealing = this.countdownTimer;
        int dealt = 0;
        GameRoom2 room = this.gameState;
        if (dealing != null && this.phase == GamePhase2.DEALING) {
            double elapsed = this.getElapsedSeconds(SystemClock.uptimeMillis());
            int totalCards = room.getTotalCards();
            if (!(elapsed < 0.28)) {
                dealt = Math.min(totalCards, (int) Math.floor((elapsed - 0.28 + 1e-06) / 0.04) + 1);
            }
            dealt += 3;
            // Before 0.28 s nothing is dealt. After that one card goes out every 0.04 s, capped at
            // the total. The 1e-06 keeps exact multiples from rounding down. The +3 and the /4
            // give this seat its share of the round-robin. Example: at elapsed 0.5,
            // floor(0.22/0.04)+1 = 6, plus 3 is 9. A seat 1 step after the relative seat gets
            // (9-1)/4 = 2. The +4 stops % going negative when seat is below the relative seat.
            return (dealt - (seat - room.getRelativeSeat() + 4) % 4) / 4;
        }
        // Outside dealing, seats outside the dealtCounts range count as 0 instead of throwing.
        List dealtCounts = room.state.dealtCounts;
        return ((Number) (seat >= 0 && seat < dealtCounts.size() ? dealtCounts.get(seat) : Integer.valueOf(0))).intValue();
    }

    public final LinkedHashMap groupCardsByBank() {
        Iterable cards = this.cardOrder;
        // Groups keep first-seen order by getItemIndex, and cards keep their order within a group.
        LinkedHashMap groups = new LinkedHashMap();
        for (Object rawCard : cards) {
            Integer index = this.getItemIndex((BombCard) rawCard);
            Object group = groups.get(index);
            if (group == null) {
                group = GroupingUtils.putNewList(groups, index);
            }
            ((List) group).add(rawCard);
        }

        LinkedHashMap ordered = new LinkedHashMap(MapSizing.capacityFor(groups.size()));
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            Object key = entry.getKey();
            Iterable list = (List) entry.getValue();
            ArrayList bigJokers = new ArrayList();
            for (Object rawCard : list) {
                if (((BombCard) rawCard).isBigJoker()) {
                    bigJokers.add(rawCard);
                }
            }
            ArrayList others = new ArrayList();
            for (Object rawCard : list) {
                if (!((BombCard) rawCard).isBigJoker()) {
                    others.add(rawCard);
                }
            }
            // Big jokers go to the front of each group. Both parts keep their original relative
            // order.
            ordered.put(key, Lists.concat(bigJokers, others));
        }

        return ordered;
    }

    // The bank a card sits in: a big joker in the bank recorded for it in cardCache when it was
    // dropped on one, every other card in the bank of its own order.
    public final Integer getItemIndex(BombCard card) {
        Object bank = card.isBigJoker() ? this.cardCache.get(card.cardId) : null;
        return bank != null ? (Integer) bank : Integer.valueOf(card.order);
    }

    public final void updateTableLayout() {
        // The 1870 x 841 design is fitted without distortion and centred. Example: a 3740 x 841
        // view gets scale 1 and a left edge at 935.
        float scale = Math.min((float) this.getWidth() / 1870.0F, (float) this.getHeight() / 841.0F);
        this.unitScale = scale;
        float width = 1870.0F * scale;
        float height = scale * 841.0F;
        this.tableBounds.set(
            ((float) this.getWidth() - width) / 2.0F,
            ((float) this.getHeight() - height) / 2.0F,
            ((float) this.getWidth() + width) / 2.0F,
            ((float) this.getHeight() + height) / 2.0F
        );
    }

    public final float computeSpacing(final float cardHeight, final int cardCount, final boolean activeGroup) {
        // Zero or one card has no gaps. Returning here also keeps the divisions by cardCount - 1
        // below from dividing by zero.
        if (cardCount <= 1) {
            return 0.0F;
        } else {
            float ratio;
            if (cardCount != 2) {
                if (cardCount != 3) {
                    if (cardCount != 4) {
                        ratio = Math.min(0.15F, Math.max(0.055F, 0.6F / (float) (cardCount - 1)));
                    } else {
                        ratio = 0.18F;
                    }
                } else {
                    ratio = 0.25F;
                }
            } else {
                ratio = 0.22F;
            }

            // Example: 5 cards of height 200 give ratio 0.15. That makes spacing min(30, 132/4 =
            // 33) = 30 and maxSpacing max(30, min(44, 256/4 = 64)) = 44.
            float gaps = (float) (cardCount - 1);
            float spacing = Math.min(ratio * cardHeight, 132.0F / gaps);
            float maxSpacing = Math.max(
                spacing,
                Math.min(
                    0.22F * cardHeight,
                    CommonUtils2.maxFloat(480.0F - cardHeight - 24.0F, 0.0F) / gaps
                )
            );
            // the active group of a tall stack fans out with the card scale
            return cardCount > 6 && activeGroup ? (spacing - maxSpacing) * this.cardScale + maxSpacing : spacing;
        }
    }

    public final float getTableBottom() {
        // Before updateTableLayout has set a positive scale there is no layout to measure, so a
        // fixed design height is used.
        if (this.unitScale <= 0.0F) {
            return FALLBACK_HEIGHT;
        } else {
            int sdk = Build.VERSION.SDK_INT;
            int bottomInset = 0;
            // API 30 reads system-bar and cutout insets. Older versions use the legacy bottom
            // system-window inset. No root insets means no inset.
            if (sdk >= 30) {
                WindowInsets rootInsets = this.getRootWindowInsets();
                if (rootInsets != null) {
                    Insets insets = rootInsets.getInsets(WindowInsets.Type.systemBars()
                            | WindowInsets.Type.displayCutout());
                    if (insets != null) {
                        bottomInset = insets.bottom;
                    }
                }
            } else {
                WindowInsets rootInsets = this.getRootWindowInsets();
                if (rootInsets != null) {
                    bottomInset = rootInsets.getSystemWindowInsetBottom();
                }
            }

            // The result is in design units, not pixels: the visible height below the table top,
            // minus the bottom inset, divided by the scale, minus the margin.
            return (this.getHeight() - this.tableBounds.top - bottomInset) / this.unitScale - BOTTOM_MARGIN;
        }
    }

    /**
     * Bounds of a row of {@code buttonCount} action buttons placed above the card rows,
     * or null when there is nothing to lay out yet.
     */
    public final RectF getCardRect(int buttonCount) {
        // Null is also returned before the view has been measured.
        if (buttonCount <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        updateTableLayout();
        List rows = CollectionHelper.toList(groupCardsByBank().values());
        float cardWidth = cardWidthFor(rows.size()) * 1.5500001f;

        // Height of the tallest row; a row gets 9 extra units when one of its later cards is raised.
        Float tallestRow = null;
        for (Object rowObject : rows) {
            List row = (List) rowObject;
            boolean raised = false;
            // The first card of a row is skipped when checking for a raised card.
            for (Object card : CollectionHelper.drop(1, row)) {
                if (this.hoverIds.contains(((BombCard) card).cardId)) {
                    raised = true;
                    break;
                }
            }
            // Cards in a row overlap by cardStep, so only the last one adds a full card height.
            float height = cardStep(cardWidth, row.size(), false) * Math.max(0, row.size() - 1) + cardWidth
                    + (raised ? 9.0f : 0.0f);
            tallestRow = tallestRow == null ? height : Math.max(tallestRow, height);
        }

        float rowsHeight = tallestRow != null ? tallestRow.floatValue() : cardWidth;
        float rowsTop = getTableBottom() - rowsHeight;
        float density = getResources().getDisplayMetrics().density;
        float scale = this.unitScale;
        float barHeight = 40.0f * density / scale;
        float buttonWidth = 74.0f * density / scale;
        float gap = (this.phase == GamePhase2.CHOOSING_POISON ? 60.0f : 20.0f) * density / scale;
        float buttonsWidth = buttonCount * buttonWidth;
        // For example, 3 buttons at density 2 and unitScale 1 give 3 * 148 + 2 * 40 = 524.
        float totalWidth = Math.max(0, buttonCount - 1) * gap + buttonsWidth;

        // While waiting, the bar ignores buttonCount and is sized in view pixels with a 6.2:1
        // aspect. For example, a 1000 px wide view gives 312 by about 50.3 centred at 84% of the
        // height.
        if (this.phase == GamePhase2.WAITING) {
            float width = getWidth() * 0.312f;
            float centerY = getHeight() * 0.84f;
            float two = 2;
            float halfHeight = width / 6.2f / two;
            return new RectF((getWidth() - width) / two, centerY - halfHeight, (getWidth() + width) / two,
                    centerY + halfHeight);
        }

        // The bar sits 20 dp above the tallest row but never above 126 board units. Dividing dp by
        // unitScale converts them to board units.
        float top = Math.max(126.0f, rowsTop - density * 20.0f / this.unitScale - barHeight);
        float left = (1870.0f - totalWidth) / 2.0f;
        return mapRect(new RectF(left, top, totalWidth + left, barHeight + top));
    }

    public final float cardWidthFor(int count) {
        // For example, at boardScale 1 with 1 row this gives min(114, 1640) * 0.9576, about 109.2.
        // With 20 rows, 1640 / 20 = 82 is lifted to 106, giving about 101.5.
        return Math.min(this.boardScale * 114.0f, Math.max(106.0f, 1640.0f / (count < 1 ? 1 : count))) * 0.99749994f
                * 0.96f;
    }

    /** Top edge of the card rows, measured from {@link #getTableBottom()}. */
    public final float getRemainingSpace() {
        // With no table cards a fixed top of 841 is used. With cards present, an empty row map
        // throws.
        if (this.cardOrder.isEmpty()) {
            return 841.0f;
        }
        Collection rows = groupCardsByBank().values();
        float cardWidth = cardWidthFor(rows.size()) * 1.5500001f;
        Iterator iterator = rows.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }

        Float tallestRow = null;
        while (iterator.hasNext()) {
            List row = (List) iterator.next();
            boolean raised = false;
            for (Object card : CollectionHelper.drop(1, row)) {
                if (this.hoverIds.contains(((BombCard) card).cardId)) {
                    raised = true;
                    break;
                }
            }
            int size = row.size();
            int value = effectiveValue((BombCard) CollectionHelper.first(row));
            Integer highlighted = this.pendingDecision;
            // Unlike getCardRect(int), a row whose first card matches the highlighted value uses
            // the highlighted step.
            float height = cardStep(cardWidth, size, highlighted != null && value == highlighted.intValue())
                    * Math.max(0, row.size() - 1) + cardWidth + (raised ? 9.0f : 0.0f);
            tallestRow = tallestRow == null ? height : Math.max(tallestRow, height);
        }
        return getTableBottom() - tallestRow;
    }

    public final void onDragMove(float x, float y) {
        if (this.activeIndex2 < 0 || !getFivePending()) {
            return;
        }

        // An already active card reacts only to horizontal drags.
        if (this.activeIds.contains(this.activeIndex2) && this.cardCount != 2) {
            return;
        }

        float dx = x - this.touchPoint.x;
        float dy = y - this.touchPoint.y;
        float adx = Math.abs(dx);
        float ady = Math.abs(dy);

        // Decide once whether the gesture is a vertical pull (1) or a horizontal swipe (2).
        if (this.cardCount != 1 && !this.dragging) {
            if (ady >= 12.0f && ady >= adx * 0.5f) {
                this.cardCount = 1;
            } else if (adx >= 10.0f && adx > ady * 2.0f) {
                this.cardCount = 2;
            }
        }

        int i = this.cardCount;
        float[] fArr2 = this.cardAngles;
        float fingerDx;
        float handHalfWidth;

        // Tilt is skipped when system animations are disabled.
        if (i == 2 && ValueAnimator.areAnimatorsEnabled()) {
            this.lastUpdateTime = 0L;
            this.insetBottom = (dx < 0.0f) ? -1.0f : 1.0f;

            fingerDx = this.touchPoint.x + dx;
            // Tilt strength grows with travel and is full after dealSpacing.
            handHalfWidth = Math.min(1.0f, Math.abs(dx) / this.cardSpacing);

            int handSize = this.handCards.size();
            for (int i2 = 0; i2 < handSize; i2++) {
                // Hand index 2 sits at 935, which is half of the 1870-unit board width.
                float centerX = (i2 - 2) * this.baseWidth + 935.0f;
                float dist = Math.abs(fingerDx - centerX);

                if (this.activeIds.contains(i2) || this.cutCards.contains(i2)) {
                    fArr2[i2] = 0.0f;
                } else {
                    // Influence falls linearly to zero at 1.45 card spacings from the finger.
                    // Active and pending cards get no tilt.
                    float proximity = 1.0f - (dist / (this.baseWidth * 1.45f));
                    fArr2[i2] = smoothStep(proximity) * (this.insetBottom * handHalfWidth);
                }
            }
        }

        int j = this.cardCount;
        float[] fArr3 = this.cardAlphas;
        float alpha;

        if (j == 1) {
            startFlyAnimation();

            // Dragging up (negative dy) raises the value. A pull of 58% of baseWidth moves it
            // across the full 0 to 1 range.
            alpha = cardHeights[this.activeIndex2] - (dy / (this.density * 0.58f));
            alpha = MathUtils.clamp(alpha, 0.0f, 1.0f);

            // This is hysteresis. Open is latched at 0.94 and released only below 0.85, so a
            // finger hovering near one threshold does not flicker the state.
            if (alpha >= 0.94f) {
                this.attached = true;
            } else if (alpha < 0.85f) {
                this.attached = false;
            }

            // Above 0.85 the alpha eases into 1 over the next 0.09. For example, alpha 0.90 gives
            // 0.85 + 0.15 * smoothStep(0.556), and 0.94 reaches 1.
            fArr3[this.activeIndex2] = this.attached ? 1.0f
                    : (alpha > 0.85f ? (0.85f + (0.15f * smoothStep((alpha - 0.85f) / 0.09f))) : alpha);

        } else if (j == 2 && (this.dragging || (adx >= this.cardSpacing && adx > ady * 2.0f))) {
            this.dragging = true;

            Map polygonsWithTowerIds = (Map) this.emptyMarker;

            Map polygonsIntersectedByFinger = new LinkedHashMap();

            for (Map.Entry entry : (Set<Map.Entry>) polygonsWithTowerIds.entrySet()) {
                List vertices = (List) entry.getValue();

                PointF oldPoint = this.lastPoint;
                PointF newPoint = new PointF(x, y);

                // A polygon counts as hit when either endpoint lies inside it, or when the segment
                // since the last processed point crosses one of its edges. This catches fast
                // swipes that skip over a polygon between two move events.
                if (!isPointInPolygon(vertices, oldPoint) && !isPointInPolygon(vertices, newPoint)) {
                    float newPointMinusOldPointX = newPoint.x - oldPoint.x;
                    float newPointMinusOldPointY = newPoint.y - oldPoint.y;

                    for (int i1 = 0, limit$iv = vertices.size(); i1 < limit$iv; i1++) {
                        PointF vertex1 = (PointF) vertices.get(i1);
                        PointF vertex2 = (PointF) vertices.get((i1 + 1) % vertices.size());

                        float vertex1MinusVertex2X = vertex2.x - vertex1.x;
                        float vertex1MinusVertex2Y = vertex2.y - vertex1.y;

                        // This is the cross product of the move segment and the edge. Near zero
                        // the two are parallel and the edge is skipped.
                        float divisor = newPointMinusOldPointX * vertex1MinusVertex2Y - newPointMinusOldPointY * vertex1MinusVertex2X;

                        if (!(Math.abs(divisor) < 1.0E-5f)) {
                            // Segment/edge intersection: both parameters must lie in [0, 1].
                            float startOldPointX = vertex1.x - oldPoint.x;
                            float startOldPointY = vertex1.y - oldPoint.y;

                            float s = CommonUtils.divideDifference(startOldPointY, vertex1MinusVertex2X, vertex1MinusVertex2Y * startOldPointX, divisor);
                            float t = CommonUtils.divideDifference(startOldPointY, newPointMinusOldPointX, startOldPointX * newPointMinusOldPointY, divisor);

                            if ((0.0f <= s) && (s <= 1.0f) && (0.0f <= t) && (t <= 1.0f)) {
                                polygonsIntersectedByFinger.put(entry.getKey(), entry.getValue());
                                break;
                            }
                        }
                    }
                } else {
                    polygonsIntersectedByFinger.put(entry.getKey(), entry.getValue());
                }
            }
            // Cards that are already active or already pending are removed, so each card is
            // triggered at most once per gesture.
            Set visualTowersSelectedByFinger = SetUtils.minus(
                    SetUtils.minus(polygonsIntersectedByFinger.keySet(), this.activeIds), this.cutCards);

            if (!visualTowersSelectedByFinger.isEmpty()) {

                if (this.cardCount == 2) {
                    sendChoice(visualTowersSelectedByFinger.size());
                }

                if (this.cardCount != 2) {
                    this.insetBottom = 0.0f;
                }

                long currentTime = SystemClock.uptimeMillis();
                this.lastUpdateTime = 0L;

                for (Iterator it = visualTowersSelectedByFinger.iterator(); it.hasNext(); ) {
                    int id = ((Number) it.next()).intValue();

                    // The current tilt and alpha are snapshotted so the fly animation starts from
                    // where the drag left the card.
                    this.flyTo[id] = fArr2[id];
                    this.savedAlphas[id] = fArr3[id];

                    this.cardAnimStarts[id] = currentTime;
                    this.animStarts[id] = 0L;
                }
                this.cutCards = SetUtils.plus(this.cutCards, visualTowersSelectedByFinger);

                // The shared animation starts at the earliest start among all pending cards.
                Iterator pendingIterator = this.cutCards.iterator();
                if (!pendingIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                long earliestStart = this.cardAnimStarts[((Number) pendingIterator.next()).intValue()];
                while (pendingIterator.hasNext()) {
                    long start = this.cardAnimStarts[((Number) pendingIterator.next()).intValue()];
                    if (earliestStart > start) {
                        earliestStart = start;
                    }
                }
                this.animStartTime = earliestStart;

                postInvalidateOnAnimation();
            }
            // The last point advances only in this committed horizontal branch, so the tested
            // segment always starts at the previous processed move.
            this.lastPoint = new PointF(x, y);
        }
        postInvalidateOnAnimation();
    }

    /** Card value, replaced by the assigned one when the card has an assignment. */
    public final int effectiveValue(BombCard card) {
        boolean assigned = card.isBigJoker();
        int value = card.order;
        if (assigned) {
            Integer assignedValue = (Integer) this.flyStartMillis.get(card.cardId);
            // A card marked assigned but missing from the map keeps its own value.
            if (assignedValue != null) {
                value = assignedValue;
            }
        }
        return value;
    }

   /**
    * 游戏桌渲染视图。
    */
    /**
     * Draws the bomb play-mode chooser as a rounded bar above the hovered seat's cards, with a
     * down arrow toward that seat. It also rebuilds buttonHitRects, so taps only match buttons
     * drawn in this frame. Layout is in table units; mapRect, toScreenX and toScreenY convert to
     * screen pixels.
     */
    public final void drawOverlay(Canvas canvas) {
        List options = buildBombGroups();
        int n = options.size();
        LinkedHashMap buttonRects = this.actionMap;
        // With fewer than two options there is nothing to choose, so no bar is drawn and the old
        // hit rects are cleared so stale buttons can't be tapped.
        if (n < 2) {
            buttonRects.clear();
            return;
        }
        Paint linePaint = this.linePaint;
        // Text size scales with unitScale, so measured text is divided by unitScale below to get
        // table units.
        linePaint.setTextSize(this.unitScale * 30.24F);
        ArrayList btnWidths = new ArrayList<>(IterableUtils.sizeOf(options));

        for (BombPlayModeOption btn : (List<BombPlayModeOption>) options) {
            int idx = btn.cards.size() - 1;
            // Cards overlap at a 21.84 step and only the last one shows its full 47.04 width. For
            // 3 cards that is 2 × 21.84 + 47.04 = 90.72. An empty list is clamped to one card
            // width.
            float cardRowWidth = (idx < 0 ? 0 : idx) * 21.84F + 47.039997F;
            // The triple button keeps 30.24 on its right for the check-mark badge.
            float linkPadding = GameUtils.valuesEqual(btn.id, "triple") ? 30.24F : 0.0F;
            // 20.16 is the 10.08 inner padding on each side, and 8.4 is the gap between cards and
            // title. These must match the drawing offsets further down, or text overflows its
            // button.
            float leading = 20.16F + cardRowWidth + 8.4F;
            btnWidths.add(Float.valueOf(linePaint.measureText(btn.title) / this.unitScale + leading + linkPadding));
        }

        // buttons are laid out two per row
        Iterable chunked = Lists.windowed(2, btnWidths);
        ArrayList perRowTotals = new ArrayList<>(IterableUtils.sizeOf(chunked));

        for (List row : (Iterable<List>) chunked) {
            GameUtils.checkParameterNotNull(row, "<this>");
            Iterator iterator = row.iterator();
            float sum = 0.0F;

            while (iterator.hasNext()) {
                sum = ((Number) iterator.next()).floatValue() + sum;
            }

            // A two-button row adds one 5.04 gap, so widths 200 and 180 give 385.04. A lone last
            // button gets no gap.
            perRowTotals.add(Float.valueOf(5.04F * (row.size() - 1) + sum));
        }

        Float maxWidth = (Float) Lists.maxOrNull(perRowTotals);
        // 13.44 is the 6.72 margin on each side of the rows. Each row is 95.76 tall.
        float barWidth = (maxWidth != null ? maxWidth.floatValue() : 0.0F) + 13.44F;
        float barHeight = perRowTotals.size() * 95.759995F;

        // prefer the seat holding a hovered card that is not locked
        LinkedHashMap seatCards = groupCardsByBank();
        Iterator entryIter = seatCards.entrySet().iterator();
        AbstractCollection hoverTargets;
        Object found;
        entryLoop:
        while (true) {
            boolean hasNext = entryIter.hasNext();
            hoverTargets = this.hoverIds;
            if (!hasNext) {
                found = null;
                break;
            }
            found = entryIter.next();
            List entryValue = (List) ((Map.Entry) found).getValue();
            // Seats with no cards are skipped.
            if (entryValue != null && entryValue.isEmpty()) {
                continue;
            }
            Iterator innerIter = entryValue.iterator();
            BombCard card;
            do {
                if (!innerIter.hasNext()) {
                    continue entryLoop;
                }
                card = (BombCard) innerIter.next();
            } while (!hoverTargets.contains(card.cardId) || card.isRed);
            break;
        }

        Map.Entry targetEntry = (Map.Entry) found;
        if (targetEntry == null) {
            // otherwise take any seat holding a hovered card
            Iterator fallbackIter = seatCards.entrySet().iterator();
            fallbackLoop:
            while (true) {
                Object candidate;
                if (fallbackIter.hasNext()) {
                    candidate = fallbackIter.next();
                    List value = (List) ((Map.Entry) candidate).getValue();
                    if (value != null && value.isEmpty()) {
                        continue;
                    }
                    Iterator cardIter = value.iterator();
                    do {
                        if (!cardIter.hasNext()) {
                            continue fallbackLoop;
                        }
                    } while (!hoverTargets.contains(((BombCard) cardIter.next()).cardId));
                } else {
                    candidate = null;
                }
                targetEntry = (Map.Entry) candidate;
                break;
            }
        }

        Iterable targetValue;
        if (targetEntry != null) {
            targetValue = (List) targetEntry.getValue();
        } else {
            targetValue = null;
        }
        // With no target seat this falls back to an empty iterable, so targetRects stays empty.
        Iterable targetCards = targetValue == null ? EmptyItems.INSTANCE : targetValue;

        ArrayList targetRects = new ArrayList<>();
        Iterator targetIter = targetCards.iterator();
        LinkedHashMap cardRects;
        while (true) {
            boolean hasNext = targetIter.hasNext();
            // cardRects is assigned inside the loop so it is set even when there are no target
            // cards. Its values are read after the loop.
            cardRects = this.cardRects;
            if (!hasNext) {
                break;
            }
            RectF rect = (RectF) cardRects.get(((BombCard) targetIter.next()).cardId);
            if (rect != null) {
                targetRects.add(rect);
            }
        }

        float centerX;
        if (targetEntry != null) {
            int seat = ((Number) targetEntry.getKey()).intValue();
            RectF seatRect = (RectF) this.cardCache.get(seat);
            Float anchorX;
            if (seatRect != null) {
                anchorX = seatRect.centerX();
            } else {
                anchorX = null;
            }
            if (anchorX != null) {
                centerX = anchorX;
            } else {
                // 935 is half the 1870 table width, so without a seat anchor the bar centres on
                // the table.
                centerX = 935.0F;
            }
        } else {
            centerX = 935.0F;
        }

        // Keeps a 24 margin on both sides. For example, barWidth 400 with centerX 100 gives 100 −
        // 200 = −100, which clamps to 24.
        float barLeft = CommonUtils2.clampFloat(centerX - barWidth / 2.0F, 24.0F, 1870.0F - barWidth - 24.0F);
        // The vertical anchor is the highest top among all laid-out cards, not only the target
        // seat's. getRemainingSpace is used only when no rects are found.
        Iterable rects = cardRects.values();
        GameUtils.checkNotNullExpression(rects, "<get-values>(...)");
        Iterator rectIter = rects.iterator();
        Float minTop;
        if (!rectIter.hasNext()) {
            minTop = null;
        } else {
            float top = ((RectF) rectIter.next()).top;
            while (rectIter.hasNext()) {
                top = Math.min(top, ((RectF) rectIter.next()).top);
            }
            minTop = top;
        }

        float anchorTop;
        if (minTop != null) {
            anchorTop = minTop;
        } else {
            Iterator targetRectIter = targetRects.iterator();
            Float targetTop;
            if (!targetRectIter.hasNext()) {
                targetTop = null;
            } else {
                float top = ((RectF) targetRectIter.next()).top;
                while (targetRectIter.hasNext()) {
                    top = Math.min(top, ((RectF) targetRectIter.next()).top);
                }
                targetTop = top;
            }
            anchorTop = targetTop != null ? targetTop.floatValue() : getRemainingSpace();
        }

        // The bar sits 30.24 above the anchor and never above 104. The Math.max keeps the upper
        // bound at least 104, so the clamp range is never inverted when the bar is taller than the
        // space.
        float barTop = CommonUtils2.clampFloat(anchorTop - barHeight - 30.24F, 104.0F,
                Math.max(104.0F, getTableBottom() + 15.0F - barHeight - 58.0F));
        RectF barRect = new RectF(barLeft, barTop, barWidth + barLeft, barHeight + barTop);
        // The arrow follows the seat centre but stays 20.16 inside the bar edges, so its 10.08
        // half-width never reaches the rounded corners.
        float arrowX = CommonUtils2.clampFloat(centerX, barRect.left + 20.16F, barRect.right - 20.16F);
        buttonRects.clear();
        resetPaint();
        Paint fillPaint = this.fillPaint;
        fillPaint.setColor(Color.argb(35, 0, 0, 0));
        RectF shadowRect = new RectF(barRect);
        // The shadow is the bar shifted 3 units down. It is drawn first so the bar covers all but
        // its lower edge.
        shadowRect.offset(0.0F, 3.0F);
        RectF mappedShadow = mapRect(shadowRect);
        float shadowRadius = this.unitScale * 16.8F;
        canvas.drawRoundRect(mappedShadow, shadowRadius, shadowRadius, fillPaint);
        // Gradient coordinates are screen Y values because the shader applies to the
        // already-mapped rect.
        fillPaint.setShader(new LinearGradient(
                0.0F,
                toScreenY(barRect.top),
                0.0F,
                toScreenY(barRect.bottom),
                Color.argb(210, 118, 140, 169),
                Color.argb(190, 89, 111, 139),
                Shader.TileMode.CLAMP));
        RectF mappedBar = mapRect(barRect);
        float barRadius = this.unitScale * 16.8F;
        canvas.drawRoundRect(mappedBar, barRadius, barRadius, fillPaint);
        // The shader must be cleared, or the border stroke would paint with the gradient.
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(this.unitScale * 1.344F);
        fillPaint.setColor(Color.argb(130, 224, 236, 250));
        RectF mappedBorder = mapRect(barRect);
        float borderRadius = this.unitScale * 16.8F;
        canvas.drawRoundRect(mappedBorder, borderRadius, borderRadius, fillPaint);

        float rowStartX = barLeft + 6.72F;
        Iterator optionIter = options.iterator();
        float currentRowX = rowStartX;
        int idx = 0;
        while (optionIter.hasNext()) {
            Object btnObject = optionIter.next();
            int nextIdx = idx + 1;
            if (idx < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            BombPlayModeOption btn = (BombPlayModeOption) btnObject;
            // An even index starts a new row, and idx / 2 is the row number.
            if (idx % 2 == 0) {
                currentRowX = rowStartX;
            }
            float rowTop = idx / 2 * 95.759995F + barTop;
            RectF btnRect = new RectF(currentRowX, rowTop + 6.72F, ((Number) btnWidths.get(idx)).floatValue() + currentRowX,
                    rowTop + 95.759995F - 6.72F);
            currentRowX = btnRect.right + 5.04F;
            buttonRects.put(btn.id, new RectF(btnRect));

            // the triple mode is preselected when offered, otherwise the bomb mode
            Iterator tripleIter = options.iterator();
            Object tripleObject;
            do {
                if (!tripleIter.hasNext()) {
                    tripleObject = null;
                    break;
                }
                tripleObject = tripleIter.next();
            } while (!GameUtils.valuesEqual(((BombPlayModeOption) tripleObject).id, "triple"));
            BombPlayModeOption triple = (BombPlayModeOption) tripleObject;
            String selectedId;
            if (triple == null || (selectedId = triple.id) == null) {
                selectedId = "bomb";
            }

            String btnId = btn.id;
            boolean highlighted = GameUtils.valuesEqual(btnId, selectedId);
            // Each button is drawn in its own layer, restored after the badge. Every early drawing
            // step here must stay between save and restore.
            int saveCount = canvas.saveLayerAlpha(mapRect(btnRect), 255);
            resetPaint();
            int fillColor;
            if (highlighted) {
                fillColor = Color.rgb(240, 245, 250);
            } else {
                fillColor = Color.argb(6, 255, 255, 255);
            }
            fillPaint.setColor(fillColor);
            RectF mappedBtn = mapRect(btnRect);
            float btnRadius = this.unitScale * 11.759999F;
            canvas.drawRoundRect(mappedBtn, btnRadius, btnRadius, fillPaint);
            if (highlighted) {
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(1.68F * this.unitScale);
                fillPaint.setColor(Color.rgb(171, 202, 235));
                RectF mappedOutline = mapRect(btnRect);
                float outlineRadius = this.unitScale * 11.759999F;
                canvas.drawRoundRect(mappedOutline, outlineRadius, outlineRadius, fillPaint);
            }

            List cardsInRow = btn.cards;
            Iterator cardIterator = cardsInRow.iterator();
            int cardIndex = 0;
            while (cardIterator.hasNext()) {
                Object cardObj = cardIterator.next();
                int nextCardIndex = cardIndex + 1;
                if (cardIndex < 0) {
                    CollectionUtilsKt.throwIndexOverflow();
                    throw null;
                }
                BombCard card = (BombCard) cardObj;
                // Cards start 10.08 inside the button and are 72.912 tall (2 × 36.456), which is
                // 1.55 × 47.04. That matches the card aspect used in refreshAsync.
                float cardLeft = cardIndex * 21.84F + (btnRect.left + 10.08F);
                drawCard(this, canvas, card,
                        new RectF(cardLeft, btnRect.centerY() - 36.456F, cardLeft + 47.039997F, btnRect.centerY() + 36.456F));
                cardIndex = nextCardIndex;
            }

            int lastCardIndex = cardsInRow.size() - 1;
            if (lastCardIndex < 0) {
                lastCardIndex = 0;
            }
            float cardRowWidth = lastCardIndex * 21.84F + 47.039997F;
            float contentStartX = btnRect.left + 10.08F + cardRowWidth + 8.4F;
            // The title is centred between the card row's end and the right padding, less the
            // badge space for triple.
            float contentEndX = btnRect.right - 10.08F - (GameUtils.valuesEqual(btnId, "triple") ? 30.24F : 0.0F);
            linePaint.setColor(highlighted ? Color.rgb(36, 59, 82) : -1);
            float centerYScreen = toScreenY(btnRect.centerY());
            float textY = CommonUtils.centeredBaseline(linePaint.getFontMetrics().ascent, linePaint.getFontMetrics().descent,
                    2.0F, centerYScreen);
            float textX = toScreenX((contentStartX + contentEndX) / 2.0F);
            canvas.drawText(btn.title, textX, textY, linePaint);
            if (highlighted && GameUtils.valuesEqual(btnId, "triple")) {
                // check-mark badge on the selected triple button
                float badgeCx = btnRect.right - 10.08F - 11.759999F;
                float badgeCy = btnRect.centerY();
                resetPaint();
                fillPaint.setColor(Color.rgb(84, 125, 176));
                canvas.drawCircle(toScreenX(badgeCx), toScreenY(badgeCy), this.unitScale * 11.759999F, fillPaint);
                Path marker = new Path();
                marker.moveTo(toScreenX(badgeCx - 5.8799996F), toScreenY(badgeCy));
                marker.lineTo(toScreenX(badgeCx - 1.344F), toScreenY(4.3679996F + badgeCy));
                marker.lineTo(toScreenX(badgeCx + 6.72F), toScreenY(badgeCy - 5.04F));
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(3.024F * this.unitScale);
                fillPaint.setStrokeCap(Paint.Cap.ROUND);
                fillPaint.setStrokeJoin(Paint.Join.ROUND);
                fillPaint.setColor(-1);
                canvas.drawPath(marker, fillPaint);
            }

            canvas.restoreToCount(saveCount);
            idx = nextIdx;
        }

        resetPaint();
        fillPaint.setColor(Color.argb(225, 166, 194, 224));
        Path arrowPath = new Path();
        // A 20.16-wide triangle pointing down, from 5.04 to 16.8 below the bar.
        arrowPath.moveTo(toScreenX(arrowX - 10.08F), toScreenY(barRect.bottom + 5.04F));
        arrowPath.lineTo(toScreenX(arrowX), toScreenY(barRect.bottom + 16.8F));
        arrowPath.lineTo(toScreenX(arrowX + 10.08F), toScreenY(barRect.bottom + 5.04F));
        arrowPath.close();
        canvas.drawPath(arrowPath, fillPaint);
        resetPaint();
    }

    /**
     * Does nothing for spectators or when released is already set. Stops animation, voice and
     * sound, then posts animator2 once.
     */
    public final void destroyAsync() {
        if (!this.indicatorShown && !this.readOnly) {
            this.detachedFlag = true;
            this.replayTableScore = null;
            this.animationHost.stop();
            resetBoard();
            this.cardDrawer.cancelPending();
            this.networkMonitor.stop();
            removeCallbacks(this.clickTask);
            ValueAnimator animator3 = this.animator3;
            if (animator3 != null) {
                animator3.cancel();
            }

            this.animator3 = null;
            this.scheduledDecision = null;
            this.cardScale = 0.0F;
            this.animating7 = false;
            updateActions();
            this.bankerInkLazy.stopAll();
            GameRoom2 room = this.flightTracker;
            XinhuaBombMatchState state = room.state;
            VoiceCue scene = state.voiceCue;
            Integer round = state.roundNumber;
            List cues = room.state.dealtCounts;
            VoicePlayer voicePlayer = this.cacheKey;
            // On a new round the voice player is reset. Its count snapshot is then replaced with the
            // current hand counts either way, and the last cue id only moves forward.
            if (!GameUtils.valuesEqual(voicePlayer.currentKey, round)) {
                voicePlayer.stop();
                voicePlayer.currentKey = round;
                voicePlayer.lastCounts = null;
                voicePlayer.lastTimestamp = 0L;
            }
            voicePlayer.lastCounts = cues != null ? Lists.toList(cues) : null;
            if (scene != null) {
                voicePlayer.lastTimestamp = Math.max(voicePlayer.lastTimestamp, scene.id);
            }

            voicePlayer.stop();
            this.dealing = true;
            Handler handler = this.uiHandler;
            DelayedViewTask task = this.animator2;
            // Removing before posting keeps a single pending copy of the task.
            handler.removeCallbacks(task);
            handler.post(task);
        }
    }

    public final void refreshAsync() {
        // Sizes derive from view size and unitScale, so nothing happens before layout.
        if (getWidth() > 0 && getHeight() > 0 && !(this.unitScale <= 0.0F)) {
            List gameInfo = this.flightTracker.getHand(0);
            if (gameInfo.isEmpty()) {
                return;
            }
            ArrayList kuCards = new ArrayList<>(IterableUtils.sizeOf(gameInfo));
            Iterator iterator = gameInfo.iterator();
            while (iterator.hasNext()) {
                kuCards.add(Integer.valueOf(((BombCard) iterator.next()).order));
            }

            // Card width depends on how many distinct groups are in hand 0, and height is 1.55 ×
            // width.
            float reserveW = cardWidthFor(Lists.distinct(kuCards).size());
            RectF cardSize = mapRect(new RectF(0.0F, 0.0F, reserveW, 1.5500001F * reserveW));
            HashSet displayCards = new HashSet<>();
            ArrayList kuCardsx = new ArrayList<>();
            Iterator cardIter = gameInfo.iterator();
            while (cardIter.hasNext()) {
                Object o = cardIter.next();
                BombCard card = (BombCard) o;
                // The first card for each suit:rank:deck triple is kept and later duplicates are
                // dropped.
                if (displayCards.add(card.suit + ":" + card.rank + ":" + card.isRed)) {
                    kuCardsx.add(o);
                }
            }

            List gameInfox = Lists.toList(this.handCards);
            BombCard deckType = this.flightTracker.state.cutCard;
            RectF handRectInitial = mapRect(computeHandBounds());
            int round = this.flightTracker.state.roundNumber;
            CardRenderer3 loader = CardRenderer.loader;
            int style = CardRenderer.defaultStyle;
            float width = cardSize.width();
            float height = cardSize.height();
            ArrayList cardIds = new ArrayList<>(IterableUtils.sizeOf(kuCardsx));

            for (BombCard card : (ArrayList<BombCard>) kuCardsx) {
                cardIds.add(card.cardId);
            }

            ArrayList handIds = new ArrayList<>(IterableUtils.sizeOf(gameInfox));
            Iterator handIter = gameInfox.iterator();
            while (handIter.hasNext()) {
                handIds.add(((BombCard) handIter.next()).cardId);
            }

            String highlightedId = deckType != null ? deckType.cardId : null;
            // The key covers everything that changes the layout, for example "3:1:84.0:130.2:[a,
            // b]:[c]:null". An unchanged key skips the background load.
            String key = round + ":" + style + ":" + width + ":" + height + ":" + cardIds + ":" + handIds + ":" + highlightedId;
            if (GameUtils.valuesEqual(key, this.lastLayoutKey)) {
                return;
            }
            this.lastLayoutKey = key;
            // generation is volatile so the executor thread sees increments made here. gen holds
            // the value for this launch.
            this.generation++;
            int gen = this.generation;
            CardRenderer3 currentLoader = CardRenderer.loader;
            int currentStyle = CardRenderer.defaultStyle;
            // Existing cache keys are passed on only if the cache belongs to the current style.
            // Otherwise the task starts from an empty set.
            Set prev = this.dealIndex == currentStyle ? Lists.toSet(this.bitmapCache4.keySet()) : EmptySet.INSTANCE;
            // The task gets only locals captured above, so later field changes don't alter this
            // run.
            this.executor.execute(() -> preloadCardBitmaps(this, prev, gameInfox, gen, kuCardsx, cardSize, deckType,
                    handRectInitial, currentStyle));
        }
    }

    public final void drawFrame(Canvas canvas, RectF rect) {
        RectF mapped = mapRect(rect);
        // The frame is drawn first, then the card renderer over the same mapped rect.
        this.mediator.acquireRect(canvas, mapped);
        RectF mapped2 = mapRect(rect);
        this.cardRenderer.drawCardBack(canvas, mapped2);
    }

    /**
     * Clears the board, re-registers the network listener unless released or a spectator, and
     * cancels the task that release posted. Voice state is resynced the same way as in release.
     */
    public final void refresh() {
        resetBoard();
        if (!this.indicatorShown && !this.readOnly) {
            NetworkStatusListener listener = new NetworkStatusListener(this, 1);
            this.networkMonitor.start(listener);
        }

        this.dealing = false;
        this.uiHandler.removeCallbacks(this.animator2);
        GameRoom2 room = this.flightTracker;
        XinhuaBombMatchState state = room.state;
        VoiceCue scene = state.voiceCue;
        Integer round = state.roundNumber;
        List cues = room.state.dealtCounts;
        VoicePlayer voicePlayer = this.cacheKey;
        boolean sameRound = GameUtils.valuesEqual(voicePlayer.currentKey, round);
        if (!sameRound) {
            voicePlayer.stop();
            voicePlayer.currentKey = round;
            voicePlayer.lastCounts = null;
            voicePlayer.lastTimestamp = 0L;
        }
        voicePlayer.lastCounts = cues != null ? Lists.toList(cues) : null;
        if (scene != null) {
            voicePlayer.lastTimestamp = Math.max(voicePlayer.lastTimestamp, scene.id);
        }

        voicePlayer.stop();
        if (!this.indicatorShown) {
            postInvalidateOnAnimation();
        }
    }

    public final void showPlayerDialog(boolean isBombSelect) {
        // Only one dialog at a time. activeDialog is set after show, so a failed show leaves it
        // null.
        if (!this.indicatorShown && this.activeAnimation == null && !this.readOnly) {
            XinhuaSettlementData resolvedState = resolveState();
            // Bomb select needs a resolved state, and the other mode needs none.
            if (isBombSelect ? resolvedState != null : resolvedState == null) {
                String roomName = this.roomName;
                boolean autoScroll = this.autoScroll;
                // Allowed for the "online" room. With no room name, it is allowed only when
                // autoScroll is off.
                if (roomName != null ? roomName.equals("online") : !autoScroll) {
                    this.lastTapTime = null;
                    removeCallbacks(this.delayedReset);
                    IndexProgression seats = new IntSpan(0, 3, 1);
                    ArrayList destination = new ArrayList<>();
                    Iterator iterator = seats.iterator();
                    ArrayList userIds;
                    while (true) {
                        IntSpanIterator spanIterator = (IntSpanIterator) iterator;
                        boolean hasMore = spanIterator.hasMore;
                        userIds = this.seatSubLabels;
                        if (!hasMore) {
                            break;
                        }
                        Object element = spanIterator.next();
                        int seat = ((Number) element).intValue();
                        // In bomb select, seats with a blank user id are dropped. Otherwise, with
                        // autoScroll, only seat 0 and blocked seats pass.
                        if (!(isBombSelect ? StringUtils.isBlank((CharSequence) userIds.get(seat))
                                : autoScroll && seat != 0 && !this.blockedIds.contains(Integer.valueOf(seat)))) {
                            destination.add(element);
                        }
                    }

                    // Every seat must qualify. Otherwise a toast says player info for this round
                    // is not yet synced.
                    if (destination.size() != 4) {
                        Handler handler = WeakContextHolder.mainHandler;
                        Context context = getContext();
                        GameUtils.checkNotNullExpression(context, "getContext(...)");
                        AppHelper.makeToast(context, "本局玩家信息尚未同步，请稍后重试", 0).show();
                        return;
                    }

                    ArrayList players = new ArrayList<>(IterableUtils.sizeOf(destination));
                    for (Number number : (ArrayList<Number>) destination) {
                        int index1 = number.intValue();
                        String cached;
                        if (isBombSelect) {
                            cached = (String) this.cardQueue.get(index1);
                        } else {
                            Object rawName;
                            // An index outside playerNames falls back to the default name "玩家".
                            if (index1 >= 0) {
                                List names = this.playerNames;
                                if (index1 < names.size()) {
                                    rawName = names.get(index1);
                                } else {
                                    rawName = "玩家";
                                }
                            } else {
                                rawName = "玩家";
                            }
                            cached = CommonUtils2.shortenName((String) rawName);
                        }

                        SynchronizedLazy store = ClubRoomManager.sharedStore;
                        String safeDisplayName = CommonUtils2.anonymizedId(GameUtils.getDefaultState().nameFor(
                                (String) (isBombSelect ? userIds.get(index1) : this.avatarNames.get(index1))), "未登录");
                        Bitmap bitmap;
                        if (isBombSelect) {
                            bitmap = (Bitmap) this.seatTextCache.get(index1);
                        } else {
                            bitmap = getSeatAvatar(index1);
                        }
                        // The dialog gets its own bitmap copy, separate from the cached avatar.
                        Bitmap avatar = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
                        TeamBadge score = TypefaceCompat3.resolveChoice(index1, getSeatScores());
                        String scoreLabel = score != null ? score.label : null;
                        players.add(new BombReportPlayer(index1, cached, safeDisplayName, avatar, scoreLabel));
                    }

                    int defaultValue = RoomDialog.stable;
                    // Captured before the dialog shows, so the blur is of the table alone.
                    Bitmap blurredCache = GameUtils.captureBlurredContainer(this);
                    Context context2 = getContext();
                    GameUtils.checkNotNullExpression(context2, "getContext(...)");
                    int round = this.flightTracker.state.roundNumber;
                    // The dialog gets its own Path objects rather than this view's.
                    Path leftCopy = new Path(this.leftPath);
                    Path clipCopy = new Path(this.clipPath);
                    GameStateUpdater updater = new GameStateUpdater(isBombSelect, this);
                    RoomDialog dialog = new RoomDialog(context2, this.tableId, round, players, blurredCache,
                            leftCopy, clipCopy, updater);
                    // The dismiss listener receives the same player list, blurred bitmap and
                    // dialog.
                    dialog.setOnDismissListener(new DismissListener3(this, players, blurredCache, dialog, 1));
                    dialog.show();
                    this.activeAnimation = dialog;
                }
            }
        }
    }

    /**
     * Draws the current hand, but only in the PLAYING or FINISHED phase and only when the hand is
     * non-empty. In readOnly mode the cards fly in from the selected seat. Otherwise they are laid
     * out around the turn's anchor and get the beat brush effect.
     */
    public final void drawCards(Canvas canvas) {
        BombPlay hand = handState;
        if (hand == null) {
            return;
        }
        GamePhase2 currentPhase = phase;
        if (currentPhase != GamePhase2.PLAYING && currentPhase != GamePhase2.FINISHED) {
            return;
        }
        List cards = hand.cards;
        if (cards.isEmpty()) {
            return;
        }
        BombPattern pattern = hand.pattern;
        boolean isTripleChain = pattern instanceof TripleChain;
        TripleChain triple = isTripleChain ? (TripleChain) pattern : null;
        List noCards = EmptyItems.INSTANCE;

        // Cards that make up the triples come first, the rest after them.
        ValuePair split;
        if (triple == null) {
            split = new ValuePair(cards, noCards);
        } else {
            int length = triple.length;
            // Regrouping only happens when the hand has more cards than the triples use (length ×
            // 3). With exactly that many or fewer, or a zero length, the whole hand stays one
            // group and the second group is empty.
            if (length > 0 && cards.size() > length * 3) {
                int lastOrder = hand.lastIndex;
                // The orders covered are the `length` consecutive orders ending at lastIndex. For
                // example, lastIndex 9 and length 3 give orders 7, 8 and 9.
                Set orders = CollectionOps.toSet(new IntSpan(lastOrder - length + 1, lastOrder, 1));
                LinkedHashSet usedIds = new LinkedHashSet<>();
                for (Number number : (Set<Number>) orders) {
                    int order = number.intValue();
                    ArrayList sameOrder = new ArrayList<>();
                    for (Object card : cards) {
                        if (((BombCard) card).order == order) {
                            sameOrder.add(card);
                        }
                    }
                    List firstThree = CollectionOps.take(sameOrder, 3);
                    ArrayList firstIds = new ArrayList<>(CollectionUtil.sizeOrDefault(firstThree));
                    for (Object card : firstThree) {
                        firstIds.add(((BombCard) card).cardId);
                    }
                    MutableCollectionUtils.addAll(firstIds, usedIds);
                    // Fill a short triple up with filler cards not used yet.
                    ArrayList fillers = new ArrayList<>();
                    for (Object card : cards) {
                        BombCard bombCard = (BombCard) card;
                        if (bombCard.isBigJoker() && !usedIds.contains(bombCard.cardId)) {
                            fillers.add(card);
                        }
                    }
                    // A triple short of three same-order cards takes only the missing number of
                    // fillers. usedIds is updated after each order, so one filler card is never
                    // counted toward two triples.
                    Iterable extra = CollectionOps.take(fillers, 3 - firstThree.size());
                    ArrayList extraIds = new ArrayList<>(CollectionUtil.sizeOrDefault(extra));
                    for (Object card : extra) {
                        extraIds.add(((BombCard) card).cardId);
                    }
                    MutableCollectionUtils.addAll(extraIds, usedIds);
                }
                // Both lists are rebuilt by walking `cards`, so each group keeps the hand's own
                // order, not the order in which ids were picked.
                ArrayList grouped = new ArrayList<>();
                for (Object card : cards) {
                    if (usedIds.contains(((BombCard) card).cardId)) {
                        grouped.add(card);
                    }
                }
                ArrayList rest = new ArrayList<>();
                for (Object card : cards) {
                    if (!usedIds.contains(((BombCard) card).cardId)) {
                        rest.add(card);
                    }
                }
                split = new ValuePair(grouped, rest);
            } else {
                split = new ValuePair(cards, noCards);
            }
        }
        Object first = split.first;
        Object second = split.second;
        ArrayList ordered = CollectionOps.plus((Collection) first, (Iterable) second);
        GameRoom2 room = flightTracker;
        if (readOnly) {
            List shown;
            if (isTripleChain && cards.size() > 17) {
                shown = ListOps.flatten((Iterable) splitRows(hand).first);
            } else {
                shown = fallbackCards;
            }
            int count = shown.size();
            List cardRects = noCards;
            if (count > 0) {
                BombPlay current = handState;
                boolean stacked = (current != null ? current.pattern : null) instanceof TripleChain && count > 17;
                ValuePair rows;
                if (current != null) {
                    rows = splitRows(current);
                } else {
                    rows = null;
                }
                ArrayList rowSizes;
                if (stacked) {
                    Iterable rowLists = (Iterable) rows.first;
                    rowSizes = new ArrayList<>(CollectionUtil.sizeOrDefault(rowLists));
                    for (List row : (Iterable<List>) rowLists) {
                        rowSizes.add(Integer.valueOf(row.size()));
                    }
                } else {
                    // Rows of at most 12 cards.
                    IndexProgression chunks = CommonUtils2.step(CommonUtils2.until(0, count), 12);
                    rowSizes = new ArrayList<>(CollectionUtil.sizeOrDefault(chunks));
                    Iterator iterator = chunks.iterator();
                    while (((IntSpanIterator) iterator).hasMore) {
                        rowSizes.add(Integer.valueOf(Math.min(12, count - ((IntSpanIterator) iterator).nextInt())));
                    }
                }
                int rowCount = rowSizes.size();
                Iterator leftColumn = layoutColumn(1, 40).iterator();
                if (!leftColumn.hasNext()) {
                    // layoutColumn must return at least one rect, otherwise this throws.
                    throw new NoSuchElementException();
                }
                float right = ((RectF) leftColumn.next()).right;
                while (leftColumn.hasNext()) {
                    right = Math.max(right, ((RectF) leftColumn.next()).right);
                }
                float minX = right + 13.955224F;
                Iterator rightColumn = layoutColumn(3, 40).iterator();
                if (!rightColumn.hasNext()) {
                    throw new NoSuchElementException();
                }
                float left = ((RectF) rightColumn.next()).left;
                while (rightColumn.hasNext()) {
                    left = Math.min(left, ((RectF) rightColumn.next()).left);
                }
                float maxX = left - 13.955224F;
                // Each row after the first adds 0.55 of a card height. For example, 3 rows span
                // 2.1 card heights.
                float stackScale = (rowCount - 1) * 0.55F + 1.0F;
                ArrayList rowWidths = new ArrayList<>(CollectionUtil.sizeOrDefault(rowSizes));
                int rowIndex = 0;
                for (Object sizeObj : rowSizes) {
                    int rowLength = ((Number) sizeObj).intValue();
                    int breakAt = -1;
                    if (stacked && rows != null) {
                        List rowLists = (List) rows.first;
                        if (rowLists != null) {
                            List row = (List) rowLists.get(rowIndex);
                            if (row != null) {
                                int position = 0;
                                for (Object card : row) {
                                    if (((Set) rows.second).contains(((BombCard) card).cardId)) {
                                        breakAt = position;
                                        break;
                                    }
                                    position++;
                                }
                            }
                        }
                    }
                    // Row width is measured in card widths. Each further card adds 0.52, plus 0.76
                    // for a break strictly inside the row. For example, 12 cards with no break
                    // give 11 × 0.52 + 1 = 6.72.
                    rowWidths.add(Float.valueOf((rowLength - 1) * 0.52F + 1.0F
                            + (stacked && breakAt > 0 && breakAt < rowLength ? 0.76F : 0.0F)));
                    rowIndex++;
                }
                Float widest = CollectionOps.maxOrNull(rowWidths);
                float widestRow;
                if (widest != null) {
                    widestRow = widest;
                } else {
                    widestRow = 1.0F;
                }
                float byWidth = 654.5F / widestRow;
                float bySpace = (maxX - minX) / widestRow;
                float byHeight = 328.96252F / stackScale * 0.6451613F;
                // The card width is the smallest of a fixed cap, the width budget, the gap between
                // the side columns, and what the stacked height allows.
                float cardWidth = Math.min(Math.min(80.63018F, byWidth), Math.min(bySpace, byHeight));
                float cardHeight = cardWidth / 0.6451613F;
                Integer selected = selectedIndex;
                int turn = room.getTurnIndex(selected != null ? selected.intValue() : 0);
                PointF anchor;
                if (turn == 1) {
                    anchor = new PointF(474.0F, 587.0F);
                } else if (turn == 2) {
                    anchor = new PointF(1189.0F, 429.0F);
                } else if (turn == 3) {
                    anchor = new PointF(1892.0F, 507.0F);
                } else {
                    anchor = new PointF(1189.0F, 620.0F);
                }
                float rowSpan = widestRow * cardWidth;
                // Anchor coordinates are scaled from a 2412 × 1084 space into the 1870 × 841 table
                // space.
                float anchorX = anchor.x * 1870.0F / 2412.0F;
                float halfSpan = rowSpan / 2.0F;
                float centerX = MathUtils.coerceIn(anchorX, minX + halfSpan, maxX - halfSpan);
                float top = MathUtils.coerceIn(anchor.y * 841.0F / 1084.0F - cardHeight / 2.0F, 257.5749F,
                        Math.max(586.5374F - stackScale * cardHeight, 257.5749F));
                ArrayList rects = new ArrayList<>();
                int rowIdx = 0;
                for (Object sizeObj : rowSizes) {
                    int rowLength = ((Number) sizeObj).intValue();
                    float rowLeft;
                    if (stacked) {
                        // Stacked rows all start at the same left edge as the widest row. Other
                        // rows are each centred on their own width.
                        rowLeft = centerX - halfSpan;
                    } else {
                        rowLeft = centerX - ((rowLength - 1) * 0.52F + 1.0F) * cardWidth / 2.0F;
                    }
                    ArrayList rowRects = new ArrayList<>(rowLength);
                    for (int column = 0; column < rowLength; column++) {
                        int breakAt = -1;
                        if (stacked && rows != null) {
                            List rowLists = (List) rows.first;
                            if (rowLists != null) {
                                List row = (List) rowLists.get(rowIdx);
                                if (row != null) {
                                    int position = 0;
                                    for (Object card : row) {
                                        if (((Set) rows.second).contains(((BombCard) card).cardId)) {
                                            breakAt = position;
                                            break;
                                        }
                                        position++;
                                    }
                                }
                            }
                        }
                        float cardLeft = column * cardWidth * 0.52F + rowLeft
                                + (stacked && breakAt > 0 && column >= breakAt ? cardWidth * 0.76F : 0.0F);
                        float cardTop = LayoutMath.stackOffset(rowIdx, cardHeight, 0.55F, top);
                        rowRects.add(new RectF(cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight));
                    }
                    MutableCollectionUtils.addAll(rowRects, rects);
                    rowIdx++;
                }
                cardRects = rects;
            }
            // Cards fly in from the seat and grow to full size.
            float eased = 1.0F - MathUtils.coerceIn((float) (progress2 / 0.44), 0.0F, 1.0F);
            float reveal = 1.0F - eased * eased * eased;
            Integer seatIndex = selectedIndex;
            PointF origin = seatPoint(seatIndex != null ? seatIndex.intValue() : 0);
            Iterator iterator = shown.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                BombCard card = (BombCard) iterator.next();
                // Rects are consumed in the same order as `shown`, one per card.
                RectF rect = (RectF) cardRects.get(index);
                // Each card's translate and scale are undone before the next card is drawn.
                int save = canvas.save();
                RectF mapped = mapRect(rect);
                float dx = origin.x - mapped.centerX();
                float remaining = 1.0F - reveal;
                // At reveal 0 a card sits at the seat point at 0.72 scale. At reveal 1 it is at
                // its own rect at full size.
                canvas.translate(dx * remaining, (origin.y - mapped.centerY()) * remaining);
                float scale = reveal * 0.28F + 0.72F;
                canvas.scale(scale, scale, mapped.centerX(), mapped.centerY());
                drawCard(this, canvas, card, rect);
                canvas.restoreToCount(save);
                index++;
            }
            return;
        }
        ValuePair rowSplit = splitRows(hand);
        Object rowLists = rowSplit.first;
        // Only a split into more than one row is used as is. Otherwise the hand is drawn as one
        // row in `ordered` order, first group then second.
        boolean multiRow = ((List) rowLists).size() > 1;
        List rows;
        if (multiRow) {
            rows = (List) rowLists;
        } else {
            rows = CommonUtils2.listOfOne(ordered);
        }
        // Per row, the index of the first card that belongs to the second group.
        List breaks;
        if (multiRow) {
            ArrayList breakList = new ArrayList<>(CollectionUtil.sizeOrDefault(rows));
            breaks = breakList;
            for (List row : (List<List>) rows) {
                Iterator iterator = row.iterator();
                int position = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        position = -1;
                        break;
                    }
                    BombCard card = (BombCard) iterator.next();
                    if (((Set) rowSplit.second).contains(card.cardId)) {
                        break;
                    }
                    position++;
                }
                // A row with no second-group card gets a break equal to its size, which means it
                // gets no gap. A break of 0 also adds no gap, because every gap check needs break
                // > 0.
                breakList.add(Integer.valueOf(position >= 0 ? position : row.size()));
            }
        } else {
            // A single row breaks where the first group ends, for example after the triples when
            // the hand was regrouped.
            breaks = CommonUtils2.listOfOne(((List) first).size());
        }
        float scale = boardScale;
        float cardHeight = scale * 107.88F * 1.07F;
        float maxCardWidth = Math.min(scale * 84.0F * 1.07F, cardHeight * 0.6451613F);
        float stackHeight = Easing.mix(rows.size() - 1, 0.6F, 1.0F, cardHeight);
        boolean manyCards = cards.size() >= 7;
        Number selected = selectedIndex;
        Integer turn;
        if (selected != null) {
            turn = room.getTurnIndex(selected.intValue());
        } else {
            turn = null;
        }
        RectF bounds = tableBounds;
        PointF anchor;
        if (turn != null && turn.intValue() == 0) {
            float space = getRemainingSpace();
            float fullHeight = boardScale * 107.88F * 1.07F;
            float belowSpace = space - fullHeight / 2.0F - 8.0F;
            float overflow = Math.max(0.0F, stackHeight - fullHeight);
            RectF handRect;
            float aboveHand;
            // The stack is moved to clear the rect from getCardRect(3) only when it is taller than
            // one card, the room can lead now, and hands are not hidden.
            if (overflow > 0.0F && room.canLeadNow() && !room.state.isOpponentThinking && (handRect = getCardRect(3)) != null) {
                aboveHand = (handRect.top - bounds.top) / unitScale - 8.0F - boardScale * 107.88F * 1.07F / 2.0F;
            } else {
                aboveHand = belowSpace;
            }
            // The stack is centred on y, so half of the extra height is moved upward.
            float y = Math.min(538.24F, Math.min(belowSpace, aboveHand)) - overflow / 2.0F;
            anchor = new PointF(935.0F, y);
        } else if (turn != null && turn.intValue() == 1) {
            // With seven or more cards, the side anchors move toward the middle (0.3 instead of
            // 0.22 here, 0.63 instead of 0.78 for turn 3).
            float share = manyCards ? 0.3F : 0.22F;
            anchor = new PointF(share * 1870.0F, 395.27F);
        } else if (turn != null && turn.intValue() == 2) {
            float seatY = getSeatPoint2(2).y;
            float labelBottom = getPlayerPointScale() * 68.0F + seatY;
            // The stack sits below the seat label plus a margin, and never above 285.94.
            float y = Math.max(285.94F, stackHeight / 2.0F + (getPlayerPointScale() * 8.0F + labelBottom));
            anchor = new PointF(935.0F, y);
        } else if (turn != null && turn.intValue() == 3) {
            float share = manyCards ? 0.63F : 0.78F;
            anchor = new PointF(share * 1870.0F, 395.27F);
        } else {
            anchor = new PointF(935.0F, 336.4F);
        }
        float anchorY = anchor.y;
        float pointScale = getPlayerPointScale();
        float viewLeft = -bounds.left / unitScale;
        float viewRight = getWidth() / unitScale + viewLeft;
        float viewCenter = (viewLeft + viewRight) / 2.0F;
        float margin = 8.0F * pointScale;
        float minX = getBottomInsetScaled() + viewLeft + margin;
        float maxX = viewRight - getOverlayWidth() - margin;
        float halfStack = stackHeight / 2.0F;
        float stackTop = anchorY - halfStack;
        float stackBottom = anchorY + halfStack;
        // Keep the cards clear of seat badges that overlap them vertically.
        Iterator seats = new IntSpan(0, 3, 1).iterator();
        while (((IntSpanIterator) seats).hasMore) {
            int seat = ((IntSpanIterator) seats).nextInt();
            PointF point = getSeatPoint2(seat);
            // Finishing-place labels take a wider badge.
            boolean ranked = ListOps.listOf(new String[]{"\u4e0a\u6e38", "\u4e8c\u6e38", "\u4e09\u6e38", "\u4e0b\u6e38"})
                    .contains(statusText(room.getSeatAt(seat)));
            float x = point.x;
            // A ranked badge is widened only on one side, to the left for seat 3 and to the right
            // for the other seats.
            float seatLeft = x - (ranked && seat == 3 ? 60.0F : 31.0F) * pointScale;
            float seatRight = (ranked && seat != 3 ? 60.0F : 31.0F) * pointScale + x;
            float seatY = point.y;
            if (stackBottom > seatY - 31.0F * pointScale && stackTop < pointScale * 68.0F + seatY) {
                if (x < viewCenter) {
                    minX = Math.max(minX, seatRight + margin);
                } else {
                    maxX = Math.min(maxX, seatLeft - margin);
                }
            }
        }
        // limitX is never less than minX + 1, so availWidth is at least 1. This holds even when
        // seat badges squeeze minX past maxX, which keeps the later divisions positive.
        float limitX = Math.max(minX + 1.0F, maxX);
        float availWidth = Math.max(1.0F, limitX - minX);
        ArrayList rowWeights = new ArrayList<>(CollectionUtil.sizeOrDefault(rows));
        int rowIndex = 0;
        for (Object rowObj : rows) {
            List row = (List) rowObj;
            float breakWeight = multiRow && ((Number) breaks.get(rowIndex)).intValue() > 0
                    && ((Number) breaks.get(rowIndex)).intValue() < row.size() ? 0.72F : 0.0F;
            // Row weight is measured in card widths. Multi-row hands overlap less (0.56) than a
            // single row (0.38). For example, a single row of 10 gives 9 × 0.38 + 1 = 4.42.
            rowWeights.add(Float.valueOf((row.size() - 1) * (multiRow ? 0.56F : 0.38F) + 1.0F + breakWeight));
            rowIndex++;
        }
        Float heaviest = CollectionOps.maxOrNull(rowWeights);
        float cardWidth = Math.min(maxCardWidth, availWidth / (heaviest != null ? heaviest.floatValue() : 1.0F));
        // Height shrinks by the same factor as width, so the card keeps its proportions.
        float rowHeight = cardHeight * cardWidth / maxCardWidth;
        float step = (multiRow ? 0.7F : cards.size() >= 7 ? 0.94F : 0.82F) * cardWidth;
        float naturalWidth = (cards.size() - 1) * step + cardWidth;
        float breakGap;
        if (multiRow) {
            breakGap = cardWidth * 0.72F;
        } else if (((List) second).isEmpty()) {
            breakGap = 0.0F;
        } else {
            // A single row's break gap is limited to the width left over after the natural layout.
            // It is 0 when nothing is left over.
            breakGap = Math.min(0.14F * cardWidth + (cardWidth - step), Math.max(0.0F, availWidth - naturalWidth));
        }
        ArrayList rowSteps = new ArrayList<>(CollectionUtil.sizeOrDefault(rows));
        int stepIndex = 0;
        for (Object rowObj : rows) {
            List row = (List) rowObj;
            float gap = ((Number) breaks.get(stepIndex)).intValue() > 0
                    && ((Number) breaks.get(stepIndex)).intValue() < row.size() ? breakGap : 0.0F;
            // This is the step that would fill availWidth exactly. A one-card row falls back to
            // the natural step.
            rowSteps.add(Float.valueOf(row.size() > 1 ? (availWidth - cardWidth - gap) / (row.size() - 1) : step));
            stepIndex++;
        }
        Iterator stepIterator = rowSteps.iterator();
        Float tightest;
        if (!stepIterator.hasNext()) {
            tightest = null;
        } else {
            float value = ((Number) stepIterator.next()).floatValue();
            while (stepIterator.hasNext()) {
                value = Math.min(value, ((Number) stepIterator.next()).floatValue());
            }
            tightest = value;
        }
        float fitStep = tightest != null ? tightest.floatValue() : step;
        float spacing;
        if (multiRow) {
            // Rows never spread wider than the natural step, and the spacing never goes negative.
            spacing = Math.max(0.0F, Math.min(step, fitStep));
        } else {
            int total = ordered.size();
            float usable = availWidth - breakGap;
            if (total <= 1) {
                spacing = 0.0F;
            } else {
                // For example, 10 cards with an availWidth of 500, a cardWidth of 80 and no break
                // give min(75.2, 420 / 9 ≈ 46.7), so about 46.7.
                spacing = Math.max(0.0F, Math.min(cardWidth * (total >= 7 ? 0.94F : 0.82F), (usable - cardWidth) / (total - 1)));
            }
        }
        ArrayList rowSpans = new ArrayList<>(CollectionUtil.sizeOrDefault(rows));
        int spanIndex = 0;
        for (Object rowObj : rows) {
            List row = (List) rowObj;
            float gap = ((Number) breaks.get(spanIndex)).intValue() > 0
                    && ((Number) breaks.get(spanIndex)).intValue() < row.size() ? breakGap : 0.0F;
            rowSpans.add(Float.valueOf((row.size() - 1) * spacing + cardWidth + gap));
            spanIndex++;
        }
        Float widest = CollectionOps.maxOrNull(rowSpans);
        float widestRow;
        if (widest != null) {
            widestRow = widest;
        } else {
            widestRow = cardWidth;
        }
        float stackSpan = Easing.mix(rows.size() - 1, 0.6F, 1.0F, rowHeight);
        float halfRow = widestRow / 2.0F;
        float minCenter = minX + halfRow;
        // maxCenter is raised to minCenter when the widest row exceeds the space. The clamp range
        // then stays valid, and an oversized row starts at minX.
        float maxCenter = Math.max(minCenter, limitX - halfRow);
        float startX = MathUtils.coerceIn(anchor.x, minCenter, maxCenter) - halfRow;
        float startY = anchor.y - stackSpan / 2.0F;
        BeatBrush brush = this.beatBrush;
        float elapsed;
        if (brush != null) {
            elapsed = (SystemClock.uptimeMillis() - brush.start) / 1000.0F;
        } else {
            // Without a brush, elapsed is the end of the 0.76 s intro, so cards draw fully visible
            // and no redraw is scheduled.
            elapsed = 0.76F;
        }
        boolean skipIntro = brush != null && brush.reduced;
        // Cards drop in and fade in during the first 0.16 s.
        float remaining = 1.0F - (skipIntro ? 1.0F : MathUtils.coerceIn(elapsed / 0.16F, 0.0F, 1.0F));
        // Both effects ease quadratically. For example, at 0.08 s remaining is 0.5, the lift is
        // -0.03 row heights and alpha is 191.
        float lift = -0.12F * rowHeight * remaining * remaining;
        int alpha = MathUtils.roundToInt((1.0F - remaining * remaining) * 255.0F);
        int rowIdx = 0;
        for (Object rowObj : rows) {
            List row = (List) rowObj;
            int column = 0;
            for (Object cardObj : row) {
                BombCard card = (BombCard) cardObj;
                float left = column * spacing + startX + (((Number) breaks.get(rowIdx)).intValue() > 0
                        && column >= ((Number) breaks.get(rowIdx)).intValue() ? breakGap : 0.0F);
                float top = rowIdx * rowHeight * 0.55F + startY + lift;
                RectF rect = mapRect(new RectF(left, top, left + cardWidth, top + rowHeight));
                mediator.acquireRect(canvas, rect);
                CardRenderer renderer = cardRenderer;
                CardRenderer.drawCardFace(renderer, canvas,
                        renderer.renderFace(canvas, card.rank, card.suit, card.isRed, rect, true),
                        rect, false, alpha, 0.0F, 0, false, 488);
                if (column < ListOps.lastIndex(row)) {
                    // Thin shadow strip where the next card overlaps this one.
                    float overlap = (spacing + (column + 1 == ((Number) breaks.get(rowIdx)).intValue() ? breakGap : 0.0F)) * unitScale;
                    float faceWidth = Math.min(rect.width(), rect.height() * 0.6451613F);
                    // A shadow is drawn only when the next card covers part of this face, not when
                    // it leaves the face bare or hides it entirely.
                    if (!(overlap <= 0.0F) && !(overlap >= faceWidth)) {
                        float shadowWidth = Math.min(0.055F * faceWidth, overlap);
                        float halfHeight = faceWidth / 0.6451613F * 0.5F - faceWidth * 0.05F;
                        float edgeX = rect.centerX() - faceWidth * 0.5F + overlap;
                        int save = canvas.save();
                        canvas.translate(edgeX - shadowWidth, rect.centerY());
                        // A rect one unit wide, scaled horizontally, gives a strip of width
                        // shadowWidth ending at the overlap edge.
                        canvas.scale(shadowWidth, 1.0F);
                        Paint paint = this.shadePaint;
                        paint.setAlpha(alpha);
                        canvas.drawRect(0.0F, -halfHeight, 1.0F, halfHeight, paint);
                        canvas.restoreToCount(save);
                    }
                }
                column++;
            }
            rowIdx++;
        }
        if (pattern instanceof BombStars) {
            Number selectedSeat = selectedIndex;
            boolean acrossTable = selectedSeat != null && room.getTurnIndex(selectedSeat.intValue()) == 2;
            float brushWidth = Math.min(widestRow, (acrossTable ? 1.46F : 1.74F) * cardWidth);
            float brushBottom = startY - cardWidth * (acrossTable ? 0.035F : 0.05F);
            int cardTotal = cards.size();
            float brushRight = startX + widestRow;
            Bitmap beatBrushAtlas = getBeatBrushAtlas();
            // The count sprite index is cardTotal + 1, and the atlas has 4 × 6 = 24 cells.
            // Limiting cardTotal to 1..20 keeps the index in 2..21, inside the grid. Nothing is
            // drawn when the atlas is not loaded.
            if (beatBrushAtlas != null && 1 <= cardTotal && cardTotal < 21) {
                RectF brushRect = mapRect(new RectF(brushRight - brushWidth, brushBottom - brushWidth * 0.6F, brushRight, brushBottom));
                // The atlas is a 4 x 6 grid of sprites.
                int cellWidth = beatBrushAtlas.getWidth() / 4;
                int cellHeight = beatBrushAtlas.getHeight() / 6;
                // The animated path runs for 0.76 s. After that, or with skipIntro, only the
                // settled count sprite is drawn.
                if (!skipIntro && !(elapsed >= 0.76F)) {
                    float strokeFade = 1.0F - progressBetween(elapsed, 0.12F, 0.24F);
                    float strokeIn = 1.0F - progressBetween(elapsed, 0.0F, 0.18F);
                    drawBrushSprite(cellWidth, cellHeight, canvas, brushRect, this, beatBrushAtlas, 0, strokeFade,
                            1.0F - strokeIn * strokeIn, 0.0F, 7680);
                    if (strokeFade > 0.0F) {
                        float sweepIn = 1.0F - progressBetween(elapsed, 0.0F, 0.22F);
                        float sweep = 1.0F - sweepIn * sweepIn;
                        float tail = Math.max(0.0F, sweep - 0.18F);
                        float left = brushRect.left;
                        float tipX = (sweep * 0.24F + 0.27F) * brushRect.width() + left;
                        float tipY = brushStrokeY(brushRect, sweep);
                        float height = brushRect.height();
                        Paint paint = labelPaint;
                        paint.setColor(Color.argb(MathUtils.roundToInt(205.0F * strokeFade), 255, 208, 112));
                        paint.setStrokeWidth(0.018F * height);
                        canvas.drawLine(brushRect.left + (tail * 0.24F + 0.27F) * brushRect.width(),
                                brushStrokeY(brushRect, tail), tipX, tipY, paint);
                        paint.setColor(Color.argb(MathUtils.roundToInt(72.0F * strokeFade), 255, 171, 66));
                        canvas.drawCircle(tipX, tipY, 0.046F * height, paint);
                        paint.setColor(Color.argb(MathUtils.roundToInt(strokeFade * 255.0F), 255, 243, 187));
                        canvas.drawCircle(tipX, tipY, height * 0.022F, paint);
                    }
                    float popIn = 1.0F - progressBetween(elapsed, 0.12F, 0.4F);
                    float pop = 1.0F - popIn * popIn;
                    float flashIn = progressBetween(elapsed, 0.12F, 0.2F);
                    float flash = (1.0F - progressBetween(elapsed, 0.28F, 0.44F)) * flashIn;
                    float flashGrow = 1.0F - progressBetween(elapsed, 0.12F, 0.36F);
                    drawSpriteCard(cellWidth, cellHeight, canvas, brushRect, this, beatBrushAtlas, 1, flash,
                            1.0F - flashGrow * flashGrow, 0.32F * pop + 0.68F, (1.0F - pop) * -12.0F, 0.18F, 0.86F);
                    float grow = progressBetween(elapsed, 0.28F, 0.48F);
                    float shrink = progressBetween(elapsed, 0.48F, 0.6F);
                    float settle = progressBetween(elapsed, 0.6F, 0.76F);
                    float countFade = progressBetween(elapsed, 0.28F, 0.4F);
                    float countIn = 1.0F - progressBetween(elapsed, 0.28F, 0.52F);
                    // The count sprite's scale is 0.78 plus three smoothstep terms, (3 - 2t)·t².
                    // Once grow, shrink and settle all reach 1, it is 0.78 + 0.35 - 0.16 + 0.03 =
                    // 1.0. That matches the static frame drawn after the intro, so the sprite does
                    // not jump when the animation ends.
                    drawBrushSprite(cellWidth, cellHeight, canvas, brushRect, this, beatBrushAtlas, cardTotal + 1, countFade,
                            1.0F - countIn * countIn,
                            (3.0F - settle * 2.0F) * (settle * settle) * 0.03F + ((3.0F - grow * 2.0F) * (grow * grow) * 0.35F
                            + 0.78F - (3.0F - shrink * 2.0F) * (shrink * shrink) * 0.16F), 7168);
                } else {
                    drawBrushSprite(cellWidth, cellHeight, canvas, brushRect, this, beatBrushAtlas, cardTotal + 1, 1.0F, 1.0F, 0.0F, 7680);
                }
            }
            // Frames keep being requested only while the intro runs, so an idle table does not
            // redraw continuously.
            if (!skipIntro && elapsed < 0.76F) {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Checks seats 1 to 3 (never seat 0) and returns the first seat whose hit area, at that seat's
     * turn position, contains the point. It returns null when table social is unavailable. With
     * autoScroll set, it only considers seats in blockedIds.
     */
    public final Integer findCardAt(float f, float f2) {
        Iterator iterator = new IntSpan(1, 3, 1).iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int intValue = ((Number) next).intValue();
            if (!getTableSocialAvailable() || autoScroll && !blockedIds.contains(intValue)
                    || !hitArea(getSeatPoint2(flightTracker.getTurnIndex(intValue))).contains(f, f2)) {
                continue;
            }
            return (Integer) next;
        }
        return null;
    }

    /**
     * Dispatches one table command string. A command starting with "skin:" is handled first; every
     * other command must match a case exactly, and an unknown one does nothing.
     */
    public final void handleCommand(String command) {
        // The prefix test is case-sensitive. The text after the last ':' must parse as an integer,
        // otherwise the command is ignored.
        if (StringUtils2.startsWith(command, "skin:", false)) {
            Number id = StringUtils.toIntOrNull(TextHelpers.substringAfterLast(command, ':', command));
            if (id != null) {
                // Clamped to a valid index into background, so "skin:9" with four skins stores 3
                // and a negative value stores 0. The clamped value is also what gets saved to
                // preferences.
                cardsPerRow = CommonUtils2.coerceIn(id.intValue(), 0, ListOps.lastIndex(tableResources));
                prefs.edit().putInt(cardScaleKey, cardsPerRow).apply();
                invalidate();
            }
            return;
        }

        GameRoom2 g = flightTracker;
        switch (command) {
            case "menu":
            case "settings":
                openQuickSettings();
                return;
            case "ready":
                if (phase == GamePhase2.WAITING && !bombPlayed) {
                    // Seat 0 is the local player throughout this method (hands, readyPlayers,
                    // previousPlayer and passTurn all use index 0). The cast assumes readyPlayers
                    // holds a Boolean there.
                    boolean wasReady = (Boolean) g.state.readyPlayers.get(0);
                    boolean wasNotReady = !wasReady;
                    // Every accepted ready press increments activeSeat. The value captured here
                    // goes to the delayed ReadyTimeout below, so each timeout carries the press
                    // that scheduled it.
                    final int jobId = ++activeSeat;

                    // isReadying is set before the background request is submitted, so further
                    // "ready" presses are ignored by the guard above while it is in flight. The
                    // request carries wasNotReady, the state being toggled to.
                    if (autoScroll) {
                        bombPlayed = true;
                        updateState();
                        Holder request = new Holder();
                        SynchronizedLazy dispatcher = ClubRoomManager.sharedStore;
                        GameUtils.getDefaultState().submit(new ReplayTask(request, this, wasNotReady, 3),
                                new ActionFunction(this, request));
                        return;
                    }

                    DealPhase waiting = DealPhase.WAITING;
                    // "ready" toggles: an already-ready player is un-readied. Locally this only
                    // applies while the match is still WAITING; remotely the decision is left to
                    // the remote side.
                    if (wasReady) {
                        EventHandler remote = g.remote;
                        if (remote != null) {
                            remote.apply2("ready", EmptyList.INSTANCE, Boolean.FALSE);
                        } else if (g.state.phase == waiting) {
                            g.applyAction(new StateMapper(17));
                        }
                        updateState();
                        invalidate();
                        return;
                    }

                    EventHandler remote = g.remote;
                    if (remote != null) {
                        remote.apply2("ready", EmptyList.INSTANCE, Boolean.TRUE);
                    } else {
                        XinhuaBombMatchState current = g.state;
                        // State is re-read and re-checked so the ready action is not applied twice
                        // if the seat became ready in the meantime.
                        if (current.phase == waiting && !(Boolean) current.readyPlayers.get(0)) {
                            g.applyAction(new StateMapper(15));
                        }
                    }
                    updateState();
                    performHapticFeedback(0);
                    // Only the path that makes the player ready gives haptic feedback and
                    // schedules the 850 ms timeout.
                    postDelayed(new BoardTask2(this, jobId, 0), 850L);
                }
                return;
            case "play":
                if (phase == GamePhase2.PLAYING && activeIndex == 0) {
                    g.playSelectedCards(null);
                    updateState();
                }
                return;
            case "pass":
                // The sequence number is recorded even when the pass is then refused.
                cachedId = Long.valueOf(phaseStartTime);
                if (g.canLeadNow()) {
                    // A pass is accepted only when there is a previous play made by someone other
                    // than seat 0, or by an unknown player. In that case the selection is cleared
                    // before passing.
                    if (g.state.previousPlay != null) {
                        Integer prev = g.state.previousPlayer;
                        if (prev == null || prev.intValue() != 0) {
                            g.state = XinhuaBombMatchState.copy(g.state, null, null, null, null, null, EmptySet.INSTANCE, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -33, 63);
                            EventHandler remote = g.remote;
                            if (remote != null) {
                                remote.apply2("pass", EmptyList.INSTANCE, null);
                                updateState();
                                return;
                            }
                            g.passTurn(0);
                            updateState();
                            return;
                        }
                    }
                    // Otherwise (no previous play, or seat 0 made it) nothing is passed and only a
                    // status message is stored. When canLeadNow() is false the command changes
                    // nothing but the refresh.
                    g.state = XinhuaBombMatchState.copy(g.state, null, null, null, null, null, null, 0, null, null, null, null, "\u65b0\u4e00\u8f6e\u4e0d\u80fd\u4e0d\u51fa", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2049, 63);
                }
                updateState();
                return;
            case "hint": {
                // Selection snapshot taken so that sendChoice runs only if the hint actually
                // changed the selected cards.
                XinhuaBombMatchState before = g.state;
                Set beforeSet = CollectionOps.toSet(before.selectedCardIds);
                String payload;
                if (!g.canLeadNow()) {
                    payload = null;
                } else {
                    List hand = (List) g.hands.get(0);
                    BombPlay leadPlay = g.getLeadPlay();
                    int playerCount = g.playerCount;
                    List candidates;
                    // With a player count other than 2 the generic finder is used as is. The
                    // two-player branch below builds extra bomb candidates from pooled cards and
                    // big jokers.
                    if (playerCount != 2) {
                        candidates = BombCombos.INSTANCE.findPlays(hand, leadPlay, false);
                    } else {
                        List plain = new ArrayList();
                        for (Object element : hand) {
                            if (!((BombCard) element).isBigJoker()) {
                                plain.add(element);
                            }
                        }

                        // Non-big-joker cards grouped by their order value, keeping hand order
                        // inside each group.
                        LinkedHashMap bumByRank = new LinkedHashMap();
                        for (Object element : plain) {
                            Integer order = ((BombCard) element).order;
                            Object list = bumByRank.get(order);
                            if (list == null) {
                                list = GroupingUtils.putNewList(bumByRank, order);
                            }
                            ((List) list).add(element);
                        }

                        LinkedHashMap jokerBum = g.cachedViews;
                        Set entries = jokerBum.entrySet();
                        // This prunes g.cachedViews in place. The map belongs to the room, so
                        // entries removed here stay removed after the hint.
                        MutableListUtils.removeAll(entries, new ImageCache(hand, bumByRank, 12));

                        // Only big jokers not listed in the pooled map stay free to pad bombs,
                        // sorted so take(i) below picks them in a fixed order.
                        List bigJokers = new ArrayList();
                        for (Object element : hand) {
                            BombCard card = (BombCard) element;
                            if (card.isBigJoker() && !jokerBum.containsKey(card.cardId)) {
                                bigJokers.add(element);
                            }
                        }

                        CardComparator cmp1 = new CardComparator(2, BombCombos.INSTANCE, BombCombos.class, "cardSort",
                                "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I", 13);
                        bigJokers = CollectionOps.sortedWith(bigJokers, new ComparatorDispatch(cmp1, 14));

                        List bullCards = new ArrayList();
                        for (Object element : hand) {
                            if (jokerBum.containsKey(((BombCard) element).cardId)) {
                                bullCards.add(element);
                            }
                        }

                        // Pooled cards grouped by the value the map assigns them; that value is
                        // used as the bomb rank below.
                        LinkedHashMap gangByStars = new LinkedHashMap();
                        for (Object element : bullCards) {
                            Integer bullId = ((Number) MapUtil.getValue(jokerBum, ((BombCard) element).cardId)).intValue();
                            Object list = gangByStars.get(bullId);
                            if (list == null) {
                                list = GroupingUtils.putNewList(gangByStars, bullId);
                            }
                            ((List) list).add(element);
                        }

                        BombCombos combos = BombCombos.INSTANCE;
                        // Plays are found both with and without the free big jokers. Overlaps are
                        // removed by the dedup step, which keeps the first occurrence.
                        List plays = CollectionOps.plus(
                                combos.findPlays(CollectionOps.plus(plain, bigJokers), leadPlay, true),
                                combos.findPlays(plain, leadPlay, true));
                        plays = CollectionOps.toMutableList(plays);

                        // For each pooled group, tries bombs made of same-rank plain cards, the
                        // group and the first i free jokers, for i from 0 to all jokers. Example:
                        // 2 same-rank cards, 1 pooled card and 2 jokers give 3 cards at i=0
                        // (skipped), then a 4-card and a 5-card bomb.
                        for (Map.Entry e : (Set<Map.Entry>) gangByStars.entrySet()) {
                            int stars = ((Number) e.getKey()).intValue();
                            List joinedBums = (List) e.getValue();
                            int maxJ = bigJokers.size();
                            if (maxJ >= 0) {
                                int i = 0;
                                while (true) {
                                    List sameRank = (List) bumByRank.get(stars);
                                    if (sameRank == null) {
                                        sameRank = EmptyList.INSTANCE;
                                    }

                                    List pooled = CollectionOps.plus(sameRank, joinedBums);
                                    List withJokers = CollectionOps.plus(pooled, CollectionOps.take(bigJokers, i));
                                    CardComparator cmp2 = new CardComparator(2, BombCombos.INSTANCE, BombCombos.class, "cardSort",
                                            "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I", 12);
                                    List stable = CollectionOps.sortedWith(withJokers, new ComparatorDispatch(cmp2, 15));
                                    if (stable.size() >= 4) {
                                        plays.add(new BombPlay(stable, new BombStars(stable.size()), stars));
                                    }

                                    if (i == maxJ) break;
                                    ++i;
                                }
                            }
                        }

                        // Key is sorted card ids plus kind and rank, so the same cards in another
                        // order count as one play.
                        HashSet seen = new HashSet();
                        List deduped = new ArrayList();
                        for (Object element : plays) {
                            BombPlay pair = (BombPlay) element;
                            List pairCards = pair.cards;
                            List ids = new ArrayList(CollectionSizes.collectionSize(pairCards));
                            for (BombCard card : (List<BombCard>) pairCards) {
                                ids.add(card.cardId);
                            }
                            String key = CollectionOps.sorted(ids) + "|" + pair.kind + "|" + pair.rank;
                            if (seen.add(key)) {
                                deduped.add(element);
                            }
                        }

                        List hintCandidates = new ArrayList();
                        candidateLoop:
                        for (Object element : deduped) {
                            BombPlay play = (BombPlay) element;
                            // A null lead means the seat is leading, so no beat check applies.
                            if (leadPlay != null) {
                                BombCombos combosx = BombCombos.INSTANCE;
                                if (!BombCombos.canBeat(play, leadPlay)) {
                                    continue;
                                }
                            }

                            List playCards = play.cards;
                            AbstractMarker kind = play.kind;
                            // The first big joker found decides: a play holding any big joker is
                            // kept only if it is a bomb.
                            boolean jokerMismatch = false;
                            if (!playCards.isEmpty()) {
                                for (BombCard card : (List<BombCard>) playCards) {
                                    if (card.isBigJoker()) {
                                        if (!(kind instanceof BombStars)) {
                                            jokerMismatch = true;
                                        }
                                        break;
                                    }
                                }
                            }
                            if (jokerMismatch) continue;

                            // A play touching a pooled group must be a bomb of that rank holding the whole group.
                            if (!gangByStars.isEmpty()) {
                                for (Map.Entry e : (Set<Map.Entry>) gangByStars.entrySet()) {
                                    int stars = ((Number) e.getKey()).intValue();
                                    List bullCandidates = (List) e.getValue();
                                    List sameRank = (List) bumByRank.get(stars);
                                    if (sameRank == null) {
                                        sameRank = EmptyList.INSTANCE;
                                    }
                                    List pooled = CollectionOps.plus(sameRank, bullCandidates);

                                    // Only the first play card found in the pool is tested. If it
                                    // is, the play must be a bomb of that rank holding every
                                    // pooled card, or it is dropped; then the next group is
                                    // checked.
                                    for (BombCard pc : (List<BombCard>) playCards) {
                                        boolean pooledHas = false;
                                        for (Object poolEntry : pooled) {
                                            if (CoreUtils.areEqual(((BombCard) poolEntry).cardId, pc.cardId)) {
                                                pooledHas = true;
                                                break;
                                            }
                                        }
                                        if (!pooledHas) {
                                            continue;
                                        }

                                        if (!(kind instanceof BombStars) || play.rank != stars) {
                                            continue candidateLoop;
                                        }
                                        for (Object poolCard : pooled) {
                                            boolean playHas = false;
                                            for (BombCard other : (List<BombCard>) playCards) {
                                                if (CoreUtils.areEqual(other.cardId, ((BombCard) poolCard).cardId)) {
                                                    playHas = true;
                                                    break;
                                                }
                                            }
                                            if (!playHas) {
                                                continue candidateLoop;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            hintCandidates.add(element);
                        }

                        OrderComparator byRoom = new OrderComparator(15, g);
                        MultiComparator byHand = new MultiComparator(byRoom, hand, 5);
                        OrderComparator thenByHand = new OrderComparator(16, byHand);
                        OrderComparator thenAgain = new OrderComparator(17, thenByHand);
                        MultiComparator byLead = new MultiComparator(thenAgain, leadPlay, 6);
                        OrderComparator thenByLead = new OrderComparator(18, byLead);
                        OrderComparator lastOrder = new OrderComparator(19, thenByLead);
                        // The comparator chain sets the order in which repeated hint presses cycle
                        // through candidates.
                        candidates = CollectionOps.sortedWith(hintCandidates, new OrderComparator(20, lastOrder));
                    }

                    // With no candidate the message is cleared. In two-player mode it is set again
                    // only if choosePlay also finds nothing.
                    if (candidates.isEmpty()) {
                        g.clearMessage();
                        if (playerCount != 2 || BombCombos.INSTANCE.choosePlay((List) g.hands.get(0), g.getLeadPlay(), playerCount == 2) == null) {
                            g.state = XinhuaBombMatchState.copy(g.state, null, null, null, null, null, null, 0, null, null, null, null, "\u6ca1\u6709\u80fd\u538b\u8fc7\u7684\u724c", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2049, 63);
                        }
                        payload = null;
                    } else {
                        BombPlay lead = g.getLeadPlay();
                        String leadCode;
                        if (lead != null) {
                            List leadCards = lead.cards;
                            List ids = new ArrayList(CollectionSizes.collectionSize(leadCards));
                            for (BombCard card : (List<BombCard>) leadCards) {
                                ids.add(card.cardId);
                            }
                            leadCode = CollectionOps.joinToString(CollectionOps.sorted(ids), ",", null, null, null, 62);
                        } else {
                            leadCode = "-";
                        }

                        StateMapper descMapper = new StateMapper(18);
                        // Key ties the cycling position to both the lead and the exact candidate
                        // list. Any change restarts at the first candidate.
                        String key = TextOps.concat(leadCode, "|", CollectionOps.joinToString(candidates, "|", null, null, descMapper, 30));
                        if (!CoreUtils.areEqual(key, g.message)) {
                            g.message = key;
                            g.messageCode = 0;
                        }

                        // messageCode is the cycle position. With 3 candidates, presses select 0,
                        // 1 and 2, the fourth clears the selection and the fifth starts again at
                        // 0.
                        if (g.messageCode >= candidates.size()) {
                            g.messageCode = 0;
                            g.state = XinhuaBombMatchState.copy(g.state, null, null, null, null, null, EmptySet.INSTANCE, 0, null, null, null, null, "", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2081, 63);
                            // An empty string, not null, so the wrap-around press still counts as
                            // a hint below.
                            payload = "";
                        } else {
                            BombPlay hint = (BombPlay) candidates.get(g.messageCode++);
                            g.applyAction(new BombStateUpdater(hint, 1));
                            payload = hint.describe();
                        }
                    }
                }

                // The choice is sent only when the selected set differs, not on every press.
                if (!beforeSet.equals(CollectionOps.toSet(g.state.selectedCardIds))) {
                    sendChoice(1);
                }
                updateState();
                // Timestamps are cleared on every hint. They are restamped only for visible big
                // jokers in hoverIds, only at two players and only when a hint ran.
                flyStartMillis.clear();
                if (maxPlayers == 2 && payload != null) {
                    Iterable visible = cardOrder;
                    List hovered = new ArrayList();
                    for (Object card : visible) {
                        BombCard bomb = (BombCard) card;
                        if (bomb.isBigJoker() && hoverIds.contains(bomb.cardId)) {
                            hovered.add(card);
                        }
                    }
                    for (BombCard card : (List<BombCard>) hovered) {
                        flyStartMillis.put(card.cardId, SystemClock.uptimeMillis());
                    }
                }
                return;
            }
            // Accepted but does nothing here.
            case "cut":
                return;
            case "poison": {
                if (!g.isPoisonSeatTurn()) return;
                Integer prompt = pendingDecision;
                int round = g.state.roundNumber;
                // Two-step confirm: the first press arms pendingDecision with the current round,
                // and only a second press in the same round submits. An arm left from an earlier
                // round just re-arms.
                if (prompt == null || prompt.intValue() != round) {
                    pendingDecision = g.state.roundNumber;
                } else {
                    pendingDecision = null;
                    g.choosePoison(true);
                }
                updateState();
                invalidate();
                return;
            }
            case "decline": {
                // Decline submits at once and drops any armed confirm.
                if (!g.isPoisonSeatTurn()) return;
                pendingDecision = null;
                g.choosePoison(false);
                updateState();
                invalidate();
                return;
            }
            case "report":
            case "report-tip":
                showPlayerDialog(false);
                return;
            case "settings-close":
                animating = false;
                updateActions();
                return;
            case "sound": {
                QuickSettingsState s = snapshotState();
                s.music.muted = !s.music.muted;
                // Unmuting at level zero sets 0.5 so the change can be heard.
                if (!s.music.muted && s.music.level == 0F) {
                    s.music.level = 0.5F;
                }
                applySettings(s);
                return;
            }
            case "trustee":
                autoPlay = g.toggleTrustee();
                // Bumped on every toggle, and the auto-play step is re-armed, whether trustee
                // turned on or off.
                autoPlaySeat++;
                soundLoaded = false;
                updateState();
                return;
            case "replay":
                // When defaultSeat is set in this mode it is compared against roundNumber; once
                // that round is reached, replay leaves the table instead of resetting.
                if (autoScroll && defaultSeat != null && g.state.roundNumber >= defaultSeat.intValue()) {
                    // The host is cast to MainActivity; any other TableHost implementation would
                    // throw here.
                    if (listener != null) {
                        ((MainActivity) listener).leaveToLobbyOrRoom();
                    }
                } else {
                    g.reset();
                    if (spectator) {
                        g.tryAutoStart();
                    }
                    updateState();
                }
                return;
            case "exit":
                animating = false;
                if (listener != null) {
                    ((MainActivity) listener).leaveToLobbyOrRoom();
                }
                return;
            case "rules": {
                if (listener == null) return;
                MainActivity activity = (MainActivity) listener;
                TableView table = activity.tableView;
                // Rule text depends on the current activity's table: a deck count of 2 picks the
                // first variant, any other count or no table picks the second.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("\u65b0\u5316\u70b8\u5f39\u89c4\u5219")
                        .setMessage((table != null && table.getDeckCount() == 2
                                ? "\u4e8c\u526f\u724c\uff1a92 \u5f20\uff0c\u6bcf\u4eba 23 \u5f20\uff0c\u542b\u4e24\u5f20\u5927\u738b\u3001\u4e24\u5f20\u5c0f\u738b\uff1b\u5927\u5c0f\u738b\u53ef\u66ff\u4efb\u610f\u724c\u3001\u8865\u6240\u6709\u724c\u578b\uff0c\u5728 2 \u5de6\u4fa7\u72ec\u7acb\u53e0\u653e\uff1b\u56db\u738b\u70b8\u6700\u5927\uff0c\u53ef\u538b\u6240\u6709\u70b8\u5f39\uff1b\u7b2c\u4e00\u526f\u9ed1\u6843 2\u3001\u6885\u82b1 2 \u7528\u4e8e\u5206\u961f\u3002"
                                : "\u4e09\u526f\u724c\uff1a132 \u5f20\uff0c\u6bcf\u4eba 33 \u5f20\uff0c\u4ee5\u4e24\u5f20\u5927\u738b\u6807\u8bb0\u5206\u961f\u3002")
                        .concat("\u51c6\u5907\u540e\u5148\u5207\u724c\uff0c\u518d\u9009\u62e9\u5305\u5e84/\u4e0d\u5305\uff1b\u5305\u5e84\u73a9\u5bb6\u5355\u72ec\u6210\u961f\uff0c\u5426\u5219\u6309\u5206\u961f\u6807\u8bb0\u724c\u91cd\u65b0\u6392\u5ea7\u3002\n\n\u652f\u6301\u5355\u5f20\u3001\u81f3\u5c115\u5f20\u5355\u987a\uff082\u53ef\u53c2\u4e0e\uff09\u3001\u5bf9\u5b50\u3001\u8fde\u5bf9\u3001\u4e09\u5f20/\u98de\u673a\u548c 4 \u81f3 12 \u661f\u70b8\u5f39\uff1b\u51fa\u724c\u5fc5\u987b\u6309\u540c\u724c\u578b\u538b\u5236\uff0c\u70b8\u5f39\u53ef\u538b\u666e\u901a\u724c\u3002\n\nAndroid \u4e0e iOS \u5171\u7528\u540c\u4e00\u5957\u724c\u578b\u5019\u9009\u3001\u63d0\u793a\u7b56\u7565\u3001\u8fc7\u724c\u3001\u6700\u540e\u4e00\u624b\u6311\u6218\u548c\u7ed3\u7b97\u72b6\u6001\u673a\u3002"))
                        .setPositiveButton("\u77e5\u9053\u4e86", null)
                        .create();
                // Passed to DialogStyler, which is attached before show() so it is in place when
                // the dialog appears.
                int color = Color.rgb(35, 122, 139);
                dialog.setOnShowListener(new DialogStyler(activity, dialog, color));
                dialog.show();
                return;
            }
            default:
        }
    }

    public final void drawBackground(Canvas canvas) {
        // fillPaint is shared, so leftover alpha, shader, style or shadow from earlier draws is
        // cleared first.
        this.fillPaint.setAlpha(255);
        this.fillPaint.setShader(null);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.clearShadowLayer();
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        Bitmap bitmap = (Bitmap) CollectionHelpers.getOrNull(this.cardsPerRow, this.tableResources);
        if (bitmap != null) {
            // Scale the background to cover the whole view, centred
            float width = Math.max(rectF.width() / bitmap.getWidth(), rectF.height() / bitmap.getHeight());
            // For a 1000 x 500 view and a 500 x 500 bitmap the scale is max(2, 1) = 2, so the
            // image becomes 1000 x 1000 with 250 cut off at the top and at the bottom.
            float width2 = (bitmap.getWidth() * width) / 2.0f;
            float height = (bitmap.getHeight() * width) / 2.0f;
            canvas.drawBitmap(bitmap, (Rect) null, new RectF(rectF.centerX() - width2, rectF.centerY() - height, rectF.centerX() + width2, rectF.centerY() + height), this.fillPaint);
        } else {
            this.fillPaint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, Color.rgb(55, 145, 132), Color.rgb(10, 52, 57), Shader.TileMode.CLAMP));
            canvas.drawRect(rectF, this.fillPaint);
            // The gradient is removed so later users of fillPaint do not inherit it.
            this.fillPaint.setShader(null);
        }
    }


    public final void drawLabel(Canvas canvas, String str, float f, float f2, float f3, int i) {
        // Size must be set before reading font metrics, since the baseline comes from the ascent
        // and descent at this size.
        this.spritePaint.setTextSize(f3);
        this.spritePaint.setColor(i);
        this.spritePaint.setTextAlign(Paint.Align.LEFT);
        this.spritePaint.clearShadowLayer();
        Paint.FontMetrics fontMetrics = this.spritePaint.getFontMetrics();
        canvas.drawText(str, f, CommonUtils.textBaseline(fontMetrics.ascent, fontMetrics.descent, 2.0f, f2), this.spritePaint);
    }


    public final void drawBoard(Canvas canvas) {

        Long l = this.animStartMillis2;
        boolean zAnimationElapsedExceeds = l != null && SystemClock.uptimeMillis() - l.longValue() >= (getFivePending() ? 920L : 220L);
        int i = Build.VERSION.SDK_INT;
        // The cached board drawing is used only on API 29 and up, on a hardware canvas, in
        // five-pending mode, after the entrance time has passed (920 ms in five-pending mode, 220
        // ms otherwise), with no layout animation or drag, and with the reveal finished or nothing
        // active. Otherwise the picture still changes every frame.
        boolean z = (i >= 29 && canvas.isHardwareAccelerated() && getFivePending() && zAnimationElapsedExceeds && !this.animating7 && !this.dragMode && (this.activeIds.isEmpty() || getRevealProgress() >= 1.0f)) ? !false : false;

        // RenderNode recording exists only from API 29, so older devices always draw directly.
        if (!z || i < 29) {
            drawContent(canvas);
            return;
        }

        int width2 = getWidth();
        int height2 = getHeight();
        CardRenderer3 loader = CardRenderer.loader;
        int defaultStyle = CardRenderer.defaultStyle;
        long timeSpan = this.cutStartTime;
        LinkedHashSet set = this.activeIds;
        ArrayList arrayList = new ArrayList(IterableHelpers.sizeOf(this.cardOrder));
        Iterator it = this.cardOrder.iterator();
        while (it.hasNext()) arrayList.add(((BombCard) it.next()).cardId);
        float boardScale = this.boardScale;
        // Everything the cached board drawing depends on; a change forces a new recording
        StringBuilder sb = new StringBuilder();
        sb.append(width2).append(":").append(height2).append(":").append(defaultStyle).append(":").append(timeSpan);
        sb.append(":").append(set).append(":").append(arrayList).append(":").append(boardScale);
        String strComputeKey = sb.toString();

        RenderNode node = this.boardNode;
        if (node == null) {
            node = ViewRenderHelper.createRenderNode();
            this.boardNode = node;
            ViewRenderHelper.enableCompositingLayer(node);
        }
        // Recording again is needed when the key differs, or when the node has no display list, as
        // with a freshly created node.
        if (!GameUtils.valuesEqual(strComputeKey, this.lastDrawKey) || !node.hasDisplayList()) {
            ViewRenderHelper.setNodePosition(node, getWidth(), getHeight());
            RecordingCanvas canvasBeginRecording = node.beginRecording(getWidth(), getHeight());
            // endRecording must pair with beginRecording even if drawing throws, or the node stays
            // in recording state; the key is saved only after a finished recording.
            try {
                drawContent(canvasBeginRecording);
            } finally {
                node.endRecording();
            }
            this.lastDrawKey = strComputeKey;
        }
        // When the recording is reused, cardRects still holds the rectangles from the last
        // recording, and they are passed to cardDrawer on every frame before the node is drawn.
        for (Object obj : this.cardRects.values()) {
            RectF rectF = (RectF) obj;
            this.mediator.acquireRect(canvas, mapRect(rectF));
        }
        canvas.drawRenderNode(node);


    }

    public final void sendChoice(int i) {
        // Sound plays only when neither muted nor soundSuppressed is set.
        if (!this.isAnimating && !this.indicatorShown) {
            this.bankerInkLazy.playBurst(i, getEffectiveEffects());
        }
    }

    public final void drawContent(Canvas canvas) {
        // No cards are shown in these phases. Clearing animStarted makes the entrance animation
        // restart when cards next appear.
        if (this.phase == GamePhase2.WAITING || this.phase == GamePhase2.SHUFFLING || this.phase == GamePhase2.CUTTING || (this.phase == GamePhase2.CHOOSING_POISON && !getOpeningHandVisible()) || this.cardOrder.isEmpty()) {
            this.bombPlayed2 = false;
            this.animStartMillis2 = null;
            return;
        }

        if (!this.bombPlayed2) {
            this.bombPlayed2 = true;
            this.animStartMillis2 = Long.valueOf(this.nowMillis);
        }
        float cardWidth = getAnimProgress();
        // Outside five-pending mode the entrance fades through one layer over the board area. Its
        // alpha is the clamped progress times 255, so 0.5 gives 127. In the other cases a plain
        // save is used, so the final restore always matches.
        int iSave = (!getFivePending() && cardWidth < 1.0f) ? canvas.saveLayerAlpha(mapRect(new RectF(0.0f, getRemainingSpace() - 24.0f, 1870.0f, getTableBottom() + 105.0f)), (int) (RangeUtils.clampFloat(cardWidth, 0.0f, 1.0f) * 255)) : canvas.save();
        // Frames keep being requested until the entrance ends. In five-pending mode that is 920 ms
        // after the start.
        if (cardWidth < 1.0f) {
            postInvalidateOnAnimation();
        } else if (getFivePending() && this.animStartMillis2 != null && this.nowMillis - this.animStartMillis2.longValue() < 920) {
            postInvalidateOnAnimation();
        }

        // Hit rectangles are rebuilt on every draw, so they only ever describe the last drawn
        // layout.
        this.cardRects.clear();
        this.cardCache.clear();
        boolean z = false;
        if (getFivePending() && !this.activeIds.isEmpty()) {
            float revealProgress = getRevealProgress();
            // The flag is true only while more than one card is cut and the return has not yet
            // passed the flight time plus 100 ms. It changes how TopComparator orders the cards.
            if (this.cutCards.size() > 1 && getFiveReturnDuration() * revealProgress < getFiveFlightDuration() + 100.0f) {
                z = true;
            }

            List cardOrder2 = this.cardOrder;
            List arrayList = new ArrayList();
            for (Object obj : cardOrder2) {
                if (((Map) this.cutRects).containsKey(((BombCard) obj).cardId)) arrayList.add(obj);
            }
            // Only cards with a cut rect are drawn. Cards later in the sorted list are painted
            // over earlier ones.
            List<BombCard> list3 = CollectionHelpers.sortedWithComparator(arrayList, new TopComparator(z, this));
            for (BombCard card : list3) {
                RectF cardRect = getCardRect(card.cardId, revealProgress);
                if (cardRect == null) continue;

                RectF valueOrNull = (RectF) MapUtil.getValueOrNull((Map) this.cutRects, card.cardId);
                float textScale = getTextScale(card.cardId, revealProgress);
                RectF rectF = new RectF(cardRect);
                // Only the top textScale share of the card is kept visible while the bitmap is
                // drawn into the full rect, so the card shows from the top down; at 0.5 the top
                // half shows.
                rectF.bottom = rectF.top + (rectF.height() * textScale);
                Iterator it = this.handCards.iterator();
                while (it.hasNext() && !GameUtils.valuesEqual(((BombCard) it.next()).cardId, card.cardId)) {
                }
                // Cut cards use loadCardBitmap until the reveal completes.
                Bitmap bitmapLoadCardBitmap = (this.cutCards.contains(card.cardId) && revealProgress < 1.0f) ? loadCardBitmap(card) : getCardBitmap(card, valueOrNull);
                int iSave2 = canvas.save();
                RectF showGameUi = mapRect(rectF);
                RectF rectF2 = mapRect(cardRect);
                // The corner radius is 7.5% of the mapped width, so a card 200 px wide gets 15 px.
                float fWidth = showGameUi.width() * 0.075f;
                Path path = new Path();
                path.addRoundRect(showGameUi, fWidth, fWidth, Path.Direction.CW);
                canvas.clipPath(path);
                Paint paint = this.shadePaint;
                paint.setShader(null);
                paint.setAlpha((int) (1.0f * 255));
                paint.setColor(-1);
                canvas.drawBitmap(bitmapLoadCardBitmap, null, rectF2, paint);
                canvas.restoreToCount(iSave2);
                // The stored rect is the visible part, in board units before mapRect.
                this.cardRects.put(card.cardId, new RectF(rectF));
            }

            this.shadePaint.setAlpha(255);
            Set linkedSet = new LinkedHashSet<>();
            LinkedHashMap linkedHashMap = new LinkedHashMap<>();
            // The LinkedHashMap keeps groups in the order their first card was drawn.
            for (BombCard card : list3) {
                Integer itemIndex = getItemIndex(card);
                Object obj = linkedHashMap.get(itemIndex);
                if (obj == null) {
                    obj = CommonUtils.putNewList(linkedHashMap, itemIndex);
                }
                ((List) obj).add(card);
            }

            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                int iIntValue = ((Number) entry.getKey()).intValue();
                List list4 = (List) entry.getValue();
                RectF rectF3 = (RectF) this.finalRects.get(iIntValue);
                if (rectF3 == null) continue;

                RectF rectF4 = (RectF) this.originBounds.get(iIntValue);
                if (rectF4 != null) {
                    rectF3 = lerpRect(rectF4, rectF3, interpolateProgress(revealProgress));
                }
                // A badge with no origin fades in during the last 80 ms of the return. With a
                // duration of 400 and progress 0.9: 1 - (0.1 * 400) / 80 = 0.5. At progress 0.8 or
                // less it is 0 and the badge is skipped.
                float fClampFloat = rectF4 == null ? RangeUtils.clampFloat(1.0f - (((1.0f - revealProgress) * getFiveReturnDuration()) / 80.0f), 0.0f, 1.0f) : 1.0f;
                if (fClampFloat <= 0.0f) continue;

                int iSave3 = fClampFloat < 1.0f ? canvas.saveLayerAlpha(mapRect(cornerRect(rectF3)), (int) (255 * fClampFloat)) : canvas.save();
                this.drawCountBadge(list4.size(), canvas, rectF3);
                canvas.restoreToCount(iSave3);
                linkedSet.add(iIntValue);
            }

            if (revealProgress < 1.0f) {
                postInvalidateOnAnimation();
            }

            // The outer save must be restored before this early return.
            canvas.restoreToCount(iSave);
            return;
        }
        List listSortedWithComparator = CollectionHelpers.sortedWithComparator(MapUtil.entriesAsList(groupCardsByBank()), new CardSortComparator(18));
        Set linkedSetOf;
        if (getFivePending()) {
            Iterable hand = this.handCards;
            ArrayList handIds = new ArrayList(IterableHelpers.sizeOf(hand));
            for (Object obj : hand) {
                handIds.add(((BombCard) obj).cardId);
            }
            linkedSetOf = CollectionHelpers.toLinkedSet(handIds);
        } else {
            linkedSetOf = EmptySet.INSTANCE;
        }
        // Columns that still hold a card outside the hand
        ArrayList arrayList4 = new ArrayList();
        Iterator it2 = listSortedWithComparator.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            List cards = (List) ((ValuePair) next).second;
            // Columns with no cards are left out of the compacted layout.
            if (cards != null && cards.isEmpty()) {
                continue;
            }
            Iterator it3 = cards.iterator();
            while (it3.hasNext()) {
                if (!linkedSetOf.contains(((BombCard) it3.next()).cardId)) {
                    arrayList4.add(next);
                    break;
                }
            }
        }

        float fBlendFloat = getFivePending() ? this.choiceMade ? 1.0f : 0.0f : 1.0f;
        float cardHeight = cardWidthFor(listSortedWithComparator.size());
        float fMax = CommonUtils.interpolate(cardHeight, cardHeight, fBlendFloat, cardHeight);
        // Card height is 1.55 times the width, so a width of 100 gives about 155.
        float f2 = fMax * 1.5500001f;
        listSortedWithComparator.size();
        Math.max(0, listSortedWithComparator.size() - 1);
        float fClampOffsetX = this.clampOffsetX(arrayList4.size() * cardHeight);
        float fClampOffsetX2 = this.clampOffsetX(listSortedWithComparator.size() * cardHeight);
        int i = 0;
        for (Object pair : listSortedWithComparator) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            ValuePair pair2 = (ValuePair) pair;
            int iIntValue2 = ((Number) pair2.first).intValue();
            List list5 = (List) pair2.second;
            List listFilterByTwoLists = new ArrayList();
            for (Object obj2 : list5) {
                BombCard card = (BombCard) obj2;
                // The card being dropped is left out of its column and drawn at the drag point at
                // the end.
                if (!this.dragMode || !this.isDropPending || !GameUtils.valuesEqual(card.cardId, this.dragCardId)) {
                    boolean inHand = false;
                    if (getFivePending()) {
                        List hand = this.handCards;
                        if (hand == null || !hand.isEmpty()) {
                            Iterator it4 = hand.iterator();
                            while (it4.hasNext()) {
                                if (GameUtils.valuesEqual(((BombCard) it4.next()).cardId, card.cardId)) {
                                    inHand = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!inHand) {
                        listFilterByTwoLists.add(obj2);
                    }
                }
            }

            int size = listFilterByTwoLists.size();
            Integer num = this.pendingDecision;

            float fComputeSpacing = this.computeSpacing(f2, size, num != null && iIntValue2 == num.intValue());
            Iterator it5 = arrayList4.iterator();
            int i3 = 0;
            while (true) {
                if (!it5.hasNext()) {
                    i3 = -1;
                    break;
                } else {
                    if (((Number) ((ValuePair) it5.next()).first).intValue() == iIntValue2) {
                        break;
                    } else {
                        i3++;
                    }
                }
            }

            Integer num2 = Integer.valueOf(i3);
            // A column missing from the compacted list falls back to its full index.
            if (i3 < 0) {
                num2 = null;
            }
            float column = num2 != null ? num2.intValue() : i;
            float f9 = cardHeight + 0.0f;
            float f3 = column * f9 + fClampOffsetX;
            // Blends the x position from the compacted slot, which counts only columns with cards
            // outside the hand, to the slot in the full layout. With a width of 100 and zero
            // offsets, compact slot 1 and full index 3 give 100 at blend 0 and 300 at blend 1.
            float f4 = (i * f9 + fClampOffsetX2 - f3) * fBlendFloat + f3;
            if (!getFivePending()) {
                float fWidth = (1870.0f - fMax) / 2.0f;
                // Outside five-pending mode, x is scaled about the board centre from 97% to 100%
                // as the entrance runs. With a width of 100 the centre is at 885, and x = 100
                // starts at 0.97 * (100 - 885) + 885 = 123.55.
                f4 = (cardWidth * 0.03f + 0.97f) * (f4 - fWidth) + fWidth;
            }
            float f12 = f4 + fMax;
            // There is one hit rect per column, keyed by its number, reaching from y 400 to 15
            // below the table bottom.
            RectF rectF5 = new RectF(f4, 400.0f, f12, getTableBottom() + 15.0f);
            this.cardCache.put(iIntValue2, rectF5);
            int i4 = 0;
            for (Object obj3 : listFilterByTwoLists) {
                int i5 = i4 + 1;
                if (i4 < 0) {
                    CollectionUtilsKt.throwIndexOverflow();
                    throw null;
                }
                BombCard card2 = (BombCard) obj3;
                boolean zContains = this.hoverIds.contains(card2.cardId);
                int iLastIndex = CollectionUtilsKt.lastIndex(listFilterByTwoLists) - i4;
                Long lValueOf = (Long) this.flyStartMillis.get(card2.cardId);
                // Short lift of a freshly placed card: up for 100 ms, back down over 200 ms
                float fClampFloat2 = 0.0f;
                if (lValueOf != null) {
                    long jMaxLong = RangeUtils.maxLong(SystemClock.uptimeMillis() - lValueOf.longValue(), 0L);
                    if (jMaxLong < 300) {
                        float fClampFloat3 = RangeUtils.clampFloat(jMaxLong < 100 ? jMaxLong / 100.0f : 1.0f - (((float) (jMaxLong - 100)) / 200.0f), 0.0f, 1.0f);
                        postInvalidateOnAnimation();
                        fClampFloat2 = 9.0f * fClampFloat3;
                    } else {
                        // Expired entries are removed so the map holds only cards still lifting.
                        this.flyStartMillis.remove(card2.cardId);
                    }
                }

                Iterator it6 = list5.iterator();
                int i6 = 0;
                while (true) {
                    if (!it6.hasNext()) {
                        i6 = -1;
                        break;
                    } else if (GameUtils.valuesEqual(((BombCard) it6.next()).cardId, card2.cardId)) {
                        break;
                    } else {
                        i6++;
                    }
                }

                int size2 = list5.size();
                Integer num3 = this.pendingDecision;
                float f15 = this.computeSpacing(f2, size2, num3 != null && iIntValue2 == num3.intValue());
                float f16 = (CollectionUtilsKt.lastIndex(list5) - i6) * f15;
                float f17 = iLastIndex * fComputeSpacing;
                // In five-pending mode, once a choice is made, the stack uses the spacing of the
                // unfiltered column.
                float f6 = (f16 - f17) * (getFivePending() && this.choiceMade ? 1.0f : 0.0f) + f17;
                // The last card in the list sits on the table bottom and each earlier card sits
                // one spacing higher. Drawing in list order lets lower cards overlap the ones
                // above.
                float f7 = getTableBottom() - f6 - fClampFloat2;
                RectF rectF6 = new RectF(f4, f7 - f2, f12, f7);
                RectF rectF7 = new RectF(rectF6);
                // The stored hit rect drops the bottom 3% of the card.
                rectF7.bottom -= rectF6.height() * 0.03f;
                this.cardRects.put(card2.cardId, rectF7);
                if (!this.dragMode || !this.isDropPending || !GameUtils.valuesEqual(card2.cardId, this.dragCardId)) {
                    float fClampFloat4;
                    if (getFivePending()) {
                        // Columns fade in one after another
                        float fMillis = column / Math.max(1, arrayList4.size() - 1) * 240.0f;
                        // When the system disables animators, columns appear at once and do not
                        // wait on the clock.
                        if (!ValueAnimator.areAnimatorsEnabled()) {
                            fClampFloat4 = 1.0f;
                        } else {
                            Long l5 = this.animStartMillis2;
                            fClampFloat4 = l5 != null ? RangeUtils.clampFloat((((float) (this.nowMillis - l5.longValue())) - fMillis) / 320.0f, 0.0f, 1.0f) : 0.0f;
                        }
                    } else {
                        fClampFloat4 = 1.0f;
                    }
                    // Opacity reaches full within the first 20% of the fade; at 0.1 it is 127 of
                    // 255.
                    int iSave4 = fClampFloat4 < 1.0f ? canvas.saveLayerAlpha(mapRect(new RectF(-240.0f, 160.0f, 1870.0f, getTableBottom() + 75.0f)), (int) (RangeUtils.minFloat(fClampFloat4 / 0.2f, 1.0f) * 255)) : canvas.save();
                    if (fClampFloat4 < 1.0f) {
                        float remaining = 1.0f - fClampFloat4;
                        // This works out to remaining cubed, so the offset to the left and down
                        // shrinks fast near the end of the fade.
                        float eased = 1.0f - (1.0f - remaining * remaining * remaining);
                        float scale = this.unitScale;
                        canvas.translate(-fMax * 0.18f * eased * scale, 0.04f * fMax * eased * scale);
                    }
                    RectF mapRect = mapRect(rectF6);
                    this.mediator.acquireRect(canvas, mapRect);
                    int iArgb = Color.argb(78, 0, 0, 0);
                    this.cardRenderer.drawCardOverlay(canvas, card2.rank, card2.suit, card2.isRed, mapRect, zContains, 0.03f, iArgb);
                    // A count badge is drawn only for stacks of 4 or more, on the last card.
                    if (listFilterByTwoLists.size() >= 4 && i4 == CollectionUtilsKt.lastIndex(listFilterByTwoLists)) {
                        RectF lastRect = (RectF) this.cardRects.get(((BombCard) CollectionHelpers.lastItem(listFilterByTwoLists)).cardId);
                        if (lastRect != null) {
                            this.drawCountBadge(listFilterByTwoLists.size(), canvas, lastRect);
                        }
                    }
                    canvas.restoreToCount(iSave4);
                }

                i4 = i5;
            }

            i = i2;
        }

        // The dragged card is drawn last so it sits on top. It is centred across the drag point
        // with 62% of its height above it, and dragPoint must be set whenever a drop is pending.
        if (this.dragMode && this.isDropPending) {
            Iterator it7 = this.cardOrder.iterator();
            Object next2 = null;
            while (true) {
                if (!it7.hasNext()) {
                    break;
                }
                Object next3 = it7.next();
                if (GameUtils.valuesEqual(((BombCard) next3).cardId, this.dragCardId)) {
                    next2 = next3;
                    break;
                }
            }

            BombCard dragCard = (BombCard) next2;
            if (dragCard != null) {
                float x = this.dragStart.x - (fMax / 2.0f);
                float y = this.dragStart.y - (0.62f * f2);
                RectF dragRect = this.mapRect(new RectF(x, y, x + fMax, y + f2));
                this.mediator.acquireRect(canvas, dragRect);
                int argb2 = Color.argb(78, 0, 0, 0);
                this.cardRenderer.drawCardOverlay(canvas, dragCard.rank, dragCard.suit, dragCard.isRed, dragRect, false, 0.03f, argb2);
            }
        }

        canvas.restoreToCount(iSave);
    }

    public final void drawCountBadge(int i, Canvas canvas, RectF rectF) {
        RectF badgeRect = mapRect(cornerRect(rectF));
        float w = rectF.width() * this.unitScale;
        int iSave = canvas.save();
        canvas.translate(badgeRect.left, badgeRect.top);
        // cardPath is drawn in unit coordinates, scaled by the mapped card width.
        canvas.scale(w, w);
        canvas.drawPath(this.cardPath, this.cardPaint);
        canvas.restoreToCount(iSave);

        String strValueOf = String.valueOf(i);
        Paint paint = this.centerTextPaint;
        paint.setTextSize(w * 0.234f);
        paint.getTextBounds(strValueOf, 0, strValueOf.length(), this.bounds);
        // Subtracting the exact centre of the text bounds centres the digits vertically in the
        // badge.
        canvas.drawText(strValueOf, CommonUtils.scaledWidthPlus(badgeRect, 0.535f, badgeRect.left), badgeRect.centerY() - this.bounds.exactCenterY(), this.centerTextPaint);
    }

    /**
     * True only when input is unlocked, the game is not over, and local and server phases agree:
     * both choosing poison uses poisonSeat, and both playing uses activeIndex. The seat must also
     * match, have cards, and have no pending action or move.
     */
    public final boolean isSeatActive(int i) {
        boolean inputLocked = this.bombPlayed;
        Integer seat = null;
        GameRoom2 session = this.gameState;
        if (!inputLocked) {
            XinhuaBombMatchState state = session.state;
            if (!state.isResolvingLastHand) {
                GamePhase2 phase = this.phase;
                if (phase == GamePhase2.CHOOSING_POISON && state.phase == DealPhase.CHOOSING_POISON) {
                    seat = state.poisonDecisionPlayer;
                } else if (phase == GamePhase2.PLAYING && state.phase == DealPhase.PLAYING) {
                    seat = this.activeIndex;
                }
            }
        }
        if (seat != null && seat.intValue() == i) {
            XinhuaBombMatchState state = session.state;
            if (state.latestBombEvent == null && ((Number) state.dealtCounts.get(i)).intValue() > 0 && session.getFinishLabel(i) == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The box is asymmetric: 31 on each side, 55 above and 68 below. At scale 1 it is 62 wide and
     * 123 tall.
     */
    public final RectF getSeatRect(PointF point) {
        float playerPointScale = getPlayerPointScale();
        float x = point.x;
        float halfWidth = 31.0f * playerPointScale;
        float y = point.y;
        return new RectF(x - halfWidth, y - 55.0f * playerPointScale, x + halfWidth, playerPointScale * 68.0f + y);
    }


    /**
     * Lookup order is the replay seat avatar, then a custom avatar, then the default for seat 0,
     * then nothing when autoScroll is set, then avatarBitmaps.
     */
    public final Bitmap getSeatAvatar(int i) {
        ReplayFrame replayFrame = this.roomInfo;
        Bitmap bitmap;
        if (replayFrame != null) {
            List list = replayFrame.seats;
            if (list != null) {
                ReplaySeat replaySeat = (ReplaySeat) CollectionHelpers.getOrNull(i, list);
                if (replaySeat != null) {
                    WeakHashMap map = AvatarLoader.encodedCache;
                    Context context = getContext();
                    bitmap = AvatarLoader.loadAvatar(context, replaySeat);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
        }
        bitmap = (Bitmap) this.avatarCache.get(i);
        if (bitmap == null) {
            if (i == 0) {
                bitmap = this.cardBitmap2;
            } else if (this.autoScroll) {
                bitmap = null;
            } else {
                bitmap = (Bitmap) this.avatarBitmaps.get(i);
            }
        }
        return bitmap;
    }


    /**
     * The face bitmap is sized from the hand-origin rect, not from rectF, so every card shares one
     * cached face and only the target rect changes per call.
     */
    public final void drawCachedSprite(Canvas canvas, BombCard bombCard, RectF rectF) {
        RectF mapRect = mapRect(computeHandBounds());
        String str = CardRenderer.defaultStyle + ":" + bombCard.cardId + ":" + mapRect.width() + ":"
                + mapRect.height();
        // Rebuild the cached face bitmap when the style, card or size changes.
        if (!Intrinsics.areEqual(this.lastDrawKey, str) || this.cachedBitmap == null) {
            this.cachedBitmap = this.cardRenderer.createFaceBitmap(bombCard.rank, bombCard.suit, bombCard.isRed,
                    mapRect.width(), mapRect.height(), true);
            this.lastDrawKey = str;
        }
        this.mediator.acquireRect(canvas, mapRect(rectF));
        CardRenderer cardRenderer = this.cardRenderer;
        Bitmap bitmap = this.cachedBitmap;
        RectF target = mapRect(rectF);
        CardRenderer.drawCardFace(cardRenderer, canvas, bitmap, target, false, 0, 0f, 0, false, 888);
    }

    /**
     * Always false outside PLAYING. Seat 0 counts as playing only while reportTargets is non-empty
     * and roundNumber matches the current round key; other seats depend on activeKeys alone.
     */
    public final boolean isSeatPlaying(int i) {
        return this.phase == GamePhase2.PLAYING && (i == 0 ? !this.reportTargets.isEmpty()
                && this.roundNumber == this.flightTracker.state.roundNumber : this.activeKeys.contains(Integer.valueOf(i)));
    }

    public final void drawPendingPoints(Canvas canvas) {
        if (!this.bombPlayed) {
            // In read-only mode the highlight label is skipped, and each seat's second label
            // follows selectedCards2 instead of its settle deadline.
            boolean z = this.readOnly;
            Number number;
            if (z) {
                number = null;
            } else {
                number = this.flightTracker.state.passBubblePlayer;
            }
            if (number != null) {
                PointF seatPoint = getSeatPoint(this.flightTracker.getTurnIndex(number.intValue()));
                float playerPointScale = getPlayerPointScale();
                float x = seatPoint.x;
                // Seats right of x = 935 get the label on their left side. For example, x = 1000
                // at scale 1 puts the text at 908, and x = 500 puts it at 592.
                float textX = toScreenX((x > 935.0f ? -1 : 1) * 92.0f * playerPointScale + x);
                float textY = toScreenY(playerPointScale * -10.0f + seatPoint.y);
                float f = playerPointScale * this.unitScale * 0.9f;
                HudRenderer labelRenderer = this.labelRenderer;
                Paint paint = labelRenderer.paint;
                paint.reset();
                paint.setAntiAlias(true);
                paint.setTypeface(labelRenderer.typeface);
                paint.setTextSize(29 * f);
                paint.setColor(HudRenderer.colorDefault);
                paint.setTextAlign(Paint.Align.CENTER);
                float two = 2;
                paint.setShadowLayer(two * f, 0.0f, f, Color.argb(210, 0, 0, 0));
                canvas.drawText("要不起", textX,
                        CommonUtils.centeredBaseline(paint.getFontMetrics().ascent, paint.getFontMetrics().descent, two,
                                textY),
                        paint);
                paint.clearShadowLayer();
            }
            long uptimeMillis = SystemClock.uptimeMillis();
            int i = 0;
            // The array index is the seat index, so this array must stay in seat order.
            for (long j : this.cardSettleTimes) {
                int i2 = i + 1;
                // In live mode a label shows only while its settle time is still in the future.
                if (z ? this.selectedCards2.contains(Integer.valueOf(i)) : j > uptimeMillis) {
                    PointF seatPoint2 = getSeatPoint(this.flightTracker.getTurnIndex(i));
                    float playerPointScale2 = getPlayerPointScale();
                    float f2 = (seatPoint2.x > 935.0f ? -1 : 1) * 92.0f * playerPointScale2;
                    float f3 = -10.0f * playerPointScale2;
                    float f4 = this.unitScale * playerPointScale2 * 0.9f;
                    getBankerDeclineInk().setTextSize(29.0f * f4);
                    getBankerDeclineInk().setShadowLayer(f4 * 2.0f, 0.0f, f4, Color.argb(210, 0, 0, 0));
                    Paint.FontMetrics fontMetrics = getBankerDeclineInk().getFontMetrics();
                    // Subtracting half of (ascent + descent) centres the text vertically on the
                    // point. For example, ascent -30 and descent 8 move the baseline down by 11.
                    canvas.drawText("不包", toScreenX(seatPoint2.x + f2),
                            toScreenY(seatPoint2.y + f3) - ((fontMetrics.ascent + fontMetrics.descent) / 2),
                            getBankerDeclineInk());
                    getBankerDeclineInk().clearShadowLayer();
                }
                i = i2;
            }
        }
    }

    /**
     * Returns null, not zero, when the seat is not the one to act (isSeatActive) or a replay frame has no
     * remaining value.
     */
    public final Float getSeatCountdown(int i) {
        Double d;
        if (!isSeatActive(i)) {
            return null;
        }
        if (this.readOnly) {
            ReplayFrame replayFrame = this.roomInfo;
            if (replayFrame == null || (d = replayFrame.turnRemaining) == null) {
                return null;
            }
            return Float.valueOf((float) d.doubleValue());
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // A running countdownTimer takes priority over the phase-based fallbacks, and the result
        // never goes below 0.
        if (this.dialog != null) {
            return Math.max(0.0f, (this.animEndMillis - uptimeMillis) / 1000.0f);
        }
        if (this.phase == GamePhase2.CHOOSING_POISON) {
            // Elapsed time is clamped to 0–1000 ms, so at most one second is subtracted. A
            // 15-second limit after 5000 ms still shows 14.
            return Float.valueOf(Math.max(0.0f, this.flightTracker.state.poisonCountdown
                    - RangesKt.coerceIn(uptimeMillis - this.roundStartMs, 0L, 1000L) / 1000.0f));
        }
        return Float.valueOf(
                Math.max(0.0f, 99.0f - RangesKt.coerceAtLeast(uptimeMillis - this.phaseStartTime, 0L) / 1000.0f));
    }

    public final void onRoundFinished() {
        try {
            // selectedCards.add returns false for a round key already seen, so the rest runs at
            // most once per round. The key is recorded before the debuggable check and the owner
            // lookup, so a skipped round is not retried.
            // The third flag is the table's pause, not the five-card choice: a round whose five were
            // revealed is settled like any other.
            if (!this.autoScroll && !this.readOnly && !this.paused
                    && this.selectedCards.add(this.flightTracker.state.roundNumber)) {
                if (this.label == null) {
                    this.label = AccountWallet.ownerId;
                }
                // bitmapCache is used here as round key → event id. Reusing the same id per round
                // lets the pending-queue check below find duplicates.
                LinkedHashMap eventIds = this.bitmapCache;
                Integer roundKey = this.flightTracker.state.roundNumber;
                Object existing = eventIds.get(roundKey);
                if (existing == null) {
                    existing = UUID.randomUUID().toString();
                    eventIds.put(roundKey, existing);
                }
                String str2 = (String) existing;
                Context context = getContext();
                String str = this.label;
                final String roomId = this.tableId;
                final int i = this.flightTracker.state.roundNumber;
                final int i2 = this.maxPlayers;
                // Builds one score per seat in index order. A seat with no SeatScore entry, or a
                // null score, reports 0.
                IndexProgression seats = new IndexRange(0, 3, 1);
                ArrayList scores = new ArrayList<>(IterableHelpers.sizeOf(seats));
                Iterator iterator = seats.iterator();
                while (((IndexIterator) iterator).hasNext) {
                    int seat = ((IndexIterator) iterator).nextIndex();
                    // The first entry with a matching seat wins, and later duplicates are ignored.
                    Iterator entries = this.flightTracker.state.scoreEntries.iterator();
                    Object found;
                    do {
                        if (!entries.hasNext()) {
                            found = null;
                            break;
                        }
                        found = entries.next();
                    } while (((BombScoreEntry) found).player != seat);
                    BombScoreEntry seatScore = (BombScoreEntry) found;
                    int score;
                    Integer value;
                    if (seatScore != null && (value = seatScore.roundScore) != null) {
                        score = value;
                    } else {
                        score = 0;
                    }
                    scores.add(Integer.valueOf(score));
                }
                // Only queued when the app is debuggable (ApplicationInfo.FLAG_DEBUGGABLE).
                if ((context.getApplicationInfo().flags & 2) != 0) {
                    AccountWallet.init(context);
                    // With neither a label nor an owner id, nothing is queued.
                    if (str == null) {
                        str = AccountWallet.ownerId;
                        if (str == null) {
                            return;
                        }
                    }
                    // The load, duplicate check and save happen under one lock, so two callers
                    // cannot both append the same event.
                    synchronized (AccountWallet.lock) {
                        ArrayList pending = AccountWallet.loadPending(str);
                        boolean queued = false;
                        for (Object entry : pending) {
                            if (Intrinsics.areEqual(((JSONObject) entry).getString("eventId"), str2)) {
                                queued = true;
                                break;
                            }
                        }
                        if (!queued) {
                            AccountWallet.savePending(str, Lists.plus(pending,
                                    new JSONObject().put("action", "settle").put("room", roomId).put("eventId", str2)
                                            .put("round", i).put("decks", i2).put("scores", new JSONArray(scores))));
                        }
                    }
                    AccountWallet.statusText = "\u6b63\u5728\u540c\u6b65\u672c\u5c40\u9c7c\u8c46\u2026";
                    AccountWallet.notifyChanged();
                    // The sync task is submitted only when the queue belongs to the current owner;
                    // entries for other ids stay pending.
                    if (Intrinsics.areEqual(AccountWallet.ownerId, str)) {
                        GuestCredentials client = AccountWallet.credentials;
                        if (client != null) {
                            AccountWallet.startWalletRead(client, new ExecuteContinuation(0, context, str));
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean hitTest(float f, float f2) {
        // Touches are refused while released, during overlays or a selection, while blocked or
        // showing remaining hands, during shuffle, cut or deal, and under autoPlay.
        if (this.isDropPending || this.animator.hasActiveOverlay() || this.cardDrawer.hasSelection()
                || this.blocked || getRemainingHandsVisible() || Arrays.asList(
                        new GamePhase2[]{GamePhase2.SHUFFLING, GamePhase2.CUTTING, GamePhase2.DEALING}).contains(this.phase)
                || this.autoPlay) {
            return false;
        }
        ValuePair screenToNormalized = screenToNormalized(f, f2);
        float floatValue = ((Number) screenToNormalized.first).floatValue();
        float floatValue2 = ((Number) screenToNormalized.second).floatValue();
        // Card rect 3 and the card drawer are tested in raw screen coordinates. The button, card
        // and action rects below use the normalized coordinates.
        RectF cardRect = getCardRect(3);
        if (cardRect != null && cardRect.contains(f, f2)) {
            return false;
        }
        if (this.mediator.hitTest(f, f2)) {
            return false;
        }
        // A hit on any button, card or action rect returns false. Only a point that misses all of
        // them reaches the asset-bounds test.
        Collection values = this.buttonRects.values();
        Iterator it = values.iterator();
        while (true) {
            if (!it.hasNext()) {
                Collection values2 = this.cardRects.values();
                Iterator it2 = values2.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        Collection values3 = this.actionMap.values();
                        Iterator it3 = values3.iterator();
                        while (true) {
                            if (!it3.hasNext()) {
                                // True only when the point also lies outside assetLoader.bounds.
                                if ((this.animationController.bounds.contains(f, f2) ? 0 : 1) != 0) {
                                    return true;
                                }
                                return false;
                            }
                            if (((RectF) it3.next()).contains(floatValue, floatValue2)) {
                                break;
                            }
                        }
                        return false;
                    }
                    if (((RectF) it2.next()).contains(floatValue, floatValue2)) {
                        break;
                    }
                }
                return false;
            }
            if (((RectF) it.next()).contains(floatValue, floatValue2)) {
                break;
            }
        }
        return false;
    }

   /**
    * Card-table view that also acts as a HitTester. Seat geometry is built in layout units and
    * converted with mapRect, toScreenX and toScreenY before drawing.
    */
    /**
     * Draws every seat's panel, avatar, timers, badges and labels. Each seat is drawn between one
     * save/restore pair, so its shake translation does not carry over to the next seat.
     */
    public final void drawSeats(Canvas canvas) {
        // Seats are drawn in a fixed order so that the own seat (0) ends up on top.
        Iterator iterator = CollectionUtilsKt.listOf(new Integer[]{2, 1, 3, 0}).iterator();
        while (iterator.hasNext()) {
            // Physical drawing positions are mapped to logical seats, and everything after this
            // point is indexed by the logical seat.
            int physicalIndex = ((Number) iterator.next()).intValue();
            GameRoom2 room = gameState;
            int seat = room.getSeatAt(physicalIndex);
            PointF point = getSeatPoint2(physicalIndex);
            boolean filterSeats = this.autoScroll;
            // The own seat is always drawn. Other seats are skipped when filtering is on and they
            // are not in visibleSeats. The skip happens before canvas.save, so no restore is left
            // unmatched.
            if (filterSeats && seat != 0 && !blockedIds.contains(seat)) {
                continue;
            }
            canvas.save();
            canvas.translate(cardDrawer.shakeOffset(seat), 0.0F);
            float x = point.x;
            float y = point.y;
            boolean awaiting = this.dealt;
            boolean replay = this.readOnly;
            if (awaiting) {
                if (!(Boolean) room.state.readyPlayers.get(seat)) {
                    boolean animatingNow = this.isReadying;
                }
            } else if (room.getSeatTitle(seat) == null) {
                int cardRank = getCardRank(seat);
                switch (phase.ordinal()) {
                    case 0:
                        {
                            List seatFlags = room.state.readyPlayers;
                            ((Boolean) (seat >= 0 && seat < seatFlags.size() ? seatFlags.get(seat) : Boolean.FALSE)).getClass();
                            break;
                        }
                    case 1:
                    case 3:
                    case 6:
                        break;
                    case 2:
                        {
                            int turnSeat = room.state.currentPlayer;
                            break;
                        }
                    case 4:
                        {
                            Integer baoSeat = room.state.poisonPlayer;
                            if (baoSeat == null || baoSeat.intValue() != seat) {
                                Integer leadSeat = room.state.poisonDecisionPlayer;
                                if (leadSeat == null || leadSeat.intValue() != seat) {
                                    Checks.areEqual(Lists.getOrNull(seat, room.state.poisonDecisions), Boolean.FALSE);
                                }
                            }
                            break;
                        }
                    case 5:
                        {
                            if (!replay && cardRank == 1 && seat == 0 || activeIndex == seat) {
                                break;
                            }
                            Integer baoSeat = room.state.poisonPlayer;
                            if (baoSeat == null) {
                                break;
                            }
                            baoSeat.intValue();
                            break;
                        }
                    default:
                        throw new UnhandledCaseException();
                }
            }
            int isSelf;
            if (seat == 0) {
                isSelf = 1;
            } else {
                isSelf = 0;
            }
            ReplayFrame frame = this.roomInfo;
            Double badgeProgress = null;
            Bitmap bitmap;
            // Avatar source: replay frame first, then loaded avatars, then the defaults.
            resolveAvatar: {
                if (frame != null) {
                    List avatars = frame.seats;
                    if (avatars != null) {
                        ReplaySeat spec = (ReplaySeat) Lists.getOrNull(seat, avatars);
                        if (spec != null) {
                            WeakHashMap cache = AvatarLoader.encodedCache;
                            Context context = getContext();
                            bitmap = AvatarLoader.loadAvatar(context, spec);
                            if (bitmap != null) {
                                break resolveAvatar;
                            }
                        }
                    }
                }
                bitmap = (Bitmap) avatarCache.get(seat);
                if (bitmap == null) {
                    if (seat == 0) {
                        bitmap = cardBitmap2;
                    } else if (filterSeats) {
                        bitmap = null;
                    } else {
                        bitmap = (Bitmap) avatarBitmaps.get(seat);
                    }
                }
            }
            resetPaint();
            float playerPointScale = getPlayerPointScale();
            float avatarHalf = 27.0F * playerPointScale;
            float avatarLeft;
            float avatarTop;
            // The avatar is a 54-unit square centred on the seat point. At a scale of 1 and a
            // point of (100, 100), it spans 73..127 on both axes before mapRect.
            RectF avatarRect = mapRect(new RectF(avatarLeft = x - avatarHalf, avatarTop = y - avatarHalf, x + avatarHalf, avatarHalf + y));
            // This radius goes straight to the canvas together with a mapped rect, so it carries
            // unitScale itself.
            float avatarRadius = unitScale * (4.05F * playerPointScale);
            boolean compactClubTeamAvatar = getCompactClubTeamAvatar();
            float frameDepth = 47.0F;
            // The panel is 62 units wide. It reaches 31 units below the seat point in the compact
            // layout and 47 otherwise, so at y = 100 it runs from 69 to 131 or to 147.
            float panelBottom = (compactClubTeamAvatar ? playerPointScale * 31.0F : playerPointScale * 47.0F) + y;
            float panelHalf;
            float panelLeft;
            float panelRight;
            RectF panelRect = mapRect(new RectF(panelLeft = x - (panelHalf = playerPointScale * 31.0F), y - panelHalf, panelRight = x + panelHalf, panelBottom));
            mediator.acquireRect(canvas, panelRect);
            Paint paint = linePaint;
            paint.setColor(Color.argb(9, 255, 255, 255));
            float cornerUnit = playerPointScale * 3.0F;
            float panelCorner = unitScale * cornerUnit;
            canvas.drawRoundRect(panelRect, panelCorner, panelCorner, paint);
            float frameScale = getPlayerPointScale();
            double defaultProgress = 0.0;
            Double frameProgress;
            if (replay) {
                ReplayFrame currentFrame = this.roomInfo;
                Double progressValue;
                double doubleValue;
                // In replay mode a missing frame or progress value counts as 0.0. Outside replay,
                // null is passed.
                if (currentFrame != null && (progressValue = currentFrame.turnElapsed) != null) {
                    doubleValue = progressValue;
                } else {
                    doubleValue = 0.0;
                }
                frameProgress = doubleValue;
            } else {
                frameProgress = null;
            }
            Float frameCountdown;
            if (getUsesClubTurnOrbit()) {
                frameCountdown = null;
            } else {
                frameCountdown = getSeatCountdown(seat);
            }
            // frameDepth has to follow the same compact rule as panelBottom, so the frame matches
            // the panel.
            if (getCompactClubTeamAvatar()) {
                frameDepth = 31.0F;
            }
            float frameHalf;
            float frameRight;
            float frameLeft;
            RectF frameRect = mapRect(new RectF(frameLeft = x - (frameHalf = 31.0F * frameScale), y - frameHalf, frameRight = x + frameHalf,
                    frameDepth * frameScale + y));
            float frameCorner = frameScale * unitScale;
            boolean highlighted = isSeatActive(seat);
            FadeState[] seatFades = this.seats;
            // seatFades, orbitSlots and the per-seat lists are indexed by logical seat, so seat
            // must be within their bounds.
            FadeState fade = seatFades[seat];
            imageCache.drawGlow(canvas, frameRect, frameCorner, highlighted, fade, frameProgress, true, frameCountdown);
            if (getShowsClubNameBadge()) {
                float badgeTop = (getCompactClubTeamAvatar() ? 33.0F : 48.0F) * frameScale + y;
                RectF badgeFrame = mapRect(new RectF(frameLeft, badgeTop, frameRight, frameScale * 20.0F + badgeTop));
                float badgeCorner = frameScale * unitScale;
                boolean badgeHighlighted = isSeatActive(seat);
                FadeState badgeFade = seatFades[seat];
                imageCache.drawGlow(canvas, badgeFrame, badgeCorner, badgeHighlighted, badgeFade, frameProgress, true, frameCountdown);
            }
            Paint.Style style = Paint.Style.STROKE;
            paint.setStyle(style);
            paint.setStrokeWidth(unitScale * playerPointScale);
            paint.setColor(Color.argb(56, 255, 255, 255));
            float outlineCorner = unitScale * cornerUnit;
            canvas.drawRoundRect(panelRect, outlineCorner, outlineCorner, paint);
            resetPaint();
            canvas.save();
            // The clip is wrapped in its own save/restore, so the rounded avatar clip does not
            // affect the outline or badges drawn later.
            Path path = new Path();
            Path.Direction direction = Path.Direction.CW;
            RectF avatarBounds = avatarRect;
            path.addRoundRect(avatarBounds, avatarRadius, avatarRadius, direction);
            canvas.clipPath(path);
            if (bitmap != null) {
                // Centre-crop the avatar to a square.
                int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // For example, a 120x80 bitmap gives min 80 and cropLeft 20, so the source rect is
                // (20, 0, 100, 80).
                int cropLeft = (bitmap.getWidth() - min) / 2;
                int cropTop = (bitmap.getHeight() - min) / 2;
                canvas.drawBitmap(bitmap, new Rect(cropLeft, cropTop, cropLeft + min, min + cropTop), avatarBounds, paint);
            } else {
                // With no bitmap, the avatar area is filled with a solid colour instead.
                paint.setColor(Color.rgb(35, 73, 87));
                canvas.drawRect(avatarBounds, paint);
            }
            canvas.restore();
            // resetPaints ran after the earlier outline, so the stroke style is set again. The
            // style variable still holds STROKE.
            paint.setStyle(style);
            paint.setStrokeWidth(playerPointScale * 1.1F * unitScale);
            paint.setColor(Color.argb(190, 255, 255, 255));
            canvas.drawRoundRect(avatarBounds, avatarRadius, avatarRadius, paint);
            resetPaint();
            if (!replay && countdownTimer != null) {
                metrics.drawCountdown(avatarRadius, seat, canvas, avatarBounds, this.tableId);
            }
            // unit is one layout unit in screen pixels, and badge sizes are given in multiples of
            // it.
            float unit = playerPointScale * unitScale;
            float nameLeft;
            if (getUsesClubTurnOrbit()) {
                float screenX = toScreenX(x);
                float screenY = toScreenY(y);
                float orbitScale = getPlayerPointScale() * unitScale;
                boolean orbitHighlighted = isSeatActive(seat);
                OrbitSlot slot = cardPaints[seat];
                Double orbitProgress;
                if (replay) {
                    ReplayFrame currentFrame = this.roomInfo;
                    if (currentFrame != null) {
                        Double progressValue = currentFrame.turnElapsed;
                        if (progressValue != null) {
                            // defaultProgress starts at 0.0 and is only replaced when the replay
                            // frame carries a progress value.
                            defaultProgress = progressValue;
                        }
                    }
                    orbitProgress = defaultProgress;
                } else {
                    orbitProgress = null;
                }
                disposable.draw(canvas, screenX, screenY, orbitScale, orbitHighlighted, slot, orbitProgress);
                nameLeft = panelLeft;
            } else {
                boolean countdownActive = isSeatActive(seat);
                Integer poisonSeat = phase == GamePhase2.CHOOSING_POISON ? room.state.poisonDecisionPlayer : null;
                Float countdown;
                if (countdownActive) {
                    countdown = getSeatCountdown(seat);
                } else {
                    countdown = null;
                }
                ReplayFrame currentFrame = this.roomInfo;
                Double countdownOverride;
                float countdownTotal;
                if (currentFrame != null && (countdownOverride = currentFrame.turnDuration) != null) {
                    countdownTotal = (float) countdownOverride.doubleValue();
                } else {
                    // A countdown supplied by the replay frame takes priority. Otherwise the total
                    // is 60 while a poison seat is being chosen and 99 in every other case.
                    countdownTotal = poisonSeat != null ? 60.0F : 99.0F;
                }
                float screenX = toScreenX(x);
                float screenY = toScreenY(y);
                float ringScale = getPlayerPointScale() * unitScale;
                Double ringProgress = replay ? Double.valueOf(progress) : null;
                Float fadeLevel = seatFades[seat].alpha;
                HudRenderer badges = this.labelRenderer;
                nameLeft = panelLeft;
                HudRenderer.drawRingWithDefaults$default(badges, canvas, seat, screenX, screenY, ringScale, countdown, countdownTotal, ringProgress, fadeLevel, true, 0.0F, 3072);
                // Keep requesting frames while a live countdown is above zero. Redraws stop once
                // it reaches 0 or is null.
                if (!replay && countdown != null && countdown > 0.0F) {
                    postInvalidateOnAnimation();
                }
            }
            String status = statusText(seat);
            HudRenderer badges = this.labelRenderer;
            // drawFinishRank is only tried when the first condition holds. The plain label is the
            // fallback, drawn only when drawFinishRank returns false.
            if (status != null && (status.equals("\u5df2\u51c6\u5907") || !getForegroundFinishRanks())
                    && !badges.drawRankBadge(canvas, avatarBounds, status, room.getTurnIndex(seat) == 3)) {
                float labelX = toScreenX(x);
                float top = avatarBounds.top;
                HudRenderer.drawStatus(this.labelRenderer, canvas, labelX, top, unit, status);
            }
            GamePhase2[] rankedPhases = new GamePhase2[2];
            GamePhase2 playing = GamePhase2.PLAYING;
            rankedPhases[0] = playing;
            rankedPhases[1] = GamePhase2.FINISHED;
            TeamBadge medal;
            // Medals appear only while the game is PLAYING or FINISHED.
            if (SetOps.setOf(rankedPhases).contains(phase)) {
                medal = TypefaceCompat3.resolveChoice(seat, getSeatScores());
            } else {
                medal = null;
            }
            if (medal != null) {
                Paint medalPaint = TextRenderer.paint;
                // The medal is 54 units wide, the same as the avatar, and is anchored at the
                // avatar's top-left corner.
                TextRenderer.draw(canvas, toScreenX(avatarLeft), toScreenY(avatarTop), 54.0F * playerPointScale * unitScale, medal.label);
            }
            ReplayFrame currentFrame = this.roomInfo;
            List autoFlags;
            Boolean autoFlag;
            boolean showAuto;
            // A per-seat auto flag from the replay frame wins, even when it is false. Without one,
            // only the own seat can show the auto badge.
            if (currentFrame != null && (autoFlags = currentFrame.trustees) != null && (autoFlag = (Boolean) Lists.getOrNull(seat, autoFlags)) != null) {
                showAuto = autoFlag;
            } else {
                showAuto = isSelf != 0 && choiceMade;
            }
            if (showAuto) {
                float badgeX = avatarBounds.right - unit * 4.0F;
                float badgeY = avatarBounds.bottom - 9.0F * unit;
                if (replay) {
                    badgeProgress = progress;
                }
                badges.drawPulse(canvas, badgeX, badgeY, unit, 22.0F, badgeProgress);
            }
            boolean compactAvatar = getCompactClubTeamAvatar();
            Paint labelPaint = textPaint;
            if (!compactAvatar) {
                // textPaint is shared across all drawing, so its typeface and scaleX are saved
                // here and restored after the score is drawn.
                Typeface typeface = labelPaint.getTypeface();
                float textScaleX = labelPaint.getTextScaleX();
                // Below API 28 this falls back to the bold style of the serif family.
                labelPaint.setTypeface(Build.VERSION.SDK_INT >= 28 ? TypefaceWeights.createScoreFace(Typeface.create("serif", 0))
                        : Typeface.create("serif", 1));
                BombScoreEntry entry = (BombScoreEntry) Lists.getOrNull(seat, room.state.scoreEntries);
                Integer bombScore;
                int score;
                if (entry != null && (bombScore = entry.bombScore) != null) {
                    score = bombScore;
                } else {
                    score = 0;
                }
                labelPaint.setTextSize(unit * 14.0F);
                labelPaint.setTextScaleX(1.08F);
                labelPaint.setColor(Color.rgb(255, 224, 145));
                labelPaint.setTextAlign(Paint.Align.CENTER);
                Rect rect = bounds;
                // The bounds of all ten digits are measured instead of the score itself, so every
                // score sits on the same baseline. exactCenterY is negative, and subtracting it
                // moves the baseline down so the digits are centred on y + 37.5 units.
                labelPaint.getTextBounds("0123456789", 0, 10, rect);
                canvas.drawText(String.valueOf(score), toScreenX(x),
                        toScreenY(37.5F * playerPointScale + y) - rect.exactCenterY(), labelPaint);
                labelPaint.setTypeface(typeface);
                labelPaint.setTextScaleX(textScaleX);
            }
            float nameTop = getCompactClubTeamAvatar() ? 33.0F * playerPointScale + y : 48.0F * playerPointScale + y;
            RectF nameRect = new RectF(nameLeft, nameTop, panelRight, playerPointScale * 20.0F + nameTop);
            if (getShowsClubNameBadge()) {
                Object nameEntry;
                // A negative or out-of-range seat gets an empty name.
                if (seat >= 0) {
                    List names = this.playerNames;
                    if (seat < names.size()) {
                        nameEntry = names.get(seat);
                    } else {
                        nameEntry = "";
                    }
                } else {
                    nameEntry = "";
                }
                String clubName = (String) nameEntry;
                // Keep at most four characters and mark longer names with "..".
                BreakIterator characterInstance = BreakIterator.getCharacterInstance(Locale.ROOT);
                characterInstance.setText(clubName);
                int count = 0;
                int end = 0;
                while (count < 4) {
                    int next = characterInstance.next();
                    if (next == -1) {
                        break;
                    }
                    count++;
                    end = next;
                }
                // One more next() checks whether a fifth character exists. "ABCDE" becomes
                // "ABCD..", while a name of exactly four characters, or an empty one, is left
                // unchanged.
                if (characterInstance.next() != -1) {
                    String head = clubName.substring(0, end);
                    clubName = head.concat("..");
                }
                resetPaint();
                RectF badgeRect = mapRect(nameRect);
                float badgeScale = getPlayerPointScale();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(unitScale * badgeScale);
                paint.setColor(Color.argb(140, 255, 255, 255));
                float badgeCorner = badgeScale * 3.0F * unitScale;
                canvas.drawRoundRect(badgeRect, badgeCorner, badgeCorner, paint);
                Typeface typeface = labelPaint.getTypeface();
                Paint.Align textAlign = labelPaint.getTextAlign();
                boolean fakeBoldText = labelPaint.isFakeBoldText();
                Typography fonts = Typography.INSTANCE;
                Context context = getContext();
                labelPaint.setTypeface(fonts.getBodyTypeface(600, context));
                labelPaint.setFakeBoldText(false);
                labelPaint.setTextSize(12.0F * badgeScale * unitScale);
                // This leaves 3 units of padding on each side of the badge.
                float maxWidth = badgeRect.width() - badgeScale * 6.0F * unitScale;
                float measureText = labelPaint.measureText(clubName);
                // The text is shrunk in proportion so it fits inside the padding. A width of 60
                // against a maximum of 48 scales the size by 0.8. The > 0 check keeps the division
                // safe for an empty name.
                if (measureText > maxWidth && measureText > 0.0F) {
                    labelPaint.setTextSize(maxWidth / measureText * labelPaint.getTextSize());
                }
                labelPaint.setTextAlign(Paint.Align.CENTER);
                labelPaint.setColor(Color.rgb(244, 243, 235));
                float centerY = badgeRect.centerY();
                float baseline = CommonUtils.subtractSumQuotient(labelPaint.getFontMetrics().ascent, labelPaint.getFontMetrics().descent, 2.0F, centerY);
                canvas.drawText(clubName, badgeRect.centerX(), baseline, labelPaint);
                labelPaint.setTypeface(typeface);
                labelPaint.setTextAlign(textAlign);
                labelPaint.setFakeBoldText(fakeBoldText);
                resetPaint();
            } else {
                int cardPoints = room.getCardPoints(seat);
                resetPaint();
                RectF badgeRect = mapRect(nameRect);
                float badgeScale = getPlayerPointScale();
                float gap = badgeScale * 3.0F;
                float badgeCorner = unitScale * gap;
                paint.setStyle(style);
                paint.setStrokeWidth(1.0F * badgeScale * unitScale);
                paint.setColor(Color.argb(102, 255, 255, 255));
                canvas.drawRoundRect(badgeRect, badgeCorner, badgeCorner, paint);
                paint.setStyle(Paint.Style.FILL);
                Typeface typeface = labelPaint.getTypeface();
                boolean fakeBoldText = labelPaint.isFakeBoldText();
                Paint.Align textAlign = labelPaint.getTextAlign();
                float textScaleX = labelPaint.getTextScaleX();
                labelPaint.setTypeface(Build.VERSION.SDK_INT >= 28 ? TypefaceWeights.createLabelFace(Typeface.create("serif", 0))
                        : Typeface.create("serif", 1));
                labelPaint.setFakeBoldText(true);
                labelPaint.setTextScaleX(1.1F);
                String pointsText = String.valueOf(cardPoints);
                labelPaint.setTextSize(badgeScale * 11.0F * unitScale);
                // Widths are divided by unitScale to bring them back into layout units, because
                // textLeft is converted with toScreenX. The title, gap and value are then centred
                // as one group.
                float titleWidth = labelPaint.measureText("\u724c\u5206") / unitScale;
                float valueWidth = labelPaint.measureText(pointsText) / unitScale;
                // For example, a title of 22, a gap of 3 and a value of 8 give a group 33 wide, so
                // the text starts 16.5 left of the badge centre.
                float textLeft = nameRect.centerX() - (titleWidth + gap + valueWidth) / 2.0F;
                float centerY = badgeRect.centerY();
                float baseline = CommonUtils.subtractSumQuotient(labelPaint.getFontMetrics().ascent, labelPaint.getFontMetrics().descent, 2.0F, centerY);
                labelPaint.setTextAlign(Paint.Align.LEFT);
                labelPaint.setColor(Color.argb(235, 255, 255, 255));
                canvas.drawText("\u724c\u5206", toScreenX(textLeft), baseline, labelPaint);
                labelPaint.setColor(Color.rgb(255, 224, 145));
                canvas.drawText(pointsText, toScreenX(textLeft + titleWidth + gap), baseline, labelPaint);
                labelPaint.setTypeface(typeface);
                labelPaint.setFakeBoldText(fakeBoldText);
                labelPaint.setTextAlign(textAlign);
                labelPaint.setTextScaleX(textScaleX);
                resetPaint();
            }
            if (!this.dealt) {
                Integer baoSeat = room.state.poisonPlayer;
                if (baoSeat != null && baoSeat.intValue() == seat) {
                    float labelX = toScreenX(x);
                    float top = avatarBounds.top;
                    HudRenderer.drawStatus(this.labelRenderer, canvas, labelX, top, unit, "\u5305\u5e84");
                }
            }
            if (!replay) {
                int playingNow = phase == playing ? 1 : 0;
                boolean awaitingNow = this.dealt;
                // handCounts must have an entry for every seat drawn outside replay, because the
                // value is unboxed directly.
                int handCount = ((Number) room.state.dealtCounts.get(seat)).intValue();
                // Other players holding a single card get an alert icon with a label.
                if (playingNow != 0 && !awaitingNow && isSelf == 0 && handCount == 1) {
                    float bottom = nameRect.bottom;
                    float alertScale = getPlayerPointScale();
                    float iconWidth = 26.0F * alertScale;
                    float iconHeight = 35.34F * alertScale;
                    float gapWidth = 3.0F * alertScale;
                    float textSize = 14.0F * alertScale;
                    Typeface typeface = labelPaint.getTypeface();
                    boolean fakeBoldText = labelPaint.isFakeBoldText();
                    labelPaint.setTypeface(Typeface.create("sans-serif", 1));
                    labelPaint.setFakeBoldText(false);
                    labelPaint.setTextSize(unitScale * textSize);
                    // The icon, the gap and the label are centred as one group on the seat's x.
                    float iconLeft = x - (iconWidth + gapWidth + labelPaint.measureText("\u62a5\u5355") / unitScale) / 2.0F;
                    float iconTop = alertScale * 4.0F + bottom;
                    float iconRight;
                    drawAlertIcon(canvas, new RectF(iconLeft, iconTop, iconRight = iconWidth + iconLeft, iconTop + iconHeight));
                    labelPaint.setTextSize(unitScale * textSize);
                    // -256 is 0xFFFFFF00, which is opaque yellow.
                    labelPaint.setColor(-256);
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                    float centerY = toScreenY(iconHeight / 2.0F + iconTop);
                    float baseline = CommonUtils.subtractSumQuotient(labelPaint.getFontMetrics().ascent, labelPaint.getFontMetrics().descent, 2.0F, centerY);
                    canvas.drawText("\u62a5\u5355", toScreenX(iconRight + gapWidth), baseline, labelPaint);
                    labelPaint.setTypeface(typeface);
                    labelPaint.setFakeBoldText(fakeBoldText);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Returns the same 54-unit square as the avatar, but around seatPoint and scaled by
     * unitScale directly instead of through mapRect. At a scale of 1 and a unitScale of 2, it is
     * 108 pixels wide.
     */
    public final RectF getPointBounds(int index) {
        PointF center = seatPoint(index);
        float half = getPlayerPointScale() * 27.0F * unitScale;
        float x;
        float y;
        return new RectF((x = center.x) - half, (y = center.y) - half, x + half, y + half);
    }

    /**
     * Draws the deck row and the cut or wait banner for phase ordinals 1 to 3. Ordinals 0, 4, 5
     * and 6 draw nothing, and any other ordinal throws.
     */
    public final void drawPhase(Canvas canvas) {
        switch (phase.ordinal()) {
            case 0:
            case 4:
            case 5:
            case 6:
                break;
            case 1:
            case 2:
            case 3:
                {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    GameRoom2 room = gameState;
                    Number cutFraction;
                    // The local cutProgress is used while the cut animation runs after dealing, or
                    // once the cut is applied. Otherwise cachedScale is used, then the match's own
                    // fraction, and the result may stay null.
                    if (paused && touchActive || cutApplied) {
                        cutFraction = cutProgress;
                    } else {
                        cutFraction = cachedScale;
                        if (cutFraction == null) {
                            cutFraction = room.state.cutProgressPosition;
                        }
                    }
                    RectF row = CUT_BOUNDS;
                    float boardScale = this.boardScale;
                    XinhuaBombMatchState match = room.state;
                    DealPhase dealPhase = match.phase;
                    double shuffleSeconds = (uptimeMillis - shuffleStartTime) / 1000.0;
                    double cutSeconds = (uptimeMillis - dealTime) / 1000.0;
                    Integer highlighted = this.cutIndex;
                    canReturnFromMenu2();
                    double dealSeconds = getElapsedSeconds(uptimeMillis);
                    int totalCards = room.getTotalCards();
                    ColorPalette palette = cardPlayer;
                    // For the 1310-wide CUT_BOUNDS, one unit is about 2.015 board pixels.
                    float unit = row.width() / 650.0f;
                    DealPhase cutting = DealPhase.CUTTING;
                    Number cutPosition = match.cutPosition;
                    // The side layers of the stack are only drawn while the cut point is still open.
                    boolean showStackSides = dealPhase == cutting && cutPosition == null;
                    DealPhase dealingPhase = DealPhase.DEALING;
                    int visibleCards;
                    if (dealPhase == dealingPhase) {
                        // One card is dealt every 0.04 s. The cards still in hand are mapped onto
                        // 44 drawn cards and rounded up. For example, with 108 cards after 1.0 s,
                        // 26 are dealt and 82 remain; 82 / (108 / 44) is 33.4, so 34 cards are
                        // drawn. A negative elapsed time counts as nothing dealt, which gives all
                        // 44.
                        visibleCards = CommonUtils2.clampInt((int) Math.ceil((totalCards - (dealSeconds < 0.0 ? 0 : Math.min(totalCards, (int) Math.floor(dealSeconds / 0.04) + 1)))
                                / (totalCards / 44.0)), 0, 44);
                    } else {
                        visibleCards = 44;
                    }
                    Integer cutCardIndex;
                    if (cutPosition != null) {
                        // Maps the cut position in the full deck onto one of the 44 drawn cards
                        // (0..43). For example, position 54 of 108 gives 54 / 107 * 43 = 21.7,
                        // which rounds to 22.
                        cutCardIndex = LobbyUtils.roundToInt(cutPosition.intValue() / (totalCards - 1.0) * 43);
                    } else if (cutFraction != null) {
                        // A fraction in 0..1 picks a drawn card. For example, 0.25 gives 10.75,
                        // which rounds to 11.
                        cutCardIndex = LobbyUtils.roundToIntFloat(cutFraction.floatValue() * 43);
                    } else {
                        cutCardIndex = null;
                    }
                    // A fraction is chosen but no position is fixed yet. The cut poses then freeze
                    // at 0.28 s, with the cards lifted but the halves not separated.
                    boolean previewOnly = cutPosition == null && cutFraction != null;
                    IndexRange range = CommonUtils2.rangeUntil(0, visibleCards);
                    ArrayList poses = new ArrayList<>(CollectionSizes.collectionSize(range));
                    Iterator iterator = range.iterator();
                    DealPhase shuffling;
                    while (true) {
                        boolean hasNext = ((IndexRangeIterator) iterator).hasNext;
                        shuffling = DealPhase.SHUFFLING;
                        if (!hasNext) {
                            break;
                        }
                        int index = ((IndexRangeIterator) iterator).nextIndex();
                        double side = -1.0;
                        Pose pose;
                        // Shuffle timeline. The halves split over 0 to 0.42 s. Each pair riffles
                        // for 0.36 s, starting at 0.5 s plus 0.023 s per pair. The halves merge
                        // from 1.45 s for 0.4 s. Each card spreads from 1.93 s plus 0.009 s per
                        // card, over 0.47 s. Even indexes sit on side -1 and odd indexes on side
                        // +1.
                        if (dealPhase == shuffling) {
                            if (index % 2 != 0) {
                                side = 1.0;
                            }
                            int pairIndex = index / 2;
                            double split = AppUtils.smoothStep(shuffleSeconds / 0.42);
                            double riffle = AppUtils.smoothStep((shuffleSeconds - 0.5 - pairIndex * 0.023) / 0.36);
                            double merge = AppUtils.smoothStep((shuffleSeconds - 1.45) / 0.4);
                            double position = index;
                            double spread = AppUtils.smoothStep((shuffleSeconds - 1.93 - 0.009 * position) / 0.47);
                            double one = 1;
                            double unmerged = one - merge;
                            double apart = (one - riffle) * split * unmerged;
                            double tilt = 7;
                            double gathered = one - spread;
                            double arc = riffle * 3.141592653589793;
                            // The final x spans -298..298 across the 44 cards: index 0 is at -298
                            // and index 43 at 298.
                            pose = new Pose((position / 43 * 596 - 298) * spread + 61 * side * apart * gathered,
                                    (-index * 0.18 - 18 * apart - Math.sin(arc) * 13) * gathered,
                                    side * 9 * apart * gathered, (Math.sin(arc) * tilt + split * unmerged * tilt) * gathered, position);
                        } else if (dealPhase == dealingPhase) {
                            // While dealing, all cards stack at the centre, each 0.18 units above
                            // the one below.
                            pose = new Pose(0.0, -index * 0.18, 0.0, index, 13);
                        } else if (cutCardIndex != null) {
                            int cutAt = cutCardIndex;
                            double elapsed;
                            if (previewOnly) {
                                elapsed = 0.28;
                            } else {
                                // Clamped at 2.1 s, when settle (1.55 + 0.55) ends, so the poses
                                // stop changing after that.
                                elapsed = Math.min(cutSeconds, 2.1);
                            }
                            // The cut card and every card below it form the lower half on side -1.
                            // The rest go to side +1.
                            boolean lowerPart = index <= cutAt;
                            if (!lowerPart) {
                                side = 1.0;
                            }
                            // Cut timeline. Lift runs 0 to 0.28 s, separate 0.32 to 0.82 s, swap
                            // 0.88 to 1.52 s and settle 1.55 to 2.10 s.
                            double lift = AppUtils.smoothStep(elapsed / 0.28);
                            double separate = AppUtils.smoothStep((elapsed - 0.32) / 0.5);
                            double swap = AppUtils.smoothStep((elapsed - 0.88) / 0.64);
                            double settle = AppUtils.smoothStep((elapsed - 1.55) / 0.55);
                            double one = 1;
                            // As swap goes from 0 to 1, the offset moves from +58*side to
                            // -58*side, so the two halves trade places.
                            double swing = (one - 2 * swap) * (58 * side);
                            int stackIndex = lowerPart ? index : index - cutAt - 1;
                            // The sine peaks at mid-swap. The lower half rises 43 units while the
                            // upper half dips 12 units, so the halves pass each other.
                            double hop = Math.sin(3.141592653589793 * swap);
                            double position = index;
                            double apart = one - separate;
                            double unsettled = one - settle;
                            pose = new Pose((11 * side * lift * apart + (swing * separate + (position / 43 * 596 - 298) * apart))
                                    * unsettled,
                                    (-stackIndex * 0.18 * separate - (lowerPart ? 43 : -12) * hop
                                    - (index == cutAt ? 12 * lift * apart : 0.0)) * unsettled - position * 0.18 * settle,
                                    side * 4 * hop * unsettled, (lowerPart ? 15 : 3) * hop + (index == cutAt ? 5 * lift * apart : 0.0),
                                    position + (lowerPart && swap > 0.0 ? 60.0 : 0.0));
                        } else {
                            double position = index;
                            pose = new Pose(position / 43 * 596 - 298,
                                    highlighted == null || highlighted.intValue() != index ? 0.0 : -10.0,
                                    highlighted == null || highlighted.intValue() != index ? 0.0 : 5.0, position, 4);
                        }
                        poses.add(pose);
                    }
                    ArrayList indexed = new ArrayList<>(CollectionSizes.collectionSize(poses));
                    int itemIndex = 0;
                    // Pairs each pose with its original card index before sorting, so the card
                    // index survives the reordering.
                    for (Object item : poses) {
                        int next = itemIndex + 1;
                        // Guards against the index wrapping negative past Integer.MAX_VALUE.
                        if (itemIndex < 0) {
                            CollectionUtilsKt.throwIndexOverflow();
                            throw null;
                        }
                        Pose pose = (Pose) item;
                        Integer boxedIndex = itemIndex;
                        indexed.add(new ValuePair(boxedIndex, pose));
                        itemIndex = next;
                    }
                    // The cut card index and cut time are given to the comparator, so drawing
                    // order can change during the cut.
                    for (ValuePair entry : (List<ValuePair>) Lists.sortedWith(indexed, new SimilarityComparator(cutCardIndex, cutSeconds))) {
                        int cardIndex = ((Number) entry.first).intValue();
                        Pose pose = (Pose) entry.second;
                        float centerX = row.centerX();
                        float x = (float) pose.poseX * unit + centerX;
                        float centerY = row.centerY();
                        float y = (float) pose.poseY * unit + centerY;
                        double flip;
                        // Only the chosen cut card flips, only in the cutting phase and only once
                        // the cut is no longer a preview. Rise is a smoothstep over 0 to 0.36 s
                        // and fall over 0.5 to 0.82 s. The flip is rise * (1 - fall), so it peaks
                        // at 1 between 0.36 s and 0.5 s.
                        if (!previewOnly && cutCardIndex != null && cutCardIndex.intValue() == cardIndex && dealPhase == cutting) {
                            double rise = CommonUtils2.clampDouble(cutSeconds / 0.36, 0.0, 1.0);
                            double three = 3;
                            double two = 2;
                            double fall = CommonUtils2.clampDouble((cutSeconds - 0.5) / 0.32, 0.0, 1.0);
                            flip = (1 - (three - two * fall) * (fall * fall)) * ((three - rise * two) * (rise * rise));
                        } else {
                            flip = 0.0;
                        }
                        // The width follows |1 - 2*flip|, so the card narrows to an edge at flip
                        // 0.5 and widens again. The 0.04 floor keeps the rectangle from collapsing
                        // to zero width. A full card is 54 x 75.33 units.
                        float cardWidth = 54 * unit * boardScale * (float) Math.max(0.04, Math.abs(1 - 2 * flip));
                        float halfWidth = cardWidth / 2;
                        float halfHeight = unit * 75.33f * boardScale / 2;
                        RectF cardRect = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
                        RectF screenRect = mapRect(cardRect);
                        canvas.save();
                        canvas.rotate((float) pose.angle, screenRect.centerX(), screenRect.centerY());
                        if (showStackSides) {
                            // Screen pixels per board unit, which sizes the layer offsets and
                            // corner radii.
                            float cardScale = screenRect.height() / (75.33f * boardScale);
                            float sideWidth = Math.min(screenRect.width(), screenRect.height() * 0.6451613f);
                            float halfSide = sideWidth / 2.0f;
                            float left = screenRect.centerX() - halfSide;
                            float right = screenRect.centerX() + halfSide;
                            // Translating to the centre and back makes the skew pivot on the card
                            // centre instead of the canvas origin.
                            canvas.translate(screenRect.centerX(), screenRect.centerY());
                            canvas.skew(-0.09f, 0.0f);
                            canvas.translate(-screenRect.centerX(), -screenRect.centerY());
                            RectF sideRect = (RectF) palette.tempRect;
                            // Only cards 21 and 43 get the drop shadow under the stack.
                            if (cardIndex == 21 || cardIndex == 43) {
                                sideRect.set(left, screenRect.top, right, screenRect.bottom);
                                float shadowOffset = 3.0f * cardScale;
                                sideRect.offset(0.0f, shadowOffset);
                                Paint shadowPaint = (Paint) palette.shadowPaint;
                                float radius = cardScale * 2.0f;
                                shadowPaint.setShadowLayer(radius, 0.0f, shadowOffset, Color.argb(56, 16, 39, 31));
                                canvas.drawRoundRect(sideRect, radius, radius, shadowPaint);
                                // The palette's paint is shared, so the shadow layer must be
                                // cleared before the next use.
                                shadowPaint.clearShadowLayer();
                            }
                            // Draws five side layers from the lowest (largest offset) upward. Each
                            // is 0.75*cardScale lower than the one above, and the colours
                            // alternate.
                            for (int layer = 5; layer > 0; layer--) {
                                sideRect.set(left, screenRect.top, right, screenRect.bottom);
                                sideRect.offset(0.0f, layer * 0.75f * cardScale);
                                Paint fillPaint = (Paint) palette.fillPaint;
                                fillPaint.setColor(layer % 2 == 0 ? Color.rgb(173, 179, 158) : Color.rgb(212, 212, 184));
                                float radius = cardScale * 2.0f;
                                canvas.drawRoundRect(sideRect, radius, radius, fillPaint);
                                Paint strokePaint = (Paint) palette.strokePaint;
                                strokePaint.setStrokeWidth(0.3f * cardScale);
                                canvas.drawRoundRect(sideRect, radius, radius, strokePaint);
                            }
                        }
                        // Outside shuffling, when no stack sides are drawn, every 11th card (10,
                        // 21, 32, 43) is highlighted, as is the card at cutIndex.
                        if (dealPhase != shuffling && !showStackSides && cardIndex % 11 == 10
                                || highlighted != null && highlighted.intValue() == cardIndex) {
                            RectF highlightRect = new RectF(screenRect);
                            highlightRect.offset(0.0f, Easing.ease((float) pose.lift, 0.22f, 0.8f, unit));
                            float radius = 4 * unit;
                            canvas.drawRoundRect(highlightRect, radius, radius, (Paint) palette.highlightPaint);
                        }
                        // The cut card's face shows while the flip is past halfway and before 0.82
                        // s, when the fall ends. Otherwise the back is drawn, and nothing is drawn
                        // as a face if the match has no cut card.
                        if (flip > 0.5 && cutSeconds < 0.82) {
                            BombCard cutCard = room.state.cutCard;
                            if (cutCard != null) {
                                drawCachedSprite(canvas, cutCard, cardRect);
                            }
                        } else {
                            RectF faceRect = mapRect(cardRect);
                            this.mediator.acquireRect(canvas, faceRect);
                            RectF backRect = mapRect(cardRect);
                            cardRenderer.drawCardBack(canvas, backRect);
                        }
                        canvas.restore();
                    }
                    GamePhase2 currentPhase = phase;
                    GamePhase2 cuttingPhase = GamePhase2.CUTTING;
                    boolean showCutBanner = currentPhase == cuttingPhase && (cutFraction != null || cutApplied || room.state.cutCard != null);
                    int cutter;
                    String cutterName;
                    // A cutting player of 0 gives no name. A negative or out-of-range index falls
                    // back to the fixed placeholder label.
                    if (currentPhase == cuttingPhase && (cutter = room.state.cuttingPlayer) != 0) {
                        Object name;
                        if (cutter >= 0) {
                            List names = this.playerNames;
                            if (cutter < names.size()) {
                                name = names.get(cutter);
                            } else {
                                name = "玩家";
                            }
                        } else {
                            name = "玩家";
                        }
                        cutterName = CommonUtils2.shortenName((String) name);
                    } else {
                        cutterName = null;
                    }
                    // With no banner to show, the cut hint may be drawn, and the method then
                    // returns without drawing any banner.
                    if (phase != GamePhase2.SHUFFLING && !showCutBanner && cutterName == null) {
                        if (canReturnFromMenu2() && !cutHintDismissed && this.cutIndex == null) {
                            float hintUnit = row.width() / 650.0f;
                            // Loop of 2.6 s, where cycle runs 0..1. A hint start time in the
                            // future counts as 0. pingPong rises 0 to 1 over the first half and
                            // falls back over the second.
                            float cycle = (float) (CommonUtils2.maxLong(uptimeMillis - this.hintStartTime, 0L) / 1000.0 % 2.6 / 2.6);
                            double pingPong = CommonUtils2.clampDouble(cycle <= 0.5f ? cycle * 2.0f : (1.0f - cycle) * 2.0f, 0.0, 1.0);
                            float centerX = row.centerX();
                            float centerY = row.centerY();
                            // Smoothstep of pingPong, scaled to 62 and shifted by -72, so reach
                            // swings between -72 and -10 units.
                            float reach = (float) ((3 - 2 * pingPong) * (pingPong * pingPong)) * 62.0f + -72.0f;
                            RectF baseRect = new RectF(centerX - hintUnit * 250.0f, centerY - hintUnit * 34.0f,
                                    ((250.0f + reach) * 288.0f / 260.0f + -250.0f) * hintUnit + centerX, 30.0f * hintUnit + centerY);
                            drawFadedBitmap(this, canvas, backBitmap2, baseRect, 255);
                            // Pulses between 0.8 and 1.0 of full alpha, which is 204 to 255.
                            int glowAlpha = LobbyUtils.roundToIntFloat(((float) Math.sin(cycle * 6.2831855f) * 0.1f + 0.9f) * 255.0f);
                            RectF glowRect = new RectF(LayoutMath.offsetScaled(reach, 34.0f, hintUnit, centerX), -44.0f * hintUnit + centerY,
                                    (34.0f + reach) * hintUnit + centerX, 24.0f * hintUnit + centerY);
                            drawFadedBitmap(this, canvas, shadowBitmap, glowRect, glowAlpha);
                            RectF bubbleRect = new RectF(33.0f * hintUnit + centerX, centerY - 25.0f * hintUnit, 81.0f * hintUnit + centerX,
                                    5.0f * hintUnit + centerY);
                            drawFadedBitmap(this, canvas, fiveFrame4, bubbleRect, 255);
                            RectF bannerRect = new RectF(LayoutMath.offsetScaled(reach, 116.6f, hintUnit, centerX), -28.1f * hintUnit + centerY,
                                    (reach + 27.4f) * hintUnit + centerX, 115.9f * hintUnit + centerY);
                            // 0.85 of 255, which rounds to 217.
                            int bannerAlpha = LobbyUtils.roundToIntFloat(216.75f);
                            drawFadedBitmap(this, canvas, backBitmap, bannerRect, bannerAlpha);
                        }
                        break;
                    }
                    float centerX = toScreenX(row.centerX());
                    float centerY = toScreenY(row.centerY());
                    float bannerScale = row.width() / 650.0f * this.unitScale;
                    SplitBitmapHolder holder = bitmapCache2;
                    Paint bitmapPaint = holder.bitmapPaint;
                    Bitmap waitBanner = holder.topHalf;
                    int bannerHeight = holder.halfHeight;
                    Bitmap banner = holder.bottomHalf;
                    if (cutterName != null) {
                        String label;
                        if (showCutBanner) {
                            label = cutterName;
                        } else {
                            label = "等待".concat(cutterName);
                        }
                        // The prefix keeps the cut and wait banners for the same name apart in the
                        // cache.
                        String cacheKey = (showCutBanner ? "cut:" : "wait:").concat(cutterName);
                        LruCache cache = holder.cache;
                        Bitmap cached = (Bitmap) cache.get(cacheKey);
                        if (cached != null) {
                            banner = cached;
                        } else {
                            // The template head (0..142) is kept and the label is drawn at x=142.
                            // The template tail then resumes after the text, starting at splitX.
                            // The wait banner starts its tail at 248, so it drops template columns
                            // 142..248. For example, with a 400-wide template and a 100-wide
                            // label, textEnd is 242 and the cut banner is 400 + 242 - 142 = 500
                            // wide.
                            int splitX;
                            if (showCutBanner) {
                                splitX = 142;
                            } else {
                                splitX = 248;
                            }
                            Paint labelPaint = holder.textPaint;
                            int textEnd = (int) (float) Math.ceil(labelPaint.measureText(label)) + 142;
                            int width = banner.getWidth() + textEnd - splitX;
                            Bitmap composed = Bitmap.createBitmap(width, bannerHeight, Bitmap.Config.ARGB_8888);
                            Canvas composeCanvas = new Canvas(composed);
                            Rect head = new Rect(0, 0, 142, bannerHeight);
                            composeCanvas.drawBitmap(banner, head, head, bitmapPaint);
                            // Puts the baseline 0.38 of the text size below the vertical middle,
                            // which roughly centres the glyphs.
                            composeCanvas.drawText(label, 142, labelPaint.getTextSize() * 0.38f + bannerHeight / 2.0f, labelPaint);
                            composeCanvas.drawBitmap(banner, new Rect(splitX, 0, banner.getWidth(), bannerHeight), new Rect(textEnd, 0, width, bannerHeight), bitmapPaint);
                            cache.put(cacheKey, composed);
                            banner = composed;
                        }
                    } else if (!showCutBanner) {
                        // With no cutter name and no cut banner, the plain top-half wait banner is
                        // used. With a cut banner but no name, the bottom half is drawn unchanged.
                        banner = waitBanner;
                    }
                    // The scale is always based on the wait banner's width (162 units), so
                    // composed banners grow with their label instead of shrinking it.
                    float bitmapScale = 162.0f / waitBanner.getWidth() * bannerScale;
                    float halfWidth = banner.getWidth() * bitmapScale / 2;
                    float halfHeight = bannerHeight * bitmapScale / 2;
                    // The banner is centred 77 units below the deck row.
                    float bannerY = bannerScale * 77.0f + centerY;
                    RectF target = holder.bounds;
                    target.set(centerX - halfWidth, bannerY - halfHeight, centerX + halfWidth, bannerY + halfHeight);
                    canvas.drawBitmap(banner, null, target, bitmapPaint);
                    break;
                }
            default:
                throw new UnhandledCaseException();
        }
    }

    /**
     * Rebuilds the action buttons. The list stays empty while anything blocks input, and the sink
     * is called only when the joined label string changes.
     */
    public final void updateActions() {
        boolean overlayActive = this.animator.hasActiveOverlay();
        GamePhase2 waiting = GamePhase2.WAITING;
        boolean hintAvailable = false;
        // The overlay and shake animations block actions only outside the WAITING phase.
        boolean overlayBlocks = overlayActive && this.phase != waiting;
        boolean shakeBlocks = this.cardDrawer.hasSelection() && this.phase != waiting;
        boolean autoScrollPending = !this.animating7 && this.autoScrollTarget == null && !this.dealing && getRoomPlayers().size() >= 2;
        boolean autoScrollHorizontal = this.autoScrollTarget != null;
        List actions = EmptyListHolder.EMPTY;
        if (!this.dealt || !this.isReadying) {
            GameRoom2 room = this.gameState;
            if (!room.state.isOpponentThinking && !this.animating && !overlayBlocks && !shakeBlocks && !autoScrollPending
                    && !autoScrollHorizontal && this.overlay == null) {
                GamePhase2 current = this.phase;
                if (current != GamePhase2.FINISHED) {
                    int ordinal = current.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 4) {
                            // Play buttons appear only for ordinal 5 when activeIndex is 0,
                            // auto-play is off and no five is pending.
                            if (ordinal == 5 && this.activeIndex == 0 && !this.autoPlay && !getFivePending()) {
                                boolean passEnabled;
                                if (room.isPlayingTurn()) {
                                    XinhuaBombMatchState match = room.state;
                                    if (match.previousPlay != null) {
                                        Integer previousPlayer = match.previousPlayer;
                                        // Pass is enabled only when there is a previous play and
                                        // it was not made by player 0.
                                        passEnabled = previousPlayer == null || previousPlayer.intValue() != 0;
                                    } else {
                                        passEnabled = false;
                                    }
                                } else {
                                    passEnabled = false;
                                }
                                Action2 pass = new Action2("pass", "要不起", passEnabled, false, 24);
                                if (room.isPlayingTurn()) {
                                    List hand = room.state.userHand;
                                    BombPlay toBeat = room.getLeadPlay();
                                    // The hint lookup is cached until the hand or the play to beat changes.
                                    if (!GameUtils.areEqual(room.hintCacheCards, hand) || !GameUtils.areEqual(room.hintCacheTarget, toBeat)) {
                                        // A ruleVariant of 2 is passed to the hint search as a
                                        // flag.
                                        if (BombCombos.INSTANCE.choosePlay(hand, toBeat, room.playerCount == 2) != null) {
                                            hintAvailable = true;
                                        }
                                        room.hintCacheResult = hintAvailable;
                                        room.hintCacheCards = Lists.toList(hand);
                                        room.hintCacheTarget = toBeat;
                                    }
                                    hintAvailable = room.hintCacheResult;
                                }
                                actions = CollectionUtilsKt.listOf(new Action2[]{pass, new Action2("hint", "提示", hintAvailable, false, 24),
                                        new Action2("play", "出牌", true, true, 16)});
                            }
                        } else if (room.isDecidingTurn() && !getFivePending()) {
                            Integer decision = this.pendingDecision;
                            int round = room.state.roundNumber;
                            // The label changes to the confirm text once pendingDecision matches
                            // the current round.
                            String label = decision == null || decision.intValue() != round ? "包庄" : "确认";
                            actions = CollectionUtilsKt.listOf(new Action2[]{new Action2("poison", label, false, true, 20),
                                    new Action2("decline", "不包", false, false, 28)});
                        }
                    } else if (!this.spectator) {
                        GrowableList builder = CommonUtils2.newListBuilder();
                        builder.add(new Action2("exit", "返回大厅", false, false, 28));
                        // Ready state is read for player 0. The ready button is disabled while a
                        // ready request is in flight.
                        String label = ((Boolean) room.state.readyPlayers.get(0)).booleanValue() ? "取消准备" : "准备";
                        boolean enabled = !this.bombPlayed;
                        builder.add(new Action2("ready", label, enabled, true, 16));
                        actions = CommonUtils2.buildList(builder);
                    }
                }
            }
        }
        // Only this joined string is compared with the last one sent. A change it does not reflect
        // does not reach the sink.
        String join = Lists.joinToString(actions, "|", null, null, new StateMapper(10), 30);
        if (!join.equals(this.lastButtons)) {
            this.lastButtons = join;
            ActionLambda sink = this.actionSink;
            if (sink != null) {
                sink.transform(actions);
            }
        }
    }

    public final void drawScene(Canvas canvas) {
        // A released or read-only view draws nothing at all.
        if (!this.released && !this.readOnly) {
            int width = getWidth();
            int height = getHeight();
            this.animationHost.draw(canvas, width, height);
            boolean foregroundFinishRanks = getForegroundFinishRanks();
            GameRoom2 room = this.gameState;
            if (foregroundFinishRanks) {
                for (int i = 0; i < 4; i++) {
                    int seatAt = room.getSeatAt(i);
                    // With autoScroll on, only seat 0 and blocked seats get rank badges. The ready
                    // status text never gets one.
                    if (!this.autoScroll || seatAt == 0 || this.blockedIds.contains(seatAt)) {
                        String statusText = statusText(seatAt);
                        if (statusText != null && !statusText.equals("已准备")) {
                            RectF pointBounds = getPointBounds(seatAt);
                            pointBounds.offset(this.cardDrawer.shakeOffset(seatAt), 0.0f);
                            boolean lastSeat = i == 3;
                            this.labelRenderer.drawRankBadge(canvas, pointBounds, statusText, lastSeat);
                        }
                    }
                }
            }
            // When social features are unavailable, only the background and rank badges are drawn.
            if (!getTableSocialAvailable()) {
                return;
            }
            updateTableLayout();
            drawSeats(canvas);
            PointF seatPoint2 = getSeatPoint2(room.getTurnIndex(0));
            // Kept for later use as the current turn seat's position.
            this.cursorPoint.set(seatPoint2.x, seatPoint2.y);
            canvas.save();
            RectF bounds = this.tableBounds;
            // The gift controller draws in board coordinates, so the canvas is mapped by bounds
            // and scale and restored afterwards.
            canvas.translate(bounds.left, bounds.top);
            float scale = this.unitScale;
            canvas.scale(scale, scale);
            GameCallback callback = new GameCallback(this, 3);
            GiftGameController controller = this.animator;
            controller.setMapper(callback);
            controller.draw(canvas);
            canvas.restore();
            boolean hasActiveOverlay = controller.hasActiveOverlay();
            // The change is posted rather than handled inline, so it runs after this draw pass.
            if (hasActiveOverlay != this.isAnimating) {
                this.isAnimating = hasActiveOverlay;
                post(new GameViewRunnable(this, 7));
            }
        }
    }

   /**
    * Canvas view of the card table.
    */
    public final void scheduleRedraw() {
        // dirty prevents posting a second refresh while one is pending. The call is skipped when
        // the resolved state equals what is shown and the game is not finished.
        if (animator4 != null && !animating) {
            if (GameUtils.valuesEqual(resolveState(), activeScene) && !finished) {
                return;
            }
            animating = true;
            post(new GameViewRunnable(this, 9));
        }
    }

    public final void drawTiles(Canvas canvas) {
        GameRoom2 room = flightTracker;
        boolean readOnly = this.readOnly;
        if (readOnly) {
            ReplayFrame roomInfo = this.roomInfo;
            if (roomInfo == null || !roomInfo.finished) {
                // In a replay with no active frame, only seats 1 to 3 are drawn. Seat 2 uses the
                // horizontal row anchored to its seat, and the side seats use vertical columns.
                for (int i = 1; i < 4; i++) {
                    List list = room.getHand(room.getSeatAt(i));
                    if (i == 2) {
                        drawRow(canvas, list, true);
                    } else {
                        for (ValuePair pair : (List<ValuePair>) CollectionOps.zip(list, layoutColumn(i, list.size()))) {
                            drawCard(this, canvas, (BombCard) pair.first, (RectF) pair.second);
                        }
                    }
                }
                return;
            }
        }
        float progress;
        if (readOnly) {
            progress = 1.0f;
        } else {
            // progress is 1 once the clock passes lastUpdateTime. Before that it rises linearly
            // over 1200 ms. For example, with lastUpdateTime 600 ms ahead of now, progress is 1 -
            // 600/1200 = 0.5.
            progress = MathUtils.coerceIn(1.0f - MathUtils.coerceAtLeast(animEndMillis - SystemClock.uptimeMillis(), 0L) / 1200f, 0.0f, 1.0f);
        }
        // pulse runs from 0.55 at progress 0 to 1.0 at progress 0.18 and stays there. At progress
        // 0.09 it is 0.5 * 0.45 + 0.55 = 0.775, so cards spread out to full spacing.
        float pulse = MathUtils.coerceAtMost(progress / 0.18f, 1f) * 0.45f + 0.55f;
        for (int i = 0; i < 4; i++) {
            List list = room.getHand(room.getSeatAt(i));
            if (!list.isEmpty()) {
                if (readOnly) {
                    ReplayFrame roomInfo = this.roomInfo;
                    if ((roomInfo == null || !roomInfo.finished) && i != 2) {
                        for (ValuePair pair : (List<ValuePair>) CollectionOps.zip(list, layoutColumn(i, list.size()))) {
                            drawCard(this, canvas, (BombCard) pair.first, (RectF) pair.second);
                        }
                        continue;
                    }
                }
                Iterable seatOrder = CollectionUtilsKt.listOf(new Integer[]{2, 1, 3, 0});
                ArrayList occupied = new ArrayList();
                for (Object seat : seatOrder) {
                    if (!room.getHand(room.getSeatAt(((Number) seat).intValue())).isEmpty()) {
                        occupied.add(seat);
                    }
                }
                // With three or more non-empty hands, the rank is this seat's position among
                // occupied seats in the order 2, 1, 3, 0. This hand is non-empty, so it is always
                // in that list. With fewer hands, seat 0 gets rank 2, seat 2 gets rank 0, and the
                // rest get rank 1. Ranks 2 and 3 share the default box.
                int rankIndex = occupied.size() >= 3 ? occupied.indexOf(i) : i == 0 ? 2 : i == 2 ? 0 : 1;
                float[] gridBox;
                switch (rankIndex) {
                    case 0:
                        gridBox = new float[]{0.70f, 0.21f, 0.54f, 0.28f};
                        break;
                    case 1:
                        gridBox = new float[]{0.50f, 0.51f, 0.74f, 0.28f};
                        break;
                    default:
                        gridBox = new float[]{0.54f, 0.81f, 0.76f, 0.28f};
                        break;
                }
                // Rows hold at most 17 cards. For example, 20 cards give 2 rows and 17 columns.
                int rowCount = (list.size() + 16) / 17;
                int columnCount = Math.min(17, list.size());
                float desiredWidth = gridBox[2] * 1870.0f;
                float columnSpan = columnCount - 1;
                float desiredHeight = gridBox[3] * 841.0f * 0.6451613f;
                // Rows overlap, and each extra row adds 0.8 of a card height. Two rows span 1.8
                // heights.
                float rowSpan = (rowCount - 1) * 0.8f + 1.0f;
                // Each extra column advances 0.7 of a card width, so a row needs columnSpan * 0.7
                // + 1 widths. A single card gives a divisor of 1. The width is capped at 102.85
                // before scaling by 0.65 * 1.04.
                float masterWidth = Math.min(102.85f, Math.min(desiredWidth / (columnSpan * 0.7f + 1.0f), desiredHeight / rowSpan)) * 0.65f * 1.04f;
                float cardHeight = masterWidth / 0.6451613f;
                float gridHeight = rowSpan * cardHeight;
                Iterator rows = CollectionOps.chunked(17, list).iterator();
                int rowIndex = 0;
                while (rows.hasNext()) {
                    Object row = rows.next();
                    int nextRow = rowIndex + 1;
                    if (rowIndex < 0) {
                        CollectionUtilsKt.throwIndexOverflow();
                        throw null;
                    }
                    Iterable cards = (List) row;
                    float step = masterWidth * 0.7f * pulse;
                    // Seat 2 starts at a fixed x. Seat 3 is right-aligned so that a full row ends
                    // at 1636.25, using the widest row's columnSpan. Other seats start at 252.45.
                    float rowStartX = i != 2 ? i != 3 ? 252.45001f : 1636.25f - (columnSpan * step + masterWidth) : 804.10004f;
                    // Rows are stacked around gridBox[1] * 841, centered on the grid's total
                    // height.
                    float y = LayoutMath.stepOffset(rowIndex, cardHeight, 0.8f, gridBox[1] * 841.0f - gridHeight / 2);
                    int colStep = 0;
                    for (Object card : cards) {
                        int nextColumn = colStep + 1;
                        if (colStep < 0) {
                            CollectionUtilsKt.throwIndexOverflow();
                            throw null;
                        }
                        float tileX = colStep * step + rowStartX;
                        drawCard(this, canvas, (BombCard) card, new RectF(tileX, y, tileX + masterWidth, y + cardHeight));
                        colStep = nextColumn;
                    }
                    rowIndex = nextRow;
                }
            }
        }
        // Frames are requested only while the spread is still growing. After that the board
        // redraws only on demand.
        if (progress < 0.18f) {
            postInvalidateOnAnimation();
        }
    }

    public final QuickSettingsState snapshotState() {
        return new QuickSettingsState(new QuickAudioChannel(offsetX, gestureStarted), new QuickAudioChannel(offsetY, animating2),
                new QuickAudioChannel(scrollVelocity, animating3), cardsPerRow, boardScale);
    }

    public final void drawRow(Canvas canvas, List list, boolean anchorToSeat) {
        int size = list.size();
        Iterable rects;
        if (size <= 0) {
            rects = EmptyItems.INSTANCE;
        } else {
            int singleRow = 1;
            // (int) 20.25f is 20, so up to 21 cards stay in one row. Above that they split into
            // two rows of ceil(size / 2). For example, 30 cards give 15 per row.
            int maxPerRow = Math.max(1, (int) 20.25f + 1);
            int index = 0;
            if (size > maxPerRow) {
                singleRow = 0;
            }
            int perRow;
            if (singleRow != 0) {
                perRow = size;
            } else {
                perRow = (size + 1) / 2;
            }
            float startX;
            if (anchorToSeat) {
                float seatX = getSeatPoint2(2).x;
                // The anchored row begins just right of seat 2, but never left of 764.44.
                startX = Math.max(764.43616f, getPlayerPointScale() * 41.0f + seatX);
            } else {
                startX = LayoutMath.centeredStart(perRow - 1, 37.213932f, 1806.4261f, 2.0f);
            }
            ArrayList result = new ArrayList(size);
            for (; index < size; index++) {
                float left = index % perRow * 37.213932f + startX;
                // A single row is shifted down 38 units so that it sits where a pair of rows would
                // be centered.
                float baseTop = (anchorToSeat ? 111.0f : 774.0f) + (singleRow != 0 ? 38.0f : 0.0f);
                // Converts from a 1084-high layout to the 841-high board. For index 0 in a
                // two-row, non-anchored layout, top = 774 * 841 / 1084 ≈ 600.5.
                float top = (index / perRow * 76.0f + baseTop) * 841.0f / 1084.0f;
                result.add(new RectF(left, top, 63.5738f + left, 98.53939f + top));
            }
            rects = result;
        }
        for (ValuePair pair : (List<ValuePair>) CollectionOps.zip(list, rects)) {
            drawCard(this, canvas, (BombCard) pair.first, (RectF) pair.second);
        }
    }

    public final void release() {
        // RenderNode is only available from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            RenderNode node = boardNode;
            if (node != null) node.discardDisplayList();
        }
        boardNode = null;
        // generation is volatile, so other threads see the bump made before the executor is shut
        // down.
        generation++;
        executor.shutdownNow();

        Dialog d = dialog;
        if (d != null) d.dismiss();
        dialog = null;

        setReportTargets(EmptySet.INSTANCE);
        removeCallbacks(drawPile);
        lastTapTime = null;
        removeCallbacks(delayedReset);
        Dialog cd = activeAnimation;
        if (cd != null) cd.dismiss();
        GameRoom3 session = countdownTimer;
        if (session != null) session.stop();
        // The steps above run on every call. The steps below run only on the first call, so
        // bitmaps are recycled once.
        if (released) return;
        released = true;

        animationHost.stop();

        for (DragHelper d2 : cardSlots) {}
        Lists2.clearRange(cardSlots, 0, cardSlots.length);
        GameRoom3 session2 = countdownTimer;
        if (session2 != null) session2.stop();

        AccountWallet.removeObserver(sessionKey);
        removeCallbacks(cardEffects);
        bankerAnnounced = false;
        uiHandler.removeCallbacks(animator2);
        bankerInkLazy.release3();

        cacheKey.stop();
        resetBoard();
        // A recycled bitmap must not be drawn afterwards, so nothing may draw once this runs.
        cardBitmap.recycle();
        networkMonitor.stop();
        listener = null;

        Bitmap b2 = cardBitmap2;
        if (b2 != null) b2.recycle();

        for (Iterator<Bitmap> it = avatarCache.values().iterator(); it.hasNext(); ) it.next().recycle();
        avatarCache.clear();
        baseRects.clear();
        seatTextCache.clear();
        // This cache may hold null values.
        for (Iterator<Bitmap> it = avatarBitmaps.values().iterator(); it.hasNext(); ) {
            Bitmap b = it.next();
            if (b != null) b.recycle();
        }

        animator4 = null;
        labelRenderer.releaseBitmaps();
        cardDrawer.release();

        for (Iterator<Bitmap> it = bitmapCache4.values().iterator(); it.hasNext(); ) it.next().recycle();
        bitmapCache4.clear();
        seatRects.clear();

        curveByProgress.clear();

        animator.dispose();
    }

    public final void drawHighlight(Canvas canvas) {
        float limitSize = 1.2f;
        Paint back = GlossPainter.paint;
        GlossPainter.drawGloss(canvas, badgePath, frameRect, limitSize);

        Paint paint = highlightPaint;
        paint.setShader(null);
        paint.setColor(Color.rgb(205, 50, 46));
        paint.setShadowLayer(0.7f, 0f, 0.6f, Color.argb(56, 50, 9, 8));

        Path leftPath = this.leftPath;
        // The solid fill carries the shadow. The shadow is cleared before the gradient pass so
        // that it is drawn only once.
        canvas.drawPath(leftPath, paint);
        paint.clearShadowLayer();

        paint.setShader(gradientShader);
        canvas.drawPath(leftPath, paint);
        // The paint is reused, so the shader is reset before the plain-color pass.
        paint.setShader(null);

        paint.setColor(Color.rgb(238, 110, 88));
        canvas.drawPath(clipPath, paint);
    }

    public final void sendReady() {
        try {
            // Once the settlement room is closed, ready means leaving the game.
            if (autoplay) {
                TableListener listener = this.listener;
                if (listener != null) {
                    ((MainActivity) listener).closeGame();
                }
                return;
            }
            if (bombPlayed) {
                if (dealt) {
                    return;
                }
                GameRoom3 session = countdownTimer;
                if (session != null) {
                    JSONObject enabled = new JSONObject().put("enabled", true);
                    if (session.sendAction("ready", enabled)) {
                        // Set only after a send succeeds, so a failed send can be retried. A
                        // successful send blocks repeats.
                        dealt = true;
                        updateActions();
                        scheduleRedraw();
                        invalidate();
                    }
                }
                return;
            }

            GameRoom2 room = flightTracker;
            if (autoScroll) {
                Integer limit = defaultSeat;
                // After the round limit is reached, ready closes the game instead of starting a
                // new round.
                if (limit != null && room.state.roundNumber >= limit.intValue()) {
                    TableListener listener = this.listener;
                    if (listener != null) {
                        ((MainActivity) listener).closeGame();
                    }
                    return;
                }
            }

            // local turn
            overlay = null;
            choiceMade = false;
            EventHandler remote = room.remote;
            if (remote != null) {
                remote.apply2("ready", EmptyItems.INSTANCE, Boolean.TRUE);
            } else {
                room.reset();
                room.tryAutoStart();
            }
            updateState();
            invalidate();
        } catch (Throwable thrown) {
            // Rethrows checked exceptions, such as JSONException from put, without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    public final void drawReportTip(Canvas canvas, float offsetY) {
        GameRoom2 room = flightTracker;
        XinhuaBombMatchState state = room.state;
        Integer num = state.passBubblePlayer;
        GameViewRunnable delayedTask = delayedReset;
        if (num != null && phase == GamePhase2.PLAYING && state.winner == null && !readOnly && !released && !bankerAnnounced) {
            // Failing only these checks keeps the timestamp and the pending reset, so the fade
            // timing keeps running.
            if (!autoPlay && activeAnimation == null && hasWindowFocus()) {
                Integer shownRound = pendingValue;
                int round = room.state.roundNumber;
                // The tip starts once per round. tipRound survives when the tip is cleared, so a
                // cleared tip does not reappear in the same round.
                if (shownRound == null || shownRound.intValue() != round) {
                    pendingValue = room.state.roundNumber;
                    lastTapTime = SystemClock.uptimeMillis();
                    postDelayed(delayedTask, 5350L);
                }
                Long shownAt = this.lastTapTime;
                if (shownAt != null) {
                    long j = shownAt.longValue();
                    float elapsed = SystemClock.uptimeMillis() - j;
                    float inProgress = MathUtils.coerceIn(elapsed / 220f, 0f, 1f);
                    // Fades in over 220 ms and fades out over the last 350 ms before 5350 ms. For
                    // example, at elapsed 5100 the out factor is 250 / 350 ≈ 0.71.
                    float outProgress = MathUtils.coerceIn((5350f - elapsed) / 350f, 0f, 1f);
                    float opacity = Math.min(inProgress, outProgress);
                    // On the very first frame opacity is 0. Frames are still requested so the
                    // fade-in can start.
                    if (opacity <= 0f) {
                        postInvalidateOnAnimation();
                        return;
                    }

                    int save = canvas.save();
                    float top = 18f - offsetY;
                    canvas.translate(1030f, top);
                    int layer = canvas.saveLayerAlpha(0f, 0f, 600f, 70f, (int) (opacity * 255));

                    Path path = Easing.linePath(18f, 0f, 570f, 0f);
                    path.quadTo(584f, 0f, 584f, 14f);
                    path.lineTo(584f, 26f);
                    path.lineTo(600f, 35f);
                    path.lineTo(584f, 44f);
                    path.lineTo(584f, 52f);
                    path.quadTo(584f, 70f, 566f, 70f);
                    path.lineTo(14f, 70f);
                    path.quadTo(0f, 70f, 0f, 56f);
                    path.lineTo(0f, 18f);
                    path.quadTo(0f, 0f, 18f, 0f);
                    path.close();

                    Paint tp = tipPaint;
                    Paint.Style fill = Paint.Style.FILL;
                    tp.setStyle(fill);
                    tp.setShader(new LinearGradient(0f, 0f, 0f, 70f, -84215058, -136384542, Shader.TileMode.CLAMP));
                    canvas.drawPath(path, tp);
                    tp.setShader(null);

                    tp.setStyle(Paint.Style.STROKE);
                    tp.setStrokeWidth(1f);
                    tp.setColor(-420158027);
                    canvas.drawPath(path, tp);

                    tp.setStyle(fill);
                    Typography typography = Typography.INSTANCE;
                    Context context = getContext();
                    tp.setTypeface(typography.getBodyTypeface(500, context));
                    tp.setTextSize(26f);
                    tp.setTextAlign(Paint.Align.CENTER);
                    tp.setColor(-14394020);

                    String text = "\u53d1\u73b0\u6545\u610f\u653e\u6c34\uff1f\u70b9\u8fd9\u91cc\u4e3e\u62a5\uff0c\u51bb\u7ed3\u6838\u67e5\u3002";
                    // Centers the text vertically on y = 35, the middle of the 70-high bubble.
                    float baseline = 35f - (tp.getFontMetrics().ascent + tp.getFontMetrics().descent) / 2;
                    canvas.drawText(text, 292f, baseline, tp);

                    canvas.restoreToCount(layer);
                    canvas.restoreToCount(save);

                    // The hit area matches the translated bubble, 600 by 70, in view coordinates.
                    buttonRects.put("report-tip", new RectF(1030f, top, 1630f, 88f - offsetY));
                    postInvalidateOnAnimation();
                }
            }
            return;
        }
        // Any failed game condition cancels the tip and its scheduled reset.
        this.lastTapTime = null;
        removeCallbacks(delayedTask);
    }

    public final List layoutColumn(int columnIndex, int count) {
        float inset = getPlayerPointScale() * 41f;
        float f;
        // Seat 1's column grows rightward from its seat. The other side's column grows leftward
        // from the opposite seat.
        if (columnIndex == 1) {
            f = Math.max(169.01326f, getSeatPoint2(1).x + inset);
        } else {
            f = Math.min(1628.1095f, getSeatPoint2(3).x - inset - 80.63018f);
        }
        // An empty hand yields no rectangles.
        if (count <= 0) return EmptyItems.INSTANCE;

        int cols;
        if (count > Math.max(1, 19)) {
            cols = 2;
        } else {
            cols = 1;
        }
        // Cards fill column by column: rd / rowCount picks the column and rd % rowCount picks the
        // row. For example, 25 cards give 2 columns of 13 rows.
        int rowCount = (count + cols - 1) / cols;

        float availableSpan = Math.max(0f, 531.3756f);
        int maxRowIndex = rowCount - 1;

        // Spacing shrinks only when the column would overflow 531.38. With 19 cards, 531.3756 / 18
        // ≈ 29.52, so the 29.48 cap still applies.
        float yStep = Math.min(29.48155f, availableSpan / Math.max(1, maxRowIndex));
        // Centers the column inside a 656.35-high band that starts at 99.31.
        float startY = Math.max(0f, (656.3524f - (maxRowIndex * yStep + 124.97678f)) / 2f) + 99.306274f;

        ArrayList result = new ArrayList(count);
        for (int rd = 0; rd < count; rd++) {
            float xShift = rd / rowCount * 82.956055f;
            float cardX;
            if (columnIndex == 1) {
                cardX = xShift + f;
            } else {
                cardX = f - xShift;
            }
            float cardY = rd % rowCount * yStep + startY;
            result.add(new RectF(cardX, cardY, cardX + 80.63018f, cardY + 124.97678f));
        }
        return result;
    }

    public final int getDeckCount() {
        return maxPlayers;
    }

    public final boolean getDissolvedWithoutScore() {
        return showHints;
    }

    public final TableListener getListener() {
        return listener;
    }

    public final RoomStatus getLobbyRoomStatus() {
        GamePhase2 phase = this.phase;
        // Both waiting and finished tables are reported to the lobby as waiting.
        if (phase == GamePhase2.WAITING || phase == GamePhase2.FINISHED) {
            return RoomStatus.WAITING;
        }
        return RoomStatus.PLAYING;
    }

    public final boolean getReplaySpeechActive$app_online() {
        return readOnly && (bankerQueue.current != null || !bankerQueue.queue.isEmpty());
    }

    public final TableScoreState getReplayTableScore$app_online() {
        return replayTableScore;
    }

    public final float getReplayVoiceVolume$app_online() {
        // Returns 0 after release.
        return released ? 0.0f : getEffectiveEffects();
    }

    public final boolean getSettlementRoomClosed() {
        return autoplay;
    }

    public final void applyRoomData(JSONObject data) throws JSONException {
        lastBidState = CommonUtils2.parseBalances(data);
        SynchronizedLazy store = ClubRoomManager.sharedStore;
        ClubRoomManager roomManager = GameUtils.getDefaultState();
        JSONObject roomJson = data.getJSONObject("room");
        GameUtils.checkNotNullExpression(roomJson, "getJSONObject(...)");
        ClubLocalRoom room = roomManager.parseRoom(roomJson);

        session = room;
        roomName = room.scope;
        attached = room.timeoutTrusteeship;
        int ownSeat = data.getInt("ownSeat");
        bandCount = ownSeat;
        refreshBitmaps();
        Iterable seats = room.seats;
        ArrayList pairs = new ArrayList(IterableHelpers.sizeOf(seats));
        for (ClubSeat seat : (Iterable<ClubSeat>) seats) {
            // Maps a server seat to a viewer-relative one with the own seat at 0. With ownSeat =
            // 2, seat 1 becomes 3. This holds only for seat indices 0 to 3; beyond that the +4 no
            // longer keeps the result non-negative.
            Integer rel = (seat.seat - ownSeat + 4) % 4;
            pairs.add(new ValuePair(rel, seat));
        }

        // Clear names for seats nobody occupies.
        ArrayList rels = new ArrayList(IterableHelpers.sizeOf(pairs));
        for (ValuePair p : (ArrayList<ValuePair>) pairs) rels.add(p.first);
        blockedIds = Lists.toSet(rels);
        IndexProgression seatRange = new IntSpan(0, 3, 1);
        Set occupied = blockedIds;
        ArrayList emptySeats = new ArrayList();
        for (Iterator iterator = seatRange.iterator(); ((IntRangeIterator) iterator).hasNext; ) {
            Object element = iterator.next();
            if (!occupied.contains(((Number) element).intValue()))
                emptySeats.add(element);
        }
        // Empty seats are blanked before occupied ones are written, so names from an earlier room
        // payload don't linger on a seat that is now free.
        Iterator it = emptySeats.iterator();
        while (it.hasNext()) {
            int relative = ((Number) it.next()).intValue();
            playerNames.set(relative, "");
            avatarNames.set(relative, "");
        }
        for (ValuePair pair : (ArrayList<ValuePair>) pairs) {
            int relative2 = (Integer) pair.first;
            ClubSeat seat2 = (ClubSeat) pair.second;
            playerNames.set(relative2, seat2.name);
            avatarNames.set(relative2, seat2.accountId);
            // The round's players, whom its settlement's 举报本局 lists (showPlayerDialog(true)): a seat left empty keeps its player.
            cardQueue.set(relative2, seat2.name);
            seatSubLabels.set(relative2, seat2.accountId);
        }

        ArrayList avatarPairs = new ArrayList(IterableHelpers.sizeOf(pairs));
        for (ValuePair p : (ArrayList<ValuePair>) pairs) {
            avatarPairs.add(new Pair(p.first, ((ClubSeat) p.second).avatarId));
        }
        loadBitmaps(avatarPairs);
        refreshBitmaps();

        JSONArray chat = data.optJSONArray("chat");
        if (chat != null) {
            for (int i = 0, count = chat.length(); i < count; ++i) {
                JSONObject msg = chat.getJSONObject(i);
                long messageId = msg.getLong("id");
                // Only ids above the highest seen so far are handled. Reapplying the same payload
                // adds no duplicate bubbles, and a lower id that appears after a higher one is
                // dropped.
                if (messageId <= turnStartMillis) continue;
                turnStartMillis = messageId;

                int rel = (msg.getInt("seat") - ownSeat + 4) % 4;
                String text = msg.getString("text");
                double currentServerTime;
                double uptimeSeconds = this.clockSkewSeconds;
                // A non-finite skew means no skew is known, so the payload's serverTime is used,
                // or else wall-clock seconds. Otherwise the later of the payload time and the
                // skew-corrected uptime is used.
                if (Double.isInfinite(uptimeSeconds) || Double.isNaN(uptimeSeconds)) {
                    currentServerTime = data.optDouble("serverTime",
                            System.currentTimeMillis() / 1000.0);
                } else {
                    currentServerTime = Math.max(data.optDouble("serverTime"),
                            (SystemClock.uptimeMillis() / 1000.0) - uptimeSeconds);
                }
                double messageAge = CommonUtils2.nonNegative(
                        currentServerTime - msg.getDouble("created"));
                // A gift is "gift:<seat>:<asset>" with exactly three parts, a seat from 0 to 3 and
                // an asset in giftNames. Any other gift text is dropped and never shown as chat.
                if (StringChecks.startsWith(text, "gift:", false)) {
                    List parts = StringUtils2.split(text, new char[]{':'});
                    String seatText = (String) Lists.getOrNull(1, parts);
                    Integer serverSeat = seatText == null ? null : StringParsing.parseIntOrNull(seatText);
                    Object assetName = Lists.getOrNull(2, parts);
                    List imageNames = this.giftNames;
                    GameUtils.checkParameterNotNull(imageNames, "<this>");
                    int giftIndex = imageNames.indexOf(assetName);
                    if (parts.size() == 3 && serverSeat != null
                            && new IntSpan(0, 3, 1).contains(serverSeat)
                            && giftIndex >= 0) {
                        int receiver = (serverSeat - ownSeat + 4) % 4;
                        // The effect is delayed by the message's age. A gift 2.5 s old starts 2500
                        // ms late, and it is spawned at any age, while its bubble appears only
                        // under 8 s.
                        long delayMs = (long) (1000 * messageAge);
                        cardDrawer.spawnRemoteEffect(rel, receiver, giftIndex, delayMs);
                        if (messageAge < 8) {
                            // The bubble stores the receiver's viewer-relative seat, not the
                            // server seat from the message.
                            bubbles.addText("gift:" + receiver + ":" + imageNames.get(giftIndex),
                                    rel, 3,
                                    (System.currentTimeMillis() / 1000.0) - messageAge);
                        }
                    }
                } else if (messageAge < 8) {
                    // Seat 0 is the viewer; their own messages skip selectItem.
                    if (rel != 0) animator.selectItem(rel, text);
                    // The bubble is stamped with wall-clock time minus age, so an older message
                    // starts partway through its display time.
                    bubbles.addText(text, rel, 3,
                            (System.currentTimeMillis() / 1000.0) - messageAge);
                }
            }
        }
    }

    public final void drawOpponentSeatOverlays(Canvas canvas) {
        IndexProgression seatRange = new IntSpan(1, 3, 1);
        ArrayList visibleSeats = new ArrayList();
        for (Iterator iterator = seatRange.iterator(); ((IntRangeIterator) iterator).hasNext; ) {
            Object element = iterator.next();
            int seat = ((Number) element).intValue();
            // With autoScroll on, unoccupied opponent seats 1 to 3 are not drawn. Seat 0 is never
            // part of this range.
            if (autoScroll && !blockedIds.contains(seat)) {
                continue;
            }
            visibleSeats.add(element);
        }
        GameCallback callback = new GameCallback(this, 1);
        ReactionOverlay.draw$default(cardDrawer, canvas, 0.0f, 0.0f, visibleSeats, callback, 6);
        afterSeatsDrawn();
    }

    public final PointF seatPoint(int relativeSeat) {
        PointF p = getSeatPoint2(gameState.getTurnIndex(relativeSeat));
        return new PointF(toScreenX(p.x), toScreenY(p.y));
    }

    public final void drawCollectPanel(Canvas canvas, float right, float anchorY) {
        int accent = highlightBrushColor;
        boolean replay = readOnly;
        // In replay every value comes from replayTableScore, and the clock is progress seconds
        // scaled to ms instead of uptime. A replay with no score draws nothing.
        if (replay) {
            TableScoreState definition = replayTableScore;
            if (definition == null) return;
            lastPlayerCount = definition.displayed;
            bonusPoints = definition.increment;
            bombPlayed2 = definition.collecting;
            collectedSeat = definition.recipient;
            double millis = 1000;
            nowMillis = (long) (definition.openedAt * millis);
            finishShownMillis = (long) (definition.changedAt * millis);
        }
        long currentTime = replay
                ? (long) (this.progress * 1000)
                : SystemClock.uptimeMillis();
        long sinceStart = CommonUtils2.atLeast(currentTime - nowMillis, 0L);
        long frameTime = CommonUtils2.atLeast(currentTime - finishShownMillis, 0L);
        boolean animate = ValueAnimator.areAnimatorsEnabled();
        // The panel shows only with points above zero, and after collection only for the first 650
        // ms.
        boolean needsAnimation = lastPlayerCount > 0 && (!bombPlayed2 || sinceStart < 650L);
        int save = canvas.save();
        RectF bounds = tableBounds;
        canvas.translate(bounds.left, bounds.top);
        float scale = unitScale;
        canvas.scale(scale, scale);
        try {
            // fillPaint is shared, so shader, style and stroke left by other drawing are cleared
            // first.
            resetPaint();
            Paint paint = fillPaint;
            // Marker at the top edge where the score panel hangs from.
            paint.setColor(accent);
            canvas.drawRoundRect(new RectF(right - 82.0f, 0.0f, right - 58.0f, 3.0f), 2.0f, 2.0f, paint);
            if (needsAnimation) {
                float pos;
                if (!bombPlayed2) {
                    // Slides in with a cubic ease-out over 320 ms. At frameTime 160, remaining is
                    // 0.5 and pos is 0.875.
                    float remaining = 1.0f - CommonUtils2.clampFloat(frameTime / 320.0f, 0.0f, 1.0f);
                    pos = 1.0f - remaining * remaining * remaining;
                } else {
                    // Once collected, it slides back out between 350 and 630 ms. At sinceStart
                    // 490, pos is 0.5.
                    pos = 1.0f - CommonUtils2.clampFloat((sinceStart - 350L) / 280.0f, 0.0f, 1.0f);
                }
                float top;
                if (!animate) {
                    top = anchorY;
                } else {
                    // pos 0 puts top at -100, above the 65-high panel and so off the board. pos 1
                    // puts it at anchorY. With animators disabled, it sits at anchorY at once.
                    top = (anchorY + 100.0f) * pos + -100.0f;
                }
                float bottom = top + 65.0f;
                RectF panelRect = new RectF(right - 140.0f, top, right, bottom);
                paint.setColor(Color.argb(180, 221, 190, 120));
                paint.setStrokeWidth(2.0f);
                if (top > 0.0f) {
                    canvas.drawLine(panelRect.centerX(), 0.0f, panelRect.centerX(), top, paint);
                }
                paint.setShader(new LinearGradient(0.0f, top, 0.0f, bottom, Color.argb(218, 54, 90, 106),
                        Color.argb(232, 12, 36, 49), Shader.TileMode.CLAMP));
                canvas.drawRoundRect(panelRect, 13.0f, 13.0f, paint);
                paint.setShader(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.5f);
                paint.setColor(accent);
                canvas.drawRoundRect(panelRect, 13.0f, 13.0f, paint);
                resetPaint();
                float labelY = top + 26.0f;
                drawLabel(canvas, "\u724c\u5206", panelRect.left + 12.0f, labelY, 20.0f, seatSolidColor);
                drawLabel(canvas, String.valueOf(lastPlayerCount), panelRect.left + 65.0f, labelY, 36.0f, highlightBrushColor);
                String status;
                if (bombPlayed2) {
                    Integer collected = collectedSeat;
                    if (collected != null) {
                        status = CommonUtils2.displayName((String) playerNames.get(collected.intValue())) + " \u6536\u53d6";
                        if (status == null) {
                            status = "\u5df2\u6536\u53d6";
                        }
                    } else {
                        status = "\u5df2\u6536\u53d6";
                    }
                } else {
                    int bonus = bonusPoints;
                    if (bonus > 0 && sinceStart < 700L) {
                        status = "+" + bonus;
                    } else {
                        status = "";
                    }
                }
                if (bombPlayed2 && animate) {
                    Integer collected2 = collectedSeat;
                    if (collected2 != null) {
                        PointF sourcePlayerPoint = getSeatPoint2(gameState.getTurnIndex(collected2));
                        // A dot travels from the collector's seat to the panel over 550 ms. Its
                        // alpha falls from 255 to about 51 (0.2 * 255).
                        float cardMoveProgress = CommonUtils2.clampFloat(sinceStart / 550.0f, 0.0f, 1.0f);
                        paint.setColor(Color.argb((int) ((1.0f - 0.8f * cardMoveProgress)
                                * 255), 242, 212, 143));
                        float cardX = panelRect.centerX();
                        canvas.drawCircle(CommonUtils.interpolate(sourcePlayerPoint.x, panelRect.centerX(), cardMoveProgress, cardX),
                                (sourcePlayerPoint.y - anchorY - 32.0f) * cardMoveProgress + (anchorY + 32.0f), 6.0f, paint);
                    }
                }
                if (status.length() > 0) {
                    Paint textPaint = this.textPaint;
                    textPaint.setTextSize(15.0f);
                    drawLabel(canvas, status, panelRect.centerX() - textPaint.measureText(status) / 2, top + 53.0f, 15.0f, seatSolidColor);
                }
            }
        } finally {
            // Restoring in finally undoes the translate and scale even if a draw throws.
            canvas.restoreToCount(save);
        }
        // Only live play schedules more frames, while frameTime is under 400 ms or sinceStart
        // under 750 ms. A replay redraws only when something else invalidates it.
        if (!replay && needsAnimation && (frameTime < 400L || sinceStart < 750L)) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Clears queued banker entries, chip animation and card settle times, then records the current
     * round's poison decisions.
     */
    public final void resetBoard() {
        BankerQueue queue = bankerQueue;
        queue.queue.clear();
        queue.current = null;
        queue.stopAndRelease();
        bombReporter.stop();
        Arrays.fill(cardSettleTimes, 0L);
        XinhuaBombMatchState rs = gameState.state;
        int round = rs.roundNumber;
        diceRoller.setDecisions(round, rs.poisonDecisions);
        boardReset = true;
    }

    public final void updatePhase() {
        if (released) return;
        // With an animator target attached, only play the cues and keep redrawing.
        if (countdownTimer != null) {
            long elapsed = SystemClock.uptimeMillis() - shuffleStartTime;
            if (phase == GamePhase2.SHUFFLING && !showingResult && elapsed >= 450) {
                showingResult = true;
                bankerInkLazy.play("shuffle", getEffectiveEffects());
            }
            if (phase == GamePhase2.DEALING) {
                double elapsed2 = getElapsedSeconds(SystemClock.uptimeMillis());
                int count = gameState.getTotalCards();
                // The first card lands at 0.28 s and one more every 0.04 s. The 1e-6 keeps exact
                // boundaries from rounding down: at 0.40 s the formula gives floor(3.00003) + 1 =
                // 4 cards. The sound plays only when dealt / 4 changes, so once per four cards.
                final int dealt = elapsed2 < 0.28
                        ? 0 : Math.min(count, (int) Math.floor((elapsed2 - 0.28 + 1e-6) / 0.04) + 1);
                final int safeDealt = (dealt / 4);
                if (safeDealt != lastDealCount) {
                    lastDealCount = safeDealt;
                    bankerInkLazy.play("deal", getEffectiveEffects());
                }
            }
            if (phase == GamePhase2.SHUFFLING || phase == GamePhase2.CUTTING || phase == GamePhase2.DEALING) {
                postInvalidateOnAnimation();
            }
            return;
        }
        long idle = SystemClock.uptimeMillis();
        long elapsed3 = SystemClock.uptimeMillis();

        if (phase == GamePhase2.SHUFFLING && !showingResult && elapsed3 - shuffleStartTime >= 450) {
            showingResult = true;
            bankerInkLazy.play("shuffle", getEffectiveEffects());
        }
        // After 2800 ms of shuffling, a local game still in SHUFFLING is advanced here. A remote
        // game only refreshes.
        if (phase == GamePhase2.SHUFFLING && elapsed3 - shuffleStartTime >= 2800) {
            if (gameState.remote == null && gameState.state.phase == DealPhase.SHUFFLING) {
                gameState.applyAction(new StateMapper(14));
            }
            updateState();
        }

        if (phase == GamePhase2.CUTTING) {
            XinhuaBombMatchState st = gameState.state;
            // If no cut card exists 1400 ms into cutting and cuttingPlayer is not 0, cut progress
            // is set to 0.52.
            if (st.cutCard == null && st.cuttingPlayer != 0 && elapsed3 - hintStartTime >= 1400)
                setCutProgress(0.52f);
        }

        if (phase == GamePhase2.CUTTING) {
            XinhuaBombMatchState cutState = gameState.state;
            BombCard cutCard = cutState.cutCard;
            // 2100 ms after cutStartTime with a cut card present, a local game still in CUTTING
            // moves to DEALING.
            if (cutCard != null && elapsed3 - cutStartTime >= 2100) {
                if (gameState.remote == null && cutState.phase == DealPhase.CUTTING && cutCard != null) {
                    XinhuaBombMatchState st = gameState.state;
                    GameUtils.checkParameterNotNull(st, "$this$update");
                    gameState.state = XinhuaBombMatchState.copy(st, DealPhase.DEALING, null, null, null, null, null, 0, null, null, null, null, "\u6b63\u5728\u53d1\u724c", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2050, 63);
                }
                updateState();
            }
        }

        if (phase == GamePhase2.DEALING) {
            XinhuaBombMatchState st = gameState.state;
            double elapsed4 = getElapsedSeconds(elapsed3);
            int count = gameState.getTotalCards();
            final int safeDealt;
            if (elapsed4 < 0.28)
                safeDealt = 0;
            else
                safeDealt = Math.min(count, (int) Math.floor((elapsed4 - 0.28 + 1e-6) / 0.04) + 1);
            if (gameState.state.phase == DealPhase.DEALING) {
                int i = CommonUtils2.clampInt(safeDealt, 0, gameState.getTotalCards());
                // Dealt counts only move forward: they are recomputed only when the timed card
                // index has caught up with the cards already counted. Each seat gets (i + 3 -
                // offset) / 4 cards, where offset is the seat's distance after getRelativeSeat().
                // For i = 6 that gives 2, 2, 1, 1 for offsets 0 to 3, which sums to 6.
                if (i >= ListHelpers.sum(gameState.state.dealtCounts)) {
                    ArrayList dealt = new ArrayList(4);
                    // addAndStep appends the seat's dealt count and returns the next seat index.
                    for (int relative = 0; relative < 4;
                         relative = CommonUtils.addAndSum((i + 3 - (relative - gameState.getRelativeSeat() + 4) % 4) / 4, dealt, relative, 1)) {
                    }
                    // A new state is written only when the counts differ. The identity check below
                    // calls updateState on any replacement, so copying every frame would force an
                    // update every frame.
                    if (!dealt.equals(gameState.state.dealtCounts)) {
                        XinhuaBombMatchState cur = gameState.state;
                        GameUtils.checkParameterNotNull(cur, "$this$update");
                        gameState.state = XinhuaBombMatchState.copy(cur, null, null, null, dealt, null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -9, 63);
                    }
                }
            }

            int count2 = gameState.getTotalCards();
            final int dealt2 = elapsed4 < 0.28 ? 0
                    : Math.min(count2, (int) Math.floor((elapsed4 - 0.28 + 1e-6) / 0.04) + 1);
            final int safeDealt2 = dealt2 / 4;
            if (safeDealt2 != lastDealCount) {
                lastDealCount = safeDealt2;
                bankerInkLazy.play("deal", getEffectiveEffects());
            }
            // Dealing ends at the last card's time, 0.28 + (N - 1) * 0.04. With N = 52 that is
            // 2.32 s. Only a local game whose counts already sum to N hands the per-hand sizes to
            // the state, while a remote game waits for the server.
            if (elapsed4 >= 0.28 + (gameState.getTotalCards() - 1) * 0.04) {
                if (gameState.remote == null &&
                        gameState.state.phase == DealPhase.DEALING &&
                        ListHelpers.sum(gameState.state.dealtCounts) == gameState.getTotalCards()) {
                    ArrayList hands = gameState.hands;
                    ArrayList result = new ArrayList(IterableHelpers.sizeOf(hands));
                    for (List hand : (ArrayList<List>) hands)
                        result.add(hand.size());
                    ArrayList destination = result;
                    gameState.applyAction(new ImageCache(gameState, destination, 13));
                }
                indicatorShown = false;
            }
            if (gameState.state != st) updateState();
        }

        // With autoScroll on, processing ends after dealing. The poison and play timers below
        // never run.
        if (autoScroll) {
            postInvalidateOnAnimation();
            return;
        }
        if (phase == GamePhase2.CHOOSING_POISON) {
            Integer seat = gameState.state.poisonDecisionPlayer;
            // The indicator is posted once, 620 ms later, when the deciding player is not seat 0
            // or is unknown.
            if ((seat == null || seat != 0) && !indicatorShown) {
                indicatorShown = true;
                postDelayed(new GameViewRunnable(this, 5), 620L);
            }
        }

        if (phase == GamePhase2.CHOOSING_POISON) {
            Integer seat2 = gameState.state.poisonDecisionPlayer;
            // Ticks once per 1000 ms. A local game lowers poisonCountdown, floored at 0, and at 0
            // decides false for that seat. The seat is checked again so a changed decider isn't
            // ticked.
            if (seat2 != null && idle - roundStartMs >= 1000) {
                int seat = seat2;
                if (gameState.remote == null && gameState.state.phase == DealPhase.CHOOSING_POISON) {
                    Integer seat3 = gameState.state.poisonDecisionPlayer;
                    if (seat3 != null && seat3 == seat) {
                        XinhuaBombMatchState st = gameState.state;
                        int countdown = st.poisonCountdown - 1;
                        if (countdown < 0) countdown = 0;
                        if (countdown == 0) {
                            gameState.decidePoison(seat, false);
                        } else {
                            gameState.state = XinhuaBombMatchState.copy(st, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, countdown, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -1048577, 63);
                        }
                    }
                }
                // The tick time is reset even for remote games, so they refresh once per second
                // too.
                roundStartMs = idle;
                updateState();
            }
        }

        // Seat 0 times out after 99 s, or 129 s when isSeatPlaying(0) is true, and only once.
        // toggleTrustee flips the flag, hence the check before it.
        if (phase == GamePhase2.PLAYING && activeIndex == 0 &&
                idle - phaseStartTime >= 99000 + (isSeatPlaying(0) ? 30000 : 0) && !dealing) {
            dealing = true;
            if (!gameState.state.trusteeEnabled) gameState.toggleTrustee();
            // Cleared so the auto-play step below can schedule again.
            soundLoaded = false;
            updateState();
        }

        if (phase == GamePhase2.PLAYING && activeIndex == 0 && autoPlay && !soundLoaded) {
            soundLoaded = true;
            int seat = autoPlaySeat;
            postDelayed(new BoardTask2(this, seat, 1), 620L);
        }

        if (phase == GamePhase2.PLAYING) {
            XinhuaBombMatchState st = gameState.state;
            // Posted once while the last hand is unresolved, there is no winner and it is not seat
            // 0's turn.
            if (!st.isResolvingLastHand && st.winner == null && activeIndex != 0 && !isAnimating) {
                isAnimating = true;
                postDelayed(new GameViewRunnable(this, 6), 760L);
            }
        }

        // Keeps frames coming in every timed phase, so the elapsed-time checks above keep being
        // reached.
        if (phase == GamePhase2.SHUFFLING || phase == GamePhase2.CUTTING ||
                phase == GamePhase2.DEALING || phase == GamePhase2.CHOOSING_POISON ||
                phase == GamePhase2.PLAYING) {
            postInvalidateOnAnimation();
        }
    }

    public final void drawBoard2(Canvas canvas) {
        boolean hasAvatars = getTableSocialAvailable();
        if (hasAvatars) {
            int w = getWidth();
            int h = getHeight();
            animationController.draw(canvas, w, h, insetRight, insetBottom);
            // The scene is drawn only when no round is active.
            if (activeRound == null) drawScene(canvas);
        } else {
            drawOpponentSeatOverlays(canvas);
            animator.release();
        }
    }

    /**
     * Every attribute other drawing changes is restored, except colour, which each caller sets.
     */
    public final void resetPaint() {
        fillPaint.setAlpha(255);
        fillPaint.setColorFilter(null);
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1f);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        fillPaint.clearShadowLayer();
    }

    /**
     * Applies a room state snapshot. Seats from the server are rotated so that the own seat comes first.
     */
    public final void applyRoomState(JSONObject json, long nowMillis) throws JSONException {
        JSONObject cutSource = json;
        // A cut-motion message only moves the cut position and returns before the countdown, seats
        // or timers are touched. It is ignored outside CUTTING or once the cut card is known.
        boolean cutMotionOnly = json.optBoolean("cutMotionOnly", false);
        GameRoom2 gameRoom2 = this.gameState;
        if (cutMotionOnly) {
            // Only the cut position moves while no cut card has been revealed yet
            if (this.phase == GamePhase2.CUTTING && gameRoom2.state.cutCard == null) {
                this.cachedScale = CommonUtils2.clampFloat((float) json.optDouble("position"), 0.0f, 1.0f);
                postInvalidateOnAnimation();
            }
            return;
        }
        // A full snapshot drops the live cut position so that the snapshot's own cut data is what
        // gets drawn.
        this.cachedScale = null;
        // The remaining time is the server's deadline minus the server's time, so the device clock
        // is never involved. It is anchored on uptimeMillis. For example, deadline 130.5 and
        // serverTime 120 give 10.5 s, so countdownEnd is uptime + 10500.
        double dNonNegative = CommonUtils2.nonNegative(json.optDouble("deadline", 0.0d) - json.optDouble("serverTime", 0.0d));
        long uptimeMillis = SystemClock.uptimeMillis();
        double msPerSecond = 1000;
        this.countdownEnd = uptimeMillis + ((long) (dNonNegative * msPerSecond));
        int ownSeat = json.getInt("ownSeat");
        JSONObject room = json.getJSONObject("room");
        // Seats with no entry in players stay not ready. A seat listed twice keeps its last entry.
        ArrayList readyFlags = new ArrayList<>(4);
        for (int seat = 0; seat < 4; seat++) {
            readyFlags.add(Boolean.FALSE);
        }
        JSONArray players = room.getJSONArray("players");
        for (JSONObject player : (ArrayList<JSONObject>) CommonUtils2.jsonObjects(players)) {
            readyFlags.set(CommonUtils2.relativeSeatIndex(ownSeat, player.getInt("seat")), player.optInt("ready") != 0);
        }
        int version = json.optInt("version", 0);
        Iterable emptyList = mc.a;
        DealPhase finishedPhase = DealPhase.FINISHED;
        // Version 0 means no deal state is sent. Only the phase and ready flags are kept, and
        // every hand is emptyList.
        if (version == 0) {
            DealPhase waitingPhase = json.optBoolean("finished") ? finishedPhase : DealPhase.WAITING;
            XinhuaBombMatchState waitingState = new XinhuaBombMatchState(waitingPhase, null, readyFlags, null, null, 0, null, null, null, null, null, 0, null, null, null, 0, null, null, null, 0, null, null, null, null, false, null, false, 0, 0, 0, null, 0, null, null, null, -6, 63);
            ArrayList emptyHands = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                emptyHands.add(emptyList);
            }
            // This has the same shape as the rotated teams list passed on the full path.
            gameRoom2.applyRemoteState(waitingState, emptyHands, j9.o1(new Integer[]{0, 1, 0, 1}));
        } else {
            JSONArray remainingHands = json.optJSONArray("remainingHands");
            ArrayList seatHands;
            // With remainingHands, every hand is parsed in the server's seat order and rotated
            // afterwards. Without it, only the own hand comes from userHand and the other seats
            // get emptyList.
            if (remainingHands != null) {
                Yf seatRange = new ag(0, 3, 1);
                int handCount = k9.t1(seatRange);
                ArrayList hands = new ArrayList<>(handCount);
                Iterator it = seatRange.iterator();
                while (((Zf) it).c) {
                    JSONArray handArray = remainingHands.getJSONArray(((Zf) it).a());
                    ArrayList cardObjects = CommonUtils2.jsonObjects(handArray);
                    int cardCountInHand = k9.t1(cardObjects);
                    ArrayList hand = new ArrayList<>(cardCountInHand);
                    for (JSONObject card : (ArrayList<JSONObject>) cardObjects) {
                        hand.add(CommonUtils2.parseCardDetail(card));
                    }
                    hands.add(hand);
                }
                seatHands = CommonUtils2.rotateSeats(ownSeat, hands);
            } else {
                seatHands = new ArrayList<>(4);
                for (int seat = 0; seat < 4; seat++) {
                    Object hand;
                    if (seat == 0) {
                        JSONArray userHand = json.getJSONArray("userHand");
                        ArrayList cardObjects = CommonUtils2.jsonObjects(userHand);
                        int cardCountInHand = k9.t1(cardObjects);
                        ArrayList ownCards = new ArrayList<>(cardCountInHand);
                        hand = ownCards;
                        for (JSONObject card : (ArrayList<JSONObject>) cardObjects) {
                            ownCards.add(CommonUtils2.parseCardDetail(card));
                        }
                    } else {
                        hand = emptyList;
                    }
                    seatHands.add(hand);
                }
            }
            JSONArray scoreEntriesArray = json.getJSONArray("scoreEntries");
            ArrayList scoreObjects = CommonUtils2.jsonObjects(scoreEntriesArray);
            int scoreCount = k9.t1(scoreObjects);
            ArrayList scoreEntries = new ArrayList<>(scoreCount);
            for (JSONObject entry : (ArrayList<JSONObject>) scoreObjects) {
                int player = CommonUtils2.relativeSeatIndex(ownSeat, entry.getInt("player"));
                Integer roundScore = CommonUtils2.optInteger("roundScore", entry);
                Integer totalScore = CommonUtils2.optInteger("totalScore", entry);
                Integer cardScore = CommonUtils2.optInteger("cardScore", entry);
                Integer bombScore = CommonUtils2.optInteger("bombScore", entry);
                scoreEntries.add(new BombScoreEntry(player, roundScore, totalScore, cardScore, bombScore));
            }
            // Further down, the round-score adjustment reads state.scoreEntries by seat index, so
            // these entries must end up one per seat in seat order.
            List sortedScoreEntries = i9.X1(scoreEntries, new CardSortComparator(0));
            List seatPlayers = j9.o1(new Integer[]{0, 1, 2, 3});
            JSONArray seatPlayersArray = json.optJSONArray("seatPlayers");
            if (seatPlayersArray != null) {
                seatPlayers = CommonUtils2.intList(seatPlayersArray);
            }
            // seatPlayers lists an absolute seat per position, and the own position becomes the
            // start. For example, [2,0,3,1] with ownSeat 3 gives ownIndex 2, so positions 2,3,0,1
            // yield seats 3,1,2,0. If ownSeat is absent, indexOf returns -1 and seat 0 asks for
            // index -1.
            int ownIndex = seatPlayers.indexOf(ownSeat);
            ArrayList seatOrder = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                seatOrder.add(Integer.valueOf(CommonUtils2.relativeSeatIndex(ownSeat, ((Number) seatPlayers.get((seat + ownIndex) % 4)).intValue())));
            }
            JSONObject voiceCueObject = json.optJSONObject("voiceCue");
            VoiceCue voiceCue;
            if (voiceCueObject != null) {
                long cueId = voiceCueObject.getLong("id");
                String clip = voiceCueObject.getString("clip");
                String funClip = voiceCueObject.optString("funClip");
                // For a JSON null, optString returns the text "null", hence the explicit
                // comparison. Both that case and the Qu.u0 case leave the clip null.
                if (!cg.e(funClip, "null")) {
                    if (Qu.u0(funClip)) {
                        funClip = null;
                    }
                } else {
                    funClip = null;
                }
                String remainingClip = voiceCueObject.optString("remainingClip");
                if (!cg.e(remainingClip, "null")) {
                    if (Qu.u0(remainingClip)) {
                        remainingClip = null;
                    }
                } else {
                    remainingClip = null;
                }
                voiceCue = new VoiceCue(cueId, clip, funClip, remainingClip);
            } else {
                voiceCue = null;
            }
            JSONArray poisonDecisionsArray = json.getJSONArray("poisonDecisions");
            JSONArray bombHistoriesArray = json.getJSONArray("bombScoreHistories");
            JSONObject bombEventObject = json.optJSONObject("latestBombEvent");
            XinhuaBombScoreEvent xinhuaBombScoreEvent;
            if (bombEventObject != null) {
                int eventId = bombEventObject.getInt("id");
                int eventPlayer = CommonUtils2.relativeSeatIndex(ownSeat, bombEventObject.getInt("player"));
                String playerName = bombEventObject.getString("playerName");
                int stars = bombEventObject.getInt("stars");
                String rank = bombEventObject.getString("rank");
                int selfScore = bombEventObject.getInt("selfScore");
                JSONArray deltasArray = bombEventObject.getJSONArray("deltas");
                ArrayList deltas = CommonUtils2.rotateSeats(ownSeat, CommonUtils2.intList(deltasArray));
                boolean special = bombEventObject.getBoolean("isSpecial");
                boolean fromHand = bombEventObject.optBoolean("fromHand");
                xinhuaBombScoreEvent = new XinhuaBombScoreEvent(eventId, eventPlayer, playerName, stars, rank, selfScore, deltas, special, fromHand);
            } else {
                xinhuaBombScoreEvent = null;
            }
            // Unlike the countdown above, a missing serverTime falls back to the wall clock here.
            // The cast truncates, so 9.9 s becomes 9. A missing deadline gives NaN, which casts to
            // 0.
            int secondsLeft = (int) (json.optDouble("deadline") - json.optDouble("serverTime", System.currentTimeMillis() / 1000.0d));
            if (secondsLeft < 0) {
                secondsLeft = 0;
            }
            String string = json.getString("phase");
            // valueOf throws IllegalArgumentException for a phase name DealPhase does not declare.
            DealPhase dealPhaseValueOf = DealPhase.valueOf(string);
            JSONArray dealtCountsArray = json.getJSONArray("dealtCounts");
            ArrayList dealtCounts = CommonUtils2.rotateSeats(ownSeat, CommonUtils2.intList(dealtCountsArray));
            List ownHand = (List) seatHands.get(0);
            Integer currentPlayerValue = CommonUtils2.optRelativeSeat(ownSeat, "currentPlayer", json);
            int currentPlayer = currentPlayerValue != null ? currentPlayerValue.intValue() : 0;
            BombPlay previousPlay = parsePlay(json.optJSONObject("previousPlay"));
            BombPlay displayedPlay = parsePlay(json.optJSONObject("displayedPlay"));
            Integer previousPlayer = CommonUtils2.optRelativeSeat(ownSeat, "previousPlayer", json);
            Integer winner = CommonUtils2.optRelativeSeat(ownSeat, "winner", json);
            String lastActionText = json.optString("lastActionText");
            Integer cuttingPlayerValue = CommonUtils2.optRelativeSeat(ownSeat, "cuttingPlayer", json);
            int cuttingPlayer = cuttingPlayerValue != null ? cuttingPlayerValue.intValue() : 0;
            JSONObject cutCardObject = json.optJSONObject("cutCard");
            BombCard cutCard = cutCardObject != null ? CommonUtils2.parseCardDetail(cutCardObject) : null;
            Integer cutPosition = CommonUtils2.optInteger("cutPosition", json);
            // The cut progress only counts while cutting and before the cut card is known
            if (!cg.e(json.optString("phase"), "CUTTING") || !json.isNull("cutCard")) {
                cutSource = null;
            }
            Float cutProgress;
            if (cutSource != null) {
                // NaN marks a missing cutProgress. A present value is clamped into 0..1.
                double optDouble = cutSource.optDouble("cutProgress", Double.NaN);
                Double progressValue = optDouble;
                if (Double.isNaN(optDouble)) {
                    progressValue = null;
                }
                if (progressValue != null) {
                    cutProgress = CommonUtils2.clampFloat((float) progressValue.doubleValue(), 0.0f, 1.0f);
                } else {
                    cutProgress = null;
                }
            } else {
                cutProgress = null;
            }
            Integer startingPlayerValue = CommonUtils2.optRelativeSeat(ownSeat, "startingPlayer", json);
            int startingPlayer = startingPlayerValue != null ? startingPlayerValue.intValue() : 0;
            Integer poisonDecisionPlayer = CommonUtils2.optRelativeSeat(ownSeat, "poisonDecisionPlayer", json);
            ArrayList poisonDecisions = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                // poisonDecisions is read by absolute index with ownSeat added, not through
                // relativeSeatIndex. With ownSeat 2, relative seats 0,1,2,3 read entries 2,3,0,1.
                // A JSON null stays null.
                int absoluteSeat = (seat + ownSeat) % 4;
                poisonDecisions.add(poisonDecisionsArray.isNull(absoluteSeat) ? null : Boolean.valueOf(poisonDecisionsArray.getBoolean(absoluteSeat)));
            }
            Integer poisonPlayer = CommonUtils2.optRelativeSeat(ownSeat, "poisonPlayer", json);
            JSONArray finishedPlayersArray = json.optJSONArray("finishedPlayers");
            Iterable finishedSeats;
            if (finishedPlayersArray != null) {
                finishedSeats = CommonUtils2.intList(finishedPlayersArray);
            } else {
                finishedSeats = emptyList;
            }
            int finishedCount = k9.t1(finishedSeats);
            ArrayList finishedPlayers = new ArrayList<>(finishedCount);
            for (Number seat : (Iterable<Number>) finishedSeats) {
                finishedPlayers.add(Integer.valueOf(CommonUtils2.relativeSeatIndex(ownSeat, seat.intValue())));
            }
            Set finishedSet = i9.h2(finishedPlayers);
            JSONArray finishOrderArray = json.optJSONArray("finishOrder");
            Iterable finishOrderSeats;
            if (finishOrderArray != null) {
                finishOrderSeats = CommonUtils2.intList(finishOrderArray);
            } else {
                finishOrderSeats = emptyList;
            }
            int finishOrderCount = k9.t1(finishOrderSeats);
            ArrayList finishOrder = new ArrayList<>(finishOrderCount);
            for (Number seat : (Iterable<Number>) finishOrderSeats) {
                finishOrder.add(Integer.valueOf(CommonUtils2.relativeSeatIndex(ownSeat, seat.intValue())));
            }
            Integer upperPlayer = CommonUtils2.optRelativeSeat(ownSeat, "upperPlayer", json);
            Integer passBubblePlayer = CommonUtils2.optRelativeSeat(ownSeat, "passBubblePlayer", json);
            boolean endedEarly = json.optBoolean("endedEarly", false);
            // Only the own seat's trustee flag is read, by absolute index.
            boolean trustee = json.getJSONArray("trustee").getBoolean(ownSeat);
            int round = json.getInt("round");
            int tableScore = json.getInt("tableScore");
            Integer cardScoreRecipient = CommonUtils2.optRelativeSeat(ownSeat, "cardScoreRecipient", json);
            int cardScoreCollected = json.getInt("cardScoreCollected");
            ArrayList bombScoreHistories = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                JSONArray history = bombHistoriesArray.getJSONArray((seat + ownSeat) % 4);
                bombScoreHistories.add(CommonUtils2.intList(history));
            }
            // secondsLeft is passed in two argument positions.
            XinhuaBombMatchState xinhuaBombMatchState = new XinhuaBombMatchState(dealPhaseValueOf, voiceCue, readyFlags, dealtCounts, ownHand, currentPlayer, previousPlay, displayedPlay, previousPlayer, winner, lastActionText, cuttingPlayer, cutCard, cutPosition, cutProgress, startingPlayer, poisonDecisionPlayer, poisonDecisions, poisonPlayer, secondsLeft, seatOrder, finishedSet, finishOrder, upperPlayer, endedEarly, passBubblePlayer, trustee, secondsLeft, round, tableScore, cardScoreRecipient, cardScoreCollected, sortedScoreEntries, bombScoreHistories, xinhuaBombScoreEvent, 301989920, 0);
            JSONArray teamsArray = json.getJSONArray("teams");
            gameRoom2.applyRemoteState(xinhuaBombMatchState, seatHands, CommonUtils2.rotateSeats(ownSeat, CommonUtils2.intList(teamsArray)));
        }
        // The state is captured once after the flag is set, and only from a snapshot with version
        // above 0.
        if (this.detachedFlag && json.optInt("version", 0) > 0) {
            this.pendingRoundState = gameRoom2.state;
            this.detachedFlag = false;
        }
        // The poison decisions are handed over once per reset, tagged with the round of the state
        // just restored.
        if (this.boardReset && json.optInt("version", 0) > 0) {
            XinhuaBombMatchState state = gameRoom2.state;
            int stateRound = state.roundNumber;
            this.diceRoller.setDecisions(stateRound, state.poisonDecisions);
            this.boardReset = false;
        }
        JSONObject clubBombScore = json.optJSONObject("clubBombScore");
        // On this path getInt("ownSeat") has already succeeded, so this equals ownSeat.
        int ownSeatIndex = json.optInt("ownSeat", 0);
        JSONArray bombReporting = json.optJSONArray("bombReporting");
        oc emptySet = oc.a;
        Set reportingSeats;
        if (bombReporting != null) {
            // Only the first four entries count, and longer arrays are cut off. A true entry at
            // absolute index i becomes relative seat (i - own + 4) % 4. For example, index 1 with
            // own seat 3 gives 2.
            Yf reportRange = CommonUtils2.rangeUntil(0, Math.min(4, bombReporting.length()));
            ArrayList reportingIndices = new ArrayList<>();
            Iterator it = reportRange.iterator();
            while (true) {
                Zf rangeIterator = (Zf) it;
                if (!rangeIterator.c) {
                    break;
                }
                Object index = rangeIterator.next();
                if (bombReporting.optBoolean(((Number) index).intValue())) {
                    reportingIndices.add(index);
                }
            }
            int reportingCount = k9.t1(reportingIndices);
            ArrayList relativeSeats = new ArrayList<>(reportingCount);
            for (Number seat : (ArrayList<Number>) reportingIndices) {
                relativeSeats.add(Integer.valueOf(((seat.intValue() - ownSeatIndex) + 4) % 4));
            }
            reportingSeats = i9.h2(relativeSeats);
        } else {
            reportingSeats = emptySet;
        }
        this.blockedIds = reportingSeats;
        // A round change clears targets picked for the previous round, compared against the round
        // the view last recorded.
        if (this.roundNumber != gameRoom2.state.roundNumber && !this.activeKeys.isEmpty()) {
            setReportTargets(emptySet);
        }
        JSONArray totalScores = json.optJSONArray("totalScores");
        ArrayList baseTotals;
        if (totalScores != null) {
            // Totals are used only together with clubBombScore and exactly four entries. Otherwise
            // playerCards becomes null.
            if (clubBombScore == null || totalScores.length() != 4) {
                totalScores = null;
            }
            if (totalScores != null) {
                baseTotals = new ArrayList<>(4);
                for (int seat = 0; seat < 4; seat++) {
                    int total = totalScores.getInt((seat + ownSeatIndex) % 4);
                    XinhuaBombMatchState state = gameRoom2.state;
                    Integer roundScore;
                    int roundDelta;
                    // Once the deal is finished, the round score is taken out of the total
                    if (state.phase == finishedPhase && (roundScore = ((BombScoreEntry) state.scoreEntries.get(seat)).roundScore) != null) {
                        roundDelta = roundScore;
                    } else {
                        roundDelta = 0;
                    }
                    baseTotals.add(Integer.valueOf(total - roundDelta));
                }
            } else {
                baseTotals = null;
            }
        } else {
            baseTotals = null;
        }
        this.playerCards = baseTotals;
        parseSeatOrder(ownSeatIndex, "settlementBonus", clubBombScore);
        this.pendingPlays = parseSeatOrder(ownSeatIndex, "settlementNet", clubBombScore);
        JSONArray roundScoreHistory = json.optJSONArray("roundScoreHistory");
        Object history;
        if (roundScoreHistory != null) {
            Yf historyRange = CommonUtils2.rangeUntil(0, roundScoreHistory.length());
            ArrayList rounds = new ArrayList<>();
            history = rounds;
            Iterator it = historyRange.iterator();
            while (((Zf) it).c) {
                JSONArray roundArray = roundScoreHistory.optJSONArray(((Zf) it).a());
                ArrayList roundScores;
                if (roundArray != null) {
                    // Rounds that are not arrays of exactly four entries are skipped, so list
                    // positions can differ from the server's round positions.
                    if (roundArray.length() != 4) {
                        roundArray = null;
                    }
                    if (roundArray != null) {
                        roundScores = new ArrayList<>(4);
                        for (int seat = 0; seat < 4; seat++) {
                            // Each kept round is rotated so the own seat's score comes first.
                            roundScores.add(Integer.valueOf(roundArray.getInt((seat + ownSeatIndex) % 4)));
                        }
                    } else {
                        roundScores = null;
                    }
                } else {
                    roundScores = null;
                }
                if (roundScores != null) {
                    rounds.add(roundScores);
                }
            }
        } else {
            history = emptyList;
        }
        this.animatorTarget = history;
        // This runs after every field from the snapshot has been assigned.
        updateState();
        if (json.has("serverTime")) {
            // The skew only ever decreases, keeping the smallest local-minus-server offset seen.
            // For example, nowMillis 1000500 against serverTime 1000.2 gives 0.3 s.
            this.clockSkewSeconds = Math.min(this.clockSkewSeconds, nowMillis / 1000.0d - json.getDouble("serverTime"));
        }
        if (json.has("openingStartedAt")) {
            // The key combines round, phase and start time, for example "3:CUTTING:512.0". A
            // repeated snapshot with the same key leaves the animation start times untouched.
            String str = json.optInt("round") + ":" + json.getString("phase") + ":"
                    + json.getDouble("openingStartedAt");
            if (!cg.e(str, this.statusText)) {
                this.statusText = str;
                double dOptDouble = json.optDouble("openingElapsed", Double.NaN);
                long startedAt;
                // A sent elapsed time is preferred: the start is now minus that many milliseconds.
                // Otherwise the server start is shifted by the skew into the nowMillis time base
                // and capped at now. These start times share nowMillis's base, not the uptime base
                // of countdownEnd.
                if (!Double.isInfinite(dOptDouble) && !Double.isNaN(dOptDouble)) {
                    startedAt = nowMillis - ((long) (CommonUtils2.nonNegative(dOptDouble) * msPerSecond));
                } else {
                    startedAt = (long) ((json.getDouble("openingStartedAt") + this.clockSkewSeconds) * msPerSecond);
                    if (startedAt > nowMillis) {
                        startedAt = nowMillis;
                    }
                }
                // This relies on DealPhase declaration order: ordinal 1 sets the shuffle start, 2
                // the cut start and 3 the deal time. Reordering the enum changes which timer is
                // set. Other phases set none.
                int iOrdinal = gameRoom2.state.phase.ordinal();
                if (iOrdinal != 1) {
                    if (iOrdinal != 2) {
                        if (iOrdinal == 3) {
                            this.dealTime = startedAt;
                        }
                    } else {
                        this.cutStartTime = startedAt;
                    }
                } else {
                    this.shuffleStartTime = startedAt;
                }
            }
        } else {
            this.statusText = null;
        }
    }

    public final void drawTable(Canvas canvas) {
        LinkedHashMap linkedHashMap = this.buttonRects;
        // Hit rectangles are rebuilt on every draw, so only buttons drawn in this frame can be
        // tapped.
        linkedHashMap.clear();
        // The translate and scale from tableBounds and unitScale are undone in the finally block,
        // even if drawing throws.
        int saveCount = canvas.save();
        RectF rectF = this.tableBounds;
        canvas.translate(rectF.left, rectF.top);
        float f = this.unitScale;
        canvas.scale(f, f);
        GameRoom2 gameRoom2 = this.flightTracker;
        boolean z = this.readOnly;
        try {
            int round;
            // The round shown is never below 1. Replays use replayRound and live tables use the
            // state's round number.
            if (z) {
                round = this.colorIndex;
                if (round < 1) {
                    round = 1;
                }
            } else {
                round = gameRoom2.state.roundNumber;
                if (round < 1) {
                    round = 1;
                }
            }
            Integer total = this.defaultSeat;
            // With a known total this reads like "3/8". Otherwise only the current round is shown.
            String roundText = total != null ? round + "/" + total.intValue() : "第" + round + "局";
            boolean online;
            if (z) {
                ReplayFrame replayFrame = this.roomInfo;
                online = GameUtils.valuesEqual(replayFrame != null ? replayFrame.roomScope : null, "online");
            } else {
                String str3 = this.roomName;
                // A null roomName counts as online only when autoScroll is false.
                online = str3 != null ? str3.equals("online") : !this.autoScroll;
            }
            ReplayFrame replayFrame2 = this.roomInfo;
            Integer num = replayFrame2 != null ? replayFrame2.deckCount : null;
            // The replay frame's deck count wins, then maxPlayers. Only 2 picks the two-deck
            // label; any other value picks three.
            int i = num != null ? num.intValue() : this.maxPlayers;
            String str7 = (online ? "10元" + (i == 2 ? "二副" : "三副") : i == 2 ? "二副牌" : "三副牌") + " · " + roundText;
            LobbyUi lobbyUi = this.cardImageLoader;
            String str2 = this.tableId;
            Bitmap bitmap = (Bitmap) Lists.getOrNull(this.cardsPerRow, this.tableResources);
            float f2 = this.unitScale;
            boolean z2 = !z && resolveState() == null;
            linkedHashMap.put("menu", lobbyUi.drawRoomCard(canvas, str7, str2, f2, z2));
            if (!z && resolveState() == null) {
                String str3 = this.roomName;
                if (str3 != null ? str3.equals("online") : !this.autoScroll) {
                    int saveCount2 = canvas.save();
                    // The y offset cancels the vertical letterbox margin in design units, so the
                    // tip sits at the top of the view, not the top of the board. For example,
                    // height 1000 and unitScale 1 give (1000 - 841) / 2 = 79.5, so y = 18 - 79.5 =
                    // -61.5. The 0.01 floor keeps a zero scale from dividing by zero.
                    canvas.translate(1642.0f, 18.0f - (Math.max(0.0f, (getHeight() - (this.unitScale * 841.0f)) / 2.0f) / Math.max(0.01f, this.unitScale)));
                    drawHighlight(canvas);
                    canvas.restoreToCount(saveCount2);
                    float max = Math.max(0.0f, (getHeight() - (this.unitScale * 841.0f)) / 2.0f) / Math.max(0.01f, this.unitScale);
                    // The hit square is at least 70 design units, or 44 dp if that is larger. For
                    // example, density 3 and unitScale 1.5 give 132 / 1.5 = 88.
                    float max2 = Math.max(70.0f, (getResources().getDisplayMetrics().density * 44.0f) / this.unitScale);
                    linkedHashMap.put("report", new RectF(1677.0f - (max2 / 2.0f), (53.0f - max) - (max2 / 2.0f), 1677.0f + (max2 / 2.0f), (53.0f - max) + (max2 / 2.0f)));
                    drawReportTip(canvas, max);
                }
            }
            boolean showBadge;
            if (getShowsClubNameBadge() && !z && this.playerCards != null) {
                // Seat 0's ready flag is unboxed here, so readyPlayers needs a non-null entry at
                // index 0.
                showBadge = (this.phase != GamePhase2.FINISHED || !((Boolean) gameRoom2.state.readyPlayers.get(0)).booleanValue())
                        && SetOps.setOf(new GamePhase2[]{GamePhase2.CHOOSING_POISON, GamePhase2.PLAYING, GamePhase2.FINISHED}).contains(this.phase);
            } else {
                showBadge = false;
            }
            ResultsPanelRenderer layout = this.layoutState;
            float titleWidth = this.cardImageLoader.measureTitleWidth(str7, this.tableId);
            float scale = this.unitScale;
            int roundNumber = gameRoom2.state.roundNumber;
            long uptimeMillis = SystemClock.uptimeMillis();
            ArrayList names = this.playerNames;
            List seatScores = getSeatScores();
            List cards = this.playerCards;
            // A null playerCards is drawn as an empty hand.
            List cardList = cards == null ? EmptyList.INSTANCE : cards;
            ArrayList seatValues = new ArrayList(4);
            // The layout always gets exactly four seats.
            for (int i1 = 0; i1 < 4; i1++) {
                seatValues.add(Integer.valueOf(gameRoom2.getScore(i1)));
            }
            ArrayList seatPoints = new ArrayList(4);
            for (int i1 = 0; i1 < 4; i1++) {
                BombScoreEntry seatResult = (BombScoreEntry) Lists.getOrNull(i1, gameRoom2.state.scoreEntries);
                Integer points;
                int intValue;
                // A missing seat result or null points counts as 0.
                if (seatResult != null && (points = seatResult.bombScore) != null) {
                    intValue = points;
                } else {
                    intValue = 0;
                }
                seatPoints.add(Integer.valueOf(intValue));
            }
            // A true result means the layout is still animating, so another frame is requested.
            if (layout.draw(canvas, titleWidth, scale, showBadge, uptimeMillis, names, seatScores, cardList, seatValues, seatPoints)) {
                postInvalidateOnAnimation();
            }
        } finally {
            // Restored before the waiting text, which is drawn in view pixels sized by unitScale,
            // not in board units.
            canvas.restoreToCount(saveCount);
        }
        if (this.autoScroll && this.phase == GamePhase2.WAITING && !this.spectator) {
            // Fewer than 4 entries picks the join message; 4 or more picks the ready message.
            String str8 = this.blockedIds.size() < 4 ? "等待其他玩家加入" : "等待所有玩家准备";
            Paint paint = this.fillPaint;
            // textPaint is shared, so the typeface is put back afterwards. Align, size and colour
            // are left as set here.
            Typeface typeface = paint.getTypeface();
            paint.setTypeface(Typeface.create("sans-serif", 0));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(this.unitScale * 23.0f);
            paint.setColor(Color.argb(191, 255, 255, 255));
            paint.clearShadowLayer();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            canvas.drawText(str8, getWidth() / 2.0f, CommonUtils.centeredBaseline(fontMetrics.ascent, fontMetrics.descent, 2.0f, getHeight() * 0.68f), paint);
            paint.setTypeface(typeface);
        }
    }

    /**
     * Returns true when the finish was handled here: an online room in FINISHED with seat 0 in
     * blockedIds.
     */
    public final boolean tryFinishGame() {
        if (GameUtils.valuesEqual(this.roomName, "online")) {
            GameRoom2 gameRoom2 = this.flightTracker;
            if (gameRoom2.state.phase == DealPhase.FINISHED && this.blockedIds.contains(0)) {
                // autoplay works as a once-guard, so later calls return true without repeating the
                // teardown.
                if (this.autoplay) {
                    return true;
                }
                this.autoplay = true;
                this.pendingIndex = null;
                GameRoom3 gameRoom3 = this.countdownTimer;
                if (gameRoom3 != null) {
                    gameRoom3.stop();
                }
                // Pending cardEffects runs are cancelled so they cannot fire after the game ends.
                removeCallbacks(this.cardEffects);
                if (this.dealt || ((Boolean) gameRoom2.state.readyPlayers.get(0)).booleanValue()) {
                    TableHost host = this.listener;
                    // The host is cast to MainActivity, so any other TableHost would throw here.
                    if (host != null) {
                        ((MainActivity) host).leaveToLobbyOrRoom();
                    }
                } else {
                    // If no deal happened and seat 0 is not ready, the view stays open and redraws
                    // with the scene cleared.
                    this.bombPlayed = true;
                    this.activeScene = null;
                    scheduleRedraw();
                    invalidate();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the effect cue for a play, or null when none applies.
     */
    public final AnimationCue detectBonus(BombPlay bombPlay) {
        int i = this.maxPlayers;
        // The four-joker cue needs a two-player table, a bonus play, exactly two joker cards and
        // four distinct card ids across the play.
        if (i == 2 && bombPlay.hasBonus()) {
            List list = bombPlay.cards;
            Iterator it = list.iterator();
            int i2 = 0;
            while (it.hasNext()) {
                if (((BombCard) it.next()).isRed) {
                    i2++;
                    if (i2 < 0) {
                        CollectionUtilsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            if (i2 == 2) {
                ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(list));
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    arrayList.add(((BombCard) it3.next()).cardId);
                }
                if (Lists.distinct(arrayList).size() == 4) {
                    return AnimationCue.FOUR_JOKER;
                }
            }
        }
        AbstractMarker outcome = bombPlay.pattern;
        // A triple chain counts as an airplane from length 3 at three-player tables and from
        // length 2 otherwise. The joker check runs first, so its cue wins.
        if (outcome instanceof TripleChain ? ((TripleChain) outcome).length >= (i == 3 ? 3 : 2) : false) {
            return AnimationCue.AIRPLANE;
        }
        return null;
    }

    /**
     * The set holds hand indices. Only indices not already in activeIds are animated, and nothing
     * happens unless getFivePending() is true.
     */
    public final void animateRevealed(Set set) {
        LinkedHashSet linkedHashSet = this.activeIds;
        Set minus = SetOps.minus(set, linkedHashSet);
        if (minus.isEmpty() || !getFivePending()) {
            return;
        }
        float revealProgress = getRevealProgress();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Map linkedHashMap2 = new LinkedHashMap();
        Map linkedHashMap3 = new LinkedHashMap();
        // On the first reveal the whole hand is laid out fresh. Later reveals snapshot the
        // in-flight rectangles at the current progress, so the new motion starts where the old one
        // is.
        if (linkedHashSet.isEmpty()) {
            List list = this.handCards;
            ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(list));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(((BombCard) it.next()).cardId);
            }
            linkedHashMap.putAll(layoutCards(Lists.toSet(arrayList)));
            Iterator it2 = linkedHashMap.keySet().iterator();
            while (it2.hasNext()) {
                String str = (String) it2.next();
                linkedHashMap2.put(str, Float.valueOf(0.97f));
                linkedHashMap3.put(str, Float.valueOf(1.0f));
            }
        } else {
            Iterator it3 = ((Map) this.previousHand).keySet().iterator();
            while (it3.hasNext()) {
                String str2 = (String) it3.next();
                RectF cardRect = getCardRect(str2, revealProgress);
                if (cardRect != null) {
                    linkedHashMap.put(str2, cardRect);
                }
                linkedHashMap2.put(str2, Float.valueOf(getTextScale(str2, revealProgress)));
                linkedHashMap3.put(str2, Float.valueOf(1.0f));
            }
        }
        Map grouped;
        if (linkedHashSet.isEmpty()) {
            grouped = buildGroupedRects(linkedHashMap);
        } else {
            // Each group rectangle is taken at the current progress between its origin and its
            // final rectangle. A group with no origin keeps its final rectangle.
            Map map = this.finalRects;
            grouped = new LinkedHashMap(MapSizing.capacity(map.size()));
            for (Object obj : map.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                Object key = entry.getKey();
                int intValue = ((Number) entry.getKey()).intValue();
                RectF rectF = (RectF) entry.getValue();
                RectF rectF2 = (RectF) this.originBounds.get(Integer.valueOf(intValue));
                if (rectF2 != null) {
                    rectF = lerpRect(rectF2, rectF, interpolateProgress(revealProgress));
                }
                grouped.put(key, rectF);
            }
        }
        // These snapshot rectangles become the start of the next transition.
        this.originBounds = grouped;
        Iterator it4 = minus.iterator();
        while (it4.hasNext()) {
            int intValue2 = ((Number) it4.next()).intValue();
            this.animStarts[intValue2] = 0L;
            this.cardAlphas[intValue2] = 1.0f;
            BombCard card = (BombCard) this.handCards.get(intValue2);
            RectF rectF3 = (RectF) MapLookup.getValue(layoutCards(), card.cardId);
            // The bounds start at plus and minus infinity, so the first kept sample sets them.
            float f4 = Float.POSITIVE_INFINITY;
            float f2 = Float.NEGATIVE_INFINITY;
            float f3 = Float.NEGATIVE_INFINITY;
            float f = Float.POSITIVE_INFINITY;
            // Sample the card outline to find the bounds of its visible (front-facing) part.
            for (int i2 = 0; i2 < 97; i2++) {
                Iterator it5 = CollectionUtilsKt.listOf(new Float[]{Float.valueOf(0.0f), Float.valueOf(1.0f)}).iterator();
                while (it5.hasNext()) {
                    FivePoint projectCard = projectCard(this, ((Number) it5.next()).floatValue(), i2 / 96.0f, intValue2, 1.0f, rectF3);
                    if (projectCard.depth < 0.0f) {
                        f4 = Math.min(f4, projectCard.x);
                        f = Math.min(f, projectCard.y);
                        f2 = Math.max(f2, projectCard.x);
                        f3 = Math.max(f3, projectCard.y);
                    }
                }
            }
            // The height keeps the card's aspect ratio over the projected width. For example, a
            // 100x150 card projected to width 80 gets height 120.
            float f9 = rectF3.height() * (f2 - f4) / rectF3.width();
            RectF rectF4 = new RectF(f4, f, f2, f + f9);
            String str4 = card.cardId;
            linkedHashMap.put(str4, rectF4);
            // This is the visible share of that height, clamped to 0..0.97. For example, 60
            // visible of 120 gives 0.5.
            linkedHashMap2.put(str4, Float.valueOf(CommonUtils2.clampFloat((f3 - f) / f9, 0.0f, 0.97f)));
            linkedHashMap3.put(str4, Float.valueOf(1.0f));
        }
        ArrayList arrayList2 = new ArrayList(IterableUtils.sizeOf(minus));
        Iterator it6 = minus.iterator();
        while (it6.hasNext()) {
            arrayList2.add(((BombCard) this.handCards.get(((Number) it6.next()).intValue())).cardId);
        }
        this.pendingSet = Lists.toSet(arrayList2);
        // Added only after the new rectangles are computed, and before filtering, so revealed
        // cards drop out of the remaining layout.
        linkedHashSet.addAll(minus);
        List list2 = this.handCards;
        ArrayList arrayList3 = new ArrayList();
        int i3 = 0;
        for (Object obj : list2) {
            int i4 = i3 + 1;
            if (i3 < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            if (!linkedHashSet.contains(Integer.valueOf(i3))) {
                arrayList3.add(obj);
            }
            i3 = i4;
        }
        ArrayList arrayList4 = new ArrayList(IterableUtils.sizeOf(arrayList3));
        Iterator it7 = arrayList3.iterator();
        while (it7.hasNext()) {
            arrayList4.add(((BombCard) it7.next()).cardId);
        }
        Set remaining = Lists.toSet(arrayList4);
        // firstSlot holds the start rectangles, cutRects the targets for the unrevealed cards, and
        // finalRects their grouped targets.
        this.cutRects = linkedHashMap;
        LinkedHashMap remainingRects = layoutCards(remaining);
        this.previousHand = remainingRects;
        this.fadeValues = linkedHashMap2;
        this.finalRects = buildGroupedRects(remainingRects);
        // Called only for its effect; the returned bitmap is ignored.
        for (Object obj : this.cardOrder) {
            BombCard card2 = (BombCard) obj;
            RectF rectF5 = (RectF) ((Map) this.previousHand).get(card2.cardId);
            if (rectF5 != null) {
                getCardBitmap(card2, rectF5);
            }
        }
        long now = SystemClock.uptimeMillis();
        this.fadeInTime = now;
        // firstFrameMillis is set once, while lastUpdateMillis moves on every reveal.
        if (this.firstFrameMillis == null) {
            this.firstFrameMillis = now;
        }
        postInvalidateOnAnimation();
    }

    public final void applySettings(QuickSettingsState quickSettingsState) {
        QuickAudioChannel master = quickSettingsState.master;
        this.offsetX = master.level;
        QuickAudioChannel music = quickSettingsState.music;
        this.offsetY = music.level;
        QuickAudioChannel effects = quickSettingsState.effects;
        this.scrollVelocity = effects.level;
        this.gestureStarted = master.muted;
        this.animating2 = music.muted;
        this.animating3 = effects.muted;
        // The skin is clamped to 0..2 and the scale to 0.85..1.1; for example, 1.3 is stored as
        // 1.1.
        this.cardsPerRow = CommonUtils2.clampInt(quickSettingsState.skin, 0, 2);
        this.boardScale = CommonUtils2.clampFloat(quickSettingsState.cardScale, 0.85f, 1.1f);
        SharedPreferences sharedPreferences = this.prefs;
        // The skin index is stored under cardScaleKey, and the board scale under "card_scale".
        // apply() writes asynchronously.
        sharedPreferences.edit().putBoolean("muted_master", this.gestureStarted).putBoolean("muted_music", this.animating2).putBoolean("muted_effects", this.animating3).putInt(this.cardScaleKey, this.cardsPerRow).putFloat("card_scale", this.boardScale).apply();
        sharedPreferences.edit().putFloat("volume_total", this.offsetX).putFloat("volume_music", this.offsetY).putFloat("volume_effects", this.scrollVelocity).apply();
        // Every sound player gets the same effective effects volume.
        this.bankerInkLazy.setVolume2(getEffectiveEffects());
        this.cacheKey.setVolume(getEffectiveEffects());
        this.bombReporter.setVolume(getEffectiveEffects());
        this.animationHost.setVolume(getEffectiveEffects());
        this.cardDrawer.updateVolume();
        invalidate();
    }

    public final void endDrag(boolean z) {
        // A negative index means no drag is active, so repeated calls do nothing.
        int i = this.activeIndex2;
        if (i < 0) {
            return;
        }
        // The gesture count is read before the reset below. A count of 2 always starts the fly
        // animation.
        int i2 = this.cardCount;
        this.activeIndex2 = -1;
        this.activePointerId = -1;
        this.cardCount = 0;
        this.attached = false;
        this.emptyMarker = EmptyMap.INSTANCE;
        boolean z2 = true;
        if (i2 == 2) {
            startFlyAnimation();
        }
        // While an animation is running, the drag state is reset but the card is neither revealed
        // nor faded.
        if (this.animStartTime != 0L) {
            return;
        }
        LinkedHashSet linkedHashSet = this.activeIds;
        if (linkedHashSet.contains(Integer.valueOf(i))) {
            return;
        }
        float[] fArr = this.cardAlphas;
        // A reveal needs an uncancelled one-finger drag with alpha at least 0.94. At 0.93 the card
        // fades back instead.
        if (z || i2 != 1 || fArr[i] < 0.94f) {
            z2 = false;
        }
        if (z2) {
            animateRevealed(AppUtils.singletonSet(Integer.valueOf(i)));
        } else {
            startFlyAnimation();
            Iterator it = AppUtils.singletonSet(Integer.valueOf(i)).iterator();
            while (it.hasNext()) {
                int intValue = ((Number) it.next()).intValue();
                // The fade starts from the current alpha. Cards already at 0 are not animated.
                if (!linkedHashSet.contains(Integer.valueOf(intValue)) && fArr[intValue] > 0.0f) {
                    this.animStarts[intValue] = SystemClock.uptimeMillis();
                    this.animFrom[intValue] = fArr[intValue];
                }
            }
            postInvalidateOnAnimation();
        }
        postInvalidateOnAnimation();
    }

    /**
     * i is a round number. The reveal runs only while dialogStateId and the state's round both
     * equal i, with no overlay, not blocked and not released.
     */
    public final void scheduleReveal(int i, boolean z) {
        if (this.released) {
            return;
        }
        Integer num = this.highlightedSeat;
        if (num != null && num.intValue() == i) {
            XinhuaBombMatchState state = this.flightTracker.state;
            if (state.roundNumber == i && this.overlay == null && !this.interactive) {
                TableEffectPlayer tableEffectPlayer = this.animationHost;
                if (tableEffectPlayer.activeSound != null || tableEffectPlayer.effectType != null) {
                    BombPlay bombPlay = state.displayedPlay;
                    if ((bombPlay != null ? detectBonus(bombPlay) : null) != null) {
                        // Wait until the running bonus effect has finished.
                        postDelayed(new DeferredInvoker(this, i, z, 1), 16L);
                        return;
                    }
                }
                tableEffectPlayer.stop();
                this.animStartMillis = SystemClock.uptimeMillis();
                // Without the delay flag the window has zero length and the redraw is scheduled at
                // once.
                this.animEndMillis = this.animStartMillis + (z ? 1200L : 0L);
                invalidate();
                if (z) {
                    postDelayed(new BoardTask2(this, i, 2), 1200L);
                } else {
                    scheduleRedraw();
                }
            }
        }
    }

    public final RectF hitArea(PointF pointF) {
        float playerPointScale = getPlayerPointScale();
        float f = pointF.x;
        float f2 = pointF.y;
        // The box is 36 to each side, 59 above and 72 below, times the point scale; at scale 1
        // that is 72x131.
        return new RectF(f - (36.0f * playerPointScale), f2 - (59.0f * playerPointScale), f + (36.0f * playerPointScale), f2 + (72.0f * playerPointScale));
    }

    public final Matrix cardMatrix(int i, Bitmap bitmap) {
        // Unrotated cards reuse a cached matrix.
        boolean z = this.savedAlphas[i] == 0.0f;
        LinkedHashMap linkedHashMap = this.cacheMap;
        if (z) {
            Matrix matrix = (Matrix) linkedHashMap.get(Integer.valueOf(i));
            if (matrix != null) {
                return matrix;
            }
        }
        // Only indices 2, 4, 5 and 7 are written, giving corners (0,0), (w,0), (w,h), (0,h). The
        // other entries must stay 0.
        float[] fArr = this.srcPoints;
        fArr[2] = bitmap.getWidth();
        fArr[4] = bitmap.getWidth();
        fArr[5] = bitmap.getHeight();
        fArr[7] = bitmap.getHeight();
        for (int i2 = 0; i2 < 4; i2++) {
            // Corners are projected in the same order as srcPoints: (0,0), (1,0), (1,1), (0,1).
            FivePoint projectCard = projectCard(this, (i2 == 1 || i2 == 2) ? 1.0f : 0.0f, i2 >= 2 ? 1.0f : 0.0f, i, 0.0f, this.cardBounds);
            float[] fArr2 = this.dstPoints;
            int i3 = i2 * 2;
            fArr2[i3] = projectCard.x;
            fArr2[i3 + 1] = projectCard.y;
        }
        // Rotated cards share identityMatrix, which is overwritten on each call, so it must be
        // used before the next call. Unrotated matrices are cached by card index only.
        Matrix matrix2 = z ? new Matrix() : this.identityMatrix;
        matrix2.setPolyToPoly(fArr, 0, this.dstPoints, 0, 4);
        if (z) {
            linkedHashMap.put(Integer.valueOf(i), matrix2);
        }
        return matrix2;
    }

    public final SafeInsetValues getSystemInsets() {
        // Below API 30, and when no root insets are available, all three values are 0.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsets rootWindowInsets = getRootWindowInsets();
            Insets insets = rootWindowInsets != null ? rootWindowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.mandatorySystemGestures()) : null;
            if (insets != null) {
                return new SafeInsetValues(insets.left, insets.right, insets.bottom);
            }
        }
        return new SafeInsetValues(0, 0, 0);
    }

    public final String statusText(int i) {
        String title = "已准备";
        GameRoom2 gameRoom2 = this.flightTracker;
        // In this branch a ready seat, or seat 0, gets the ready label; otherwise null.
        if (this.bombPlayed && this.dealt) {
            if (!((Boolean) gameRoom2.state.readyPlayers.get(i)).booleanValue() && (!this.dealt || i != 0)) {
                title = null;
            }
        } else if (!this.autoScroll || this.phase != GamePhase2.WAITING || !((Boolean) gameRoom2.state.readyPlayers.get(i)).booleanValue()) {
            // The ready label replaces the seat title only while waiting on an autoScroll table
            // with that seat ready.
            title = gameRoom2.getSeatTitle(i);
        }
        return title;
    }

    public final float getBottomInsetScaled() {
        // Returns the left inset in design units, or 0 when unitScale is not positive. For
        // example, 90 px at unitScale 1.5 gives 60.
        if (this.unitScale <= 0.0f) {
            return 0.0f;
        }
        return getSystemInsets().left / this.unitScale;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= 30) {
            Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.mandatorySystemGestures());
            this.insetBottom = insets.bottom;
            this.insetRight = insets.right;
        } else {
            // Before API 30 the legacy system window insets are used.
            this.insetBottom = windowInsets.getSystemWindowInsetBottom();
            this.insetRight = windowInsets.getSystemWindowInsetRight();
        }
        requestLayout();
        invalidate();
        // The insets are returned unconsumed.
        return windowInsets;
    }

   /**
    * 牌桌视图：绘制牌桌背景、各座位的牌、洗牌/切牌/发牌动画以及玩家的思考气泡。
    */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.cardRenderer.ensureSheetLoaded();
        // A read-only view registers no wallet observer, network listener, countdown or debug
        // preview. Attaching it only attaches lobbyBase.
        if (this.readOnly) {
            return;
        }
        AccountWallet.addObserver(this.sessionKey);
        if (!this.released) {
            this.networkMonitor.start(new NetworkStatusListener(this, 0));
        }

        if (this.spectator && this.flightTracker.tryAutoStart()) {
            this.updateState();
            this.invalidate();
        }

        GameRoom3 gameRoom3 = this.countdownTimer;
        if (gameRoom3 != null) {
            gameRoom3.start();
        }

        if (this.autoScroll) {
            this.post(this.cardEffects);
        }

        // 仅在可调试的构建中，通过 Intent 参数预览庄家反馈
        if ((this.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Activity activity = null;
            Context context = this.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null && intent.getBooleanExtra("bankerFeedbackPreview", false)) {
                    this.postDelayed(new GameViewRunnable(this, 1), 2000L);
                    this.postDelayed(new GameViewRunnable(this, 2), 4000L);
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The flag is set first, so callbacks that are already queued can see the view is
        // detaching while the rest is torn down.
        this.detachedFlag = true;
        this.replayTableScore = null;
        this.animationHost.stop();
        this.resetBoard();
        setReportTargets(EmptySet.INSTANCE);
        this.removeCallbacks(this.drawPile);
        this.lastTapTime = null;
        this.removeCallbacks(this.delayedReset);
        this.cardDrawer.cancelPending();

        GameRoom3 gameRoom3 = this.countdownTimer;
        if (gameRoom3 != null) {
            gameRoom3.stop();
        }

        AccountWallet.removeObserver(this.sessionKey);
        this.removeCallbacks(this.clickTask);

        // The animator is cancelled and then dropped, so a later attach does not reuse a cancelled
        // instance.
        ValueAnimator animator3 = this.animator3;
        if (animator3 != null) {
            animator3.cancel();
        }
        this.animator3 = null;
        this.autoScrollTarget = null;
        this.cardScale = 0.0F;
        this.removeCallbacks(this.cardEffects);
        this.networkMonitor.stop();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A released view draws nothing, not even the background.
        if (this.released) {
            return;
        }

        // This gives one timestamp per frame for helpers that read nowMillis.
        this.nowMillis = SystemClock.uptimeMillis();
        MainActivityAction2 invalidator = this.activeRound;
        if (invalidator != null) {
            invalidator.getValue();
        }
        updateTableLayout();
        mediator.beginFrame(canvas);
        // Button hit rects are rebuilt by this frame's drawing, so anything not drawn this frame
        // cannot be hit.
        this.buttonRects.clear();
        if (this.readOnly) {
            if (getSettlementCardsHidden()) {
                drawBackground(canvas);
                Context context = this.getContext();
                BrandWatermark watermark = AppUtils.getBattleTableInstance(context);
                // 1870 × 841 is the design-space table size, the same space CUT_BOUNDS uses.
                // mapRect turns it into screen coordinates.
                RectF bounds = new RectF(0.0F, 0.0F, 1870.0F, 841.0F);
                watermark.drawWatermark(this.cardsPerRow, canvas, this.mapRect(bounds));
                drawSeats(canvas);
            } else {
                drawBackground(canvas);
                Context context = this.getContext();
                BrandWatermark watermark = AppUtils.getBattleTableInstance(context);
                RectF bounds = new RectF(0.0F, 0.0F, 1870.0F, 841.0F);
                watermark.drawWatermark(this.cardsPerRow, canvas, this.mapRect(bounds));
                drawSeats(canvas);
                drawTiles(canvas);
                ReplayFrame frame = this.roomInfo;
                if (frame == null || !frame.finished) {
                    drawCards(canvas);
                    drawRow(canvas, this.cardOrder, false);
                }

                if (this.replayTableScore != null) {
                    drawCollectPanel(canvas, this.getSeatPoint2(2).x - (this.getPlayerPointScale() * 43.0F), 185.02F);
                }
            }

            if (!this.getSettlementCardsHidden()) {
                drawPendingPoints(canvas);
            }

            ReplayFrame frame = this.roomInfo;
            if (frame != null && frame.finished) {
                drawTable(canvas);
            }

            return;
        }

        // This is a reference comparison, so updateState runs only when the model swaps in a new
        // state object.
        if (this.gameHandler != this.flightTracker.state) {
            updateState();
            this.gameHandler = this.flightTracker.state;
        }

        boolean shuffleStarted;
        // A drag during SHUFFLING with no countdown starts the shuffle clock and uses up the drag,
        // so the next frame does not restart it.
        if (this.boardReset && this.phase == GamePhase2.SHUFFLING && this.countdownTimer == null) {
            shuffleStarted = true;
        } else {
            shuffleStarted = false;
        }

        if (shuffleStarted) {
            this.shuffleStartTime = SystemClock.uptimeMillis();
            this.boardReset = false;
        }

        this.updatePhase();
        this.gameHandler = this.flightTracker.state;
        if (this.animStartTime != 0L) {
            long now = SystemClock.uptimeMillis();
            LinkedHashSet<Integer> finished = new LinkedHashSet<>();
            Iterator iterator = this.cutCards.iterator();
            while (iterator.hasNext()) {
                int index = ((Number) iterator.next()).intValue();
                // Each revealed card fades from its saved alpha to 1 over 160 ms. Its angle decays
                // from flyTo to 0, with a sine wobble scaled by scrollOffset × 0.82 that is zero
                // at both ends.
                float t = CommonUtils2.clampFloat((now - this.cardAnimStarts[index]) / 160.0F, 0.0F, 1.0F);
                float from = this.savedAlphas[index];
                this.cardAlphas[index] = this.interpolateProgress(t) * (1.0F - from) + from;
                float clamped = CommonUtils2.clampFloat(t, 0.0F, 1.0F);
                float angle;
                if (t >= 1.0F) {
                    angle = 0.0F;
                } else {
                    float start = this.flyTo[index];
                    angle = (1.0F - smoothStep(t)) * start + this.scrollOffset * 0.82F * (float) Math.sin(clamped * 3.1415927F);
                }

                this.cardAngles[index] = angle;
                if (t >= 1.0F) {
                    finished.add(index);
                }
            }

            if (!finished.isEmpty()) {
                // Finished cards leave the pending set and their start times are zeroed.
                // animStartTime then becomes the earliest start still pending, or 0, and 0
                // switches this whole block off.
                this.cutCards = SetOps.minus(this.cutCards, finished);
                Iterator finishedIterator = finished.iterator();
                while (finishedIterator.hasNext()) {
                    Object next = finishedIterator.next();
                    this.cardAnimStarts[((Number) next).intValue()] = 0L;
                }

                // 剩余动画中最早的开始时间
                Iterator remaining = this.cutCards.iterator();
                Long earliest;
                if (!remaining.hasNext()) {
                    earliest = null;
                } else {
                    earliest = this.cardAnimStarts[((Number) remaining.next()).intValue()];
                    while (remaining.hasNext()) {
                        Long start = this.cardAnimStarts[((Number) remaining.next()).intValue()];
                        if (earliest.compareTo(start) > 0) {
                            earliest = start;
                        }
                    }
                }

                this.animStartTime = earliest != null ? earliest.longValue() : 0L;
                this.animateRevealed(finished);
            }

            if (!this.cutCards.isEmpty()) {
                this.postInvalidateOnAnimation();
            }
        }

        long now = SystemClock.uptimeMillis();
        boolean needsFrame = false;
        if (this.lastUpdateTime != 0L) {
            // A 130 ms settle brings every non-pending card's angle back from flyTo to 0. A
            // lastUpdateTime of 0 means no settle is running. Pending cards are skipped because
            // the reveal loop above already owns their angle.
            float t = (now - this.lastUpdateTime) / 130.0F;
            float remaining = 1.0F - smoothStep(t);
            int length = this.cardAngles.length;
            for (int index = 0; index < length; ++index) {
                if (!this.cutCards.contains(index)) {
                    this.cardAngles[index] = this.flyTo[index] * remaining;
                }
            }

            if (!(t >= 1.0F)) {
                needsFrame = true;
            } else {
                this.lastUpdateTime = 0L;
            }
        }

        int handSize = this.handCards.size();
        for (int index = 0; index < handSize; ++index) {
            if (this.animStarts[index] > 0L) {
                // The fade lasts 280 ms plus 100 ms per unit of starting alpha, so an alpha of 1
                // gives 380 ms. With system animations off it lasts a flat 120 ms. The alpha goes
                // from animFrom to 0, and a start of 0 marks the card idle.
                float duration = ValueAnimator.areAnimatorsEnabled() ? this.animFrom[index] * 100.0F + 280.0F : 120.0F;
                float t = CommonUtils2.clampFloat((now - this.animStarts[index]) / duration, 0.0F, 1.0F);
                this.cardAlphas[index] = (1.0F - smoothStep(t)) * this.animFrom[index];
                if (t >= 1.0F) {
                    this.cardAlphas[index] = 0.0F;
                    this.animStarts[index] = 0L;
                } else {
                    needsFrame = true;
                }
            }
        }

        if (needsFrame) {
            this.postInvalidateOnAnimation();
        }

        if (this.getFivePending()) {
            // IDs are added only after the reveal has fully finished. Because fiveDone is a set, a
            // repeated ID never counts twice, so exactly five distinct IDs mark the choice as
            // made.
            if (!this.activeIds.isEmpty() && !(this.getRevealProgress() < 1.0F)) {
                this.fiveDone.addAll(this.activeIds);
                if (this.fiveDone.size() == 5 && this.getFivePending()) {
                    this.choiceMade = true;
                    this.updateActions();
                    this.postInvalidateOnAnimation();
                }
            }
        }

        this.drawBackground(canvas);
        Context context = this.getContext();
        BrandWatermark watermark = AppUtils.getBattleTableInstance(context);
        RectF bounds = this.mapRect(new RectF(0.0F, 0.0F, 1870.0F, 841.0F));
        watermark.drawWatermark(this.cardsPerRow, canvas, bounds);
        this.drawTable(canvas);
        // While settlement cards are hidden, the hit maps are emptied so taps cannot land on cards
        // that were not drawn this frame.
        if (this.getSettlementCardsHidden()) {
            this.drawSeats(canvas);
            this.cardRects.clear();
            this.cardCache.clear();
            this.actionMap.clear();
            this.buttonHitRects.clear();
            return;
        }

        // 发牌阶段：在各座位处画出已经发到的牌背
        if (this.phase == GamePhase2.DEALING) {
            Iterator seats = CollectionUtilsKt.listOf(new Integer[]{0, 1, 2, 3}).iterator();
            while (seats.hasNext()) {
                int seat = ((Number) seats.next()).intValue();
                int player = this.flightTracker.getSeatAt(seat);
                // For the starting player, one card fewer is drawn while the decision is shown.
                // That card is drawn separately as the cut card sprite at the end of the dealing
                // block.
                int remaining = this.getCardRank(player) - ((player == this.flightTracker.state.startingPlayer && this.shouldShowDecision()) ? 1 : 0);
                if (remaining > 0) {
                    PointF seatPoint = this.getSeatPoint(seat);
                    boolean vertical = seat == 1 || seat == 3;
                    // Each seat holds at most a quarter of the deck.
                    int count = Math.min(this.flightTracker.getTotalCards() / 4, remaining);
                    for (int index = 0; index < count; index++) {
                        float offset = (index - 16.0F) * (vertical ? 14.5F : 16.0F) * this.boardScale;
                        float halfWidth = this.boardScale * 80.0F / 2.0F;
                        float halfHeight = this.boardScale * 111.6F / 2.0F;
                        RectF cardRect;
                        if (vertical) {
                            cardRect = new RectF(seatPoint.x - halfWidth, seatPoint.y + offset - halfHeight,
                                    seatPoint.x + halfWidth, seatPoint.y + offset + halfHeight);
                        } else {
                            cardRect = new RectF(seatPoint.x + offset - halfWidth, seatPoint.y - halfHeight,
                                    seatPoint.x + offset + halfWidth, seatPoint.y + halfHeight);
                        }
                        this.drawFrame(canvas, cardRect);
                    }
                }
            }
        }

        GamePhase2 currentPhase = this.phase;
        boolean settingUp = currentPhase == GamePhase2.SHUFFLING || currentPhase == GamePhase2.CUTTING || currentPhase == GamePhase2.DEALING;
        if (settingUp) {
            this.drawPhase(canvas);
        }

        this.drawSeats(canvas);
        // After a bomb is played and dealt, only the final layer is drawn, and the hit maps are
        // cleared for the same reason.
        if (this.bombPlayed && this.dealt) {
            this.cardRects.clear();
            this.cardCache.clear();
            this.actionMap.clear();
            this.drawBoard2(canvas);
            return;
        }

        if (this.getRemainingHandsVisible()) {
            this.cardRects.clear();
            this.cardCache.clear();
            this.actionMap.clear();
            this.buttonHitRects.clear();
            this.drawTiles(canvas);
            return;
        }

        // 发牌阶段：牌从切牌区中心依次飞向各座位
        if (this.phase == GamePhase2.DEALING) {
            double elapsed = this.getElapsedSeconds(SystemClock.uptimeMillis());
            PointF center = new PointF(CUT_BOUNDS.centerX(), CUT_BOUNDS.centerY());
            int total = this.flightTracker.getTotalCards();
            // Dealing timeline: card i leaves the cut area at i × 0.04 s and lands 0.28 s later.
            // So "first" counts the cards that have already landed and "last" counts the cards
            // that have left, both capped at the total. Only the cards between them are drawn in
            // flight. For example, at 0.5 s last = 13 and first = 6, so cards 6 to 12 are in the
            // air. The 1e-06 keeps a card that lands exactly on a 0.04 s boundary from being drawn
            // one extra frame.
            int first = elapsed < 0.28 ? 0 : Math.min(total, (int) Math.floor((elapsed - 0.28 + 1e-06) / 0.04) + 1);
            int last;
            if (elapsed < 0.0) {
                last = 0;
            } else {
                last = Math.min(total, (int) Math.floor(elapsed / 0.04) + 1);
            }
            IndexRange range = CommonUtils2.rangeUntil(first, last);
            int card = range.first;
            int end = range.last;
            if (card <= end) {
                while (true) {
                    // Cards go round the four seats in turn, starting from the relative seat.
                    int seat = this.flightTracker.getTurnIndex((this.flightTracker.getRelativeSeat() + card) % 4);
                    Integer cutPosition = this.flightTracker.state.cutPosition;
                    boolean isCutCard = cutPosition != null && cutPosition.intValue() == card;
                    Integer cutBefore = this.flightTracker.state.cutPosition;
                    int cutIndex;
                    // If the cut card was dealt earlier to this same seat (same index mod 4), it
                    // sits at the cut point instead of in the row. Later cards for that seat then
                    // move up one slot. For example, with the cut at 5, card 9 goes to row 9/4 − 1
                    // = 1.
                    boolean afterCut = cutBefore != null && (cutIndex = cutBefore.intValue()) < card && cutIndex % 4 == card % 4;
                    PointF target;
                    if (isCutCard) {
                        target = this.getCutPoint();
                    } else {
                        int row = card / 4 - (afterCut ? 1 : 0);
                        PointF seatPoint = this.getSeatPoint(seat);
                        boolean vertical = seat == 1 || seat == 3;
                        // A row is centred on slot 16 of 33 (rows are clamped to 0..32). Row 0
                        // sits 16 × 16 = 256 design units left of the seat point, or 16 × 14.5
                        // above it on the side seats. This must match the landed-card layout drawn
                        // during DEALING above.
                        float offset = (CommonUtils2.clampInt(row, 0, 32) - 16.0F) * (vertical ? 14.5F : 16.0F) * this.boardScale;
                        if (vertical) {
                            target = new PointF(seatPoint.x, seatPoint.y + offset);
                        } else {
                            target = new PointF(seatPoint.x + offset, seatPoint.y);
                        }
                    }
                    // t runs 0→1 over the card's 0.28 s flight. "eased" is smoothstep 3t² − 2t³.
                    // "lift" is sin(πt), which raises the card by up to 48 units and tilts it by
                    // up to 10° at mid-flight.
                    double t = CommonUtils2.clampDouble((elapsed - card * 0.04) / 0.28, 0.0, 1.0);
                    double smooth = CommonUtils2.clampDouble(t, 0.0, 1.0);
                    float eased = (float) ((3 - 2 * smooth) * (smooth * smooth));
                    float lift = (float) Math.sin(t * 3.141592653589793);
                    float x = CommonUtils.offsetScaleAdd(target.x, center.x, eased, center.x);
                    float y = CommonUtils.offsetScaleAdd(target.y, center.y, eased, center.y) - 48.0F * lift;
                    RectF handBounds = isCutCard ? this.computeHandBounds() : null;
                    float targetWidth = handBounds != null ? handBounds.width() / this.boardScale : 80.0F;
                    float targetHeight = handBounds != null ? handBounds.height() / this.boardScale : 111.6F;
                    // The card shrinks from 106 × 147.87 at the cut area to 80 × 111.6 at a seat.
                    // The cut card shrinks to the hand bounds instead, divided by boardScale
                    // because the rect is scaled again below.
                    float width = CommonUtils.offsetScaleAdd(targetWidth, 106.0F, eased, 106.0F);
                    float scale = this.boardScale;
                    float halfWidth = width * scale / 2;
                    float halfHeight = ((targetHeight - 147.87F) * eased + 147.87F) * scale / 2;
                    RectF cardRect = new RectF(x - halfWidth, y - halfHeight, halfWidth + x, halfHeight + y);
                    canvas.save();
                    // The card tilts away from the cut area's centre: counter-clockwise for
                    // targets to its left, clockwise otherwise.
                    canvas.rotate(lift * (target.x < center.x ? -10.0F : 10.0F), this.toScreenX(x), this.toScreenY(y));
                    if (isCutCard) {
                        BombCard cutCard = this.flightTracker.state.cutCard;
                        if (cutCard != null) {
                            this.drawCachedSprite(canvas, cutCard, cardRect);
                        }
                    } else {
                        this.drawFrame(canvas, cardRect);
                    }

                    canvas.restore();
                    if (card == end) {
                        break;
                    }

                    ++card;
                }
            }

            if (this.phase == GamePhase2.DEALING) {
                BombCard cutCard = this.flightTracker.state.cutCard;
                if (cutCard != null && this.shouldShowDecision()) {
                    this.drawCachedSprite(canvas, cutCard, this.computeHandBounds());
                }
            }
        }

        this.drawCards(canvas);
        if (!settingUp) {
            this.drawPhase(canvas);
        }

        // While animating7 or an auto-scroll target is set, the board is drawn after the thinking
        // bubble so it covers it.
        boolean boardOnTop = this.animating7 || this.autoScrollTarget != null;
        if (!boardOnTop) {
            this.drawBoard(canvas);
        }

        this.drawPendingPoints(canvas);
        XinhuaBombMatchState state = this.flightTracker.state;
        // This depends on GamePhase2 declaration order. Ordinal 4 takes its player from
        // poisonDecisionPlayer and ordinal 5 from activeIndex. No other phase shows a bubble, so
        // reordering the enum changes which phases do.
        int ordinal = this.phase.ordinal();
        // 当前需要决策的玩家头顶显示“思考中/正在举报”气泡
        thinking: {
            int player;
            if (ordinal != 4) {
                if (ordinal != 5) {
                    break thinking;
                }
                player = this.activeIndex;
            } else {
                Integer decisionPlayer = state.poisonDecisionPlayer;
                if (decisionPlayer == null) {
                    break thinking;
                }
                player = decisionPlayer;
            }

            if (player != 0 && !this.readOnly && this.roomInfo == null && !this.bombPlayed && state.winner == null && !state.isResolvingLastHand) {
                Object dealtCount;
                boolean animate = false;
                // An out-of-range player counts as having no cards dealt, which shows no bubble.
                if (player >= 0 && player < state.dealtCounts.size()) {
                    dealtCount = state.dealtCounts.get(player);
                } else {
                    dealtCount = 0;
                }

                if (((Number) dealtCount).intValue() > 0) {
                    if (!state.finishedPlayers.contains(player)) {
                        Integer passBubblePlayer = state.passBubblePlayer;
                        if (passBubblePlayer == null || passBubblePlayer.intValue() != player) {
                            if (player == 0) {
                                Long cachedId = this.cachedId;
                                if (cachedId != null && cachedId.longValue() == this.phaseStartTime) {
                                    break thinking;
                                }
                            }

                            int seat = this.flightTracker.getTurnIndex(player);
                            PointF seatPoint = this.getSeatPoint2(seat);
                            float scale = this.getPlayerPointScale() * this.unitScale;
                            float margin = 12.0F * scale;
                            boolean reporting = this.isSeatPlaying(player);
                            // The bubble sits 92 units to the side of the seat, on the left for
                            // seat 3 and on the right otherwise. It is then clamped inside the
                            // view with a 12-unit margin. Math.max keeps the clamp range valid
                            // when the view is narrower than the bubble.
                            float bubbleX = CommonUtils.multiplyAdd(seat == 3 ? -1 : 1, 92.0F, scale, this.toScreenX(seatPoint.x));
                            float bubbleY = this.toScreenY(seatPoint.y) - (seat == 2 ? 16.0F : 10.0F) * scale;
                            float halfWidth = 54.0F * scale;
                            float minX = margin + halfWidth;
                            float centerX = CommonUtils2.clampFloat(bubbleX, minX, Math.max(minX, this.getWidth() - margin - halfWidth));
                            float halfHeight = 16.0F * scale;
                            float minY = margin + halfHeight;
                            float centerY = CommonUtils2.clampFloat(bubbleY, minY, Math.max(minY, this.getHeight() - margin - halfHeight));
                            if (!this.bankerAnnounced && this.isShown() && ValueAnimator.areAnimatorsEnabled()) {
                                animate = true;
                            }

                            String text = reporting ? "\u6b63\u5728\u4e3e\u62a5" : "\u601d\u8003\u4e2d";
                            // This is clamped at 0 so a phase start later than now cannot give a
                            // negative wait.
                            long waited = CommonUtils2.atLeast(SystemClock.uptimeMillis() - this.phaseStartTime, 0L);
                            this.bubble.drawBadge(canvas, centerX, centerY, scale, text, waited, animate, reporting);
                            // While the badge animates, only its own 116 × 40-unit box is redrawn
                            // every 33 ms, not the whole view.
                            if (animate) {
                                float extentX = 58.0F * scale;
                                float extentY = scale * 20.0F;
                                this.postInvalidateDelayed(33L, (int) (centerX - extentX), (int) (centerY - extentY),
                                        (int) (centerX + extentX), (int) (centerY + extentY));
                            }
                        }
                    }
                }
            }
        }

        if (boardOnTop) {
            this.drawBoard(canvas);
        }

        // The overlay needs at least two bomb groups. Otherwise its actions are cleared so stale
        // entries cannot be triggered.
        if (!this.animating7 && this.autoScrollTarget == null && !this.dealing && this.buildBombGroups().size() >= 2) {
            this.drawOverlay(canvas);
        } else {
            this.actionMap.clear();
        }

        this.drawCollectPanel(canvas, 1117.2F, 117.74F);
        if (this.autoPlay && this.phase == GamePhase2.PLAYING) {
            RectF cardRect = this.getCardRect(3);
            float centerX = this.getWidth() / 2.0F;
            float centerY = cardRect != null ? cardRect.centerY() : this.getHeight() * 0.5F;
            float scale = this.getPlayerPointScale() * this.unitScale;
            this.labelRenderer.drawHostingBanner(canvas, centerX, centerY, scale);
        }

        // The five-card panel (点这里铺五张) while they can be asked for, then the five laid face down
        // over the hand and the swipe that reveals them.
        this.drawFrame(canvas);
        this.drawEffects(canvas);
        // The shuffle start is stamped again after the frame is drawn, so the shuffle clock counts
        // from the end of this frame.
        if (shuffleStarted) {
            this.shuffleStartTime = SystemClock.uptimeMillis();
        }

        this.drawBoard2(canvas);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (this.phase != GamePhase2.FINISHED && !this.paused) {
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(android.R.id.checkbox, "\u6253\u5f00\u5e38\u7528\u8bed"));
        }

        if (this.canReturnFromMenu2()) {
            info.setContentDescription("\u7b49\u5f85\u4f60\u5207\u724c");
            // 16 is the value of AccessibilityNodeInfo.ACTION_CLICK, so this relabels the standard
            // click action instead of adding a new one.
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, "\u4ece\u4e2d\u95f4\u5207\u724c"));
        }
    }

    /**
     * Handlers run in a fixed order, and the first one that consumes the event ends it: the
     * read-only check, the animation window, the overlay lock, the gift controller, the reaction
     * overlay, the asset loader, handleTouch, the armed bomb press, and finally the table
     * gestures. Every path except read-only returns true.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            boolean readOnly = this.readOnly;
            // Returning false lets parents or sibling views receive the whole gesture.
            if (readOnly) {
                return false;
            }
            // All events are swallowed, including UP and CANCEL, until uptime reaches
            // animEndMillis. animEndMillis must be set on the SystemClock.uptimeMillis clock.
            if (!readOnly && SystemClock.uptimeMillis() < this.animEndMillis) {
                return true;
            }
            boolean overlayLocked = this.autoPlay;
            GiftGameController giftController = this.animator;
            ReactionOverlay reactionOverlay = this.cardDrawer;
            // While locked (trustee plays for the seat), any event, even a DOWN, closes both
            // overlays and is consumed; a press turns trustee off (托管中，点击任意位置取消).
            if (overlayLocked) {
                reactionOverlay.clearSelection();
                giftController.release();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    new MainActivityAction2(0, this, TableView.class, "cancelTrusteeship", "cancelTrusteeship()Z", 24).getValue();
                }
                return true;
            }
            // Runs before the coordinate conversion below; keep this order.
            updateTableLayout();
            // touchX and touchY are table coordinates. The reaction overlay and the asset loader
            // receive raw event coordinates instead.
            ValuePair pos = screenToNormalized(event.getX(), event.getY());
            float touchX = ((Number) pos.first).floatValue();
            float touchY = ((Number) pos.second).floatValue();
            if (giftController.handleTouch(touchX, touchY, event)) {
                return true;
            }
            if (reactionOverlay.handleTouch(event.getX(), event.getY(), event)) {
                refreshLobbyLock();
                return true;
            }
            int width = getWidth();
            int height = getHeight();
            float insetRight = this.insetRight;
            float insetBottom = this.insetBottom;
            if (this.animationController.onTouchEvent(event, width, height, insetRight, insetBottom, getTableSocialAvailable())) {
                return true;
            }
            if (handleTouch(touchX, touchY, event)) {
                return true;
            }
            // Armed only by a DOWN inside the own seat rect (turn seat 0). While armed, every
            // action is consumed here and the table handlers below never see it.
            PointF bombDown = this.bombDownPoint2;
            GameRoom2 game = this.flightTracker;
            if (bombDown != null) {
                int actionMasked = event.getActionMasked();
                // An UP requests "bomb" only if the finger stayed within touch slop on both axes
                // and the release is still inside the own seat rect. CANCEL just disarms.
                if (actionMasked == 1) {
                    this.bombDownPoint2 = null;
                    // Touch slop is in pixels, so it is compared with the raw event coordinates
                    // kept in bombDownPoint2, not with table coordinates.
                    int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(event.getX() - bombDown.x) <= scaledTouchSlop && Math.abs(event.getY() - bombDown.y) <= scaledTouchSlop && getSeatRect(getSeatPoint2(game.getTurnSeat(0))).contains(touchX, touchY)) {
                        BoardTask callback = new BoardTask(this, 12);
                        LobbyUtils.showSupportDialog(this, "bomb", this.tableId, callback);
                    }
                    performClick();
                } else if (actionMasked == 3) {
                    this.bombDownPoint2 = null;
                }
                return true;
            }
            // Checked again after the handlers above have run; if the lock is set now, the event
            // is consumed with no table handling.
            if (this.autoPlay) {
                return true;
            }
            int actionMasked2 = event.getActionMasked();
            LinkedHashMap buttonRects = this.buttonRects;
            RectF cutBounds = CUT_BOUNDS;
            LinkedHashMap cardRects = this.cardRects;
            LinkedHashSet hoveredKeys = this.hoveredKeys;
            LinkedHashMap optionRects = this.actionMap;
            GameViewRunnable clickTask = this.clickTask;
            // Action codes are 0 DOWN, 1 UP, 2 MOVE and 3 CANCEL. Any other action, such as a
            // secondary pointer, is consumed with no effect.
            if (actionMasked2 != 0) {
                LinkedHashMap bankRects = this.buttonHitRects;
                LinkedHashSet selected = this.activeIds;
                if (actionMasked2 != 1) {
                    if (actionMasked2 != 2) {
                        if (actionMasked2 != 3) {
                            return true;
                        }
                        // CANCEL drops every gesture flag, gives interception back to the parent,
                        // and runs the auto-scroll task at once if a target is set.
                        this.animating7 = false;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        removeCallbacks(clickTask);
                        if (this.autoScrollTarget != null) {
                            postDelayed(clickTask, 0L);
                        }
                        this.animating = false;
                        this.cutHintDismissed = false;
                        this.cutIndex = null;
                        this.lastRoundKey = null;
                        this.hoverKey = null;
                        this.dragCardId = null;
                        this.dragMode = false;
                        this.addMode = null;
                        hoveredKeys.clear();
                        this.longPressArmed = false;
                        this.changed = false;
                        updateActions();
                        invalidate();
                    } else {
                        if (!this.animating) {
                            // Moving more than 6 table units from the down point with no card held
                            // marks the gesture as not a tap. On UP this blocks button commands
                            // and the empty-space deselect.
                            if (this.dragCardId == null && ((float) Math.hypot(touchX - this.downPoint.x, touchY - this.downPoint.y)) > 6.0f) {
                                this.bankerAnnounced = true;
                            }
                            // Swipe selection and joker dragging need a card hit on DOWN and a
                            // player who can act. Every other move is consumed with no effect.
                            if (this.dragCardId != null && game.canAct()) {
                                // In drag mode only the drag point follows the finger; selection
                                // is left alone.
                                if (this.dragMode) {
                                    this.dragPoint = new PointF(touchX, touchY);
                                    invalidate();
                                    return true;
                                }
                                Object found = null;
                                for (Object candidate : this.cardOrder) {
                                    if (GameUtils.valuesEqual(((BombCard) candidate).cardId, this.dragCardId)) {
                                        found = candidate;
                                        break;
                                    }
                                }
                                BombCard dragged = (BombCard) found;
                                // Big-joker horizontal-drag test. It needs absDx >= max(24,
                                // bankWidth * 0.28) and absDx > 1.35 * absDy. With a 120-wide bank
                                // the threshold is 33.6, and with no bank rect it is 100 * 0.28 =
                                // 28. Once dropConfirmed is set, for example by swipe selection,
                                // the test is skipped for the rest of the gesture.
                                if (dragged != null && dragged.isBigJoker() && !this.bankerAnnounced) {
                                    float absDx = Math.abs(touchX - this.dragStart.x);
                                    float absDy = Math.abs(touchY - this.dragStart.y);
                                    RectF bankRect = (RectF) bankRects.get(getItemIndex(dragged));
                                    if (absDx >= Math.max(24.0f, (bankRect != null ? bankRect.width() : 100.0f) * 0.28f) && absDx > absDy * 1.35f) {
                                        this.dragMode = true;
                                        this.bankerAnnounced = true;
                                        this.dragPoint = new PointF(touchX, touchY);
                                        performHapticFeedback(0);
                                        invalidate();
                                        return true;
                                    }
                                    // Moves that are short (under 12 vertically) or mostly
                                    // horizontal are swallowed, so a half-finished joker drag does
                                    // not turn into swipe selection.
                                    if (absDy < 12.0f || absDy < absDx * 0.75f) {
                                        return true;
                                    }
                                }
                                PointF lastMove = this.lastMovePoint;
                                // Splits the move since the last event into steps of at most 6
                                // table units. For a 20-unit move, steps = ceil(20 / 6) = 4, so 5
                                // points are sampled (fractions 0, 0.25, 0.5, 0.75, 1). The
                                // Math.max keeps at least one step when the finger has not moved.
                                int steps = Math.max(1, (int) ((float) Math.ceil(((float) Math.hypot(touchX - lastMove.x, touchY - lastMove.y)) / 6.0f)));
                                this.lastMovePoint = new PointF(touchX, touchY);
                                // Sample points along the swipe so fast moves still hit every card in between.
                                if (steps >= 0) {
                                    int step = 0;
                                    while (true) {
                                        float fraction = (float) step / steps;
                                        float sampleX = CommonUtils.offsetScaleAdd(touchX, lastMove.x, fraction, lastMove.x);
                                        float sampleY = CommonUtils.offsetScaleAdd(touchY, lastMove.y, fraction, lastMove.y);
                                        Object hit = null;
                                        // The loop keeps the last matching entry. Where card rects
                                        // overlap, the card inserted later into cardRects wins,
                                        // because LinkedHashMap iterates in insertion order. The
                                        // same last-match rule applies to the bank, option and
                                        // button scans below.
                                        for (Object entry : cardRects.entrySet()) {
                                            if (((RectF) ((Map.Entry) entry).getValue()).contains(sampleX, sampleY)) {
                                                hit = entry;
                                            }
                                        }
                                        Map.Entry hitEntry = (Map.Entry) hit;
                                        String key = hitEntry != null ? (String) hitEntry.getKey() : null;
                                        // hoveredKeys lets each card toggle at most once per
                                        // gesture. The first card the swipe reaches sets addMode
                                        // for the rest of the gesture: an unselected card makes
                                        // the swipe add, and a selected one makes it remove.
                                        if (key != null && hoveredKeys.add(key)) {
                                            if (this.addMode == null) {
                                                this.addMode = Boolean.valueOf(!selected.contains(key));
                                            }
                                            boolean add = GameUtils.valuesEqual(this.addMode, Boolean.TRUE);
                                            // Computed before selected is updated, so
                                            // sendChoice(1) fires only for cards whose state
                                            // really changes.
                                            boolean flips = selected.contains(key) != add;
                                            game.setSelectedCards(CommonUtils2.singletonListOf(key), add);
                                            if (flips) {
                                                sendChoice(1);
                                            }
                                            if (add) {
                                                selected.add(key);
                                            } else {
                                                selected.remove(key);
                                            }
                                            this.changed = true;
                                            this.bankerAnnounced = true;
                                            invalidate();
                                        }
                                        if (step == steps) {
                                            return true;
                                        }
                                        step++;
                                    }
                                }
                                return true;
                            }
                            return true;
                        }
                        float deltaX = touchX - this.cutDownX;
                        float deltaY = touchY - this.cutDownY;
                        // The cut drag starts once horizontal movement reaches 24 units and is at
                        // least the vertical movement. After that, every move updates progress
                        // whatever its direction.
                        if (this.cutHintDismissed || (Math.abs(deltaX) >= 24.0f && Math.abs(deltaX) >= Math.abs(deltaY))) {
                            this.cutHintDismissed = true;
                            this.finished = true;
                            // Progress maps x across CUT_BOUNDS onto 0..1. For example, x = 935
                            // gives (935 - 280) / 1310 = 0.5, and points outside the bounds clamp
                            // to 0 or 1.
                            this.cutProgress = CommonUtils2.clampFloat((touchX - cutBounds.left) / cutBounds.width(), 0.0f, 1.0f);
                            selectIndexAt(touchX);
                            GameRoom3 channel = this.countdownTimer;
                            if (channel != null) {
                                float position = CommonUtils2.clampFloat((touchX - cutBounds.left) / cutBounds.width(), 0.0f, 1.0f);
                                JSONObject object = new JSONObject().put("position", Float.valueOf(position));
                                channel.sendAction("cutProgress", object);
                            }
                        }
                        invalidate();
                    }
                } else if (this.animating) {
                    this.animating = false;
                    ViewParent parent2 = getParent();
                    if (parent2 != null) {
                        parent2.requestDisallowInterceptTouchEvent(false);
                    }
                    // The cut commits only if a drag really started and canReturnFromMenu2() still
                    // holds at release. Otherwise the chosen index is dropped.
                    if (this.cutHintDismissed && canReturnFromMenu2()) {
                        this.cutProgress = CommonUtils2.clampFloat((touchX - cutBounds.left) / cutBounds.width(), 0.0f, 1.0f);
                        selectIndexAt(touchX);
                        float progress = this.cutProgress;
                        this.cachedScale = Float.valueOf(progress);
                        // cutApplied records whether a countdown channel was present when the cut
                        // committed.
                        this.cutApplied = this.countdownTimer != null;
                        setCutProgress(progress);
                        performHapticFeedback(16);
                    } else {
                        this.cutIndex = null;
                    }
                    this.cutHintDismissed = false;
                    performClick();
                    invalidate();
                } else {
                    // A play-mode option armed on DOWN plays only if the release lands inside the
                    // same option's rect. It is looked up again in buildBombGroups(), so an option
                    // missing from that list plays nothing.
                    String optionId = this.hoverKey;
                    this.hoverKey = null;
                    if (optionId != null) {
                        Object found = null;
                        for (Object candidate : buildBombGroups()) {
                            if (GameUtils.valuesEqual(((BombPlayModeOption) candidate).id, optionId)) {
                                found = candidate;
                                break;
                            }
                        }
                        BombPlayModeOption option = (BombPlayModeOption) found;
                        if (option != null) {
                            RectF optionRect = (RectF) optionRects.get(optionId);
                            if (optionRect != null && optionRect.contains(touchX, touchY)) {
                                String message = game.playSelectedCards(option.pattern);
                                if (message != null) {
                                    Handler mainHandler = MainThread.handler;
                                    Context context = getContext();
                                    AppToast.makeText(context, message, 0).show();
                                }
                                updateState();
                                performHapticFeedback(16);
                            }
                        }
                        performClick();
                        invalidate();
                        return true;
                    }
                    this.animating7 = false;
                    ViewParent parent3 = getParent();
                    if (parent3 != null) {
                        parent3.requestDisallowInterceptTouchEvent(false);
                    }
                    boolean moved = this.bankerAnnounced;
                    if (moved && this.dragMode && this.dragCardId != null) {
                        Object hit = null;
                        for (Object entry : bankRects.entrySet()) {
                            if (((RectF) ((Map.Entry) entry).getValue()).contains(touchX, touchY)) {
                                hit = entry;
                            }
                        }
                        Map.Entry hitEntry = (Map.Entry) hit;
                        Integer targetBank = hitEntry != null ? (Integer) hitEntry.getKey() : null;
                        Object found = null;
                        for (Object candidate : this.cardOrder) {
                            if (GameUtils.valuesEqual(((BombCard) candidate).cardId, this.dragCardId)) {
                                found = candidate;
                                break;
                            }
                        }
                        BombCard dragged = (BombCard) found;
                        // A joker dropped on a different bank records the new bank in cardCache
                        // even when the game update below does not apply.
                        if (dragged != null && dragged.isBigJoker() && targetBank != null) {
                            int currentBank = getItemIndex(dragged);
                            if (targetBank.intValue() != currentBank) {
                                Map wildcardBanks = this.cardCache;
                                String wildcardId = dragged.cardId;
                                wildcardBanks.put(wildcardId, targetBank);
                                int bank = targetBank;
                                // The game state changes only in a two-player game where the local
                                // player can act and the card is a big joker in hand 0.
                                if (game.playerCount == 2 && game.canAct()) {
                                    Object handFound = null;
                                    for (Object candidate : (Iterable) game.hands.get(0)) {
                                        if (GameUtils.valuesEqual(((BombCard) candidate).cardId, wildcardId)) {
                                            handFound = candidate;
                                            break;
                                        }
                                    }
                                    BombCard handCard = (BombCard) handFound;
                                    if (handCard != null && handCard.isBigJoker()) {
                                        // Bank 16 releases the wildcard; any other bank needs a natural card of that rank.
                                        boolean rankPresent = bank == 16;
                                        if (!rankPresent) {
                                            for (Object candidate : (Iterable) game.hands.get(0)) {
                                                BombCard card = (BombCard) candidate;
                                                if (!card.isBigJoker() && card.order == bank) {
                                                    rankPresent = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (rankPresent) {
                                            LinkedHashMap assignments = game.cachedViews;
                                            String handCardId = handCard.cardId;
                                            if (bank == 16) {
                                                assignments.remove(handCardId);
                                            } else {
                                                assignments.put(handCardId, targetBank);
                                            }
                                            // Collects every card in hand 0 that now counts as the
                                            // target rank. A joker counts by its assigned rank,
                                            // and a natural card by its order.
                                            ArrayList sameRank = new ArrayList<>();
                                            for (Object candidate : (Iterable) game.hands.get(0)) {
                                                BombCard card = (BombCard) candidate;
                                                int rank = card.order;
                                                if (card.isBigJoker()) {
                                                    Integer assigned = (Integer) assignments.get(card.cardId);
                                                    if (assigned != null) {
                                                        rank = assigned;
                                                    }
                                                }
                                                if (rank == bank) {
                                                    sameRank.add(candidate);
                                                }
                                            }
                                            game.clearMessage();
                                            game.applyAction(new LambdaAdapter(23, sameRank));
                                        }
                                    }
                                }
                                updateState();
                                performHapticFeedback(16);
                            }
                        }
                        this.dragCardId = null;
                        this.dragMode = false;
                        hoveredKeys.clear();
                        removeCallbacks(clickTask);
                        if (this.autoScrollTarget != null) {
                            postDelayed(clickTask, 120L);
                        }
                        updateActions();
                        performClick();
                        invalidate();
                        return true;
                    }
                    String pressedButton = this.lastRoundKey;
                    this.lastRoundKey = null;
                    tapHandled: {
                        String tappedCardId;
                        RectF tappedRect;
                        // A card tap needs no movement, a card hit on DOWN, and a release inside
                        // that same card's rect.
                        if (!moved && (tappedCardId = this.dragCardId) != null && (tappedRect = (RectF) cardRects.get(tappedCardId)) != null && tappedRect.contains(touchX, touchY)) {
                            Object found = null;
                            for (Object candidate : this.cardOrder) {
                                if (GameUtils.valuesEqual(((BombCard) candidate).cardId, this.dragCardId)) {
                                    found = candidate;
                                    break;
                                }
                            }
                            BombCard tapped = (BombCard) found;
                            Integer tappedBank;
                            if (tapped != null) {
                                tappedBank = getItemIndex(tapped);
                            } else {
                                tappedBank = null;
                            }
                            List bankCards = (List) groupCardsByBank().get(tappedBank);
                            if (bankCards == null) {
                                bankCards = EmptyList.INSTANCE;
                            }
                            BombCard firstCard = (BombCard) Lists.firstOrNull(bankCards);
                            RectF firstRect = firstCard != null ? (RectF) cardRects.get(firstCard.cardId) : null;
                            // A tap on the corner of the first card of a bank holding 4 or more
                            // cards toggles the whole bank instead of a single card.
                            boolean bankTap = bankCards.size() >= 4 && firstRect != null && cornerRect(firstRect).contains(touchX, touchY);
                            bankScroll: {
                                // In a bank of more than 6 cards, the first tap on any card but
                                // the last only arms auto-scroll to that bank. Selection does not
                                // change, and longPressArmed makes the block below skip.
                                if (!bankTap && bankCards.size() > 6) {
                                    BombCard lastCard = (BombCard) Lists.lastOrNull(bankCards);
                                    if (!GameUtils.valuesEqual(lastCard != null ? lastCard.cardId : null, this.dragCardId) && !GameUtils.valuesEqual(this.autoScrollTarget, tappedBank)) {
                                        this.autoScrollTarget = tappedBank;
                                        this.cardScale = 0.0f;
                                        this.longPressArmed = true;
                                        updateActions();
                                        break bankScroll;
                                    }
                                }
                                if (!this.longPressArmed) {
                                    // Banks of 6 or fewer cards never keep an auto-scroll target.
                                    if (bankCards.size() <= 6) {
                                        this.autoScrollTarget = null;
                                    }
                                    this.isAnimating = false;
                                    // The snapshot lets sendChoice receive the count of added plus
                                    // removed ids.
                                    Set before = Lists.copySet(selected);
                                    if (bankTap) {
                                        // Select the whole bank unless every card in it is already selected.
                                        boolean selectAll = false;
                                        for (Object candidate : bankCards) {
                                            if (!selected.contains(((BombCard) candidate).cardId)) {
                                                selectAll = true;
                                                break;
                                            }
                                        }
                                        ArrayList ids = new ArrayList<>(IterableUtils.sizeOf(bankCards));
                                        for (Object candidate : bankCards) {
                                            ids.add(((BombCard) candidate).cardId);
                                        }
                                        game.setSelectedCards(ids, selectAll);
                                        if (selectAll) {
                                            for (Object candidate : bankCards) {
                                                selected.add(((BombCard) candidate).cardId);
                                            }
                                        } else {
                                            for (Object candidate : bankCards) {
                                                selected.remove(((BombCard) candidate).cardId);
                                            }
                                        }
                                    } else {
                                        String tappedId = this.dragCardId;
                                        GameUtils.checkNotNull(tappedId);
                                        boolean wasSelected = selected.contains(tappedId);
                                        String toggledId = this.dragCardId;
                                        GameUtils.checkNotNull(toggledId);
                                        // The game-side selection toggles only when the player can
                                        // act and the card is in hand 0. The local selected set
                                        // below toggles regardless.
                                        if (game.canAct()) {
                                            boolean inHand = false;
                                            for (Object candidate : (Iterable) game.hands.get(0)) {
                                                if (GameUtils.valuesEqual(((BombCard) candidate).cardId, toggledId)) {
                                                    inHand = true;
                                                    break;
                                                }
                                            }
                                            if (inHand) {
                                                game.clearMessage();
                                                Set selection = Lists.mutableCopy(game.state.selectedCardIds);
                                                if (!selection.add(toggledId)) {
                                                    selection.remove(toggledId);
                                                }
                                                XinhuaBombMatchState current = game.state;
                                                game.state = XinhuaBombMatchState.copy(current, null, null, null, null, null, selection, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -33, 63);
                                            }
                                        }
                                        if (!wasSelected) {
                                            String addedId = this.dragCardId;
                                            GameUtils.checkNotNull(addedId);
                                            selected.add(addedId);
                                        } else {
                                            String removedId = this.dragCardId;
                                            GameUtils.checkNotNull(removedId);
                                            selected.remove(removedId);
                                        }
                                    }
                                    // Example: before {a, b} and after {b, c} gives 1 removed + 1
                                    // added, so sendChoice(2).
                                    int removedCount = SetOps.minus(before, selected).size();
                                    sendChoice(SetOps.minus(selected, before).size() + removedCount);
                                    this.changed = true;
                                    this.isAnimating = false;
                                }
                            }
                            updateState();
                        } else {
                            RectF buttonRect;
                            // A button command fires only without movement and only when the
                            // release is inside the button pressed on DOWN.
                            if (!this.bankerAnnounced && pressedButton != null && (buttonRect = (RectF) buttonRects.get(pressedButton)) != null && buttonRect.contains(touchX, touchY)) {
                                handleCommand(pressedButton);
                            } else {
                                RectF actionRect;
                                // Clears the selection only on a clean tap. All of these must
                                // hold: no movement past 6 units, no card or button pressed on
                                // down, and the player can act. On the player's own turn, the
                                // release must also fall outside action rect 3, which is tested in
                                // raw screen coordinates, unlike the table coordinates used
                                // elsewhere.
                                if (!this.bankerAnnounced && this.dragCardId == null && pressedButton == null && game.canAct() && ((float) Math.hypot(touchX - this.downPoint.x, touchY - this.downPoint.y)) <= 6.0f && (!game.isMyTurn() || (actionRect = getCardRect(3)) == null || !actionRect.contains(event.getX(), event.getY()))) {
                                    // A tap on empty table space clears the selection.
                                    for (Object rect : cardRects.values()) {
                                        if (((RectF) rect).contains(touchX, touchY)) {
                                            break tapHandled;
                                        }
                                    }
                                    for (Object rect : buttonRects.values()) {
                                        if (((RectF) rect).contains(touchX, touchY)) {
                                            break tapHandled;
                                        }
                                    }
                                    // Runs only when no card rect, no button rect and findCardAt
                                    // all miss this point.
                                    if (findCardAt(touchX, touchY) == null) {
                                        game.clearMessage();
                                        XinhuaBombMatchState current = game.state;
                                        game.state = XinhuaBombMatchState.copy(current, null, null, null, null, null, EmptySet.INSTANCE, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -33, 63);
                                        this.autoScrollTarget = null;
                                        updateState();
                                    }
                                }
                            }
                        }
                    }
                    this.dragCardId = null;
                    this.dragMode = false;
                    this.addMode = null;
                    hoveredKeys.clear();
                    // The auto-scroll task waits 1200 ms after a tap that only armed scrolling (no
                    // movement, no selection change), and 120 ms otherwise.
                    long delay = (this.longPressArmed && !this.bankerAnnounced && !this.changed) ? 1200L : 120L;
                    removeCallbacks(clickTask);
                    if (this.autoScrollTarget != null) {
                        postDelayed(clickTask, delay);
                    }
                    if (this.changed) {
                        updateState();
                    }
                    this.longPressArmed = false;
                    this.changed = false;
                    updateActions();
                    performClick();
                    invalidate();
                }
            } else {
                // DOWN resets all per-gesture state and pushes any pending auto-scroll task back
                // by 120 ms.
                this.bitmapCache3.clear();
                removeCallbacks(clickTask);
                if (this.autoScrollTarget != null) {
                    postDelayed(clickTask, 120L);
                }
                this.bankerAnnounced = false;
                this.downPoint = new PointF(touchX, touchY);
                this.addMode = null;
                this.changed = false;
                hoveredKeys.clear();
                this.dragCardId = null;
                this.dragMode = false;
                this.longPressArmed = false;
                // With two or more play modes, a DOWN outside every option rect sets dealing and
                // is consumed. While dealing stays set, later DOWNs take the seat and card branch;
                // card taps clear it.
                if (!this.isAnimating && buildBombGroups().size() >= 2) {
                    Object hit = null;
                    for (Object entry : optionRects.entrySet()) {
                        if (((RectF) ((Map.Entry) entry).getValue()).contains(touchX, touchY)) {
                            hit = entry;
                        }
                    }
                    Map.Entry hitEntry = (Map.Entry) hit;
                    String optionId = hitEntry != null ? (String) hitEntry.getKey() : null;
                    if (optionId == null) {
                        this.isAnimating = true;
                        this.hoverKey = null;
                        updateActions();
                        invalidate();
                        return true;
                    }
                    this.hoverKey = optionId;
                    // Haptic feedback only when the hit id is still among the current play-mode
                    // options.
                    for (Object candidate : buildBombGroups()) {
                        if (GameUtils.valuesEqual(((BombPlayModeOption) candidate).id, optionId)) {
                            performHapticFeedback(6);
                            break;
                        }
                    }
                    invalidate();
                } else {
                    // Inside the own seat rect the DOWN arms the bomb press; everywhere else it is
                    // tested for seats, the cut area, cards and buttons, in that order.
                    if (!getSeatRect(getSeatPoint2(game.getTurnSeat(0))).contains(touchX, touchY)) {
                        // A press on another seat starts a reaction round flying from that seat
                        // toward the own seat in screen coordinates. The parent may not intercept
                        // the rest of the gesture.
                        Number seatHit = findCardAt(touchX, touchY);
                        if (seatHit != null) {
                            int seat = seatHit.intValue();
                            PointF seatPoint = getSeatPoint2(game.getTurnSeat(seat));
                            PointF ownSeatPoint = getSeatPoint2(game.getTurnSeat(0));
                            String shortName = CommonUtils2.shortenName((String) this.playerNames.get(seat));
                            PointF from = new PointF(toScreenX(seatPoint.x), toScreenY(seatPoint.y));
                            PointF to = new PointF(toScreenX(ownSeatPoint.x), toScreenY(ownSeatPoint.y));
                            String avatarId = (String) this.avatarNames.get(seat);
                            Bitmap cardBitmap = getSeatAvatar(seat);
                            this.cardDrawer.startRound(seat, cardBitmap, from, to, shortName, avatarId);
                            reactionOverlay.recordPress(event.getX(), event.getY());
                            ViewParent parent4 = getParent();
                            if (parent4 != null) {
                                parent4.requestDisallowInterceptTouchEvent(true);
                            }
                            refreshLobbyLock();
                            invalidate();
                            return true;
                        }
                        // The cut gesture starts only inside CUT_BOUNDS and only while
                        // canReturnFromMenu2() holds.
                        if (canReturnFromMenu2() && cutBounds.contains(touchX, touchY)) {
                            this.animating = true;
                            this.cutDownX = touchX;
                            this.cutDownY = touchY;
                            this.cutHintDismissed = false;
                            this.cutIndex = null;
                            ViewParent parent5 = getParent();
                            if (parent5 != null) {
                                parent5.requestDisallowInterceptTouchEvent(true);
                            }
                            invalidate();
                            return true;
                        }
                        if (game.canAct()) {
                            Object hit = null;
                            for (Object entry : cardRects.entrySet()) {
                                if (((RectF) ((Map.Entry) entry).getValue()).contains(touchX, touchY)) {
                                    hit = entry;
                                }
                            }
                            Map.Entry hitEntry = (Map.Entry) hit;
                            this.dragCardId = hitEntry != null ? (String) hitEntry.getKey() : null;
                            this.dragStart = new PointF(touchX, touchY);
                            this.dragPoint = new PointF(touchX, touchY);
                            this.lastMovePoint = new PointF(touchX, touchY);
                        }
                        // The parent is blocked from intercepting only while a card is held, so
                        // scrolling parents still get every other gesture.
                        boolean draggingCard = this.dragCardId != null;
                        this.animating7 = draggingCard;
                        if (draggingCard) {
                            removeCallbacks(clickTask);
                            ValueAnimator valueAnimator = this.animator3;
                            if (valueAnimator != null) {
                                valueAnimator.cancel();
                            }
                            this.animator3 = null;
                        }
                        updateActions();
                        ViewParent parent6 = getParent();
                        if (parent6 != null) {
                            parent6.requestDisallowInterceptTouchEvent(this.animating7);
                        }
                        String buttonId;
                        // Buttons are tested only when no card was hit, so a card over a button
                        // takes the press.
                        if (this.dragCardId == null) {
                            Object hit = null;
                            for (Object entry : buttonRects.entrySet()) {
                                if (((RectF) ((Map.Entry) entry).getValue()).contains(touchX, touchY)) {
                                    hit = entry;
                                }
                            }
                            Map.Entry hitEntry = (Map.Entry) hit;
                            buttonId = hitEntry != null ? (String) hitEntry.getKey() : null;
                        } else {
                            buttonId = null;
                        }
                        this.lastRoundKey = buttonId;
                        if (buttonId != null) {
                            performHapticFeedback(6);
                            invalidate();
                        }
                        return true;
                    }
                    this.bombDownPoint2 = new PointF(event.getX(), event.getY());
                }
            }
            return true;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final float getOverlayWidth() {
        // Converts the bottom system inset from pixels to board units. It returns 0 when unitScale
        // is not positive, so there is never a divide by zero.
        return this.unitScale <= 0.0f ? 0.0f : getSystemInsets().bottom / this.unitScale;
    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle arguments) {
        // 16 is the platform's click action. It is handled only when canReturnFromMenu2 allows it.
        if (action != 16) {
            // Opening the phrase panel is refused once the phase is FINISHED or the view is
            // paused.
            if (action != android.R.id.checkbox || this.phase == GamePhase2.FINISHED || this.paused) {
                return super.performAccessibilityAction(action, arguments);
            }
            this.cardDrawer.clearSelection();
            GiftGameController chatBubbleOverlay = this.animator;
            ReactionOverlay reactionOverlay = chatBubbleOverlay.overlay;
            if (reactionOverlay != null) {
                reactionOverlay.clearSelection();
            }
            // The panel is reset to a fresh, visible, unscrolled state, with its timer started
            // from now.
            ChatBubbleOverlay phrasePanel = chatBubbleOverlay.board;
            phrasePanel.visible = true;
            phrasePanel.tabIndex = 0;
            phrasePanel.closeStartMs = 0L;
            phrasePanel.openStartMs = SystemClock.uptimeMillis();
            phrasePanel.exiting = false;
            phrasePanel.pendingStop = false;
            phrasePanel.pressedButton = -1;
            phrasePanel.invalidator.getValue();
            this.showingResult = true;
            updateActions();
            announceForAccessibility("常用语面板已打开");
            return true;
        }
        if (!canReturnFromMenu2()) {
            return super.performAccessibilityAction(action, arguments);
        }
        setCutProgress(0.5f);
        return true;
    }

    public final void loadBitmaps(ArrayList list) {
        if (this.autoScroll) {
            long jIncrementAndGet = ClubRoomManager.sessionCounter.get();
            // Nothing is reloaded when both the list and the avatar change counter are the same as
            // on the last call.
            if (GameUtils.valuesEqual(this.cardNames, list) && this.frameStart == jIncrementAndGet) {
                return;
            }
            this.cardNames = Lists.toList(list);
            this.frameStart = jIncrementAndGet;
            Iterator it = list.iterator();
            // Keys by seat in baseRects, the loaded bitmaps in avatarCache, where drawSeats and
            // getSeatAvatar look first.
            LinkedHashMap linkedHashMap = this.baseRects;
            LinkedHashMap linkedHashMap2 = this.avatarCache;
            while (it.hasNext()) {
                Pair pair = (Pair) it.next();
                int iIntValue = ((Number) pair.first).intValue();
                String str = (String) pair.second;
                // Id 0 is never loaded here, and the eviction pass below never removes it either.
                if (iIntValue != 0) {
                    String string = StringUtils.trim(str).toString();
                    StringBuilder sb = new StringBuilder(string);
                    sb.append(":");
                    byte[] cachedBytes = GameUtils.getCachedBytes(string);
                    sb.append(cachedBytes != null ? Arrays.hashCode(cachedBytes) : 0);
                    String string2 = sb.toString();
                    // The cache key joins the trimmed name with a hash of its cached bytes, or 0
                    // when there are none. Example: the same name with changed bytes gives a
                    // different key and forces a reload. The second test retries loads that
                    // returned no bitmap earlier.
                    if (!GameUtils.valuesEqual(linkedHashMap.get(iIntValue), string2) || !linkedHashMap2.containsKey(iIntValue)) {
                        // The old bitmap is recycled before it is replaced so its memory is freed
                        // at once. The key is stored even when the load fails.
                        Bitmap bitmap = (Bitmap) linkedHashMap2.remove(Integer.valueOf(iIntValue));
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        linkedHashMap.put(iIntValue, string2);
                        Context context = getContext();
                        Bitmap avatarBitmap = LobbyUtils.loadAvatarBitmap(context, string, new AssetProvider(context, 0));
                        if (avatarBitmap != null) {
                            linkedHashMap2.put(iIntValue, avatarBitmap);
                        }
                    }
                }
            }
            ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(list));
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                arrayList.add(Integer.valueOf(((Number) ((Pair) it2.next()).first).intValue()));
            }
            Set setH2 = Lists.toSet(arrayList);
            // The keys are copied to a list and the ids to drop are gathered first, so the map is
            // not changed while its key set is being walked.
            List collectionD2 = Lists.toList(linkedHashMap.keySet());
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : collectionD2) {
                int iIntValue2 = ((Number) obj).intValue();
                if (iIntValue2 != 0 && !setH2.contains(Integer.valueOf(iIntValue2))) {
                    arrayList2.add(obj);
                }
            }
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                int iIntValue3 = ((Number) it3.next()).intValue();
                Bitmap bitmap2 = (Bitmap) linkedHashMap2.remove(Integer.valueOf(iIntValue3));
                if (bitmap2 != null) {
                    bitmap2.recycle();
                }
                linkedHashMap.remove(Integer.valueOf(iIntValue3));
            }
        }
    }

    public final float clampOffsetX(float f) {
        float seatPointScale = getPlayerPointScale() * 8.0f;
        float f2 = -this.tableBounds.left;
        float f3 = this.unitScale;
        float f4 = f2 / f3;
        float width = (getWidth() / f3) + f4;
        float bottomInsetScaled = getBottomInsetScaled();
        float overlayWidth = getOverlayWidth();
        float fMax = Math.max(f4 + bottomInsetScaled + seatPointScale, getSeatRect(getSeatPoint2(0)).right + seatPointScale);
        float f6 = width - overlayWidth - seatPointScale - f;
        // Bounds run from fMax (past the left inset, and past seat 0's rect, each plus an
        // 8-unit-scaled margin) to f6 (the visible right edge less the overlay inset, the margin
        // and the item width f). When the view is too narrow and the bounds cross, the left bound
        // wins.
        return fMax <= f6 ? MathUtils.clampFloat((bottomInsetScaled - overlayWidth) / 2.0f + 942.5f - f / 2.0f, fMax, f6) : fMax;
    }

    public final List buildBombGroups() {
        boolean zCanLeadNow = this.gameState.canLeadNow();
        List list = EmptyList.INSTANCE;
        if (!zCanLeadNow || this.hoverIds.size() < 4) {
            return list;
        }
        List listD2 = this.cardOrder;
        Set set = this.hoverIds;
        ArrayList arrayList = new ArrayList();
        for (Object obj : listD2) {
            if (set.contains(((BombCard) obj).cardId)) {
                arrayList.add(obj);
            }
        }
        // If any hovered id is missing from cardOrder, the selection does not match the hand and
        // no options are offered.
        if (arrayList.size() != set.size()) {
            return list;
        }
        Integer num = this.selectedIndex;
        // Options are only offered on a free lead. When a trick must be followed (selectedIndex is
        // set and not 0, and currentTrick is present), the result is empty.
        if (((num != null && num.intValue() != 0) ? this.currentTrick : null) != null) {
            return list;
        }
        // The second argument is true only at two-player tables.
        ArrayList arrayListEnumerateCombos = BombCombos.INSTANCE.enumerateCombos(arrayList, this.maxPlayers == 2);
        ArrayList arrayList2 = new ArrayList();
        for (Object obj2 : arrayListEnumerateCombos) {
            AbstractMarker outcome = ((BombPlay) obj2).pattern;
            TripleChain bombOutcome = outcome instanceof TripleChain ? (TripleChain) outcome : null;
            if (bombOutcome != null && bombOutcome.length >= 2) {
                arrayList2.add(obj2);
            }
        }
        HashSet hashSet = new HashSet();
        ArrayList arrayList3 = new ArrayList();
        for (Object obj3 : arrayList2) {
            // Moves are deduplicated by outcome equality, so two card splits with the same plane
            // length count as one option.
            if (hashSet.add(((BombPlay) obj3).pattern)) {
                arrayList3.add(obj3);
            }
        }
        // several distinct plane lengths: offer one option per length
        if (arrayList3.size() > 1) {
            ArrayList arrayList4 = new ArrayList(IterableUtils.sizeOf(arrayList3));
            Iterator it = arrayList3.iterator();
            while (it.hasNext()) {
                BombPlay move = (BombPlay) it.next();
                TripleChain bombOutcome2 = (TripleChain) move.pattern;
                // This is the number of cards beyond the triples. Example: 8 hovered cards as a
                // 2-length plane leave 8 - 2*3 = 2, so the label gets the "带2张" suffix. With 6
                // cards the suffix is dropped.
                int size = arrayList.size() - (bombOutcome2.length * 3);
                int i = move.rank;
                int i2 = bombOutcome2.length;
                // The preview shows at most 4 cards: one card per rank, counting down from topRank
                // over the plane's length. Ranks with no matching card are skipped.
                IndexProgression ranks = CommonUtils2.downTo(i, i - i2 + 1);
                ArrayList arrayList5 = new ArrayList();
                Iterator it2 = Lists.take(ranks, 4).iterator();
                while (it2.hasNext()) {
                    int iIntValue = ((Number) it2.next()).intValue();
                    Iterator it3 = move.cards.iterator();
                    Object found;
                    while (true) {
                        if (it3.hasNext()) {
                            Object next = it3.next();
                            if (((BombCard) next).order == iIntValue) {
                                found = next;
                                break;
                            }
                        } else {
                            found = null;
                            break;
                        }
                    }
                    BombCard bombCard = (BombCard) found;
                    if (bombCard != null) {
                        arrayList5.add(bombCard);
                    }
                }
                String strK = CommonUtils.appendInt("plane-", i2);
                String label = i2 + "连飞机" + (size > 0 ? CommonUtils.appendIntString("带", size, "张") : "");
                arrayList4.add(new BombPlayModeOption(strK, move.pattern, label, arrayList5));
            }
            return arrayList4;
        }
        // With at most one plane reading there is no plane choice to make, so the choice falls
        // back to bomb or triple. Both a BombStars move and a length-1 TripleChain must exist, or
        // the result is empty.
        Object obj5 = null;
        Iterator it4 = arrayListEnumerateCombos.iterator();
        while (true) {
            if (it4.hasNext()) {
                Object next2 = it4.next();
                if (((BombPlay) next2).pattern instanceof BombStars) {
                    obj5 = next2;
                    break;
                }
            } else {
                break;
            }
        }
        BombPlay move2 = (BombPlay) obj5;
        if (move2 == null) {
            return list;
        }
        Object obj4 = null;
        Iterator it5 = arrayListEnumerateCombos.iterator();
        while (true) {
            if (it5.hasNext()) {
                Object next3 = it5.next();
                AbstractMarker outcome2 = ((BombPlay) next3).pattern;
                if ((outcome2 instanceof TripleChain) && ((TripleChain) outcome2).length == 1) {
                    obj4 = next3;
                    break;
                }
            } else {
                break;
            }
        }
        BombPlay move3 = (BombPlay) obj4;
        if (move3 == null) {
            return list;
        }
        BombPlayModeOption bombOption = new BombPlayModeOption("bomb", move2.pattern, "炸弹", move2.cards);
        // The triple label depends only on the count: exactly 4 cards gives one form, any other
        // count the other. The triple preview is capped at 5 cards.
        String tripleLabel = arrayList.size() == 4 ? "三带1" : "三带2";
        return CollectionUtilsKt.listOf(new BombPlayModeOption[]{bombOption, new BombPlayModeOption("triple", move3.pattern, tripleLabel, Lists.take(move3.cards, 5))});
    }

    public final boolean handleTouch(float f, float f2, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 0) {
            boolean fiveTouched = getCanChooseFiveCards() && this.fiveArea.contains(f, f2);
            this.cutDone = fiveTouched;
            boolean started;
            if (!fiveTouched) {
                int pointerId = motionEvent.getPointerId(0);
                Set activeIds = this.activeIds;
                float[] fArr = this.cardAlphas;
                int i4 = this.sampleCount;
                int i3;
                // find the topmost peekable card under the finger
                hit: {
                    // The hit test only runs while the five-card step is pending, no animation has
                    // started (animStartTime is 0) and exactly five cards are held. Otherwise no
                    // card can be grabbed.
                    if (getFivePending() && this.animStartTime == 0L && this.handCards.size() == 5) {
                        LinkedHashMap fivePeekState = layoutCards();
                        i3 = this.handCards.size() - 1;
                        if (i3 >= 0) {
                            while (true) {
                                int nextIndex = i3 - 1;
                                if (!activeIds.contains(Integer.valueOf(i3))) {
                                    RectF rectF = (RectF) fivePeekState.get(((BombCard) this.handCards.get(i3)).cardId);
                                    if (rectF != null) {
                                        float f3 = fArr[i3];
                                        for (int i5 = 0; i5 < i4; i5++) {
                                            float step = i5;
                                            float steps = i4;
                                            float f4 = step / steps;
                                            float f5 = (step + 1.0f) / steps;
                                            float fEdgeCurve = edgeCurve(this, f4);
                                            float fEdgeCurve2 = edgeCurve(this, f5);
                                            FivePoint point0 = projectCard(this, fEdgeCurve, f4, i3, f3, rectF);
                                            FivePoint point1 = projectCard(this, 1.0f - fEdgeCurve, f4, i3, f3, rectF);
                                            FivePoint point2 = projectCard(this, 1.0f - fEdgeCurve2, f5, i3, f3, rectF);
                                            FivePoint point3 = projectCard(this, fEdgeCurve2, f5, i3, f3, rectF);
                                            if (isPointInTriangle(f, f2, point0, point1, point2) || isPointInTriangle(f, f2, point0, point2, point3)) {
                                                break hit;
                                            }
                                        }
                                    }
                                }
                                if (nextIndex < 0) {
                                    break;
                                }
                                i3 = nextIndex;
                            }
                        }
                    }
                    i3 = -1;
                }
                if (i3 < 0) {
                    started = false;
                } else {
                    this.animStarts[i3] = 0L;
                    this.activeIndex2 = i3;
                    this.activePointerId = pointerId;
                    this.touchPoint = new PointF(f, f2);
                    // This snapshot holds each card's value from before the drag, so a cancelled
                    // drag has something to go back to.
                    this.cardHeights = Arrays.copyOf(fArr, fArr.length);
                    this.cardCount = 0;
                    this.dragging = false;
                    this.dragStarted = false;
                    this.lastPoint = new PointF(f, f2);
                    LinkedHashMap fivePeekState2 = layoutCards();
                    IndexProgression indices = CollectionUtilsKt.indices(this.handCards);
                    ArrayList arrayList = new ArrayList();
                    Iterator iterator = indices.iterator();
                    while (true) {
                        IntSpanIterator intIterator = (IntSpanIterator) iterator;
                        if (!intIterator.hasMore) {
                            break;
                        }
                        Object index = intIterator.next();
                        if (!activeIds.contains(Integer.valueOf(((Number) index).intValue()))) {
                            arrayList.add(index);
                        }
                    }
                    int capacity = MapUtils.mapCapacity(IterableUtils.sizeOf(arrayList));
                    Map linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                    for (Object obj : arrayList) {
                        int iIntValue2 = ((Number) obj).intValue();
                        RectF rectF2 = (RectF) MapUtil.getValue(fivePeekState2, ((BombCard) this.handCards.get(iIntValue2)).cardId);
                        // For each card not in activeIds, one edge is sampled forward and the
                        // other edge backward. Joining the two lists gives the outline points in
                        // drawing order, and the map is keyed by hand index.
                        IndexProgression forward = new IntSpan(0, i4, 1);
                        ArrayList arrayList2 = new ArrayList(IterableUtils.sizeOf(forward));
                        Iterator it3 = forward.iterator();
                        while (((IntSpanIterator) it3).hasMore) {
                            arrayList2.add(computeCardPoint(this, iIntValue2, rectF2, ((IntSpanIterator) it3).nextInt(), false));
                        }
                        IndexProgression backward = CommonUtils2.downTo(i4, 0);
                        ArrayList arrayList3 = new ArrayList(IterableUtils.sizeOf(backward));
                        Iterator it4 = backward.iterator();
                        while (((IntSpanIterator) it4).hasMore) {
                            arrayList3.add(computeCardPoint(this, iIntValue2, rectF2, ((IntSpanIterator) it4).nextInt(), true));
                        }
                        linkedHashMap.put(obj, Lists.plus(arrayList2, arrayList3));
                    }
                    this.emptyMarker = linkedHashMap;
                    started = true;
                }
            } else {
                started = true;
            }
            this.fiveRevealed = started;
            if (this.activeIndex2 >= 0 && !this.isLocked) {
                this.isLocked = true;
                postInvalidateOnAnimation();
            }
            if (this.fiveRevealed) {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the gesture. It is released again
                    // on up or cancel.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        }
        if (this.fiveRevealed) {
            // The gesture goes on unless it was cancelled or the tracked pointer was the one
            // lifted. Other fingers going up are ignored.
            if (motionEvent.getActionMasked() != 3 && (motionEvent.getActionMasked() != 6 || motionEvent.getPointerId(motionEvent.getActionIndex()) != this.activePointerId)) {
                if (!this.cutDone && (motionEvent.getActionMasked() == 2 || motionEvent.getActionMasked() == 1)) {
                    int iFindPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    // The tracked pointer is gone from this event, so the drag ends as cancelled.
                    if (iFindPointerIndex < 0) {
                        endDrag(true);
                        this.fiveRevealed = false;
                        return true;
                    }
                    ValuePair pairScreenToNormalized = screenToNormalized(motionEvent.getX(iFindPointerIndex), motionEvent.getY(iFindPointerIndex));
                    onDragMove(((Number) pairScreenToNormalized.first).floatValue(), ((Number) pairScreenToNormalized.second).floatValue());
                }
                if (motionEvent.getActionMasked() == 1) {
                    this.fiveRevealed = false;
                    // The five-card toggle fires only if both the press and the release land
                    // inside fiveArea while choosing is still allowed. Releasing outside does
                    // nothing for the button, while a card drag is committed with endDrag(false).
                    if (!this.cutDone || !getCanChooseFiveCards() || !this.fiveArea.contains(f, f2)) {
                        if (!this.cutDone) {
                            endDrag(false);
                        }
                    } else {
                        if (getCanChooseFiveCards()) {
                            this.fiveLift = getSweepProgress();
                            long jUptimeMillis = SystemClock.uptimeMillis();
                            this.fiveLiftStart = jUptimeMillis;
                            // Flipping face down clears the held cards, and dealStartTime is
                            // non-zero only while the cards are face up.
                            boolean z = !this.faceUp;
                            this.faceUp = z;
                            this.cutStartTime = z ? jUptimeMillis : 0L;
                            if (!z) {
                                this.handCards = EmptyList.INSTANCE;
                            }
                            updateDealState();
                            refreshAsync();
                            updateActions();
                            postInvalidateOnAnimation();
                        }
                        performHapticFeedback(6);
                        sendChoice(1);
                        performClick();
                    }
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    postInvalidateOnAnimation();
                }
                return true;
            }
            if (!this.cutDone) {
                int iFindPointerIndex2 = motionEvent.findPointerIndex(this.activePointerId);
                // The last position is applied only if the pointer is still present and the
                // gesture was not cancelled. The drag then ends, cancelled only for ACTION_CANCEL.
                if (iFindPointerIndex2 >= 0 && motionEvent.getActionMasked() != 3) {
                    ValuePair pairScreenToNormalized2 = screenToNormalized(motionEvent.getX(iFindPointerIndex2), motionEvent.getY(iFindPointerIndex2));
                    onDragMove(((Number) pairScreenToNormalized2.first).floatValue(), ((Number) pairScreenToNormalized2.second).floatValue());
                }
                endDrag(motionEvent.getActionMasked() == 3);
            }
            this.fiveRevealed = false;
            ViewParent parent2 = getParent();
            if (parent2 != null) {
                parent2.requestDisallowInterceptTouchEvent(false);
            }
            return true;
        }
        // Outside a drag, events are claimed only while the five-card step is pending and the y
        // value is above 180. All other touches pass to the parent.
        return getFivePending() && f2 > 180.0f;
    }

    public final PointF getSeatPoint2(int i) {
        if (this.readOnly) {
            // "& 3" maps any seat index, including a negative one, to 0..3. Read-only tables use
            // fixed board positions that do not depend on the view size.
            int i2 = i & 3;
            return i2 != 1 ? i2 != 2 ? i2 != 3 ? new PointF(91.484245f, 629.9742f) : new PointF(1776.9652f, 397.2251f) : new PointF(683.0307f, 129.56366f) : new PointF(91.484245f, 397.2251f);
        }
        int i3 = i & 3;
        float playerPointScale = getPlayerPointScale();
        RectF rectF = this.tableBounds;
        float f3 = (-rectF.left) / this.unitScale;
        float f4 = (-rectF.top) / this.unitScale;
        float f6 = getWidth() / this.unitScale;
        float height = getHeight() / this.unitScale;
        float bottomInsetScaled = getBottomInsetScaled();
        float overlayWidth = getOverlayWidth();
        float f7 = 18.0f * playerPointScale;
        float f8 = 52.0f * playerPointScale;
        float f9 = 48.0f * playerPointScale;
        // Left-side seats sit at least 52 units (scaled) in from the visible left edge, or clear
        // of the bottom inset plus 48 units, whichever is larger. Seat 3 mirrors this against the
        // overlay width on the right.
        float fMax = Math.max(f8, bottomInsetScaled + f9) + f3;
        if (i3 == 0) {
            return new PointF(fMax, getTableBottom() + 15.0f - 96.0f * playerPointScale);
        }
        if (i3 == 1) {
            return new PointF(fMax, height * 0.48f + f4 - f7);
        }
        if (i3 == 2) {
            return new PointF(f6 * 0.36f + f3, playerPointScale * 78.0f + f4 - f7);
        }
        return new PointF(f3 + f6 - Math.max(f8, overlayWidth + f9), height * 0.48f + f4 - f7);
    }

    public final float getTextScale(String str, float f) {
        Float f2 = (Float) ((Map) this.fadeValues).get(str);
        float fFloatValue = f2 != null ? f2.floatValue() : 0.97f;
        // Eases from the card's stored origin scale to 0.97. A card with no origin stays at 0.97.
        // Returning cards have their progress rescaled by getFiveReturnDuration()/100. Example:
        // origin 0.8 with eased progress 0.5 gives 0.8 + 0.5*0.17 = 0.885.
        return (smoothStep(this.cutCards.contains(str) ? (f * getFiveReturnDuration()) / 100.0f : f) * (0.97f - fFloatValue)) + fFloatValue;
    }

    public final void sendActivityReport() {
        try {
            if (this.countdownTimer == null || !GameUtils.valuesEqual(this.roomName, "online")) {
                return;
            }
            // The sequence is bumped before the request is built, so each report sent carries a
            // new, higher value.
            this.actionSequence++;
            JSONObject jSONObjectPut = new JSONObject().put("kind", "bombReportActivity").put("version", 0).put("requestId", UUID.randomUUID().toString()).put("round", this.roundNumber);
            Iterable sortedTargets = Lists.sorted(this.reportTargets);
            ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(sortedTargets));
            Iterator it = sortedTargets.iterator();
            while (it.hasNext()) {
                // Seats are sorted and then shifted by bandCount modulo 4. Example: seat 3 with
                // bandCount 2 is sent as 1.
                arrayList.add(Integer.valueOf((((Number) it.next()).intValue() + this.bandCount) % 4));
            }
            JSONObject jSONObjectPut2 = jSONObjectPut.put("targets", new JSONArray(arrayList)).put("activityId", this.gameId).put("sequence", this.actionSequence);
            ClubRoomManager defaultState = GameUtils.getDefaultState();
            ImageCache appStoreImpl = new ImageCache(this, jSONObjectPut2, 10);
            StateMapper resultHandler = new StateMapper(9);
            ExecutorService gameActionWorker = defaultState.gameActionWorker;
            defaultState.runOn(gameActionWorker, appStoreImpl, resultHandler);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void setListener(TableListener u) {
        this.listener = u;
    }

    public final void setReplayTableScore$app_online(TableScoreState n) {
        this.replayTableScore = n;
    }

    public final void setSettlementOverlayVisible(boolean z) {
        if (this.blocked == z) {
            return;
        }
        this.blocked = z;
        // Showing the overlay stops the animation host. Hiding it also ends peeking, so peeking
        // can only be on while the overlay is shown.
        if (z) {
            this.animationHost.stop();
        }
        if (!z) {
            this.isActive = false;
        }
        invalidate();
    }

    public final void setSettlementTablePeeking(boolean z) {
        // Redraws only when the peeking state actually changes.
        if (this.isActive == z) {
            return;
        }
        this.isActive = z;
        invalidate();
    }

    public final boolean isGameFinished() {
        ClubLocalRoom clubLocalRoom = this.session;
        if (clubLocalRoom != null) {
            String scope = clubLocalRoom.scope;
            String status = clubLocalRoom.status;
            // A room counts as finished when it is closed or finished. A waiting room also counts,
            // unless it is a club room that still has occupants.
            if (status.equals("closed") || status.equals("finished")
                    || status.equals("waiting") && (!scope.equals("club") || clubLocalRoom.seats.size() == 0)) {
                return true;
            }
        } else if (StringUtils.isBlank("https://api.cardgame.example")) {
            XinhuaBombMatchState gameState3 = this.gameState.state;
            if (gameState3.phase == DealPhase.WAITING && (!this.autoScroll || gameState3.roundNumber <= 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the room state this update works from as applied, so the next draw does not run the
     * same update again for it.
     */
    private void applyState(XinhuaBombMatchState state) {
        this.gameHandler = state;
    }

    /**
     * Returns false when no card is marked; otherwise reports whether the deal animation has
     * reached the marked card.
     */
    public final boolean shouldShowDecision() {
        GameRoom2 room = gameState;
        Integer markedIndex = room.state.cutPosition;
        boolean dealt = false;
        if (markedIndex != null) {
            int marked = markedIndex;
            double elapsed = getElapsedSeconds(SystemClock.uptimeMillis());
            int cardCount = room.getTotalCards();
            // Cards start landing 0.28 s into the deal, then one every 0.04 s.
            int dealtCount = elapsed < 0.28
                    ? 0
                    : Math.min(cardCount, (int) Math.floor((elapsed - 0.28 + 1e-06) / 0.04) + 1);
            // The index is zero-based, so the card at index n is dealt once more than n cards have
            // landed. For example, at 0.40 s, floor((0.12 + 1e-06) / 0.04) + 1 = 4 cards, which
            // covers indices 0 to 3. The 1e-06 keeps 0.12 / 0.04 from rounding down to 2.999 and
            // dropping a card.
            if (dealtCount > marked) {
                dealt = true;
            }
        }
        return dealt;
    }

    /**
     * Mirrors the room's current round state into view fields, the published snapshot, bubbles and
     * animations. Read-only views return before anything is applied. Checked exceptions from JSON
     * building are rethrown unchanged.
     */
    public final void updateState() {
        try {
            LinkedHashMap cache = cardCache;
            if (readOnly) {
                return;
            }
            GameRoom2 room = gameState;
            XinhuaBombMatchState state = room.state;
            applyState(state);
            boolean active = room.canAct();
            int roundId = state.roundNumber;
            Integer acknowledged;
            // The acknowledged round survives only while the room is active and still on that same
            // round id; anything else clears it.
            if (!active || (acknowledged = acknowledgedRoundId) == null || acknowledged.intValue() != roundId) {
                acknowledgedRoundId = null;
            }
            boolean resultReady = state.isResolvingLastHand;
            DealPhase phase = state.phase;
            if (!resultReady && phase != DealPhase.FINISHED) {
                touchActive = false;
                Dialog shown = dialog;
                if (shown != null) {
                    shown.dismiss();
                }
                dialog = null;
                highlightedSeat = null;
                animEndMillis = 0L;
                animStartMillis = 0L;
            } else {
                Integer shownRound = highlightedSeat;
                // highlightedSeat is set before posting, so later updates for the same round do not
                // post a second delayed show. Any dialog already open is dismissed first.
                if (shownRound == null || shownRound.intValue() != roundId) {
                    highlightedSeat = roundId;
                    boolean animated = touchActive = state.endedEarly;
                    Dialog shown = dialog;
                    if (shown != null) {
                        shown.dismiss();
                    }
                    dialog = null;
                    animStartMillis = Long.MAX_VALUE;
                    animEndMillis = Long.MAX_VALUE;
                    postDelayed(new DeferredInvoker(this, roundId, animated, 0), 1200L);
                }
            }
            if (phase == DealPhase.FINISHED) {
                onRoundFinished();
            }
            boolean showsTable = Arrays.asList(DealPhase.CHOOSING_POISON, DealPhase.PLAYING, DealPhase.FINISHED)
                    .contains(phase);
            List empty = Collections.emptyList();
            boolean autoPlayEnabled = state.trusteeEnabled;
            int stake = state.tableScore;
            Integer playedSeat = state.previousPlayer;
            int turnSeat = state.currentPlayer;
            Integer winner = state.winner;
            BombPlay play = state.displayedPlay;
            if (showsTable) {
                File avatarDir = RoomRecords.avatarFile;
                Context context = getContext();
                ArrayList hands;
                // A finished round prefers finalHands. Otherwise each seat's hand list is copied
                // so the snapshot does not share lists with room.hands.
                if (room.state.phase == DealPhase.FINISHED) {
                    hands = room.finishedHands;
                    if (hands == null) {
                        hands = new ArrayList<>(room.hands.size());
                        for (Object seatHand : room.hands) {
                            hands.add(new ArrayList<>((List) seatHand));
                        }
                    }
                } else {
                    hands = new ArrayList<>(room.hands.size());
                    for (Object seatHand : room.hands) {
                        hands.add(new ArrayList<>((List) seatHand));
                    }
                }
                ArrayList faces = new ArrayList<>(hands.size());
                for (Object seatHand : hands) {
                    ArrayList seatFaces = new ArrayList<>();
                    for (Object card : (Iterable) seatHand) {
                        seatFaces.add(toCardFace((BombCard) card));
                    }
                    faces.add(seatFaces);
                }
                ArrayList roster = RoomRecords.buildPlayerList(context, faces, avatarNames, GameType.BOMB, tableId);
                ArrayList playerInfos = new ArrayList<>(roster.size());
                boolean club = autoScroll;
                int seatIndex = 0;
                for (Object item : roster) {
                    ReplaySeat info = (ReplaySeat) item;
                    String name;
                    // Seat 0 always takes the local name. Avatars are encoded only for seat 0, or
                    // for every seat in club mode, falling back to the roster's avatar data when
                    // encoding yields null.
                    if (seatIndex == 0) {
                        name = RoomRecords.localPlayerName;
                    } else {
                        name = CommonUtils2.displayName((String) playerNames.get(seatIndex));
                    }
                    List seats = state.scoreEntries;
                    Integer score = ((BombScoreEntry) seats.get(seatIndex)).roundScore;
                    int scoreValue = score != null ? score.intValue() : 0;
                    String avatar;
                    if (!club && seatIndex != 0) {
                        avatar = null;
                    } else {
                        WeakHashMap encoderCache = AvatarLoader.encodedCache;
                        avatar = AvatarLoader.encodeAvatar(getSeatAvatar(seatIndex));
                        if (avatar == null) {
                            avatar = info.avatarData;
                        }
                    }
                    String avatarKind = club ? "LobbyAvatar" : info.avatarAsset;
                    int seatNumber = ((Number) ArrayUtils.toList(room.seatTeam).get(seatIndex)).intValue();
                    Integer level = ((BombScoreEntry) seats.get(seatIndex)).cardScore;
                    Integer rank = ((BombScoreEntry) seats.get(seatIndex)).bombScore;
                    Integer badge = ((BombScoreEntry) seats.get(seatIndex)).totalScore;
                    playerInfos.add(ReplaySeat.copy(info, name, null, null, null, null, scoreValue, avatarKind, avatar,
                            Integer.valueOf(seatNumber), level, rank, badge, null, null, 12318));
                    seatIndex++;
                }
                // The winner is highlighted if there is one, otherwise the turn seat; a highlight
                // override leaves this null.
                Integer highlightSeat = state.passBubblePlayer == null
                        ? Integer.valueOf(winner != null ? winner.intValue() : turnSeat)
                        : null;
                ArrayList playFaces;
                if (play != null) {
                    playFaces = new ArrayList<>();
                    for (Object card : (Iterable) play.cards) {
                        playFaces.add(toCardFace((BombCard) card));
                    }
                } else {
                    playFaces = null;
                }
                List tableCards = playFaces == null ? empty : playFaces;
                boolean finished = phase == DealPhase.FINISHED;
                JSONObject extras = new JSONObject();
                List decisions = state.poisonDecisions;
                ArrayList decisionValues = new ArrayList<>(decisions.size());
                // Open decisions become explicit JSON nulls, so the array keeps one entry per
                // decision in order.
                for (Object vote : decisions) {
                    Object value = (Boolean) vote;
                    if (value == null) {
                        value = JSONObject.NULL;
                    }
                    decisionValues.add(value);
                }
                // put returns the same object, so extras and extrasWithDecisions are one JSON
                // object.
                JSONObject extrasWithDecisions = extras.put("xinhuaBankerDecisions", new JSONArray(decisionValues));
                AbstractMarker pattern = play != null ? play.pattern : null;
                TripleChain bomb = pattern instanceof TripleChain ? (TripleChain) pattern : null;
                if (bomb != null) {
                    extrasWithDecisions.put("xinhuaBombPlay",
                            new JSONObject().put("length", bomb.length).put("mainRank", play.mainRank));
                }
                String extrasJson = extrasWithDecisions.toString();
                byte[] bytes = extrasJson.getBytes(StandardCharsets.UTF_8);
                // NO_WRAP keeps the Base64 text on a single line.
                String encodedExtras = Base64.encodeToString(bytes, Base64.NO_WRAP);
                Integer playedBy = play != null ? playedSeat : null;
                String mode = roomName;
                if (mode == null) {
                    mode = club ? "club" : "online";
                }
                String phaseName = phase.name();
                boolean replay = attached;
                Double turnSeconds;
                // A club turn orbit sends no turn seconds. Otherwise the poison phase uses its own
                // seconds against a 60 s limit, and other phases use 99 against 99.
                if (getUsesClubTurnOrbit()) {
                    turnSeconds = null;
                } else {
                    turnSeconds = (double) (phase == DealPhase.CHOOSING_POISON ? state.poisonCountdown : 99);
                }
                double timerLimit = phase == DealPhase.CHOOSING_POISON ? 60.0 : 99.0;
                // Only the first flag carries auto-play; the other three are always false.
                List seatFlags = Arrays.asList(autoPlayEnabled, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
                ReplayFrame snapshot = new ReplayFrame(state.lastActionText, highlightSeat, playerInfos, tableCards,
                        finished, encodedExtras, null, null, state.seatPlayers, Integer.valueOf(maxPlayers),
                        Integer.valueOf(stake), null, playedBy, mode, phaseName, turnSeconds, Double.valueOf(timerLimit),
                        state.finishOrder, state.poisonPlayer, seatFlags, null, null, null, Boolean.valueOf(replay),
                        1043870112);
                // While choosing poison, nobody has decided yet when every banker decision is still open.
                boolean undecided = false;
                if (phase == DealPhase.CHOOSING_POISON) {
                    undecided = true;
                    for (Object vote : decisions) {
                        if ((Boolean) vote != null) {
                            undecided = false;
                            break;
                        }
                    }
                }
                ReplayRecorder.addFrameNow(bubbles, snapshot, roundId, undecided);
            }
            XinhuaBombMatchState earlier = lastActionState;
            lastActionState = state;
            VoiceCue action = state.voiceCue;
            VoiceCue shownAction;
            if (action != null) {
                long sequence = action.id;
                VoiceCue earlierAction;
                boolean follows;
                // The play follows the previous one only when it is in the same round, its
                // sequence is exactly one higher (for example 7 then 8), the earlier state had an
                // earlier play, and a different seat played.
                if (earlier != null && earlier.roundNumber == roundId && (earlierAction = earlier.voiceCue) != null
                        && (earlierAction.id == sequence - 1L && earlier.previousPlay != null)
                        && !Objects.equals(earlier.previousPlayer, playedSeat)) {
                    follows = true;
                } else {
                    follows = false;
                }
                String type = action.clip;
                // Pass and "cannot" actions, and actions with no table play, are shown as they
                // are. Otherwise a play bubble is built with 1 when the action has detail and 2
                // when it does not.
                shownAction = !Objects.equals(type, "pass") && !Objects.equals(type, "cannot") && play != null
                        ? DragHelper.createPlayCardView(sequence, play, action.funClip != null ? 1 : 2, follows)
                        : action;
            } else {
                shownAction = null;
            }
            float effects = getEffectiveEffects();
            cacheKey.enqueue(shownAction, effects, !released, Integer.valueOf(roundId), state.dealtCounts,
                    state.previousPlayer);
            // The clear runs after show, so outside PLAYING and FINISHED no bubble remains.
            if (phase != DealPhase.PLAYING && phase != DealPhase.FINISHED) {
                cacheKey.stop();
            }
            collectedSeat = state.cardScoreRecipient;
            // Track stake changes so the counter can animate from the previous value.
            if (stake != lastPlayerCount) {
                long now = SystemClock.uptimeMillis();
                if (stake > 0) {
                    int previous = lastPlayerCount;
                    // The start time is set only when going from zero to a positive stake, so
                    // later raises keep the original start.
                    if (previous == 0) {
                        stakeStartedAt = now;
                    }
                    int increase;
                    // The increase is zero when there was no positive stake before or when the
                    // stake dropped. For example, 20 to 50 gives 30, and 50 to 20 gives 0.
                    if (previous <= 0 || (increase = stake - previous) < 0) {
                        increase = 0;
                    }
                    bonusPoints = increase;
                    selectedSeat = stake;
                    stakeSettled = false;
                } else {
                    // A non-positive stake shows the final stake if it is positive; otherwise the
                    // last displayed value stays. The counter counts as settled only when
                    // something positive is displayed.
                    int finalStake = state.cardScoreCollected;
                    if (finalStake > 0) {
                        selectedSeat = finalStake;
                    }
                    stakeSettled = selectedSeat > 0;
                    bonusPoints = 0;
                }
                lastPlayerCount = stake;
                nowMillis = now;
            }
            GamePhase2 next;
            // The switch maps DealPhase by ordinal, so it depends on the declaration order of
            // DealPhase; reordering or inserting constants silently changes the mapping, and an
            // unmapped ordinal throws UnhandledCaseException.
            switch (phase.ordinal()) {
                case 0:
                    next = GamePhase2.WAITING;
                    break;
                case 1:
                    next = GamePhase2.SHUFFLING;
                    break;
                case 2:
                    next = GamePhase2.CUTTING;
                    break;
                case 3:
                    next = GamePhase2.DEALING;
                    break;
                case 4:
                    next = GamePhase2.CHOOSING_POISON;
                    break;
                case 5:
                    next = GamePhase2.PLAYING;
                    break;
                case 6:
                    next = GamePhase2.FINISHED;
                    break;
                default:
                    throw new UnhandledCaseException();
            }
            // Cut state is wiped on a new round and on every update during SHUFFLING.
            if (lastPhaseRound != roundId || next == GamePhase2.SHUFFLING) {
                lastPhaseRound = roundId;
                finished = false;
                cutApplied = false;
                cutIndex = null;
                animating = false;
                cutHintDismissed = false;
            }
            BombCard cutCard = state.cutCard;
            // The pending cut is cleared outside CUTTING, and as soon as the cut card is known.
            if (next != GamePhase2.CUTTING || cutCard != null) {
                cutApplied = false;
            }
            GamePhase2 previousPhase = this.previousPhase;
            // This block runs when the phase changes or the turn seat changes. The shuffle
            // restarts on any such change during SHUFFLING, but the cut and deal timers restart
            // only on an actual phase change.
            if (previousPhase != next || lastRound != turnSeat) {
                boolean phaseChanged = previousPhase != next;
                phaseStartTime = SystemClock.uptimeMillis();
                this.previousPhase = next;
                lastRound = turnSeat;
                soundLoaded = false;
                if (next == GamePhase2.SHUFFLING) {
                    hoveringClubScores = true;
                    lastTouchMs = SystemClock.uptimeMillis();
                    showingResult = false;
                    lastDealCount = -1;
                }
                if (next == GamePhase2.CUTTING && phaseChanged) {
                    hintStartTime = SystemClock.uptimeMillis();
                    animating = false;
                    cutHintDismissed = false;
                    cutIndex = null;
                }
                if (next != GamePhase2.CUTTING) {
                    animating = false;
                    cutHintDismissed = false;
                    cutIndex = null;
                }
                if (next == GamePhase2.DEALING && phaseChanged) {
                    cutStartTime2 = SystemClock.uptimeMillis();
                }
                if (next != GamePhase2.PLAYING) {
                    isAnimating = false;
                }
            }
            // The accessibility announcement is made only when the winner becomes seat 0.
            if (!Objects.equals(lastWinnerSeat, winner)) {
                lastWinnerSeat = winner;
                lastSyncTime = SystemClock.uptimeMillis();
                dealing = false;
                if (winner != null && winner.intValue() == 0) {
                    announceForAccessibility(state.lastActionText);
                }
            }
            GameRoom3 client = countdownTimer;
            Integer decision = state.poisonDecisionPlayer;
            if (client != null && decision != null) {
                // The key joins round, action sequence (or "null" when there is no action) and
                // decision. A new key posts one delayed update after 1200 ms. If the same key
                // arrives while scheduledDecision is null, the decision is resolved at once
                // instead of being posted again.
                String key = roundId + ":" + String.valueOf(action != null ? Long.valueOf(action.id) : null)
                        + ":" + decision;
                if (!Objects.equals(key, eventKey)) {
                    eventKey = key;
                    scheduledDecision = decision;
                    postDelayed(new DelayedUpdate(this, key, decision, 24), 1200L);
                } else if (scheduledDecision == null) {
                    room.clearMessageFor(decision);
                }
            } else if (decision != null && !decision.equals(scheduledDecision)) {
                scheduledDecision = decision;
                postDelayed(new UiTask2(this, decision, 8), 1200L);
            }
            String cutId;
            if (cutCard != null) {
                cutId = cutCard.cardId;
            } else {
                cutId = null;
            }
            // The sound plays only when a non-null cut card id differs from the last one.
            // lastCutId is updated even to null, so a cut that clears and reappears plays again.
            if (cutId != null && !cutId.equals(lastRoundKey)) {
                dealTime = SystemClock.uptimeMillis();
                float cutEffects = getEffectiveEffects();
                bankerInkLazy.play("cut", cutEffects);
            }
            lastRoundKey = cutId;
            XinhuaBombMatchState earlierState = previousState;
            previousState = state;
            TableEffectPlayer animator = animationHost;
            // Flights are reset only at the start of a round or on the first update.
            if (earlierState == null || earlierState.roundNumber != roundId) {
                animator.stop();
                bombPlayed2 = false;
            }
            if (earlierState == null || earlierState.roundNumber != roundId || !Objects.equals(earlierState.displayedPlay, play)) {
                beatBrush = null;
            }
            // Flights and sweep animations need effects on, a view attached to a window, and no
            // room animation in progress while a room client exists.
            if (!released && !bankerAnnounced && isAttachedToWindow() && (countdownTimer == null || !detachedFlag)) {
                // A play flies from its seat only when the hand counts changed by exactly the played cards.
                BombPlay flying = null;
                if (earlierState != null && earlierState.roundNumber == roundId
                        && (earlierState.phase == DealPhase.PLAYING && play != null && playedSeat != null)) {
                    int seat = playedSeat;
                    if (action != null) {
                        long sequence = action.id;
                        // A flight needs a positive sequence, no pending decision, and an action
                        // that directly follows the previous one, or a previous action of null.
                        if (sequence > 0L && decision == null) {
                            VoiceCue earlierAction = earlierState.voiceCue;
                            if (earlierAction == null || sequence == earlierAction.id + 1L) {
                                List before = earlierState.dealtCounts;
                                List after = state.dealtCounts;
                                if (before.size() == after.size() && seat >= 0 && seat < before.size()) {
                                    boolean sameTurn = true;
                                    // Sweep plays fly only when the playing seat held the previous
                                    // turn and the action is not a pass or "cannot".
                                    if (play.pattern instanceof BombStars) {
                                        String type = action.clip;
                                        sameTurn = seat == earlierState.currentPlayer
                                                && !Objects.equals(type, "pass") && !Objects.equals(type, "cannot");
                                    }
                                    if (sameTurn) {
                                        boolean countsMatch = true;
                                        // Every seat's count must drop by exactly the expected
                                        // amount. For example, with counts [5, 7, 6, 4] and seat 1
                                        // playing 2 cards, only [5, 5, 6, 4] passes; any change at
                                        // another seat rejects the flight.
                                        for (int index = 0; index < before.size(); index++) {
                                            int played = ((Number) before.get(index)).intValue()
                                                    - ((Number) after.get(index)).intValue();
                                            if (played != (index == seat ? play.cards.size() : 0)) {
                                                countsMatch = false;
                                                break;
                                            }
                                        }
                                        if (countsMatch) {
                                            flying = play;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (flying != null) {
                    AnimationCue flight = detectBonus(flying);
                    if (flight != null) {
                        animator.start(getEffectiveEffects(), flight);
                    }
                }
                if (earlierState != null && earlierState.roundNumber == roundId && !Objects.equals(earlierState.displayedPlay, play)
                        && ((phase == DealPhase.PLAYING || phase == DealPhase.FINISHED)
                        && (play != null ? play.pattern : null) instanceof BombStars)) {
                    long now = SystemClock.uptimeMillis();
                    // With system animators disabled, the sweep animation is created as instant.
                    boolean instant = !ValueAnimator.areAnimatorsEnabled();
                    beatBrush = new BeatBrush(now, instant);
                }
            }
            // Without a room client, the next match is scheduled once per result; the flag rearms
            // only after the result is no longer ready.
            if (countdownTimer == null && resultReady && !blocked) {
                blocked = true;
                postDelayed(new GameViewRunnable(this, 0), 1200L);
            } else if (!resultReady) {
                blocked = false;
            }
            this.phase = next;
            activeIndex = turnSeat;
            autoPlay = autoPlayEnabled;
            handState = state.previousPlay;
            this.currentTrick = play;
            selectedIndex = playedSeat;
            LinkedHashSet ids = hoverIds;
            Set stateIds = state.selectedCardIds;
            // hoverHandled is reset only when the highlighted ids actually differ. The ids are
            // then copied into this view's own set.
            if (!Objects.equals(ids, stateIds)) {
                indicatorShown = false;
            }
            ids.clear();
            ids.addAll(stateIds);
            cardOrder = state.userHand;
            updateHandLayout();
            if (next == GamePhase2.SHUFFLING || next == GamePhase2.CUTTING || next == GamePhase2.DEALING) {
                prepareDeck();
            }
            // The card cache is emptied on a new round or an empty hand. After that, only entries
            // for cards still in hand are kept.
            if (lastRoundId != roundId || cardOrder.isEmpty()) {
                cache.clear();
                lastRoundId = roundId;
            }
            Set cachedIds = cache.keySet();
            ArrayList handIds = new ArrayList<>(cardOrder.size());
            for (Object card : cardOrder) {
                handIds.add(((BombCard) card).cardId);
            }
            cachedIds.retainAll(new LinkedHashSet<>(handIds));
            // A drag ends once the dragged card has left the hand.
            if (dragCardId != null) {
                boolean stillHeld = false;
                for (Object card : cardOrder) {
                    if (Objects.equals(((BombCard) card).cardId, dragCardId)) {
                        stillHeld = true;
                        break;
                    }
                }
                if (!stillHeld) {
                    dragCardId = null;
                    dragMode = false;
                    animating7 = false;
                }
            }
            // The expanded group collapses when it is missing or holds six cards or fewer.
            List group = (List) groupCardsByBank().get(autoScrollTarget);
            if ((group != null ? group : empty).size() <= 6) {
                autoScrollTarget = null;
            }
            updateSelection();
            updateActions();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // A play in a room snapshot is {"cards": [card, ...]}; its pattern and rank are recognised from
    // the cards the same way a local play is. A missing play or card list gives null.
    private static BombPlay parsePlay(JSONObject json) throws JSONException {
        JSONArray cards = json != null ? json.optJSONArray("cards") : null;
        if (cards == null) {
            return null;
        }
        ArrayList parsed = new ArrayList<>(cards.length());
        for (int index = 0; index < cards.length(); index++) {
            parsed.add(CommonUtils2.parseCardDetail(cards.getJSONObject(index)));
        }
        return BombCombos.INSTANCE.firstCombo(parsed);
    }

    // Lets checked exceptions (such as JSONException) propagate unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

   /**
    * Table view that draws the five-card panel, the dealing and flipping of the hand, and the swipe
    * guide. Paints are shared between steps, so each step sets shader, style, colour and alpha before
    * drawing instead of relying on what the previous step left.
    */
    /**
     * Draws up to three layers per frame. The five-card panel is drawn only while five cards can
     * be chosen. The hand and the guide are drawn only when five are pending, the animation has a
     * start time, and the phase is CHOOSING_POISON or PLAYING. Each layer re-posts an invalidate
     * while its own timer is still running.
     */
    public final void drawFrame(Canvas canvas) {
        RectF fiveRect = this.fiveArea;
        // Emptied every frame so it stays empty whenever the panel is skipped; only the panel
        // branch fills it.
        fiveRect.setEmpty();
        boolean canChooseFiveCards = getCanChooseFiveCards();
        Paint paint = shadePaint;
        if (canChooseFiveCards) {
            fiveRect.set(880.0F, 23.0F, 1360.0F, 143.0F);
            RectF area = mapRect(fiveRect);
            mediator.acquireRect(canvas, area);
            int saveCount = canvas.save();
            // Translate in screen pixels first, then scale, so every coordinate inside this block
            // is in design units relative to (900, 23).
            canvas.translate(toScreenX(900.0F), toScreenY(23.0F));
            float scale = unitScale;
            canvas.scale(scale, scale);
            float reveal = getSweepProgress();
            CardBitmaps guideArt = getFiveGuideArt();
            paint.setShader(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-1);
            if (reveal > 0.0F) {
                // Alpha is reveal times 35.7 cut to an int, so reveal 1 gives 35. The gradient
                // falls to fully transparent at radius 90.
                paint.setShader(new RadialGradient(365.0F, 44.0F, 90.0F, Color.argb((int) (reveal * 35.7F), 250, 201, 92),
                        0, Shader.TileMode.CLAMP));
                canvas.drawCircle(365.0F, 44.0F, 90.0F, paint);
                paint.setShader(null);
            }
            float baseWidth = Easing.interpolate(reveal, 0.18F, 0.82F, 426.0F);
            float fullAlpha = 255;
            paint.setAlpha((int) Easing.interpolate(reveal, 0.57F, 0.15F, fullAlpha));
            // Half the width centres the base image on x = 218 whatever width the easing returns.
            float halfWidth = baseWidth / 2;
            canvas.drawBitmap(guideArt.baseImage, null, new RectF(218.0F - halfWidth, 62.0F, halfWidth + 218.0F, 111.0F), paint);
            int tiltSave = canvas.save();
            canvas.rotate(-4.0F, 325.0F, 89.5F);
            // Alpha rises linearly with reveal: reveal 0 gives 40 and reveal 1 gives 234.
            paint.setAlpha((int) ((0.76F * reveal + 0.16F) * fullAlpha));
            RectF tiltRect = new RectF(210.0F, 68.0F, 440.0F, 111.0F);
            canvas.drawBitmap(guideArt.tiltImage, null, tiltRect, paint);
            canvas.restoreToCount(tiltSave);
            // The tilted image left the alpha lowered; text must start opaque.
            paint.setAlpha(255);
            paint.setTypeface(getFiveTitle());
            paint.setTextSize(41.0F);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(faceUp ? -337263 : -660537);
            // The shadow applies to the title only and is cleared before the body text.
            paint.setShadowLayer(1.3F, 0.0F, 1.0F, -1726006482);
            String title = faceUp ? "已留好五张" : "点这里铺五张";
            Typography typography = Typography.INSTANCE;
            Context context = getContext();
            // The baseline sits at 41 plus the font's offset, so the text's top stays near y = 0
            // whatever the typeface's metrics.
            canvas.drawText(title, 17.0F, typography.getBaselineOffset(context, 41.0F, true) + 41.0F, paint);
            paint.clearShadowLayer();
            paint.setTypeface(getFiveBody());
            paint.setTextSize(16.0F);
            paint.setColor(faceUp ? -859203 : -2826031);
            Context bodyContext = getContext();
            canvas.drawText("留点悬念，发完再揭晓", 17.0F,
                    typography.getBaselineOffset(bodyContext, 16.0F, false) + 79.0F, paint);
            paint.setColor(-1);
            paint.setAlpha(255);
            // 五张小牌从叠放状态渐变为扇形展开。
            for (int index = 0; index < 5; index++) {
                float position = index;
                // Runs from -2 to 2, so card 2 is the centre of the fan and the outer cards get
                // the widest angle and lift.
                float fromCenter = position - 2.0F;
                float remaining = 1.0F - reveal;
                float stackLift = Easing.interpolate(position, 2.0F, 12.0F, remaining);
                // At reveal 1 the fan term lifts the outer cards by 12 and the middle card by 8,
                // so the fan dips at both ends.
                float lift = (Math.abs(fromCenter) * 2.0F + 8.0F) * reveal + stackLift;
                float angle = CommonUtils.multiplyAdd(fromCenter, 14.0F, reveal, Easing.interpolate(position, 1.5F, -8.0F, remaining));
                int cardSave = canvas.save();
                // At reveal 1 the x positions are 318, 339 … 402, 21 apart. At reveal 0 they are
                // 363 to 373, 2.5 apart, a tight stack. The extra 57.04 on y matches the rect's
                // top of -57.04, so the rotation below pivots near the card's bottom edge.
                canvas.translate((21.0F * position + 298.0F) * reveal + (2.5F * position + 343.0F) * remaining + 20.0F,
                        lift + 57.04F);
                canvas.rotate(angle);
                RectF cardRect = new RectF(-20.0F, -57.04F, 20.0F, 4.96F);
                canvas.drawBitmap(guideArt.cardImage, null, cardRect, paint);
                canvas.restoreToCount(cardSave);
            }
            boolean areAnimatorsEnabled = ValueAnimator.areAnimatorsEnabled();
            // Goes from 0 to 1 over the 800 ms after dragStartTime. It is negative before that,
            // hence the range checks.
            float trail = (SystemClock.uptimeMillis() - cutStartTime) / 800.0F;
            if (faceUp && areAnimatorsEnabled && 0.0F <= trail && trail <= 1.0F) {
                // Alpha follows sin(π·trail): 0 at both ends and about 216 at trail 0.5.
                paint.setColor(Color.argb((int) (Math.sin(trail * 3.141592653589793) * 255 * 0.85), 250, 218, 145));
                // The spark moves from (24, 88) to (414, 66) as trail goes from 0 to 1.
                float sparkX = 390.0F * trail + 24.0F;
                float sparkY = 88.0F - 22.0F * trail;
                paint.setStrokeWidth(1.4F);
                paint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawLine(sparkX - 18.0F, sparkY + 2.0F, sparkX, sparkY, paint);
                canvas.drawCircle(sparkX, sparkY, 1.6F, paint);
            }
            paint.setShader(null);
            paint.setAlpha(255);
            paint.setColor(-1);
            canvas.restoreToCount(saveCount);
            // Keeps repainting for 480 ms after fiveTapTime and while the spark runs. With
            // animators disabled nothing here re-schedules a frame.
            if (areAnimatorsEnabled && (SystemClock.uptimeMillis() - fiveLiftStart < 480L
                    || faceUp && (0.0F <= trail && trail <= 1.0F))) {
                postInvalidateOnAnimation();
            }
        }
        if (getFivePending() && bombPlayed2 && this.animStartMillis2 != null
                && SetOps.setOf(new GamePhase2[]{GamePhase2.CHOOSING_POISON, GamePhase2.PLAYING}).contains(phase)) {
            getAnimProgress();
            getFadeProgress(0.0F);
            CardRenderer3 renderer = CardRenderer.loader;
            Context context = getContext();
            int faceStyle = renderer.getFaceStyle(context);
            int currentStyle = this.dealIndex;
            LinkedHashMap shaderCache = this.seatRects;
            // 牌面样式变化后，旧的位图和着色器都要作废。
            if (faceStyle != currentStyle) {
                LinkedHashMap tallCache = this.bitmapCache4;
                Iterator tallIterator = tallCache.values().iterator();
                while (tallIterator.hasNext()) {
                    ((Bitmap) tallIterator.next()).recycle();
                }
                tallCache.clear();
                shaderCache.clear();
                this.dealIndex = faceStyle;
                LinkedHashMap shortCache = bitmapCache3;
                Iterator shortIterator = shortCache.values().iterator();
                while (shortIterator.hasNext()) {
                    ((Bitmap) shortIterator.next()).recycle();
                }
                shortCache.clear();
            }
            float[] flips = cardAlphas;
            int length = flips.length;
            int flipIndex = 0;
            float centerX;
            float spacing;
            int sideways;
            Collection launched;
            // Searches cardAlphas for any positive entry. If none is found, the plain path draws
            // backs only; otherwise the band path runs. Either way the loop exits after one pass
            // of its branch.
            while (true) {
                LinkedHashSet ids = activeIds;
                spacing = this.cardSpacing;
                centerX = 935.0F;
                if (flipIndex >= length) {
                    // 没有正在翻面的牌：只画牌背的移动与淡入。
                    sideways = 0;
                    Bitmap back = loadCardBitmap(null);
                    int layerSave = canvas.save();
                    canvas.translate(toScreenX(0.0F), toScreenY(0.0F));
                    float unit = unitScale;
                    canvas.scale(unit, unit);
                    paint.setShader(null);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(-1);
                    int size = handCards.size();
                    for (int cardIndex = 0; cardIndex < size; cardIndex++) {
                        // The id set is checked with a boxed int, so it must contain Integer card
                        // indices; other key types never match.
                        if (!ids.contains(cardIndex)) {
                            // Each card starts 110 ms after the previous one, so card 4 starts 440
                            // ms after card 0.
                            float fade = getFadeProgress(cardIndex * 110.0F);
                            if (!(fade <= 0.0F)) {
                                Matrix matrix = cardMatrix(cardIndex, back);
                                float rest = 1.0F - fade;
                                int cardSave = canvas.save();
                                // Simplifies to rest³. At fade 0.5 the travel is 0.125, so most of
                                // the movement happens early.
                                float travel = 1.0F - (1.0F - rest * rest * rest);
                                // At fade 0 the card is offset to x = 480 from its slot centre
                                // (i-2)·spacing+935 and 24 units down, and the offset shrinks to
                                // zero as fade reaches 1. The sine term lifts the card up to 16
                                // units at mid-flight.
                                canvas.translate((480.0F - ((cardIndex - 2) * spacing + 935.0F)) * travel,
                                        travel * 24.0F - (float) Math.sin(fade * 3.1415927F) * 16.0F);
                                // Alpha reaches 255 at fade 0.12 and holds there; fade 0.06 gives
                                // 127.
                                paint.setAlpha((int) (CommonUtils2.minFloat(fade / 0.12F, 1.0F) * 255));
                                canvas.drawBitmap(back, matrix, paint);
                                canvas.restoreToCount(cardSave);
                            }
                        }
                    }
                    launched = ids;
                    paint.setAlpha(255);
                    canvas.restoreToCount(layerSave);
                    break;
                }
                if (flips[flipIndex] <= 0.0F) {
                    flipIndex++;
                    continue;
                }
                // Cards whose key has no rect here are not drawn at all in this pass.
                LinkedHashMap layout = layoutCards();
                ArrayList slices = new ArrayList<>(400);
                int layerSave = canvas.save();
                canvas.translate(toScreenX(0.0F), toScreenY(0.0F));
                float unit = unitScale;
                canvas.scale(unit, unit);
                paint.setShader(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(255);
                Iterator cardIterator = handCards.iterator();
                int cardIndex = 0;
                while (cardIterator.hasNext()) {
                    Object item = cardIterator.next();
                    int nextIndex = cardIndex + 1;
                    if (cardIndex < 0) {
                        ListUtil.throwIndexOverflow();
                        throw null;
                    }
                    BombCard card = (BombCard) item;
                    if (!ids.contains(cardIndex)) {
                        RectF target = (RectF) layout.get(card.cardId);
                        if (target != null) {
                            float flip = flips[cardIndex];
                            Bitmap back = loadCardBitmap(null);
                            // A positive flip value sends the card through the band path;
                            // otherwise it moves like a plain back.
                            if (!(flip <= 0.0F)) {
                                // 翻面中的牌切成横向条带，每条按投影后的四个角绘制。
                                Bitmap face = loadCardBitmap(card);
                                int band = 0;
                                while (true) {
                                    // Band b covers heights b/bands to (b+1)/bands; with 20 bands
                                    // each covers 0.05. A bandCount of 0 yields no slices, and the
                                    // flipping card is not drawn.
                                    int bands = this.sampleCount;
                                    if (band >= bands) {
                                        break;
                                    }
                                    float bandPosition = band;
                                    float bandTotal = bands;
                                    float top = bandPosition / bandTotal;
                                    float bottom = (bandPosition + 1.0F) / bandTotal;
                                    FivePoint topLeft = projectCard(this, 0.0F, top, cardIndex, flip, target);
                                    FivePoint topRight = projectCard(this, 1.0F, top, cardIndex, flip, target);
                                    FivePoint bottomLeft = projectCard(this, 0.0F, bottom, cardIndex, flip, target);
                                    FivePoint bottomRight = projectCard(this, 1.0F, bottom, cardIndex, flip, target);
                                    // The band's side comes from the summed facing of its left
                                    // edge. Negative shows the face bitmap, otherwise the back.
                                    // The outline runs below use the same test.
                                    boolean flipped = topLeft.facing + bottomLeft.facing < 0.0F;
                                    CardSlice slice = new CardSlice(cardIndex,
                                            ListUtil.listOf(new FivePoint[]{topLeft, topRight, bottomRight, bottomLeft}),
                                            (topLeft.depth + bottomLeft.depth) / 2.0F, flipped ? face : back, top, bottom,
                                            flipped);
                                    slices.add(slice);
                                    band++;
                                }
                            } else {
                                Matrix matrix = cardMatrix(cardIndex, back);
                                float fade = getFadeProgress(cardIndex * 110.0F);
                                float rest = 1.0F - fade;
                                int cardSave = canvas.save();
                                float travel = 1.0F - (1.0F - rest * rest * rest);
                                canvas.translate((480.0F - ((cardIndex - 2) * spacing + 935.0F)) * travel,
                                        travel * 24.0F - (float) Math.sin(fade * 3.1415927F) * 16.0F);
                                paint.setShader(null);
                                paint.setColor(-1);
                                paint.setAlpha((int) (CommonUtils2.minFloat(fade / 0.12F, 1.0F) * 255));
                                canvas.drawBitmap(back, matrix, paint);
                                paint.setAlpha(255);
                                canvas.restoreToCount(cardSave);
                            }
                        }
                    }
                    cardIndex = nextIndex;
                }
                // Second pass over the flipping cards: draw each card's bands into its own layer,
                // then erase everything outside its rounded outline.
                int count = handCards.size();
                for (int index = 0; index < count; index++) {
                    if (!ids.contains(index)) {
                        RectF target = (RectF) layout.get(((BombCard) handCards.get(index)).cardId);
                        if (target != null) {
                            float flip = flips[index];
                            if (!(flip <= 0.0F)) {
                                // 沿牌的两侧取样，得到带圆角的弯曲轮廓，用来裁掉轮廓外的部分。
                                Path outline = new Path();
                                // The run loop below reads edges up to index 80, so this range
                                // must give 81 samples, with `along` going from 0 to 1 in steps of
                                // 1/80.
                                IndexProgression steps = new IndexRange(0, 80, 1);
                                ArrayList edges = new ArrayList<>(CollectionUtil.sizeOrDefault(steps));
                                Iterator stepIterator = steps.iterator();
                                while (((IndexIterator) stepIterator).hasMore) {
                                    float along = ((IndexIterator) stepIterator).nextInt() / 80.0F;
                                    // The corner radius is 8.5% of the face width, expressed as a
                                    // fraction of the height. A 100×140 face gives 0.061, about 5
                                    // of the 80 steps.
                                    float corner = density * 0.085F / baseWidth;
                                    float cornerDepth;
                                    if (along < corner) {
                                        cornerDepth = (corner - along) / corner;
                                    } else {
                                        float end = 1.0F - corner;
                                        if (along > end) {
                                            cornerDepth = (along - end) / corner;
                                        } else {
                                            cornerDepth = 0.0F;
                                        }
                                    }
                                    // A quarter-circle inset: 0 away from the corners and 0.085 of
                                    // the width at the very top and bottom. For example,
                                    // cornerDepth 0.5 gives about 0.011.
                                    float inset = (1.0F - (float) Math.sqrt(Math.max(0.0F, 1.0F - cornerDepth * cornerDepth)))
                                            * 0.085F;
                                    FivePoint leftEdge = projectCard(this, inset, along, index, flip, target);
                                    FivePoint rightEdge = projectCard(this, 1.0F - inset, along, index, flip, target);
                                    edges.add(new ValuePair(leftEdge, rightEdge));
                                }
                                int runEnd;
                                // Splits the outline into runs where the segment's side does not
                                // change. Each run becomes its own closed polygon, so the fold
                                // between face and back never makes one self-crossing shape.
                                for (int runStart = 0; runStart < 80; runStart = runEnd) {
                                    float startFacing = ((FivePoint) ((ValuePair) edges.get(runStart)).first).facing;
                                    runEnd = runStart + 1;
                                    int side = startFacing + ((FivePoint) ((ValuePair) edges.get(runEnd)).first).facing < 0.0F ? 1 : 0;
                                    int next;
                                    for (; runEnd < 80; runEnd = next) {
                                        float facing = ((FivePoint) ((ValuePair) edges.get(runEnd)).first).facing;
                                        next = runEnd + 1;
                                        if ((facing + ((FivePoint) ((ValuePair) edges.get(next)).first).facing < 0.0F ? 1 : 0) != side) {
                                            break;
                                        }
                                    }
                                    IndexProgression forward = new IndexRange(runStart, runEnd, 1);
                                    ArrayList leftSide = new ArrayList<>(CollectionUtil.sizeOrDefault(forward));
                                    Iterator forwardIterator = forward.iterator();
                                    while (((IndexIterator) forwardIterator).hasMore) {
                                        leftSide.add((FivePoint) ((ValuePair) edges.get(((IndexIterator) forwardIterator).nextInt())).first);
                                    }
                                    IndexProgression backward = CommonUtils2.downTo(runEnd, runStart);
                                    ArrayList rightSide = new ArrayList<>(CollectionUtil.sizeOrDefault(backward));
                                    Iterator backwardIterator = backward.iterator();
                                    while (((IndexIterator) backwardIterator).hasMore) {
                                        rightSide.add((FivePoint) ((ValuePair) edges.get(((IndexIterator) backwardIterator).nextInt())).second);
                                    }
                                    // Left edge going down, then right edge coming back up,
                                    // closing each run's strip.
                                    ArrayList polygon = ListOps.plus(leftSide, rightSide);
                                    List ordered = polygon;
                                    Iterator vertexIterator = ListUtil.indices(ordered).iterator();
                                    // Shoelace sum; its sign gives the polygon's orientation.
                                    double signedArea = 0.0;
                                    while (((IndexIterator) vertexIterator).hasMore) {
                                        int vertex = ((IndexIterator) vertexIterator).nextInt();
                                        FivePoint current = (FivePoint) polygon.get(vertex);
                                        FivePoint following = (FivePoint) polygon.get((vertex + 1) % polygon.size());
                                        signedArea += (double) (current.x * following.y - following.x * current.y);
                                    }
                                    // 统一多边形的绕行方向。
                                    if (signedArea < 0.0) {
                                        if (polygon.size() <= 1) {
                                            ordered = ListOps.toList(ordered);
                                        } else {
                                            ordered = ListOps.toMutableList(ordered);
                                            Collections.reverse(ordered);
                                        }
                                    }
                                    Iterator pointIterator = ordered.iterator();
                                    int pointIndex = 0;
                                    while (pointIterator.hasNext()) {
                                        Object item = pointIterator.next();
                                        int nextPoint = pointIndex + 1;
                                        if (pointIndex < 0) {
                                            ListUtil.throwIndexOverflow();
                                            throw null;
                                        }
                                        FivePoint point = (FivePoint) item;
                                        if (pointIndex == 0) {
                                            outline.moveTo(point.x, point.y);
                                        } else {
                                            outline.lineTo(point.x, point.y);
                                        }
                                        pointIndex = nextPoint;
                                    }
                                    outline.close();
                                }
                                RectF bounds = new RectF();
                                outline.computeBounds(bounds, true);
                                bounds.inset(-2.0F, -2.0F);
                                // The layer confines the erase below to this card; bounds grow by
                                // 2 so antialiased edges are not clipped.
                                int layer = canvas.saveLayer(bounds, null);
                                ArrayList cardSlices = new ArrayList<>();
                                for (Object slice : slices) {
                                    if (((CardSlice) slice).cardIndex == index) {
                                        cardSlices.add(slice);
                                    }
                                }
                                // Grouping by bitmap lets all bands that share a bitmap go out in
                                // one drawVertices call with one shader.
                                LinkedHashMap byBitmap = new LinkedHashMap<>();
                                for (Object slice : cardSlices) {
                                    Bitmap bitmap = ((CardSlice) slice).bitmap;
                                    Object group = byBitmap.get(bitmap);
                                    if (group == null) {
                                        group = new ArrayList<>();
                                        byBitmap.put(bitmap, group);
                                    }
                                    ((List) group).add(slice);
                                }
                                for (List group : (List<List>) ListOps.sortedWith(byBitmap.values(), new GroupComparator(17))) {
                                    Bitmap bitmap = ((CardSlice) ListOps.first(group)).bitmap;
                                    // Each slice is two triangles: 6 vertices of x and y, or 12
                                    // floats. Colours need one int per vertex, half the float
                                    // count.
                                    int vertexCount = group.size() * 12;
                                    float[] vertices = new float[vertexCount];
                                    float[] texCoords = new float[vertexCount];
                                    int[] colors = new int[vertexCount / 2];
                                    int offset = 0;
                                    for (CardSlice slice : (List<CardSlice>) group) {
                                        float bitmapWidth = bitmap.getWidth();
                                        float bitmapHeight = bitmap.getHeight();
                                        boolean flipped = slice.flipped;
                                        float sliceTop = slice.top;
                                        // Face slices sample the bitmap mirrored top to bottom. A
                                        // band from 0.0 to 0.05 reads rows from 1.0 down to 0.95
                                        // of the height.
                                        if (flipped) {
                                            sliceTop = 1.0F - sliceTop;
                                        }
                                        float topV = sliceTop * bitmapHeight;
                                        float sliceBottom = slice.bottom;
                                        float bottomV = flipped ? (1.0F - sliceBottom) * bitmapHeight : sliceBottom * bitmapHeight;
                                        // 每条带拆成两个三角形。
                                        int[] order = {0, 1, 2, 0, 2, 3};
                                        for (int corner = 0; corner < 6; corner++) {
                                            int cornerIndex = order[corner];
                                            FivePoint point = (FivePoint) slice.corners.get(cornerIndex);
                                            vertices[offset] = point.x;
                                            int yOffset = offset + 1;
                                            vertices[yOffset] = point.y;
                                            // Corners 0 and 3 form the left edge (u = 0), 1 and 2
                                            // the right edge (u = bitmap width). Corners 0 and 1
                                            // are the top (topV). Coordinates are in bitmap
                                            // pixels, as BitmapShader expects.
                                            texCoords[offset] = cornerIndex != 0 && cornerIndex != 3 ? bitmapWidth : 0.0F;
                                            texCoords[yOffset] = cornerIndex < 2 ? topV : bottomV;
                                            // Opaque white per vertex so the vertex colours do not
                                            // tint the texture.
                                            colors[offset / 2] = -1;
                                            offset += 2;
                                        }
                                    }
                                    Integer generation = bitmap.getGenerationId();
                                    // Shaders are cached per generation id and the cache is
                                    // emptied when the face style changes, so a shader is only
                                    // reused for the same bitmap pixels.
                                    Object shader = shaderCache.get(generation);
                                    if (shader == null) {
                                        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                                                Shader.TileMode.CLAMP);
                                        shaderCache.put(generation, bitmapShader);
                                        shader = bitmapShader;
                                    }
                                    paint.setShader((Shader) shader);
                                    paint.setColor(-1);
                                    paint.setAlpha(255);
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawVertices(Canvas.VertexMode.TRIANGLES, vertexCount, vertices, 0, texCoords, 0,
                                            colors, 0, null, 0, 0, paint);
                                }
                                paint.setShader(null);
                                paint.setAlpha(255);
                                paint.setColor(-16777216);
                                // DST_OUT with an inverse fill removes everything in the layer
                                // outside the outline. This trims the straight band edges to the
                                // curved, rounded card shape.
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                                outline.setFillType(Path.FillType.INVERSE_WINDING);
                                canvas.drawPath(outline, paint);
                                // Reset before the shared paint is reused, or later draws would
                                // erase instead of paint.
                                paint.setXfermode(null);
                                canvas.restoreToCount(layer);
                            }
                        }
                    }
                }
                sideways = 0;
                paint.setShader(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(255);
                canvas.restoreToCount(layerSave);
                launched = ids;
                break;
            }
            // 五张都已铺好且未出牌时，循环播放滑动手势引导。
            if (!fiveRevealed && launched.isEmpty() && handCards.size() == 5 && !(getFadeProgress(440.0F) < 1.0F) && !paused
                    && !dealing) {
                long now = this.nowMillis;
                // 0 means the guide clock has not started; it is anchored to the first frame that
                // shows the guide.
                if (countdownEnd == 0L) {
                    countdownEnd = now;
                }
                // Clamped so a nowMillis earlier than the anchor does not give negative stages.
                long elapsed = CommonUtils2.maxLong(now - countdownEnd, 0L);
                long step = elapsed / 2600L;
                String[] labels = hintLabels;
                // Each stage lasts 2600 ms and the stages cycle through depositLabels, which must
                // be non-empty or the modulo throws. With 5 labels, elapsed 7000 gives step 2,
                // stage 2, phaseTime 0.69.
                int stage = (int) (step % labels.length);
                boolean areAnimatorsEnabled = ValueAnimator.areAnimatorsEnabled();
                float phaseTime;
                if (areAnimatorsEnabled) {
                    phaseTime = (float) (elapsed % 2600L) / 2600L;
                } else {
                    // Without animators a single still frame is shown, fixed at 40% through the
                    // stage.
                    phaseTime = 0.4F;
                }
                // The argument goes from 0 to 1 as phaseTime moves from 0.12 to 0.67.
                float slide = smoothStep((phaseTime - 0.12F) / 0.55F);
                float fadeOut;
                // Fade windows are: stage 1 from 0.14 to 0.59, stage 2 from 0.74 to 0.99, stage 4
                // from 0.89 to 0.98. Other stages never fade.
                switch (stage) {
                    case 1:
                        fadeOut = smoothStep((phaseTime - 0.14F) / 0.45F);
                        break;
                    case 2:
                        fadeOut = smoothStep((phaseTime - 0.74F) / 0.25F);
                        break;
                    case 4:
                        fadeOut = smoothStep((phaseTime - 0.89F) / 0.09F);
                        break;
                    default:
                        fadeOut = 0.0F;
                }
                int guideSave = canvas.save();
                canvas.translate(toScreenX(0.0F), toScreenY(0.0F));
                float unit = unitScale;
                canvas.scale(unit, unit);
                Paint guidePaint = labelPaint;
                guidePaint.setShader(null);
                guidePaint.setStyle(Paint.Style.FILL);
                guidePaint.setColor(-3636);
                guidePaint.setShadowLayer(3.0F, 0.0F, 2.0F, -1440463816);
                String label = labels[stage];
                float rowY = this.baseY;
                canvas.drawText(label, 947.0F, rowY - 153.0F, guidePaint);
                guidePaint.clearShadowLayer();
                guidePaint.setStrokeWidth(1.4F);
                int labelCount = labels.length;
                for (int dot = 0; dot < labelCount; dot++) {
                    guidePaint.setStyle(dot == stage ? Paint.Style.FILL : Paint.Style.STROKE);
                    guidePaint.setColor(dot == stage ? -12435 : -8287);
                    // Dots are 27.5 apart with index 2 at x = 935, so five labels sit centred;
                    // other counts shift the row.
                    canvas.drawCircle((dot - 2) * 27.5F + 935.0F, rowY - 125.0F, 6.5F, guidePaint);
                }
                guidePaint.setStyle(Paint.Style.FILL);
                if (stage >= 3) {
                    sideways = 1;
                }
                float direction;
                // The direction flips every full cycle of labels.length × 2600 ms; with 5 labels
                // that is 13 s one way, then 13 s the other.
                if (elapsed / (labels.length * 2600L) % 2L == 0L) {
                    direction = 1.0F;
                } else {
                    direction = -1.0F;
                }
                // A sideways swipe starts one card spacing away from centre, on the side opposite
                // its direction.
                float guideX = sideways != 0 ? 935.0F - direction * spacing : centerX;
                float guideY = rowY + (sideways != 0 ? 23.0F : 43.0F);
                float swipeLength = sideways != 0 ? dealSpacing + 6.0F : 136.0F;
                // Stage 0 moves only halfway, stage 1 holds at the midpoint, and stage 4 stays at
                // the end; other stages use the full slide.
                switch (stage) {
                    case 0:
                        slide *= 0.5F;
                        break;
                    case 1:
                        slide = 0.5F;
                        break;
                    case 4:
                        slide = 1.0F;
                        break;
                    default:
                        break;
                }
                int alpha = MathUtil.roundToInt((1.0F - fadeOut) * 255.0F);
                // Nothing is drawn once the fade has brought alpha to 0.
                if (alpha > 0) {
                    int arrowSave = canvas.save();
                    canvas.translate(guideX, guideY);
                    if (sideways != 0) {
                        canvas.rotate(90.0F * direction);
                    }
                    guidePaint.setColor(-1);
                    guidePaint.setShader(getFiveSwipeTrail());
                    // A wide trail at quarter alpha lies under a thin full-alpha line of the same
                    // length.
                    guidePaint.setAlpha(alpha / 4);
                    guidePaint.setStrokeWidth(8.0F);
                    float arrowTip = -swipeLength;
                    float trailEnd = arrowTip + 14.0F;
                    canvas.drawLine(0.0F, 0.0F, 0.0F, trailEnd, guidePaint);
                    guidePaint.setAlpha(alpha);
                    guidePaint.setStrokeWidth(3.4F);
                    canvas.drawLine(0.0F, 0.0F, 0.0F, trailEnd, guidePaint);
                    guidePaint.setShader(null);
                    guidePaint.setColor(-12182);
                    guidePaint.setAlpha(alpha);
                    // The arrow head sits 4 units beyond the end of the trail.
                    canvas.translate(0.0F, arrowTip + 18.0F);
                    canvas.drawPath(arrowPath, guidePaint);
                    canvas.restoreToCount(arrowSave);
                    float handX = guideX + (sideways != 0 ? direction * swipeLength * slide : 0.0F);
                    float handY = guideY - (sideways != 0 ? 0.0F : swipeLength * slide) - fadeOut * 7.0F;
                    Bitmap hand = backBitmap;
                    if (hand != null) {
                        int handSave = canvas.save();
                        canvas.translate(handX + 96.012F, handY - 9.2F);
                        // Mirrors the hand image around the translated origin, so the translate
                        // must come first.
                        canvas.scale(-1.0F, 1.0F);
                        guidePaint.setColor(-1);
                        guidePaint.setAlpha(alpha);
                        RectF handBounds = dstRect;
                        canvas.drawBitmap(hand, srcRect, handBounds, guidePaint);
                        canvas.restoreToCount(handSave);
                    }
                }
                canvas.restoreToCount(guideSave);
                // Repaints only the guide's region. With animators that is about every 33 ms;
                // without them it waits for the next stage boundary, e.g. elapsed 7000 waits 800
                // ms.
                postInvalidateDelayed(areAnimatorsEnabled ? 33L : 2600L - elapsed % 2600L, (int) toScreenX(635.0F),
                        (int) toScreenY(rowY - 198.0F), (int) toScreenX(1235.0F), (int) toScreenY(rowY + 168.0F));
            }
            if (getFivePending()) {
                Number startMillis = this.animStartMillis2;
                if (startMillis != null) {
                    long start = startMillis.longValue();
                    // Keeps frames coming for 920 ms after animStartMillis2.
                    if (this.nowMillis - start < 920L) {
                        postInvalidateOnAnimation();
                    }
                }
            }
            if (!launched.isEmpty() && getRevealProgress() < 1.0F) {
                postInvalidateOnAnimation();
            }
        }
    }

    // One cached point of the five-card bend curve (see projectCard): how far it sits along the
    // card, how high it is lifted and the roll angle of the card surface there.
    public static final class CurveSample {
        public final float offset;
        public final float height;
        public final float angle;

        public CurveSample(float offset, float height, float angle) {
            this.offset = offset;
            this.height = height;
            this.angle = angle;
        }
    }

   // ---- members no piece wrote, rebuilt from their callers

    // Cards in a column overlap; a highlighted column opens up so its cards can be told apart,
    // and long columns close up to stay on the table.
    public final float cardStep(float cardWidth, int count, boolean highlighted) {
        return cardWidth * (highlighted ? 0.42F : count > 6 ? 0.22F : 0.3F);
    }

    // Commits the cut at this fraction of the deck: seat 0's drag or click, or a robot's cut on
    // a local table (the room sends seat 0's cut to a server and ignores the rest).
    public final void setCutProgress(float progress) {
        this.cutProgress = progress;
        XinhuaBombMatchState before = gameState.state;
        gameState.cutDeck(progress);
        if (gameState.state != before) {
            updateState();
        }
        postInvalidateOnAnimation();
    }

    // The play modes offered for the selected cards (buildBombGroups): while two or more are
    // offered and none is chosen, the mode bar stands in for the action row.
    public final List getRoomPlayers() {
        return buildBombGroups();
    }

    // The settlement shown once the round is settled, or null while it is not.
    // Banker-feedback preview (GameViewRunnable 1 and 2): puts the edited state on the room and redraws from it.
    public final void updateDecisions(XinhuaBombMatchState state) {
        gameState.state = state;
        updateState();
    }

    // A round whose result is ready (its last hand resolving, or finished, as updateState reveals
    // it) once its reveal has run (scheduleReveal): one line per seat with the cards left, 喜分
    // (bomb score), 牌分 (card points), the round and match totals, the finish title and the 喜分
    // history.
    public final XinhuaSettlementData resolveState() {
        XinhuaBombMatchState state = gameState.state;
        // Once seat 0's ready for the next round is sent (bombPlayed and dealt), the settlement is closed.
        if (!state.isResolvingLastHand && state.phase != DealPhase.FINISHED || SystemClock.uptimeMillis() < animEndMillis
                || bombPlayed && dealt) {
            return null;
        }
        ArrayList players = new ArrayList(4);
        for (int seat = 0; seat < 4; seat++) {
            BombScoreEntry entry = null;
            for (Object candidate : state.scoreEntries) {
                if (((BombScoreEntry) candidate).player == seat) {
                    entry = (BombScoreEntry) candidate;
                    break;
                }
            }
            List trend = seat < state.bombScoreHistories.size() ? (List) state.bombScoreHistories.get(seat) : EmptyList.INSTANCE;
            players.add(new TileState(gameState.getSeatName(seat), seat, gameState.getHand(seat),
                    entry != null && entry.bombScore != null ? entry.bombScore : 0,
                    entry != null && entry.cardScore != null ? entry.cardScore : 0,
                    entry != null ? entry.roundScore : null, entry != null ? entry.totalScore : null,
                    gameState.getSeatTitle(seat), trend));
        }
        return new XinhuaSettlementData(tableId, state.roundNumber, players, defaultSeat, null);
    }

    // The layout of the given cards only, in layout order.
    public final LinkedHashMap layoutCards(Set ids) {
        LinkedHashMap all = layoutCards();
        all.keySet().retainAll(ids);
        return all;
    }

    // A card's rect part way from its cut rect to its place in the hand; null for a card not laid out.
    public final RectF getCardRect(String cardId, float progress) {
        RectF to = (RectF) ((Map) this.previousHand).get(cardId);
        RectF from = (RectF) ((Map) this.cutRects).get(cardId);
        if (to == null || from == null) return to;
        float t = Math.max(0.0F, Math.min(1.0F, progress));
        return new RectF(from.left + (to.left - from.left) * t, from.top + (to.top - from.top) * t,
                from.right + (to.right - from.right) * t, from.bottom + (to.bottom - from.bottom) * t);
    }

    // The card face scaled to the rect it is drawn in, kept per card and size in bitmapCache.
    public final Bitmap getCardBitmap(BombCard card, RectF rect) {
        Bitmap face = loadCardBitmap(card);
        int w = Math.max(1, Math.round(rect.width()));
        int h = Math.max(1, Math.round(rect.height()));
        String key = (card != null ? card.cardId : "back") + "@" + w + "x" + h;
        Object cached = this.bitmapCache.get(key);
        if (cached == null) {
            cached = Bitmap.createScaledBitmap(face, w, h, true);
            this.bitmapCache.put(key, cached);
        }
        return (Bitmap) cached;
    }

    public final void drawEffects(Canvas canvas) {
        this.animator.draw(canvas);
    }

    // ☰ opens the table's quick settings over it, once, and the action row waits while they are
    // open: their pages write through applySettings, 继续游戏 closes them (closeXinhuaQuickSettings)
    // and 返回大厅 leaves while the room waits or once it is over; while its online room plays, 解散房间
    // asks the seats to dissolve (CircleCallback 19). Whatever removes them sends "settings-close",
    // which clears animating again.
    public final void openQuickSettings() {
        this.animating = true;
        updateActions();
        invalidate();
        ViewParent parent = getParent();
        if (!(this.listener instanceof MainActivity) || !(parent instanceof android.view.ViewGroup)
                || ((MainActivity) this.listener).xinhuaQuickSettings != null) {
            return;
        }
        MainActivity activity = (MainActivity) this.listener;
        QuickSettingsView settings = new QuickSettingsView(getContext(), snapshotState(),
                new DispatchFunction(1, this, TableView.class, "applySettings", "applySettings(Lapp/lobby/QuickSettingsState;)V", 12),
                new MainActivityAction2(0, activity, MainActivity.class, "closeXinhuaQuickSettings", "closeXinhuaQuickSettings()V", 12),
                null, this.session != null && "playing".equals(this.session.status) ? new CircleCallback(activity, 19) : new LobbyAction2(activity, 18), null,
                new MainActivityAction2(0, this, TableView.class, "isGameFinished", "isGameFinished()Z", 14),
                true, GameType.BOMB, 0, activity.onlineRoomCode != null, this.tableId, this.autoScroll, 0);
        settings.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                handleCommand("settings-close");
            }
        });
        activity.xinhuaQuickSettings = settings;
        ((android.view.ViewGroup) parent).addView(settings, new android.widget.FrameLayout.LayoutParams(-1, -1));
    }

    // A red round badge with an exclamation mark, for a seat down to its last card.
    public final void drawAlertIcon(Canvas canvas, RectF rect) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE53935);
        float radius = Math.min(rect.width(), rect.height()) / 2.0F;
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(radius * 1.4F);
        canvas.drawText("!", rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2.0F, paint);
    }

    // Every card not in a reveal springs back from its current tilt to 0; the 130 ms settle in
    // the draw loop runs while lastUpdateTime is set.
    public final void startFlyAnimation() {
        int length = this.cardAngles.length;
        for (int index = 0; index < length; ++index) {
            if (!this.cutCards.contains(index)) {
                this.flyTo[index] = this.cardAngles[index];
            }
        }
        this.lastUpdateTime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    // While the reaction layer holds a selection, the lobby's pager must not take the drag away.
    public final void refreshLobbyLock() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(this.cardDrawer.hasSelection());
        }
    }

    // Seat labels and icons are drawn from the room's names and avatars, so new ones drop the cached images.
    public final void refreshBitmaps() {
        this.seatTextCache.clear();
        this.seatIconCache.clear();
        invalidate();
    }

    // The reaction layer animates over the seats, so frames keep coming while it holds a selection.
    public final void afterSeatsDrawn() {
        if (this.cardDrawer.hasSelection()) {
            postInvalidateOnAnimation();
        }
    }

    // The shuffle, cut and deal draw the deck from the card back, made once before they start.
    public final void prepareDeck() {
        loadCardBitmap(null);
    }

    // Selected cards that have left the hand are no longer selected.
    public final void updateSelection() {
        ArrayList handIds = new ArrayList(this.cardOrder.size());
        for (Object card : this.cardOrder) {
            handIds.add(((BombCard) card).cardId);
        }
        this.hoverIds.retainAll(handIds);
    }

    // Turning the five cards face down takes back every reveal: no card stays revealed, tilted or lit.
    public final void updateDealState() {
        if (!this.faceUp) {
            this.activeIds.clear();
            this.cutCards = EmptySet.INSTANCE;
            Arrays.fill(this.cardAlphas, 0.0F);
            Arrays.fill(this.cardAngles, 0.0F);
            Arrays.fill(this.animStarts, 0L);
        }
    }
}
