/*
 * Draws the lobby in design units and maps them to pixels: onSizeChanged fixes density and
 * boardRect, and every drawing call goes through mapRect. The room list canvas and the ticker
 * overlay are handed this view, and drawCards, drawEdge and the ticker drawText serve them; this
 * view's own onDraw paints the top bar, the ticker band, the game menu and the bottom tabs.
 * onTouchEvent converts touches back to design units and keeps pressIndex and dragOffset as the
 * press state. A tap goes to onTap, which routes by region to the activity or changes the page or
 * game. The selected game picks which list of roomDirectory getCards returns, so drawing, hit
 * testing and joining all follow it.
 */
package app.lobby;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;
import com.obnevio.chesslobby.online.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The lobby screen, drawn in a 1920 x 900 design space scaled by density to the view's size: a top
 * bar (player, messages, settings), the announcement ticker (drawn by announcementOverlay), the
 * game menu on the left, the room list of the selected game (drawn by hostView) and the bottom
 * tabs lobby, rooms, quick join, records and friends. The selected game tapped again raises its
 * create request; the rooms tab, once on the room list, asks for a room number; a room card joins it.
 */
public final class LobbyView2 extends FrameLayout {
    public static final Object DEFAULT_VALUE = null;
    /** Room list area and its "more" button, in design units. */
    public static final RectF TABLE_RECT = new RectF(420.0f, 200.0f, 1880.0f, 780.0f);
    public static final RectF BUTTON_RECT = new RectF(1110.0f, 740.0f, 1190.0f, 774.0f);
    /**
     * All drawing and touch coordinates use this 1920 x 900 space, scaled uniformly by density.
     */
    public static final float DESIGN_WIDTH = 1920.0f;
    public static final float DESIGN_HEIGHT = 900.0f;
    /**
     * A card plus the fixed 12-unit gap makes a 108-unit row, which roomIndexAt and getOverscroll
     * both use.
     */
    public static final float CARD_HEIGHT = 96.0f;

    public final MainActivity activity;
    /**
     * Shared by every drawing method, each of which sets the style, size, colour and alignment it
     * needs before drawing.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds room lists per game; getCards reads the list of the selected game.
     */
    public final RoomStore roomDirectory = new RoomStore(new RoomsListener());
    /**
     * The same set object as syncingGames below, so adding a game through either name updates
     * both.
     */
    public final Set<GameType> loadedRoomTypes = new LinkedHashSet<>();
    /** The games whose room list has come (RoomsLoadedTask adds them); the list says 房间同步中… until then. */
    public final Set<GameType> syncingGames = this.loadedRoomTypes;
    public final LongBitSet dirtyBits = new LongBitSet(0);
    /**
     * Times the current ticker text; relayout reads it and restarts it whenever the texts change.
     */
    public final Transition transition = new Transition();
    /**
     * Pixel rectangle of the scaled design space inside the view, set by onSizeChanged; mapRect
     * offsets every design rectangle from its top-left corner.
     */
    public final RectF boardRect = new RectF();
    /** Ticker band; left and right bound its text. */
    public final RectF bounds = new RectF(40.0f, 130.0f, 1880.0f, 180.0f);
    public final Animator3 announcementOverlay;
    /**
     * Constructed with this view so it can draw the room list from this view's state.
     */
    public final RoomListCanvas hostView;
    /**
     * The same object as hostView.
     */
    public final View slideView;
    public float left = 120.0f;
    public float right = 1860.0f;
    /**
     * Pixels per design unit; stays 1 until the first onSizeChanged.
     */
    public float density = 1.0f;
    public float zoom = 1.0f;
    /**
     * Design units the list is scrolled: drawCards moves cards up by it and roomIndexAt adds it
     * back when hit testing.
     */
    public float scrollOffset;
    /**
     * Vertical pull of the list in design units while a press moves; advanceScroll and
     * animateOffset ease it, and setGame and detach zero it.
     */
    public float dragOffset;
    /** The game a press is about to switch to; TaskDispatcher kind 26 settles it. */
    public GameType pendingGameType;
    public boolean dragging;
    public float flipProgress;
    public float slideOffset;
    public float oldTextTime;
    public float downY;
    /**
     * -1 with no press, 0 for a press off the cards or one turned into a drag, otherwise the
     * pressed card's index plus one.
     */
    public int pressIndex;
    /**
     * Index into texts of the shown ticker text; relayout moves it to previousIndex and starts
     * again at 0.
     */
    public int currentIndex;
    public int previousIndex;
    public int safeInsetLeft;
    public int safeInsetRight;
    /**
     * Content version that relayout reports to onContentRendered; 0 or less reports nothing.
     */
    public long version;
    public boolean spinning;
    public boolean hasRecentRooms;
    public boolean amountEmpty;
    public boolean hasPendingRunFastBattle;
    /**
     * Texts the ticker rotates; relayout replaces it with a copy of messageTitles only when the
     * two differ.
     */
    public ArrayList texts = new ArrayList();
    public List messageTitles = new ArrayList();
    public PublishedAppContent appContent = new PublishedAppContent();
    public RoomLevel roomInfo;
    public RoomLevel roomLevel;
    /**
     * The selected game: it drives the menu highlight, the room list from getCards, and what
     * create, quick join and card taps use.
     */
    public GameType game = GameType.BOMB;
    public BombVariant bombVariant;
    public LobbyTab2 page = LobbyTab2.HOME;
    public LobbyListener listener;
    public Transformer2 onContentRendered;
    public Animator activeFade;
    public Bitmap fadingSnapshot;
    public Object pendingSlide;
    public String joinedOnlineRoomCode;
    public Map tabIcons;
    public Map menuIcons;

    public LobbyView2(MainActivity activity) {
        super(activity);
        this.activity = activity;
        // FrameLayout skips onDraw by default; this enables it so the bar, menu and tabs get
        // drawn.
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(247, 249, 242));
        setContentDescription("游戏大厅");
        this.announcementOverlay = new Animator3(activity, this);
        this.hostView = new RoomListCanvas(activity, this);
        this.slideView = this.hostView;
        // The list canvas fills the whole view in both directions and, as a child, draws over this
        // view's onDraw output.
        addView(this.hostView, new FrameLayout.LayoutParams(-1, -1));
        // The game menu's icons (LobbyViewProvider 6) and the bottom tabs' (its kinds from 7 on).
        this.menuIcons = (Map) new LobbyViewProvider(this, 6).getValue();
        this.tabIcons = (Map) new LobbyViewProvider(this, 7).getValue();
        this.hostView.setVisibility(View.VISIBLE);
        // The ticker rotation (TaskRunner2 kind 16) re-posts itself for the view's whole life, so it
        // is started once here; while detached its frames wait in the view's run queue.
        postOnAnimation(new TaskRunner2(16, this));
    }

    /**
     * How long the ticker's current text has shown, in ms, for the crossfade (Animator3) and the
     * rotation (TaskRunner2 kind 16): elapsedBase plus the time since next, the start of the running
     * period (a Long; null while stopped). restart counts from zero again.
     */
    public static final class Transition {
        /**
         * Starts running at construction, so the first text's time counts from when the view was
         * built.
         */
        public Object next = Long.valueOf(SystemClock.uptimeMillis());
        public long elapsedBase;

        /**
         * Example: elapsedBase 0, next 1000 and now 3500 give 2500 ms; with next null only
         * elapsedBase is returned, so the time stands still.
         */
        public final float computeValueAt(long now) {
            return (float) (this.elapsedBase + (this.next != null ? now - ((Long) this.next).longValue() : 0L));
        }

        public final float progressAt(long now) {
            return computeValueAt(now);
        }

        /**
         * After restart(5000), computeValueAt(5200) gives 200.
         */
        public final void restart(long now) {
            this.elapsedBase = 0L;
            this.next = Long.valueOf(now);
        }
    }

    public static Float getMenuOffset(LobbyView2 view) {
        return view.slideOffset;
    }

    /**
     * Replaces the top byte of an ARGB colour with alpha clamped to 0..255, so 300 gives fully
     * opaque and -5 gives fully transparent.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    /** Gap between room cards: wider while the list is pulled, never below 12 units. */
    public static float computeCardSpacing(int count, float pull, float top, float bottom) {
        return 12.0f + Math.max(0.0f, pull) / Math.max(1, count);
    }

    public static void advanceScroll(LobbyView2 view) {
        // A released pull springs back a fifth of the way each frame.
        if (view.dragOffset != 0.0f && view.pressIndex < 0) {
            // A pull of 100 becomes 80, 64, 51.2 and so on; below half a unit it snaps to 0, which
            // ends the easing.
            view.dragOffset *= 0.8f;
            if (Math.abs(view.dragOffset) < 0.5f) {
                view.dragOffset = 0.0f;
            }
            // Requests another list frame only while a pull remains and no press is held.
            view.hostView.postInvalidateOnAnimation();
        }
    }

    public final Animator3 getAnnouncementOverlay$app_online() {
        return this.announcementOverlay;
    }

    public final void setListener(LobbyListener listener) {
        this.listener = listener;
    }

    public final void setOnContentRendered(Transformer2 callback) {
        this.onContentRendered = callback;
    }

    public final RoomStore getRoomDirectory() {
        return this.roomDirectory;
    }

    public final LobbyTab2 getPage() {
        return this.page;
    }

    /**
     * Redraws both this view, for the tab highlight, and the list canvas, since the page decides
     * what it shows.
     */
    public final void setPage(LobbyTab2 page) {
        this.page = page;
        this.hostView.setVisibility(View.VISIBLE);
        invalidate();
        this.hostView.invalidate();
    }

    public final GameType getGame() {
        return this.game;
    }

    public final void setGame(GameType game) {
        // A null game or the current game changes nothing and causes no redraw; a new game drops
        // any pull because its list differs.
        if (game == null || game == this.game) {
            return;
        }
        this.game = game;
        this.dragOffset = 0.0f;
        invalidate();
        this.hostView.invalidate();
    }

    public final BombVariant getBombVariant() {
        return this.bombVariant;
    }

    public final void setBombVariant(BombVariant variant) {
        this.bombVariant = variant;
        invalidate();
    }

    public final RoomLevel getRoomLevel() {
        return this.roomLevel;
    }

    public final void setRoomLevel(RoomLevel level) {
        // Both fields always hold the same level after this setter.
        this.roomLevel = level;
        this.roomInfo = level;
        invalidate();
    }

    public final void setHasPendingRunFastBattle(boolean pending) {
        // onDraw shows an unfinished-game notice under the game menu while this is true.
        this.hasPendingRunFastBattle = pending;
        invalidate();
    }

    public final String getJoinedOnlineRoomCode$app_online() {
        return this.joinedOnlineRoomCode;
    }

    public final void setJoinedOnlineRoomCode$app_online(String code) {
        this.joinedOnlineRoomCode = code;
    }

    /** Drops announcement links that point at an update once the app is current. */
    public final void clearHotUpdateLinksIfNeeded() {
        this.pendingSlide = null;
        invalidate();
    }

    /** Rebuilds the ticker texts from the message titles and tells the store they were shown. */
    public final void relayout() {
        // List equality compares elements, so a new but equal title list leaves the ticker where
        // it is.
        if (!this.texts.equals(this.messageTitles)) {
            this.texts = new ArrayList(this.messageTitles);
            this.previousIndex = this.currentIndex;
            this.currentIndex = 0;
            // Keeps, in seconds, how long the outgoing text had shown before restart zeroes the
            // clock; 2500 ms becomes 2.5.
            this.oldTextTime = this.transition.progressAt(SystemClock.uptimeMillis()) / 1000.0f;
            this.transition.restart(SystemClock.uptimeMillis());
        }
        // Reported on each call with a positive version, whether or not the texts changed.
        if (this.onContentRendered != null && this.version > 0) {
            this.onContentRendered.transform(this.version);
        }
        // The overlay draws the ticker text, so it must redraw after the texts or clock change.
        this.announcementOverlay.postInvalidateOnAnimation();
    }

    /** Called when a game layer replaces the lobby. */
    public final void detach() {
        this.spinning = false;
        this.dragOffset = 0.0f;
        // Only when the parent container has no parent of its own is it made visible.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null && parent.getParent() == null) {
            parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Design to pixels: with density 0.5 and boardRect.left 20, design x 100 maps to 20 + 100 *
     * 0.5 = 70; a new RectF is returned, so callers may change it.
     */
    public final RectF mapRect(RectF design) {
        float d = this.density;
        return new RectF(this.boardRect.left + design.left * d, this.boardRect.top + design.top * d,
                this.boardRect.left + design.right * d, this.boardRect.top + design.bottom * d);
    }

    public final RectF scaleRect(RectF design) {
        return mapRect(design);
    }

    /**
     * The same mapping, then narrowed by the pixel safe insets on each side.
     */
    public final RectF clipRectFor(RectF design) {
        RectF rect = mapRect(design);
        rect.left += this.safeInsetLeft;
        rect.right -= this.safeInsetRight;
        return rect;
    }

    /**
     * 360 design units in pixels.
     */
    public final float slideWidth() {
        return 360.0f * this.density;
    }

    /**
     * How far the cards overrun the 580-unit list area at 108 units a row: 5 rooms (540) give 0,
     * and 7 rooms (756) give 176.
     */
    public final float getOverscroll() {
        float listHeight = TABLE_RECT.height();
        float contentHeight = getCards().size() * (CARD_HEIGHT + 12.0f);
        return Math.max(0.0f, contentHeight - listHeight);
    }

    public final List getCards() {
        // Never null: a game without a list gets a new empty list, so callers can size and index
        // it directly.
        List rooms = this.roomDirectory.roomsFor(this.game);
        return rooms != null ? rooms : new ArrayList();
    }

    public final Typeface getTypeface(int weight) {
        // Weights of 600 and up give bold, the rest normal, always in the default family.
        return Typeface.create(Typeface.DEFAULT, weight >= 600 ? Typeface.BOLD : Typeface.NORMAL);
    }

    public final Typeface typeface(int weight) {
        return getTypeface(weight);
    }

    public final Bitmap loadDrawable(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    public final Bitmap loadDrawable(String name) {
        // getIdentifier returns 0 when no drawable has that name, which gives null here instead of
        // a decode of id 0.
        int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        return id != 0 ? loadDrawable(id) : null;
    }

    /** The named icon when it exists, else the fallback drawable. */
    public final Bitmap loadIcon(int fallbackResId, String name) {
        Bitmap named = loadDrawable(name);
        return named != null ? named : loadDrawable(fallbackResId);
    }

    /** Ticker text: fades with alpha and scrolls left once it is wider than the band. */
    public final void drawText(Canvas canvas, String text, RectF rect, float seconds, float alpha) {
        Paint paint = this.paint;
        paint.setTypeface(getTypeface(500));
        paint.setTextSize(24.0f * this.density);
        // alpha runs 0..1 and is scaled to 0..255; withAlpha clamps anything outside.
        paint.setColor(withAlpha(Color.rgb(18, 59, 130), (int) (255 * alpha)));
        paint.setTextAlign(Paint.Align.LEFT);
        float width = paint.measureText(text);
        // Wider text moves 80 design units a second and wraps after its own width plus the band's:
        // width 1000, band 600, density 1 and 25 s give 2000 % 1600 = 400 units of shift.
        float shift = width > rect.width() ? (seconds * 80.0f * this.density) % (width + rect.width()) : 0.0f;
        // The baseline sits a third of the text size below the centre, so the glyphs appear
        // roughly centred.
        canvas.drawText(text, rect.left - shift, rect.centerY() + paint.getTextSize() / 3.0f, paint);
    }

    public final void drawText(float size, int color, Canvas canvas, RectF rect, String text) {
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size * this.density);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), rect.centerY() + paint.getTextSize() / 3.0f, paint);
        // Left alignment is restored because the paint is shared with the other drawing methods.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /** The room cards of the selected game, one row each, moved down by the pull. */
    public final void drawCards(Canvas canvas, List cards, float pull, float spacing) {
        Paint paint = this.paint;
        // The first card starts at the list top, moved down by a positive pull only and up by
        // scrollOffset.
        float top = TABLE_RECT.top + Math.max(0.0f, pull) - this.scrollOffset;
        for (int i = 0; i < cards.size(); i++) {
            LobbyRoom room = (LobbyRoom) cards.get(i);
            // Each card is inset 12 units from both sides of the list area.
            RectF card = mapRect(new RectF(TABLE_RECT.left + 12.0f, top, TABLE_RECT.right - 12.0f, top + CARD_HEIGHT));
            paint.setStyle(Paint.Style.FILL);
            // Since pressIndex holds index plus one, pressIndex - 1 is the pressed card; at 0 or
            // -1 no card matches.
            paint.setColor(i == this.pressIndex - 1 ? Color.rgb(226, 238, 252) : Color.WHITE);
            canvas.drawRoundRect(card, 16.0f * this.density, 16.0f * this.density, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(30.0f * this.density);
            paint.setColor(Color.rgb(38, 50, 72));
            canvas.drawText("房间 " + room.code, card.left + 28.0f * this.density, card.centerY() + 10.0f * this.density, paint);
            // A room without a player list counts as 0 seated.
            int seated = room.players != null ? room.players.size() : 0;
            canvas.drawText(seated + "/" + room.maxPlayers + " 人", card.left + 520.0f * this.density, card.centerY() + 10.0f * this.density, paint);
            if (room.status != null) {
                paint.setColor(room.status.color);
                canvas.drawText(room.status.label, card.left + 820.0f * this.density, card.centerY() + 10.0f * this.density, paint);
            }
            top += CARD_HEIGHT + spacing;
        }
    }

    /** The stretched band above or below the list while it is pulled past its end. */
    public final void drawEdge(Canvas canvas, List cards, float pull, float top, float bottom, boolean atTop) {
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        // The game's accent colour at alpha 40 above the list and 28 below.
        paint.setColor(withAlpha(gameColor(this.game), atTop ? 40 : 28));
        canvas.drawRect(mapRect(new RectF(TABLE_RECT.left, top, TABLE_RECT.right, bottom)), paint);
    }

    /** Accent colour of a game's menu entry and room list. */
    public static int gameColor(GameType game) {
        if (game == GameType.BOMB) {
            return Color.rgb(214, 82, 58);
        }
        if (game == GameType.RUN_FAST) {
            return Color.rgb(46, 120, 250);
        }
        if (game == GameType.WORD_CARDS) {
            return Color.rgb(35, 150, 110);
        }
        // Every other game, MAHJONG among them, gets this colour.
        return Color.rgb(150, 90, 200);
    }

    /**
     * Names drawn in the game menu; any game other than the first three gets the last name.
     */
    private static String gameLabel(GameType game) {
        if (game == GameType.BOMB) {
            return "新化炸弹";
        }
        if (game == GameType.RUN_FAST) {
            return "跑得快";
        }
        if (game == GameType.WORD_CARDS) {
            return "放炮罚";
        }
        return "红中麻将";
    }

    /**
     * Menu rows from top to bottom; onDraw and onTap index it by row, and icons are looked up by
     * the MenuItem of the same name, which valueOf requires to exist.
     */
    private static final GameType[] MENU = {GameType.BOMB, GameType.RUN_FAST, GameType.WORD_CARDS, GameType.MAHJONG};
    /**
     * Tabs in declaration order, each 384 units wide, so five tabs span the full 1920; TAB_LABELS
     * is indexed by the same position.
     */
    private static final LobbyTab[] TABS = LobbyTab.values();
    private static final String[] TAB_LABELS = {"大厅", "房间", "快速加入", "战绩", "亲友圈"};

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uniform scale that fits the design space, centred.
        this.density = Math.min(w / DESIGN_WIDTH, h / DESIGN_HEIGHT);
        float left = (w - DESIGN_WIDTH * this.density) / 2.0f;
        float top = (h - DESIGN_HEIGHT * this.density) / 2.0f;
        this.boardRect.set(left, top, left + DESIGN_WIDTH * this.density, top + DESIGN_HEIGHT * this.density);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        // Top bar: player, balance-free title, messages and settings.
        paint.setColor(Color.rgb(51, 126, 152));
        canvas.drawRect(mapRect(new RectF(0.0f, 0.0f, DESIGN_WIDTH, 118.0f)), paint);
        Bitmap avatar = loadDrawable(R.drawable.lobby_avatar);
        if (avatar != null) {
            canvas.drawBitmap(avatar, null, mapRect(new RectF(40.0f, 19.0f, 120.0f, 99.0f)), null);
        }
        drawText(30.0f, Color.WHITE, canvas, mapRect(new RectF(130.0f, 19.0f, 530.0f, 99.0f)), this.activity.accountName());
        drawText(28.0f, Color.WHITE, canvas, mapRect(new RectF(1500.0f, 19.0f, 1680.0f, 99.0f)), "消息");
        drawText(28.0f, Color.WHITE, canvas, mapRect(new RectF(1700.0f, 19.0f, 1880.0f, 99.0f)), "设置");
        // Ticker band; the overlay draws the text.
        paint.setColor(Color.rgb(232, 243, 250));
        canvas.drawRoundRect(mapRect(this.bounds), 20.0f * this.density, 20.0f * this.density, paint);
        // Game menu.
        for (int i = 0; i < MENU.length; i++) {
            RectF item = mapRect(new RectF(40.0f, 200.0f + i * 145.0f, 380.0f, 330.0f + i * 145.0f));
            paint.setColor(MENU[i] == this.game ? gameColor(MENU[i]) : Color.rgb(226, 234, 240));
            canvas.drawRoundRect(item, 18.0f * this.density, 18.0f * this.density, paint);
            // Looked up by the MenuItem named like the game.
            Bitmap icon = (Bitmap) this.menuIcons.get(MenuItem.valueOf(MENU[i].name()));
            canvas.drawBitmap(icon, null, mapRect(new RectF(60.0f, 225.0f + i * 145.0f, 140.0f, 305.0f + i * 145.0f)), null);
            // The label is centred in the part of the row right of the icon.
            item.left += 110.0f * this.density;
            drawText(32.0f, MENU[i] == this.game ? Color.WHITE : Color.rgb(38, 50, 72), canvas, item, gameLabel(MENU[i]));
        }
        if (this.hasPendingRunFastBattle) {
            drawText(24.0f, Color.rgb(179, 66, 64), canvas, mapRect(new RectF(40.0f, 780.0f, 380.0f, 800.0f)), "有未完成的跑得快牌局");
        }
        // Bottom tabs.
        paint.setColor(Color.WHITE);
        canvas.drawRect(mapRect(new RectF(0.0f, 810.0f, DESIGN_WIDTH, DESIGN_HEIGHT)), paint);
        for (int i = 0; i < TABS.length; i++) {
            RectF tab = mapRect(new RectF(i * 384.0f, 810.0f, (i + 1) * 384.0f, DESIGN_HEIGHT));
            // Only the first two tabs can look selected, because only they match a LobbyTab2 page.
            boolean selected = (i == 0 && this.page == LobbyTab2.HOME) || (i == 1 && this.page == LobbyTab2.ROOMS);
            canvas.drawBitmap((Bitmap) this.tabIcons.get(TABS[i]), null, mapRect(new RectF(i * 384.0f + 60.0f, 833.0f, i * 384.0f + 104.0f, 877.0f)), null);
            tab.left += 60.0f * this.density;
            drawText(30.0f, selected ? Color.rgb(46, 120, 250) : Color.rgb(85, 110, 148), canvas, tab, TAB_LABELS[i]);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The inverse of mapRect: with density 0.5 and boardRect.left 20, a touch at x 70 becomes
        // design x 100.
        float x = (event.getX() - this.boardRect.left) / this.density;
        float y = (event.getY() - this.boardRect.top) / this.density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = y;
                // roomIndexAt gives -1 off the cards, so pressIndex becomes 0 there, and n + 1 on
                // card n.
                this.pressIndex = roomIndexAt(x, y) + 1;
                invalidate();
                this.hostView.invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a press in progress (pressIndex 0 or more) tracks the pull; after an up or
                // cancel it is -1 and moves are ignored.
                if (this.pressIndex >= 0) {
                    this.dragOffset = y - this.downY;
                    // Beyond 12 units the press turns into a drag and the card highlight goes.
                    if (Math.abs(this.dragOffset) > 12.0f) {
                        this.pressIndex = 0;
                    }
                    this.hostView.invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only the distance between the down and up points decides a tap, whatever the
                // movement in between.
                boolean tap = Math.abs(y - this.downY) < 12.0f;
                // Setting -1 lets advanceScroll ease the pull back, since it acts only while
                // pressIndex is negative.
                this.pressIndex = -1;
                this.hostView.postInvalidateOnAnimation();
                if (tap) {
                    // performClick runs before the region routing, so click listeners and
                    // accessibility see the tap.
                    performClick();
                    onTap(x, y);
                }
                return true;
            default:
                // Cancel and other actions end the press without a tap.
                this.pressIndex = -1;
                return true;
        }
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    private int roomIndexAt(float x, float y) {
        if (!TABLE_RECT.contains(x, y)) {
            return -1;
        }
        // With scrollOffset 0, y 420 gives (420 - 200) / 108 = 2, the third card; an index past
        // the last room gives -1.
        int index = (int) ((y - TABLE_RECT.top + this.scrollOffset) / (CARD_HEIGHT + 12.0f));
        return index < getCards().size() ? index : -1;
    }

    private void onTap(float x, float y) {
        MainActivity activity = this.activity;
        // Top bar, 118 units high: settings from x 1700, messages from 1500, and profile left of
        // 530; taps in between do nothing.
        if (y < 118.0f) {
            if (x >= 1700.0f) {
                activity.onAction(new OpenPageRequest(MenuSection.SETTINGS, null));
            } else if (x >= 1500.0f) {
                activity.openMessageCenter();
            } else if (x < 530.0f) {
                activity.onAction(new OpenPageRequest(MenuSection.PROFILE, null));
            }
            return;
        }
        if (y >= 810.0f) {
            // The tab is x / 384, clamped to the last tab so that x 1920 stays in range.
            switch (TABS[Math.min(TABS.length - 1, (int) (x / 384.0f))]) {
                case LOBBY:
                    setPage(LobbyTab2.HOME);
                    break;
                case ROOMS:
                    // Already on the room list, the tab asks for a room number instead.
                    if (this.page == LobbyTab2.ROOMS) {
                        activity.showJoinRoomDialog();
                        break;
                    }
                    setPage(LobbyTab2.ROOMS);
                    activity.pollRoomsOnline();
                    break;
                case QUICK_JOIN:
                    quickJoin();
                    break;
                case RECORDS:
                    activity.showRoundsRecords();
                    break;
                default:
                    activity.openFriendCircle();
                    break;
            }
            return;
        }
        if (x < 380.0f && y >= 200.0f) {
            // Below the last row the item reaches MENU.length and the tap is ignored; y 780, for
            // example, gives 4.
            int item = (int) ((y - 200.0f) / 145.0f);
            // The selected game tapped again raises the create request for it.
            if (item < MENU.length && MENU[item] == this.game) {
                activity.onAction(new CreateGame(this.game));
            } else if (item < MENU.length) {
                setGame(MENU[item]);
            }
            return;
        }
        // Any other tap is tested against the room cards; a hit joins that room's code in the
        // selected game with the current bomb variant.
        int index = roomIndexAt(x, y);
        if (index >= 0) {
            LobbyRoom room = (LobbyRoom) getCards().get(index);
            MainActivity.joinRoomDefault(activity, room.code, this.game, false, this.bombVariant, false, 0);
        }
    }

    /** Quick join of the selected game: matchmaking, which seats the player at a full table. */
    private void quickJoin() {
        this.activity.onAction(new QuickJoin(null, this.game));
    }

    /** Eases dragOffset to the given value over 180 ms, redrawing each frame. */
    public final void animateOffset(float target) {
        // Starts from the current pull, so a new animation continues from wherever the view is.
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(this.dragOffset, target);
        animator.setDuration(180L);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator update) {
                // Each frame stores the value and redraws both this view and the list.
                LobbyView2.this.dragOffset = (Float) update.getAnimatedValue();
                invalidate();
                LobbyView2.this.hostView.invalidate();
            }
        });
        animator.start();
    }
}
