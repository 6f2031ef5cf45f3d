package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The round settlement board: the result card of every player, the title banner and the
 * "return" / "quick start" buttons. It is drawn on a 360-unit wide design and scaled to the view.
 * The owners (RoomView, BombReportView, the table views) hand it a RoundSettlementData and the
 * callbacks below. Its buttons are StatusBannerViews (0 return, 1 quick start, 2 the primary
 * action); a hold on the board elsewhere peeks at the table under it (TouchHandler 1).
 */
public class GameBoardView extends FrameLayout {
    public static int DEFAULT_FLAGS = 0;

    public final ValueProvider bounds;
    public final ValueProvider background;
    public Object onQuickStart;
    public Object onTablePeekChanged;
    public Object onSummaryPresentationChanged;
    public ValueProvider onReport;

    public RoundSettlementData roomState;
    public Object overlay;
    public ValueProvider darkPaint;
    public Object overlayStyle;
    public Object callback;
    public Object metrics;
    public int selectedIndex;
    public int activeIndex = -1;
    public boolean autoPlay;
    public boolean finished;
    public boolean awaitingRender;
    public boolean isCompact;
    public boolean busy;
    public boolean dismissed;
    public boolean animating2;
    public boolean smoothScroll;
    public boolean pressed;
    public float buttonScale = 1.0f;
    public View contentView;
    public final StatusBannerView returnBanner;
    public final StatusBannerView quickStartBanner;
    public final StatusBannerView primaryBanner;
    /** The seats as the board lists them, ranked by score (SeatOrderComparator). */
    public final List<Integer> rankedSeats = new ArrayList<>();
    public final Art art = new Art();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The word-card renderer (CardRenderer2), made by AssetProvider 7 on first use. */
    public final SynchronizedLazy wordCards;
    /** A word-card settlement's card strips (BadgeItem), one under each listed player's line, in rankedSeats order. */
    public final List<BadgeItem> strips = new ArrayList<>();

    /** The drawing resources of the settlement: the button drawer made from the settlement atlas. */
    public static final class Art {
        public SettlementDrawer settlementDrawer;
    }

    public GameBoardView(Context context, ValueProvider bounds, ValueProvider background) {
        super(context);
        this.bounds = bounds;
        this.background = background;
        // The exit that ClickDispatcher's default kind runs.
        this.darkPaint = background;
        this.wordCards = AppUtils.wrap(new AssetProvider(context, 7));
        setWillNotDraw(false);
        setOnTouchListener(new TouchHandler(this, 1));
        this.returnBanner = addBanner(0, new ClickDispatcher(this, 4));
        this.quickStartBanner = addBanner(1, new ClickDispatcher(this, 2));
        this.primaryBanner = addBanner(2, v -> runAction(this.bounds));
        this.primaryBanner.setOnTouchListener(new TouchHandler(this, 0));
    }

    private StatusBannerView addBanner(int mode, View.OnClickListener click) {
        StatusBannerView banner = new StatusBannerView(getContext(), this, mode);
        banner.setOnClickListener(click);
        addView(banner);
        return banner;
    }

    /** The buttons sit at their design rects; one the settlement does not offer takes no room. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean shown = this.roomState != null;
        placeBanner(this.primaryBanner, buttonRect(true), shown);
        placeBanner(this.returnBanner, buttonRect(false), shown && this.roomState.exitEnabled);
        placeBanner(this.quickStartBanner, quickStartRect(), shown && this.onQuickStart != null);
        for (int i = 0; i < this.strips.size(); i++) {
            placeBanner(this.strips.get(i), new RectF(24.0f, rowY(i) + 10.0f * rowScale(), 336.0f, rowY(i) + 58.0f * rowScale()), shown);
        }
    }

    /** The baseline of the index-th listed player's line; a word-card settlement leaves room under each for its strip of cards. */
    private float rowY(int index) {
        return this.strips.isEmpty() ? 96.0f + index * 40.0f : 52.0f + (44.0f + index * 96.0f) * rowScale();
    }

    /** A word-card settlement's rows (line and strip) shrink together to fit between the title and the buttons, as on a landscape screen. */
    private float rowScale() {
        float top = this.onQuickStart != null ? quickStartRect().top : buttonRect(true).top;
        return this.strips.isEmpty() ? 1.0f : Math.min(1.0f, (top - 56.0f) / (this.strips.size() * 96.0f + 6.0f));
    }

    /** A word-card settlement shows each listed player's cards (melds, the hu group, the hand) in a strip under its line. */
    private void showStrips() {
        for (BadgeItem strip : this.strips) removeView(strip);
        this.strips.clear();
        boolean word = false;
        for (int i = 0; this.roomState != null && i < this.roomState.players.size(); i++) {
            for (Object group : this.roomState.players.get(i).groups == null ? Collections.emptyList() : this.roomState.players.get(i).groups) {
                for (Object card : ((SettlementGroup) group).cards) word |= card instanceof RoundSettlementCard && "word".equals(((RoundSettlementCard) card).kind);
            }
        }
        for (int i = 0; word && i < this.rankedSeats.size(); i++) {
            this.strips.add(new BadgeItem(getContext(), this, this.roomState.players.get(this.rankedSeats.get(i)).groups, false));
            addView(this.strips.get(i), 0); // under the buttons, which keep their taps
        }
    }

    private void placeBanner(View banner, RectF rect, boolean shown) {
        float scale = shown ? getWidth() / 360.0f : 0.0f;
        banner.measure(MeasureSpec.makeMeasureSpec(Math.round(rect.width() * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(rect.height() * scale), MeasureSpec.EXACTLY));
        banner.layout(Math.round(rect.left * scale), Math.round(rect.top * scale), Math.round(rect.right * scale), Math.round(rect.bottom * scale));
    }

    /** The buttons draw from the board's state, so they redraw with it. */
    @Override
    public void invalidate() {
        super.invalidate();
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).invalidate();
    }

    public final void setOnQuickStart$app_online(Object callback) { this.onQuickStart = callback; }
    public final void setOnTablePeekChanged$app_online(Object callback) { this.onTablePeekChanged = callback; }
    public final void setOnSummaryPresentationChanged$app_online(Object callback) { this.onSummaryPresentationChanged = callback; }
    public final void setOnReport$app_online(ValueProvider callback) { this.onReport = callback; }

    /** Calls a callback whichever of the project's function shapes it has. */
    public static Object call(Object callback, Object argument) {
        if (callback instanceof Transformer2) return ((Transformer2) callback).transform(argument);
        if (callback instanceof ValueProvider) return ((ValueProvider) callback).getValue();
        if (callback instanceof Runnable) ((Runnable) callback).run();
        return UnitObject.INSTANCE;
    }

    /** Runs a button's action once (UiTask2 3, held as callback, frees the board again unless the action replaced its state). */
    public void runAction(ValueProvider action) {
        if (action == null || this.dismissed || this.busy) return;
        this.busy = true;
        post((Runnable) (this.callback = new UiTask2(this, action, 3)));
    }

    public void clearState() {
        this.roomState = null;
        this.finished = false;
        this.selectedIndex = 0;
        this.activeIndex = -1;
        clearBadges();
        showStrips();
        requestLayout();
        invalidate();
    }

    public void updateState(RoundSettlementData data) {
        this.roomState = data;
        this.finished = true;
        this.awaitingRender = false;
        this.selectedIndex = 0;
        this.activeIndex = data.players.isEmpty() ? -1 : 0;
        this.busy = false;
        layoutScores();
        showStrips();
        requestLayout();
        invalidate();
    }

    public void resetOverlay(boolean animate) {
        this.overlay = null;
        this.overlayStyle = null;
        invalidate();
    }

    public static void triggerReport(GameBoardView view) {
        if (view.onReport != null) view.onReport.getValue();
    }

    public static void showResultCard(GameBoardView view) {
        view.dismissed = false;
        view.setVisibility(VISIBLE);
        view.invalidate();
    }

    public static void startQuickStart(GameBoardView view) {
        if (view.autoPlay || view.busy) return;
        view.autoPlay = true;
        // Its done (ViewTaskRunner 0) posts ViewTask 4, which resets the quick start.
        call(view.onQuickStart, new ViewTaskRunner(view, 0));
        view.invalidate();
    }

    public static void resetQuickStart(GameBoardView view) {
        view.autoPlay = false;
        view.invalidate();
    }

    public static void refreshCard(GameBoardView view) {
        view.invalidate();
    }

    public void cancelPendingActions() {
        this.busy = false;
        this.autoPlay = false;
    }

    public void cancelPendingRender() {
        this.awaitingRender = false;
    }

    public void clearBadges() {
        this.metrics = null;
    }

    public void layoutScores() {
        this.isCompact = this.roomState != null && this.roomState.players.size() > 3;
        this.rankedSeats.clear();
        for (int i = 0; this.roomState != null && i < this.roomState.players.size(); i++) this.rankedSeats.add(i);
        Collections.sort(this.rankedSeats, new SeatOrderComparator(this, this.roomState));
    }

    public void playEntrance() {
        setAlpha(0.0f);
        animate().alpha(1.0f).setDuration(180L).start();
    }

    public void startPulse() {
        this.animating2 = true;
        invalidate();
    }

    public static void startIntroAnimation(GameBoardView view) {
        view.playEntrance();
    }

    public static void animateEntrance(GameBoardView view) {
        view.playEntrance();
    }

    public void refreshLayout(boolean scores, boolean redraw) {
        if (scores) layoutScores();
        if (redraw) invalidate();
        requestLayout();
    }

    public static void setButtonPressed2(GameBoardView view) {
        view.pressed = true;
        view.buttonScale = 0.94f;
        view.invalidate();
    }

    /** The pressed primary button (TouchHandler 0) shrinks a little until it is let go. */
    public static void updateButtonScale(GameBoardView view, MotionEvent event) {
        int action = event.getActionMasked();
        view.pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        view.buttonScale = view.pressed ? 0.94f : 1.0f;
        view.primaryBanner.setScaleX(view.buttonScale);
        view.primaryBanner.setScaleY(view.buttonScale);
    }

    /** A hold on the board (TouchHandler 1) clears it off the table under it until let go, and tells the owner. */
    public static void handlePressTouch(GameBoardView view, MotionEvent event) {
        int action = event.getActionMasked();
        if (view.roomState != null && action != MotionEvent.ACTION_MOVE) {
            boolean peeking = action == MotionEvent.ACTION_DOWN;
            view.setAlpha(peeking ? 0.0f : 1.0f);
            call(view.onTablePeekChanged, peeking);
        }
    }

    public static String describePlayerResult(GameBoardView view, RoundSettlementPlayer player) {
        return player.name + " " + view.formatOutcome(player);
    }

    /** The owners fill total, and the whole game's rollupTotal once it is over, and leave totalDisplay null: the total shows signed. */
    public String formatOutcome(RoundSettlementPlayer player) {
        Integer score = player.rollupTotal != null ? player.rollupTotal : player.total;
        String total = player.totalDisplay != null ? player.totalDisplay
                : score == null ? "" : player.totalTitle + " " + (score > 0 ? "+" + score : String.valueOf(score));
        return (player.isWinner ? "胜 " : "") + total;
    }

    /**
     * A button in design units, along the bottom: the primary action (bounds: continue, next round,
     * 再来一局) on the right, and the exit (background) on the left when the settlement offers it.
     */
    public RectF buttonRect(boolean primary) {
        float bottom = getHeight() * 360.0f / Math.max(getWidth(), 1) - 24.0f;
        boolean both = this.roomState != null && this.roomState.exitEnabled;
        float left = !both ? 110.0f : primary ? 190.0f : 30.0f;
        return new RectF(left, bottom - 44.0f, left + 140.0f, bottom);
    }

    /** 快速开始, above the bottom buttons, when an owner offers it. */
    public RectF quickStartRect() {
        RectF primary = buttonRect(true);
        return new RectF(110.0f, primary.top - 56.0f, 250.0f, primary.top - 12.0f);
    }

    /** The buttons take their own taps; the board keeps a hold elsewhere to its end, for the peek. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.roomState != null || super.onTouchEvent(event);
    }

    public static String buildCaption(GameBoardView view, RoundSettlementData data, RoundSettlementPlayer player) {
        String round = data.totalRounds == null ? "第" + data.round + "局" : "第" + data.round + "/" + data.totalRounds + "局";
        return round + "  " + describePlayerResult(view, player);
    }

    public static boolean wordLedgerOf(GameBoardView view) {
        return view.roomState != null && "放炮罚".equals(view.roomState.game);
    }

    public static boolean pokerSilkSkinOf(GameBoardView view) {
        return view.roomState != null && ("新化炸弹".equals(view.roomState.game) || "跑得快".equals(view.roomState.game));
    }

    public static boolean hasJadeSummary(GameBoardView view) {
        return view.roomState != null && Boolean.TRUE.equals(view.roomState.matchSummaryEnabled);
    }

    public static Art artOf(GameBoardView view) {
        if (view.art.settlementDrawer == null) {
            view.art.settlementDrawer = SettlementResources.lock.create(view.getContext()).continueButton;
        }
        return view.art;
    }

    public static String quickStartTitleOf(GameBoardView view) {
        return view.roomState != null && view.roomState.dissolutionMode ? "返回大厅" : "快速开始";
    }

    public static String primaryTitleOf(GameBoardView view) {
        RoundSettlementData data = view.roomState;
        return data == null ? "" : data.getButtonTitle();
    }

    public static void drawTitle(GameBoardView view, Canvas canvas, String title, boolean primary) {
        // Plain text where the art draws no word for the title, as StatusBannerView's poker branch does.
        if (!artOf(view).settlementDrawer.drawTitle(canvas, title, pokerSilkSkinOf(view), primary ? 1.0f : 0.8f)) {
            drawText(view, canvas, title, 180.0f, 45.0f, 38.0f, 600, Color.rgb(113, 59, 19), false, 280.0f, null, true, 1664);
        }
    }

    public static void drawText(GameBoardView view, Canvas canvas, String text, float x, float y, float size, int weight, int color,
                                boolean shadow, float maxWidth, Object typeface, boolean centred, int flags) {
        Paint paint = view.paint;
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setFakeBoldText(weight >= 600);
        paint.setTextAlign(centred ? Paint.Align.CENTER : Paint.Align.LEFT);
        float width = paint.measureText(text);
        if (maxWidth > 0 && width > maxWidth) paint.setTextSize(size * maxWidth / width);
        if (shadow) paint.setShadowLayer(2.0f, 0.0f, 1.0f, 0x66000000); else paint.clearShadowLayer();
        canvas.drawText(text, x, y, paint);
    }

    public static void drawCardBackground(GameBoardView view, Canvas canvas, int width, int height) {
        Paint paint = view.paint;
        paint.setColor(Color.rgb(250, 244, 228));
        canvas.drawRoundRect(new RectF(0, 0, width, height), 12.0f, 12.0f, paint);
    }

    public static void drawCard(GameBoardView view, Canvas canvas, RoundSettlementCard card, RectF rect) {
        drawCardItem(view, canvas, card, rect, rect.width());
    }

    /**
     * Draws the card cut to its left visibleWidth units: in a hand row the next card covers the
     * rest. Fading is the caller's (it draws through an alpha layer).
     */
    public static void drawCardItem(GameBoardView view, Canvas canvas, RoundSettlementCard card, RectF rect, float visibleWidth) {
        Paint paint = view.paint;
        int saved = canvas.save();
        canvas.clipRect(rect.left, rect.top, rect.left + visibleWidth, rect.bottom);
        if ("word".equals(card.kind)) {
            // A word card shows its glyph on its face through the word-card renderer, a face-down one its back.
            ((CardRenderer2) view.wordCards.getValue()).drawCachedGlyph(canvas, card.faceDown ? null : card.value, rect, 0.5f, 1.0f);
            canvas.restoreToCount(saved);
            return;
        }
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, 4.0f, 4.0f, paint);
        boolean red = "hearts".equals(card.suit) || "diamonds".equals(card.suit);
        paint.setColor(red ? Color.rgb(200, 30, 30) : Color.BLACK);
        paint.setTextSize(rect.height() * 0.35f);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(card.rank == null ? "" : card.rank, rect.left + 3.0f, rect.top + rect.height() * 0.4f, paint);
        canvas.restoreToCount(saved);
    }

    public static View createInfoPanel(GameBoardView view) {
        android.widget.TextView panel = new android.widget.TextView(view.getContext());
        RoundSettlementData data = view.roomState;
        panel.setText(data == null ? "" : (data.note == null ? "" : data.note));
        return panel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RoundSettlementData data = this.roomState;
        if (data == null) return;
        float scale = getWidth() / 360.0f;
        canvas.save();
        canvas.scale(scale, scale);
        drawCardBackground(this, canvas, 360, Math.max(1, (int) (getHeight() / Math.max(scale, 0.01f))));
        drawText(this, canvas, data.heroTitle, 180.0f, 45.0f, 28.0f, 600, Color.rgb(113, 59, 19), false, 280.0f, null, true, DEFAULT_FLAGS);
        List<RoundSettlementPlayer> players = data.players;
        for (int i = 0; i < this.rankedSeats.size(); i++) {
            int seat = this.rankedSeats.get(i);
            drawText(this, canvas, describePlayerResult(this, players.get(seat)), 24.0f, rowY(i), 20.0f * rowScale(),
                    seat == this.activeIndex ? 700 : 400, Color.rgb(60, 40, 20), false, 312.0f, null, false, DEFAULT_FLAGS);
        }
        canvas.restore();
    }
}
