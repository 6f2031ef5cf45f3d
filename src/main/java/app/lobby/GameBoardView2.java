package app.lobby;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.*;
import android.view.View;
import java.util.*;
import org.json.JSONObject;

public class GameBoardView2 extends android.widget.FrameLayout {
    public String currentTopic;
    public String buildStateKey() { return this.roomId + ":" + (this.game == null ? 0 : this.game.actionVersion); }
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
        invalidate();
    }
    public Object animationState;
    public void scheduleRefresh() {
        removeCallbacks(this.refresher);
        postDelayed(this.refresher, 250L);
    }
    public final Runnable refresher = this::refreshBoard;
    public int selectedIndex;
    public void setSeatIndex(int index) {
        this.focusIndex = index;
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
    public final BubbleView bubbleView = new BubbleView();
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
    }
    public MahjongTable getGame() { return this.game; }
    public GameRoom3 activeTurn;
    public boolean clubMode;
    public boolean handVisible;
    public long lastUpdate;
    public float defaultTimeout = 15.0f;
    public static void enableTrustee(GameBoardView2 board) {
        board.trustee = true;
        board.invalidate();
    }
    public boolean trustee;
    public long animationStartMillis;
    public boolean detached;
    // The hint search's request (lastClickTime, currentKey), its results and its pending future (BackgroundTask kind 4).
    public long lastClickTime; public String currentKey; public ArrayList handTiles2; public Object focusObject; public java.util.concurrent.Future pendingTask;
    public void scheduleLoad() {
        scheduleRefresh();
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
    public int focusIndex;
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
        startNextRound();
    }
    public boolean birdSupported;
    public void startNextRound() {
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
    public static void openQuickChatPanel(GameBoardView2 board) {
        board.currentTopic = "chat";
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
        board.refreshBoard();
    }
    public Integer birdChoice;
    public static String buildOpponentInfo(GameBoardView2 board, Integer index) {
        if (board.players == null || index == null || index < 0 || index >= board.players.size()) return "";
        return String.valueOf(board.players.get(index));
    }

    public GameBoardView2(Context context) {
        super(context);
        setWillNotDraw(false);
        this.prefs = context.getSharedPreferences("mahjong_board", Context.MODE_PRIVATE);
        this.preferences = this.prefs;
        this.cardSkin = this.prefs.getInt("skin", 0);
        this.cardScale = this.prefs.getFloat("scale", 1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(this.originX, this.originY);
        this.bubbleView.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.detached = true;
        cancelScheduledWork(false);
        super.onDetachedFromWindow();
    }

    /** While set, a claim callback (UiAction kind 3) leaves the board alone: any seat may act. */
    public boolean anyOwnerAllowed;

    /** Offers a new set of CHI candidates: the choice starts again at the first one. */
    public void resetForDeal(List candidates) {
        this.pendingMoves = new ArrayList(candidates);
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

    /** A bitmap made on first use and dropped by reset, so a skin change draws afresh. */
    public final class CardCache {
        public Bitmap bitmap;
        public Object getValue() {
            if (this.bitmap == null) this.bitmap = Bitmap.createBitmap(200, 265, Bitmap.Config.ARGB_8888);
            return this.bitmap;
        }
        public void reset() { this.bitmap = null; }
        public void draw(Canvas canvas, Paint paint, RectF rect) {
            Paint fill = paint != null ? paint : new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(GameBoardView2.this.cardSkin == 0 ? 0xFFF8F3E6 : 0xFFE6F0F8);
            canvas.drawRoundRect(rect, 7.0f, 7.0f, fill);
        }
    }

    /** The speech bubble over a seat; the converter turns the chat text into what is shown. */
    public static final class BubbleView {
        public Object converter;
        public String text;
        public final RectF bounds = new RectF();
        public void setConverter(Object converter) { this.converter = converter; }
        public void draw(Canvas canvas) {
            if (this.text == null || this.text.isEmpty()) return;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xF0FFFFFF);
            canvas.drawRoundRect(this.bounds, 12.0f, 12.0f, paint);
            paint.setColor(0xFF1F3550);
            paint.setTextSize(24.0f);
            canvas.drawText(this.text, this.bounds.left + 12.0f, this.bounds.centerY() + 8.0f, paint);
        }
        public boolean onTouch(float x, float y, android.view.MotionEvent event) {
            if (this.text == null || !this.bounds.contains(x, y)) return false;
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) this.text = null;
            return true;
        }
    }
}
