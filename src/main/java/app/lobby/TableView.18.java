package app.lobby;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 牌桌视图：绘制牌桌背景、各座位的牌、洗牌/切牌/发牌动画以及玩家的思考气泡。
 */
public final class TableView extends View implements HitTester {

    // 切牌区域（设计坐标），发牌动画从它的中心飞出
    public static final RectF CUT_BOUNDS = new RectF(280.0F, 259.0F, 1590.0F, 414.0F);

    public Selection pendingSelection;

    public boolean choiceMade;

    public boolean blocked;

    public boolean autoPlay;

    public boolean paused;

    public boolean pendingTouch;

    public boolean autoDraw;

    public int activeIndex;

    public boolean dealing;

    public long animStartTime;

    public Invalidator activeRound;

    public GameRoom3 countdownTimer;

    public long shuffleStartTime;

    public float scrollOffset;

    public long lastUpdateTime;

    public TableState rules;

    public Long cachedId;

    public boolean animating5;

    public boolean released;

    public Integer autoScrollTarget;

    public String label;

    public float cardScale;

    public int animFrame;

    public boolean animating;

    public ValueAnimator animator3;

    public double progress2;

    public boolean animating7;

    public BeatStartTimer adapter;

    public Long lastTapTime;

    public TableScore replayTableScore;

    public int animatingIndex;

    public ReplayFrame roomInfo;

    public boolean bombPlayed;

    public boolean dealt;

    public long nowMillis;

    public List seatOrder;

    public TurnTracker turnTracker;

    public boolean samplingEnabled;

    public TableSounds soundBoard;

    public boolean animating3;

    public boolean animating6;

    public boolean roundStarted;

    public Selection currentSelection;

    public Long buttonActiveToken;

    public final String tableId;

    public final boolean spectator;

    public final int buttonSignature;

    public final Integer sharedBase;

    public final boolean readOnly;

    public final boolean autoScroll;

    public List playedCards;

    public final SeatSlot[] seatSlots;

    public Map bitmapCache;

    public double progress;

    public final LinkedHashMap cacheMap;

    public String statusText;

    public final SessionListener sessionKey;

    public final Paint textPaint;

    public final Paint fillPaint;

    public final Paint rimPaint;

    public final Rect textBounds;

    public final LobbyBase lobbyBase;

    public final Paint cornerPaint;

    public final Paint cardPaint;

    public final Paint bitmapPaint;

    public final BadgeBubble bubble;

    public final RowPainter rowPainter;

    public final int cardCount;

    public final int rowCount;

    public final TableLayoutCache boardLayout;

    public final DelayedViewTask cardEffects;

    public long firstFrameMillis;

    public int revealedCount;

    public final ArrayList pointsOverlay;

    public final Paint highlightPaint;

    public float boardScale;

    public float unitScale;

    public final TableScheduler scheduler;

    public final LinkedHashMap buttonHitRects;

    public final LinkedHashMap actionMap;

    public final TableModel gameState;

    public Set selectedCards;

    public Set disabledCards;

    public final String tableTitle;

    public final DelayedViewTask drawPile;

    public final LayoutState layoutState;

    public Object animationHolder;

    public final GestureTrackerDelegate animationBrush;

    public GamePhase2 phase;

    public float revealProgress;

    public float revealProgress2;

    public float dragOffset;

    public boolean settlementShown;

    public int cardsPerRow;

    public boolean dragging;

    public final DelayedViewTask animator;

    public long phaseStartTime;

    public final GameViewRunnable clickTask;

    public List cardOrder;

    public List handCards;

    public final float[] cardAlphas;

    public final long[] animStarts;

    public final float[] animFrom;

    public final LinkedHashSet activeIds;

    public final LinkedHashSet fiveDone;

    public final long[] cardAnimStarts;

    public Set pendingSet;

    public final float[] savedAlphas;

    public final float[] cardAngles;

    public final float[] flyTo;

    public final PathInterpolator easeInterpolator;

    public int focusIndex;

    public PointF touchPoint;

    public final LinkedHashMap cardRects;

    public final TableEffectPlayer animationHost;

    public boolean detachedFlag;

    public final LinkedHashMap buttonRects;

    public final HighlightTracker highlightTracker;

    public final BeatBrush animationController;

    public final CardAnimator cardDrawer;

    public final Path clipPath;

    public final Paint linePaint;

    public final GameViewRunnable delayedReset;

    public final LabelRenderer labelRenderer;

    public final LinkedHashMap spriteCache;

    public final RectF backgroundRect;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.lobbyBase.attach();
        // A read-only view registers no wallet observer, network listener, countdown or debug
        // preview. Attaching it only attaches lobbyBase.
        if (this.readOnly) {
            return;
        }
        AccountWallet.addObserver(this.sessionKey);
        if (!this.released) {
            this.scheduler.register(new NetworkStatusListener(this, 0));
        }

        if (this.spectator && this.gameState.tryAutoStart()) {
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
        this.adapter = null;
        this.animationHost.stop();
        this.resetBoard();
        setReportTargets(EmptyTargetSet.INSTANCE);
        this.removeCallbacks(this.drawPile);
        this.lastTapTime = null;
        this.removeCallbacks(this.delayedReset);
        this.animationController.cancelPending();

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
        this.scheduler.unregister();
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
        Invalidator invalidator = this.activeRound;
        if (invalidator != null) {
            invalidator.getValue();
        }
        updateTableLayout();
        cardDrawer.beginFrame(canvas);
        // Button hit rects are rebuilt by this frame's drawing, so anything not drawn this frame
        // cannot be hit.
        this.buttonHitRects.clear();
        if (this.readOnly) {
            if (getSettlementCardsHidden()) {
                drawBackground(canvas);
                Context context = this.getContext();
                BrandWatermark watermark = AppUtils.getBattleTableInstance(context);
                // 1870 × 841 is the design-space table size, the same space CUT_BOUNDS uses.
                // mapRect turns it into screen coordinates.
                RectF bounds = new RectF(0.0F, 0.0F, 1870.0F, 841.0F);
                watermark.drawWatermark(this.cardsPerRow, canvas, this.mapRect(bounds));
                drawPoints(canvas);
            } else {
                drawBackground(canvas);
                Context context = this.getContext();
                BrandWatermark watermark = AppUtils.getBattleTableInstance(context);
                RectF bounds = new RectF(0.0F, 0.0F, 1870.0F, 841.0F);
                watermark.drawWatermark(this.cardsPerRow, canvas, this.mapRect(bounds));
                drawPoints(canvas);
                drawTiles(canvas);
                ReplayFrame frame = this.roomInfo;
                if (frame == null || !frame.showingTable) {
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
            if (frame != null && frame.showingTable) {
                drawTable(canvas);
            }

            return;
        }

        // This is a reference comparison, so updateState runs only when the model swaps in a new
        // state object.
        if (this.rules != this.gameState.state) {
            updateState();
            this.rules = this.gameState.state;
        }

        boolean shuffleStarted;
        // A drag during SHUFFLING with no countdown starts the shuffle clock and uses up the drag,
        // so the next frame does not restart it.
        if (this.dragging && this.phase == GamePhase2.SHUFFLING && this.countdownTimer == null) {
            shuffleStarted = true;
        } else {
            shuffleStarted = false;
        }

        if (shuffleStarted) {
            this.shuffleStartTime = SystemClock.uptimeMillis();
            this.dragging = false;
        }

        this.updatePhase();
        this.rules = this.gameState.state;
        if (this.animStartTime != 0L) {
            long now = SystemClock.uptimeMillis();
            LinkedHashSet<Integer> finished = new LinkedHashSet<>();
            Iterator iterator = this.pendingSet.iterator();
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
                this.pendingSet = SetOps.minus(this.pendingSet, finished);
                Iterator finishedIterator = finished.iterator();
                while (finishedIterator.hasNext()) {
                    Object next = finishedIterator.next();
                    this.cardAnimStarts[((Number) next).intValue()] = 0L;
                }

                // 剩余动画中最早的开始时间
                Iterator remaining = this.pendingSet.iterator();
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

            if (!this.pendingSet.isEmpty()) {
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
                if (!this.pendingSet.contains(index)) {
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
            this.drawPoints(canvas);
            this.cardRects.clear();
            this.buttonRects.clear();
            this.actionMap.clear();
            this.highlightTracker.clear();
            return;
        }

        // 发牌阶段：在各座位处画出已经发到的牌背
        if (this.phase == GamePhase2.DEALING) {
            Iterator seats = CollectionUtilsKt.listOf(new Integer[]{0, 1, 2, 3}).iterator();
            while (seats.hasNext()) {
                int seat = ((Number) seats.next()).intValue();
                int player = this.gameState.getSeatAt(seat);
                // For the starting player, one card fewer is drawn while the decision is shown.
                // That card is drawn separately as the cut card sprite at the end of the dealing
                // block.
                int remaining = this.getCardRank(player) - ((player == this.gameState.state.startingPlayer && this.shouldShowDecision()) ? 1 : 0);
                if (remaining > 0) {
                    PointF seatPoint = this.getSeatPoint(seat);
                    boolean vertical = seat == 1 || seat == 3;
                    // Each seat holds at most a quarter of the deck.
                    int count = Math.min(this.gameState.getTotalCards() / 4, remaining);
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

        this.drawPoints(canvas);
        // After a bomb is played and dealt, only the final layer is drawn, and the hit maps are
        // cleared for the same reason.
        if (this.bombPlayed && this.dealt) {
            this.cardRects.clear();
            this.buttonRects.clear();
            this.actionMap.clear();
            this.drawBoard2(canvas);
            return;
        }

        if (this.getRemainingHandsVisible()) {
            this.cardRects.clear();
            this.buttonRects.clear();
            this.actionMap.clear();
            this.highlightTracker.clear();
            this.drawTiles(canvas);
            return;
        }

        // 发牌阶段：牌从切牌区中心依次飞向各座位
        if (this.phase == GamePhase2.DEALING) {
            double elapsed = this.getElapsedSeconds(SystemClock.uptimeMillis());
            PointF center = new PointF(CUT_BOUNDS.centerX(), CUT_BOUNDS.centerY());
            int total = this.gameState.getTotalCards();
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
                    int seat = this.gameState.getTurnIndex((this.gameState.getRelativeSeat() + card) % 4);
                    Integer cutPosition = this.gameState.state.cutPosition;
                    boolean isCutCard = cutPosition != null && cutPosition.intValue() == card;
                    Integer cutBefore = this.gameState.state.cutPosition;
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
                    float x = CommonUtils.lerp(target.x, center.x, eased, center.x);
                    float y = CommonUtils.lerp(target.y, center.y, eased, center.y) - 48.0F * lift;
                    RectF handBounds = isCutCard ? this.computeHandBounds() : null;
                    float targetWidth = handBounds != null ? handBounds.width() / this.boardScale : 80.0F;
                    float targetHeight = handBounds != null ? handBounds.height() / this.boardScale : 111.6F;
                    // The card shrinks from 106 × 147.87 at the cut area to 80 × 111.6 at a seat.
                    // The cut card shrinks to the hand bounds instead, divided by boardScale
                    // because the rect is scaled again below.
                    float width = CommonUtils.lerp(targetWidth, 106.0F, eased, 106.0F);
                    float scale = this.boardScale;
                    float halfWidth = width * scale / 2;
                    float halfHeight = ((targetHeight - 147.87F) * eased + 147.87F) * scale / 2;
                    RectF cardRect = new RectF(x - halfWidth, y - halfHeight, halfWidth + x, halfHeight + y);
                    canvas.save();
                    // The card tilts away from the cut area's centre: counter-clockwise for
                    // targets to its left, clockwise otherwise.
                    canvas.rotate(lift * (target.x < center.x ? -10.0F : 10.0F), this.toScreenX(x), this.toScreenY(y));
                    if (isCutCard) {
                        BombCard cutCard = this.gameState.state.cutCard;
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
                BombCard cutCard = this.gameState.state.cutCard;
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
        TableState state = this.gameState.state;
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

                            int seat = this.gameState.getTurnIndex(player);
                            PointF seatPoint = this.getSeatPoint2(seat);
                            float scale = this.getPlayerPointScale() * this.unitScale;
                            float margin = 12.0F * scale;
                            boolean reporting = this.isSeatPlaying(player);
                            // The bubble sits 92 units to the side of the seat, on the left for
                            // seat 3 and on the right otherwise. It is then clamped inside the
                            // view with a 12-unit margin. Math.max keeps the clamp range valid
                            // when the view is narrower than the bubble.
                            float bubbleX = CommonUtils.offsetBy(seat == 3 ? -1 : 1, 92.0F, scale, this.toScreenX(seatPoint.x));
                            float bubbleY = this.toScreenY(seatPoint.y) - (seat == 2 ? 16.0F : 10.0F) * scale;
                            float halfWidth = 54.0F * scale;
                            float minX = margin + halfWidth;
                            float centerX = CommonUtils2.clampFloat(bubbleX, minX, Math.max(minX, this.getWidth() - margin - halfWidth));
                            float halfHeight = 16.0F * scale;
                            float minY = margin + halfHeight;
                            float centerY = CommonUtils2.clampFloat(bubbleY, minY, Math.max(minY, this.getHeight() - margin - halfHeight));
                            if (!this.animating5 && this.isShown() && ValueAnimator.areAnimatorsEnabled()) {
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
}
