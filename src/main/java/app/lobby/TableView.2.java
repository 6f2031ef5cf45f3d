package app.lobby;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TableView extends View implements HitTester {
    public boolean layoutReady;
    public String lastRoundKey;
    public Integer pendingBankerSeat;
    public long roundStartMs;
    public long lastFrameMs;
    public long lastTouchMs;
    public Long serverOffsetMs;
    public boolean bankerAnnounced;
    public int myStake;
    public Integer winnerSeat;
    public TableSession tableSession;
    public String myAccountId;
    public double animProgress;
    public RoomClient roomClient;
    public int roundNumber;
    public Integer bombSeat;
    public RoomState roomState;
    public Integer selfSeat;
    public DealController dealController;
    public ScoreBoard scoreBoard;
    public ChatPanel chatPanel;
    public boolean finished;
    public final String tableId;
    public final boolean spectating;
    public final List consistentClubPlayers;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean listener;
    public final boolean autoScroll;
    public List fallbackCards;
    public Set selectedCards2;
    public final DragHelper[] cardSlots;
    public Map seatMap;
    public double progress2;
    public final Paint cardPaint2;
    public final LinkedHashMap bitmapCache;
    public String label;
    public final LinkedHashSet selectedCards;
    public final MemberAction sessionKey;
    public final Paint fillPaint;
    public final Path cardPath;
    public final Paint cardPaint;
    public final Paint centerTextPaint;
    public final Rect bounds;
    public final Rect bounds2;
    public final CardRenderer cardRenderer;
    public final Bitmap cardBitmap;
    public final Paint bitmapPaint;
    public final Paint linePaint;
    public final Paint textPaint;
    public final LobbyUi cardImageLoader;
    public final EffectsHelper bubble;
    public final SpinnerRenderer disposable;
    public final OrbitSlot[] cardPaints;
    public final LobbyUi imageCache;
    public final FadeState[] seats;
    public final int seatSolidColor;
    public final int highlightBrushColor;
    public final TableResources tableResources;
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
    public final ArrayList seatLabels;
    public final ArrayList seatSubLabels;
    public final LinkedHashMap seatTextCache;
    public final LinkedHashMap seatIconCache;
    public final SplitBitmapHolder bitmapCache2;
    public final Bitmap bigBanner;
    public final Bitmap backBitmap;
    public final Bitmap backBitmap2;
    public final Bitmap shadowBitmap;
    public final Paint cornerPaint;
    public final SharedPreferences prefs;
    public float boardScale;
    public final RectF tableRect;
    public float unitScale;
    public final NetworkStateMonitor scheduler;
    public final LinkedHashMap buttonRects;
    public final LinkedHashMap actionMap;
    public final GameRoom2 gameState;
    public final CountdownDrawer animator;
    public Set activeKeys;
    public Set reportTargets;
    public final String gameId;
    public final DelayedViewTask drawPile;
    public double clockSkewSeconds;
    public final List giftNames;
    public final ResultsPanelRenderer layoutState;
    public Object bankerState;
    public int colorIndex;
    public Object lastBidState;
    public final RoomRecord bubbles;
    public GamePhase2 phase;
    public float offsetX;
    public float offsetX2;
    public float offsetY;
    public boolean gestureStarted;
    public boolean animating2;
    public boolean animating3;
    public final String cardScaleKey;
    public int cardsPerRow;
    public final ColorPalette fallbackY;
    public final SoundEffectPlayer cardPlayer;
    public final VoicePlayer cacheKey;
    public final VoicePlayer chipPile;
    public final BankerQueue bankerQueue;
    public final DataHolder bombReporter;
    public final long[] cardSettleTimes;
    public boolean boardReset;
    public final SynchronizedLazy bankerInkLazy;
    public int lastDealCount;
    public boolean dragging;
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
    public Object firstSlot;
    public Object cutRects;
    public Map originBounds;
    public Map finalRects;
    public Object fadeValues;
    public final LinkedHashMap bitmapCache3;
    public final long[] cardAnimStarts;
    public Set pendingSet;
    public final float[] savedAlphas;
    public final float[] cardAngles;
    public final float[] flyTo;
    public Set cutCards;
    public final int sampleCount;
    public final PathInterpolator curveInterpolator;
    public int activeIndex2;
    public int activePointerId;
    public PointF downPoint2;
    public float[] cardHeights;
    public PointF lastPoint;
    public Object emptyMarker;
    public final RectF fiveArea;
    public final SynchronizedLazy guideArtLazy;
    public final float cardWidth;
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
    public PointF downPoint;
    public final LinkedHashSet hoveredKeys;
    public final TableEffectPlayer animationHost;
    public boolean detachedFlag;
    public final SynchronizedLazy beatBrushLazy;
    public final Paint alphaPaint;
    public final Paint spritePaint;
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
    public float cutProgress;
    public String lastButtons;
    public final PointF cursorPoint;
    public final GiftGameController giftGame;
    public final ChatBubbleButton assetLoader;
    public final ReactionOverlay animationController;
    public final RectHitTester animator3;
    public final Path angledPath;
    public final Path polylineClip;
    public final RectF frameRect;

    public TableView(Context context, String roomId, boolean spectator, boolean autoPlay, List clubPlayers, int totalPlayers, Integer defaultSeat, boolean readOnly) {
        super(context);
        // Both checks run before any field is assigned, so a null roomId or clubPlayers fails
        // before any work is done.
        GameUtils.checkParameterNotNull(roomId, "roomId");
        GameUtils.checkParameterNotNull(clubPlayers, "clubPlayers");
        // the asset stream below throws a checked exception, which is rethrown unchecked
        try {
            this.tableId = roomId;
            this.spectating = spectator;
            this.consistentClubPlayers = clubPlayers;
            this.maxPlayers = totalPlayers;
            this.defaultSeat = defaultSeat;
            this.listener = readOnly;
            // Passing any club players forces autoScroll on, even when autoPlay is false. That
            // choice in turn decides how names and robot avatars are built below.
            autoScroll = autoPlay || !clubPlayers.isEmpty();
            fallbackCards = EmptyListObject.INSTANCE;
            selectedCards2 = EmptySetObject.INSTANCE;
            // Per-seat arrays here and below are fixed at 4 entries regardless of maxPlayers. Seat
            // indexes must stay in 0 to 3.
            cardSlots = new DragHelper[4];
            seatMap = EmptyMapObject.INSTANCE;
            this.progress2 = 1.0;
            // Flag 3 sets anti-aliasing and bitmap filtering, so scaled bitmaps drawn with this
            // paint are smoothed.
            cardPaint2 = new Paint(3);
            bitmapCache = new LinkedHashMap<>();
            label = AccountWallet.getOwnerId();
            selectedCards = new LinkedHashSet<>();
            sessionKey = new MemberAction(this, context, 27);
            fillPaint = new Paint(3);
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
            bitmapPaint = paint2;
            Paint paint3 = new Paint(129);
            paint3.setTypeface(Typeface.create("sans-serif-medium", 0));
            paint3.setTextAlign(align);
            this.linePaint = paint3;
            Paint paint4 = new Paint(129);
            // On API 28 and above a helper derives the face from regular serif. Older versions
            // fall back to bold serif.
            paint4.setTypeface(Build.VERSION.SDK_INT >= 28 ? TypefaceApi28.createWeighted(Typeface.create("serif", 0))
                    : Typeface.create("serif", 1));
            textPaint = paint4;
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
            tableResources = new TableResources(resources);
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
            Iterable players = this.consistentClubPlayers;
            int seatCapacity = CollectionUtils.collectionSizeOrDefault(players);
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
                    Iterator iterator = this.consistentClubPlayers.iterator();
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
                        name = player.getNickname();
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
                int robotCount = CollectionUtils.collectionSizeOrDefault(otherRobots);
                ArrayList robotNames = new ArrayList<>(robotCount);
                for (RobotPlayer robot : (Iterable<RobotPlayer>) otherRobots) {
                    robotNames.add(robot.getNickname());
                }
                names = CollectionOps.toMutableList(CollectionOps.plus(ownName, robotNames));
            }
            playerNames = names;
            // The range 1 to 3 is inclusive, so the map holds three robot seats and seat 0 never
            // gets an entry here.
            NumberProgression robotSeats = new NumberRange(1, 3);
            int mapCapacity = MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(robotSeats));
            // mapCapacity sizes the map for three entries. The result is raised to at least 16,
            // the usual default table size.
            int initialCapacity = mapCapacity < 16 ? 16 : mapCapacity;
            LinkedHashMap bitmapsBySeat = new LinkedHashMap<>(initialCapacity);
            Iterator seatIterator = robotSeats.iterator();
            while (true) {
                NumberIterator numbers = (NumberIterator) seatIterator;
                if (!numbers.hasNext()) {
                    break;
                }
                Object seat;
                // The seat number comes back boxed. It is used both as the map key and, unboxed,
                // as the index into activeTouches.
                bitmapsBySeat.put(seat = numbers.next(), loadDrawable(((RobotPlayer) activeTouches.get(((Number) seat).intValue())).getAvatarIndex()));
            }
            avatarBitmaps = bitmapsBySeat;
            ArrayList accountIds = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                Iterator iterator = this.consistentClubPlayers.iterator();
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
                        accountId = ((RobotPlayer) activeTouches.get(seat)).resolveIdentityKey();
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
            seatLabels = labels;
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
                Typeface typeface = Typography.getDefaultBodyTypeface(context);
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
            bigBanner = decodeBitmap(com.obnevio.chesslobby.online.R.drawable.cut_guide_hand_v2);
            backBitmap = decodeBitmap(com.obnevio.chesslobby.online.R.drawable.cut_guide_touch_v2);
            backBitmap2 = decodeBitmap(com.obnevio.chesslobby.online.R.drawable.cut_guide_swipe_v2);
            shadowBitmap = decodeBitmap(com.obnevio.chesslobby.online.R.drawable.cut_guide_arrows_v2);
            cornerPaint = new Paint(3);
            new RectF();
            prefs = context.getSharedPreferences("xinhua_preferences", 0);
            // The stored scale is clamped to 0.85 to 1.1. A stored 1.3 reads back as 1.1, and a
            // missing key gives 1.0.
            boardScale = CommonUtils2.clampFloat(prefs.getFloat("card_scale", 1.0F), 0.85F, 1.1F);
            tableRect = new RectF();
            unitScale = 1.0F;
            BoardTask monitorTask = new BoardTask(this, 10);
            scheduler = new NetworkStateMonitor(context, monitorTask);
            buttonRects = new LinkedHashMap<>();
            actionMap = new LinkedHashMap<>();
            // playerNames must already be filled at this point, since the room state is created
            // from it.
            gameState = new GameRoom2(this.maxPlayers, this.tableId, playerNames);
            // The invalidator holds only a weak reference, so it does not keep the view alive
            // after it is detached.
            WeakReference reference = new WeakReference<>(this);
            ViewInvalidator invalidator = new ViewInvalidator(reference, 2);
            animator = new CountdownDrawer(context, invalidator);
            EmptySetObject emptySet = EmptySetObject.INSTANCE;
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
            giftNames = ArrayOps.asList(new String[]{"cheers", "flowers", "bomb", "egg"});
            layoutState = new ResultsPanelRenderer(context);
            EmptyListObject emptyList = EmptyListObject.INSTANCE;
            this.bankerState = emptyList;
            this.colorIndex = -1;
            EmptyMapObject emptyMap = EmptyMapObject.INSTANCE;
            lastBidState = emptyMap;
            bubbles = RoomRecords.createRoomRecordSimple(context, GameType.BOMB, this.tableId, autoScroll);
            phase = GamePhase2.WAITING;
            // All three volumes are clamped to 0..1, so a corrupt stored value cannot push
            // playback past full or below silent.
            offsetX = CommonUtils2.clampFloat(prefs.getFloat("volume_total", 0.5F), 0.0F, 1.0F);
            offsetX2 = CommonUtils2.clampFloat(prefs.getFloat("volume_music", 0.4F), 0.0F, 1.0F);
            offsetY = CommonUtils2.clampFloat(prefs.getFloat("volume_effects", 0.5F), 0.0F, 1.0F);
            gestureStarted = prefs.getBoolean("muted_master", false);
            animating2 = prefs.getBoolean("muted_music", false);
            animating3 = prefs.getBoolean("muted_effects", false);
            int seatCount = this.maxPlayers;
            // Only a two-player table uses the first key, and every other count uses the second.
            // For example, maxPlayers 4 reads the second key with default 1. The stored value is
            // clamped to 0 to 2.
            cardScaleKey = seatCount == 2 ? "table_skin_v2_two" : "table_skin_v2_three";
            cardsPerRow = CommonUtils2.clampInt(prefs.getInt(cardScaleKey, seatCount == 2 ? 0 : 1), 0, 2);
            fallbackY = new ColorPalette();
            cardPlayer = new SoundEffectPlayer(context);
            cacheKey = new VoicePlayer(context);
            chipPile = new VoicePlayer(context);
            bankerQueue = new BankerQueue(context);
            bombReporter = new DataHolder(19);
            // This holds one settle time per seat. The five-entry arrays below hold one value per
            // card slot, indexed 0 to 4.
            cardSettleTimes = new long[4];
            boardReset = true;
            bankerInkLazy = AppUtils.wrap(new AssetProvider(context, 15));
            lastDealCount = -1;
            this.dragging = true;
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
            firstSlot = emptyMap;
            cutRects = emptyMap;
            originBounds = emptyMap;
            finalRects = emptyMap;
            fadeValues = emptyMap;
            bitmapCache3 = new LinkedHashMap<>();
            cardAnimStarts = new long[5];
            pendingSet = emptySet;
            savedAlphas = new float[5];
            cardAngles = new float[5];
            flyTo = new float[5];
            cutCards = emptySet;
            // The curve is sampled at 96 points. Raising this costs more work per sample pass.
            sampleCount = 96;
            // These control points are the standard ease-in-out cubic Bézier. It is symmetric, so
            // 0.5 maps to 0.5.
            curveInterpolator = new PathInterpolator(0.42F, 0.0F, 0.58F, 1.0F);
            activeIndex2 = -1;
            activePointerId = -1;
            downPoint2 = new PointF();
            cardHeights = new float[5];
            lastPoint = new PointF();
            emptyMarker = emptyMap;
            fiveArea = new RectF();
            guideArtLazy = AppUtils.wrap(new BoardTask(this, 11));
            // These sizes and positions are in design units, not pixels, and are scaled by the
            // layout before use.
            cardWidth = 158.0F;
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
            spritePaint = new Paint(3);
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
            giftGame = new GiftGameController(context, "\u65b0\u5316\u70b8\u5f39", cursorPoint, giftTask);
            PostInvalidateFunction invalidateFunction = new PostInvalidateFunction(this);
            BoardTask chatTask = new BoardTask(this, 4);
            assetLoader = new ChatBubbleButton(context, invalidateFunction, chatTask);
            ReactionOverlay overlay = new ReactionOverlay(context, new BoardTask(this, 5));
            overlay.setLayoutProvider(new GiftAction(this, 0));
            overlay.setPointProvider(new GameCallback(this, overlay));
            overlay.setSecondaryListener(new BoardTask(this, 6));
            overlay.setListener(new BoardTask(this, 7));
            animationController = overlay;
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
            Iterable seatedPlayers = this.consistentClubPlayers;
            int labelCapacity = CollectionUtils.collectionSizeOrDefault(seatedPlayers);
            ArrayList seatAvatars = new ArrayList<>(labelCapacity);
            for (ClubPlayerSnapshot player : (Iterable<ClubPlayerSnapshot>) seatedPlayers) {
                seatAvatars.add(DragHelper.createLabel(Integer.valueOf(player.getSeat()), player.avatarId));
            }
            // Avatar labels are built for every club player whatever the seat, paired by seat
            // number.
            loadBitmaps2(seatAvatars);
            // This branch runs only when autoScroll is false, which means no club players were
            // passed. In that case robotPlayers stays empty.
            if (!autoScroll) {
                // seats 1..3 hold robots: their avatar comes from the avatar id hash
                ArrayList robotPlayers = new ArrayList<>();
                Iterator playerIterator = this.consistentClubPlayers.iterator();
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
            animator3 = new RectHitTester();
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
            angledPath = glyph;
            Path underline = new Path();
            // The underline sits below the glyph, between y 56 and 64 of the same 70 × 70 frame.
            underline.moveTo(13.0F, 60.0F);
            underline.cubicTo(27.0F, 57.0F, 46.0F, 56.0F, 58.0F, 56.0F);
            underline.cubicTo(41.0F, 61.0F, 26.0F, 64.0F, 16.0F, 63.0F);
            underline.close();
            polylineClip = underline;
            frameRect = new RectF(0.0F, 0.0F, 70.0F, 70.0F);
            Path frame = new Path();
            // Corner radius 10 on a 70-unit square rounds about one seventh of each side.
            frame.addRoundRect(frameRect, 10.0F, 10.0F, Path.Direction.CW);
            frameClipPath = frame;
            iconPaint = new Paint(1);
            int[] iconColors = {Color.rgb(255, 156, 129), Color.rgb(238, 80, 66), Color.rgb(183, 40, 43)};
            float[] iconStops = {0.0F, 0.5F, 1.0F};
            Shader.TileMode iconMode = Shader.TileMode.CLAMP;
            // The gradient runs vertically down the frame's center line (x 35) from y 12 to 57. It
            // is roughly the glyph's height, with the middle color at y 34.5. Points above 12 or
            // below 57 clamp to the end colors.
            gradientShader = new LinearGradient(35.0F, 12.0F, 35.0F, 57.0F, iconColors, iconStops, iconMode);
            tipPaint = new Paint(1);
            delayedReset = new GameViewRunnable(this, 3);
            lastTipKey = "";
            labelRenderer = new HudRenderer(context);
            lastDrawKey = "";
            cacheMap = new LinkedHashMap<>();
            identityMatrix = new Matrix();
            srcPoints = new float[8];
            dstPoints = new float[8];
            cardBounds = new RectF();
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }
}
