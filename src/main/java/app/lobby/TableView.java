package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.os.Handler;
import android.view.View;
import android.view.animation.PathInterpolator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Every field is public and most are mutable, so any holder of a reference can change view state
 * between draws.
 */
public final class TableView extends View implements GameListener {
   /**
    * Shared by every instance because it is static. The box spans 1310 wide (280 to 1590) and 155
    * high (259 to 414). The final modifier fixes only the reference, so the RectF's coordinates
    * can still be changed in place.
    */
   public static final RectF CUT_BOUNDS = new RectF(280.0F, 259.0F, 1590.0F, 414.0F);
   public TableLayer primaryLayer;
   public boolean autoSortEnabled;
   public boolean readyShown;
   public boolean dealFinished;
   public long lastDrawTime;
   public boolean chatVisible;
   public boolean hintsEnabled;
   public boolean discardLocked;
   public boolean replayMode;
   public long replayStartTime;
   public boolean firstLayout;
   public boolean gangPending;
   public boolean hoverActive;
   public Integer hoverSeat;
   public boolean interactive;
   public float dragOffsetX;
   public DealState dealState;
   public float dragOffsetY;
   public Integer selectedTile;
   public boolean kongAnimating;
   public long lastTouchTime;
   public SeatHighlight activeHighlight;
   public long lastMoveTime;
   public long turnStartTime;
   public SeatHighlight previousHighlight;
   public boolean muted;
   public boolean needsRelayout;
   public Integer pendingSeat;
   public boolean nightMode;
   public long pongStartTime;
   public String pendingAction;
   public int remainingTiles;
   public String roomCode;
   public long sessionStartTime;
   public boolean showScores;
   public float tableScale;
   public String roundTitle;
   public Integer turnSeat;
   public boolean autoPlay;
   public float swipeProgress;
   public boolean spectator;
   public long lastSyncTime;
   public boolean uploadPending;
   public BoardEvent pendingEvent;
   public ScoreBoard scoreBoard;
   public PlayerSnapshot localSnapshot;
   public RoundRecord currentRound;
   public boolean windShown;
   public Integer winnerSeat;
   public boolean celebrationShown;
   public long roundStartTime;
   public Integer loserSeat;
   public String playerName;
   public long lastHeartbeat;
   public float fadeAlpha;
   public Integer dealerSeat;
   public int roundNumber;
   public long animationEnd;
   public long hintShownTime;
   public boolean layoutDirty;
   public long lastClickTime;
   public boolean blinkOn;
   public PlayerSnapshot remoteSnapshot;
   /**
    * A boxed Long, unlike the primitive long fields, can be null. Unboxing a null value throws
    * NullPointerException.
    */
   public Long countdownDeadline;
   public long countdownStart;
   public int countdownSeconds;
   public PointF touchDown;
   public boolean draggingTile;
   public boolean drawPending;
   public int dealerIndex;
   public boolean exitRequested;
   public long gameStartTime;
   /**
    * A boxed Boolean can hold three states: null, true and false. Unboxing it while it is null
    * throws NullPointerException.
    */
   public Boolean serverReady;
   public String tableName;
   public Integer highlightedIndex;
   public ChatPanel chatPanel;
   public String lastMessage;
   public float discardScale;
   public int discardCount;
   public boolean attached;
   public ValueAnimator shakeAnimator;
   public boolean shaking;
   public boolean keyboardOpen;
   public PlayerSnapshot pendingSnapshot;
   public BannerState bannerState;
   public double zoom;
   public boolean loading;
   public TurnTimer turnTimer;
   public Integer lastDiscardSeat;
   /**
    * A raw ArrayList, so the compiler does not check element types. A wrong element only fails at
    * the cast where it is read.
    */
   public ArrayList handTiles;
   public boolean handDeclared;
   public Long lastDiscardTime;
   public ActionBar actionBar;
   public ArrayList drawnTiles;
   public boolean newRound;
   public int seatCount;
   public Integer focusedSeat;
   public float wallOffset;
   public HandGroup handGroup;
   public boolean paused;
   public Float pendingScale;
   public int pointerId;
   public long pressStartTime;
   public int viewMode;
   public boolean queuedRedraw;
   public int queuedCount;
   public Bitmap snapshotBitmap;
   public boolean resumed;
   public boolean rotated;
   public int tableRotation;
   public Long reconnectDeadline;
   public long lastScrollTime;
   public long lastShakeTime;
   /**
    * RenderNode exists only from API level 29, so this class cannot load on older Android
    * versions.
    */
   public RenderNode boardNode;
   public List seatNames;
   public Integer tappedIndex;
   public long tapTime;
   public boolean tutorialShown;
   public TableTheme theme;
   public boolean usingCustomTheme;
   public boolean updatePending;
   public SoundPlayer soundPlayer;
   public boolean vibrationEnabled;
   /**
    * Marked volatile, so a write made on one thread is seen by the next read on any other thread.
    * Volatile does not make a read-modify-write such as ++ atomic.
    */
   public volatile int renderGeneration;
   public TileSet tileSet;
   public long waitStartTime;
   public boolean waiting;
   public boolean expanded;
   public boolean exiting;
   public boolean myTurn;
   public boolean passRequested;
   public String statusText;
   public TableLayer secondaryLayer;
   public Long lastEventTime;
   public boolean zoomed;
   /**
    * Final fields must be assigned exactly once while the object is constructed and cannot be
    * reassigned afterwards.
    */
   public final String tableId;
   public final boolean landscape;
   public final List ruleOptions;
   public final int defaultSeatCount;
   public final Integer themeColor;
   public final boolean compactMode;
   public final boolean guestMode;
   public List playerIds;
   public Set readySeats;
   /**
    * Final fixes the array reference only. Its length stays as allocated, but individual entries
    * can still be replaced.
    */
   public final SeatView[] seatViews;
   public Map seatScores;
   public double baseScale;
   public final Paint textPaint;
   public final LinkedHashMap tileBitmaps;
   public String currentPhase;
   public final LinkedHashSet pressedButtons;
   public final TextMeasurer textMeasurer;
   public final Paint outlinePaint;
   public final Path outlinePath;
   public final Paint shadowPaint;
   public final Paint ringPaint;
   public final Rect sourceRect;
   public final Rect targetRect;
   public final AvatarLoader avatarLoader;
   public final Bitmap backgroundBitmap;
   public final Paint bitmapPaint;
   public final Paint dimPaint;
   public final Paint badgePaint;
   public final EffectPool effectPool;
   public final FontSet fontSet;
   public final ParticleSystem particleSystem;
   public final Particle[] particles;
   public final EffectPool secondaryEffectPool;
   public final DiscardPile[] discardPiles;
   public final int tileWidth;
   public final int tileHeight;
   public final TileRenderer tileRenderer;
   public final Bitmap tileBackBitmap;
   public final ArrayList messageQueue;
   public final String localUserId;
   public Set revealedTiles;
   public final FrameCallback frameCallback;
   public long lastFrameTime;
   public final ArrayList floatingTexts;
   public final LinkedHashMap seatAvatars;
   public final ArrayList pendingAnimations;
   public final LinkedHashMap seatOffsets;
   public final LinkedHashMap seatLabels;
   public int animationCount;
   public final ArrayList meldTiles;
   public final ArrayList flowerTiles;
   public final LinkedHashMap meldRects;
   public final LinkedHashMap flowerRects;
   public final ChipStack chipStack;
   public final Bitmap dealerBadge;
   public final Bitmap readyBadge;
   public final Bitmap offlineBadge;
   public final Bitmap autoPlayBadge;
   public final Paint iconPaint;
   public final SharedPreferences preferences;
   public float density;
   public final RectF boardRect;
   public float boardPadding;
   public final ReplayController replayController;
   public final LinkedHashMap tileRects;
   public final LinkedHashMap tileAlphas;
   public final TouchHandler touchHandler;
   public final FlyAnimation flyAnimation;
   public Set winningTiles;
   public Set dimmedTiles;
   public final String ruleName;
   public final FrameCallback tickCallback;
   public double wallScale;
   public final List wallTiles;
   public final HintPainter hintPainter;
   public Object lastResult;
   public int selectedSeat;
   public Object pendingPayload;
   public final MeldLayout meldLayout;
   public BoardEvent lastEvent;
   public float touchX;
   public float touchY;
   public float touchSlop;
   public boolean gestureLocked;
   public boolean handSorted;
   public boolean ignoreTouches;
   public final String versionLabel;
   public int kongCount;
   public final ClockFormatter clockFormatter;
   public final ScoreFormatter scoreFormatter;
   public final ButtonStrip primaryButtons;
   public final ButtonStrip secondaryButtons;
   public final WallLayout wallLayout;
   public final DiceRoller diceRoller;
   /**
    * Parallel per-seat arrays. An index is only valid below each array's own length, which the
    * constructor fixes when it allocates them.
    */
   public final long[] seatTimers;
   public boolean undoAvailable;
   public final ValueSpring scrollSpring;
   public int discardIndex;
   public boolean announcing;
   public final Handler handler;
   public final FrameCallback timeoutCallback;
   public long lastInvalidateTime;
   public final RedrawTask redrawTask;
   public List visibleMelds;
   public int scrollOffset;
   public List pendingTiles;
   public final float[] seatAngles;
   public final long[] seatFlashTimes;
   public final float[] seatAlphas;
   public final LinkedHashMap claimOptions;
   public final float[] seatScales;
   public final float[] seatShifts;
   public final LinkedHashSet readyHandTiles;
   public final LinkedHashSet lockedTiles;
   public Object currentHand;
   public Object previousHand;
   public Map tilePositions;
   public Map previousTilePositions;
   public Object dragPayload;
   public final LinkedHashMap emojiTimes;
   public final long[] emojiStartTimes;
   public Set discardHighlights;
   public final float[] wallAngles;
   public final float[] wallOffsetsX;
   public final float[] wallOffsetsY;
   public Set blockedSeats;
   public final int cornerRadius;
   public final PathInterpolator easeInterpolator;
   public int eventCount;
   public int frameCount;
   public PointF dragPoint;
   public float[] dragVelocity;
   public PointF lastTouchPoint;
   public Object pressedTarget;
   public final RectF handRect;
   public final ValueSpring zoomSpring;
   public final float minScale;
   public final float maxScale;
   public final float tileGap;
   public final float handInset;
   public final float wallInset;
   public final LinkedHashMap textCache;
   public final LinkedHashMap widthCache;
   public final LinkedHashMap layoutCache;
   public int layoutVersion;
   public final Paint arrowPaint;
   public final ValueSpring fadeSpring;
   public final ValueSpring slideSpring;
   public final String[] windNames;
   public final Paint glowPaint;
   public final ValueSpring glowSpring;
   public final Path arrowPath;
   public final Rect textBounds;
   public final RectF bannerRect;
   public final LinkedHashSet animatingSeats;
   public final LinkedHashMap seatBubbles;
   public final LinkedHashMap bubbleTimes;
   public int lastWidth;
   public PointF flingStart;
   public final LinkedHashSet newTiles;
   public final GestureTracker gestureTracker;
   public boolean justDealt;
   public final ValueSpring pulseSpring;
   public final Paint highlightPaint;
   public final Paint selectionPaint;
   public final Paint hintPaint;
   public final PathInterpolator bounceInterpolator;
   public String lastToast;
   public final ExecutorService executor;
   public final LinkedHashMap avatarCache;
   public final LinkedHashMap nameCache;
   public int lastHeight;
   public PointF swipeStart;
   public PointF swipeEnd;
   public PointF swipeCurrent;
   public int swipeDirection;
   public float swipeDistance;
   public String swipeTarget;
   public final PointF centerPoint;
   public final EmojiPanel emojiPanel;
   public final FlowerTray flowerTray;
   public final StatusBar statusBar;
   public final GameMediator mediator;
   public final Path clipPath;
   public final Path borderPath;
   public final RectF borderRect;
   public final Path shinePath;
   public final Paint shinePaint;
   public final LinearGradient shineGradient;
   public final Paint nodePaint;
   public final RedrawTask frameTask;
   public String cachedLabel;
   public final ResultPanel resultPanel;
   public String cachedKey;
   public final LinkedHashMap transformCache;
   public final Matrix transformMatrix;
   public final float[] sourcePoints;
   public final float[] destinationPoints;
   public final RectF mappedRect;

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
}
