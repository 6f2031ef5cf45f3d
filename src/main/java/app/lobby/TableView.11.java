package app.lobby;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TableView extends View implements HitTester {
    public TableHost host;
    public boolean animating;
    public boolean autoPlay;
    public boolean overlayShown;
    public boolean paused;
    public CountdownTimer countdownTimer;
    public long countdownEnd;
    public String roomTitle;
    public int selectedIndex;
    public long lastTapTime;
    public long chooseStartTime;
    public boolean released;
    public int roundNumber;
    public TableConfig config;
    public String hintText;
    public float dragOffset;
    public double zoom;
    public boolean layoutReady;
    public int dealerSeat;
    public ReplayFrame roomInfo;
    public boolean labelsHidden;
    public Bitmap cachedBitmap;
    public boolean soundEnabled;
    public boolean blocked;
    public final String tableId;
    public final boolean spectator;
    public final List players;
    public final int maxPlayers;
    public final boolean readOnly;
    public final boolean autoScroll;
    public Set selectedCards2;
    public Map seatNames;
    public double scale;
    public final LinkedHashMap bitmapCache;
    public String label;
    public final LinkedHashSet selectedCards;
    public final CardRenderer cardRenderer;
    public final ArrayList pendingAnimations;
    public final Paint overlayPaint;
    public float unitScale;
    public final LinkedHashMap buttonRects;
    public final LinkedHashMap actionMap;
    public final GameState gameState;
    public Set activeKeys;
    public Set reportTargets;
    public final String userId;
    public final SoundPlayer soundPlayer;
    public Object lastResult;
    public int turnCount;
    public GamePhase phase;
    public float offsetX;
    public float offsetY;
    public float boardScale;
    public final long[] cardSettleTimes;
    public boolean touchDown;
    public final GestureHandler gestureHandler;
    public long phaseStartTime;
    public int frameCount;
    public PointF touchPoint;
    public final LinkedHashMap cardRects;
    public final OverlayAnimator animator;
    public final AssetLoader assetLoader;
    public final AnimationController animationController;
    public final CardDrawer cardDrawer;
    public final Path clipPath;
    public String lastCacheKey;
    public final LabelRenderer labelRenderer;

    /**
     * The face bitmap is sized from the hand-origin rect, not from rectF, so every card shares one
     * cached face and only the target rect changes per call.
     */
    public final void drawCachedSprite(Canvas canvas, BombCard bombCard, RectF rectF) {
        RectF mapRect = mapRect(getHandOrigin());
        String str = CardRenderer.style + ":" + bombCard.cardId + ":" + mapRect.width() + ":"
                + mapRect.height();
        // Rebuild the cached face bitmap when the style, card or size changes.
        if (!Intrinsics.areEqual(this.lastCacheKey, str) || this.cachedBitmap == null) {
            this.cachedBitmap = this.cardRenderer.createFaceBitmap(bombCard.rank, bombCard.suit, bombCard.isRed,
                    mapRect.width(), mapRect.height(), true);
            this.lastCacheKey = str;
        }
        this.cardDrawer.acquireRect(canvas, mapRect(rectF));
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
        return this.phase == GamePhase.PLAYING && (i == 0 ? !this.reportTargets.isEmpty()
                && this.roundNumber == this.gameState.state.roundKey : this.activeKeys.contains(Integer.valueOf(i)));
    }

    public final void drawPendingPoints(Canvas canvas) {
        if (!this.labelsHidden) {
            // In read-only mode the highlight label is skipped, and each seat's second label
            // follows selectedCards2 instead of its settle deadline.
            boolean z = this.readOnly;
            Number number;
            if (z) {
                number = null;
            } else {
                number = this.gameState.state.highlightSeat;
            }
            if (number != null) {
                PointF seatPoint = getSeatPoint(this.gameState.getTurnIndex(number.intValue()));
                float playerPointScale = getPlayerPointScale();
                float x = seatPoint.x;
                // Seats right of x = 935 get the label on their left side. For example, x = 1000
                // at scale 1 puts the text at 908, and x = 500 puts it at 592.
                float textX = toScreenX((x > 935.0f ? -1 : 1) * 92.0f * playerPointScale + x);
                float textY = toScreenY(playerPointScale * -10.0f + seatPoint.y);
                float f = playerPointScale * this.unitScale * 0.9f;
                LabelRenderer labelRenderer = this.labelRenderer;
                Paint paint = labelRenderer.paint;
                paint.reset();
                paint.setAntiAlias(true);
                paint.setTypeface(labelRenderer.typeface);
                paint.setTextSize(29 * f);
                paint.setColor(LabelRenderer.TEXT_COLOR);
                paint.setTextAlign(Paint.Align.CENTER);
                float two = 2;
                paint.setShadowLayer(two * f, 0.0f, f, Color.argb(210, 0, 0, 0));
                canvas.drawText("要不起", textX,
                        TextMath.centerBaseline(paint.getFontMetrics().ascent, paint.getFontMetrics().descent, two,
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
                    PointF seatPoint2 = getSeatPoint(this.gameState.getTurnIndex(i));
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
     * Returns null, not zero, when the seat is not a poison target or a replay frame has no
     * remaining value.
     */
    public final Float getSeatCountdown(int i) {
        Double d;
        if (!isPoisonTarget(i)) {
            return null;
        }
        if (this.readOnly) {
            ReplayFrame replayFrame = this.roomInfo;
            if (replayFrame == null || (d = replayFrame.remaining) == null) {
                return null;
            }
            return Float.valueOf((float) d.doubleValue());
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // A running countdownTimer takes priority over the phase-based fallbacks, and the result
        // never goes below 0.
        if (this.countdownTimer != null) {
            return Math.max(0.0f, (this.countdownEnd - uptimeMillis) / 1000.0f);
        }
        if (this.phase == GamePhase.CHOOSING_POISON) {
            // Elapsed time is clamped to 0–1000 ms, so at most one second is subtracted. A
            // 15-second limit after 5000 ms still shows 14.
            return Float.valueOf(Math.max(0.0f, this.gameState.state.poisonTimeLimit
                    - RangesKt.coerceIn(uptimeMillis - this.chooseStartTime, 0L, 1000L) / 1000.0f));
        }
        return Float.valueOf(
                Math.max(0.0f, 99.0f - RangesKt.coerceAtLeast(uptimeMillis - this.phaseStartTime, 0L) / 1000.0f));
    }

    public final void reportSettlement() {
        try {
            // selectedCards.add returns false for a round key already seen, so the rest runs at
            // most once per round. The key is recorded before the debuggable check and the owner
            // lookup, so a skipped round is not retried.
            if (!this.autoScroll && !this.readOnly && !this.animating
                    && this.selectedCards.add(this.gameState.state.roundKey)) {
                if (this.label == null) {
                    this.label = AccountWallet.ownerId;
                }
                // bitmapCache is used here as round key → event id. Reusing the same id per round
                // lets the pending-queue check below find duplicates.
                LinkedHashMap eventIds = this.bitmapCache;
                Integer roundKey = this.gameState.state.roundKey;
                Object existing = eventIds.get(roundKey);
                if (existing == null) {
                    existing = UUID.randomUUID().toString();
                    eventIds.put(roundKey, existing);
                }
                String str2 = (String) existing;
                Context context = getContext();
                String str = this.label;
                final String roomId = this.tableId;
                final int i = this.gameState.state.roundKey;
                final int i2 = this.maxPlayers;
                // Builds one score per seat in index order. A seat with no SeatScore entry, or a
                // null score, reports 0.
                IndexProgression seats = new IndexRange(0, 3, 1);
                ArrayList scores = new ArrayList<>(Iterables.sizeHint(seats));
                Iterator iterator = seats.iterator();
                while (((IndexIterator) iterator).hasNext) {
                    int seat = ((IndexIterator) iterator).nextIndex();
                    // The first entry with a matching seat wins, and later duplicates are ignored.
                    Iterator entries = this.gameState.state.seatScores.iterator();
                    Object found;
                    do {
                        if (!entries.hasNext()) {
                            found = null;
                            break;
                        }
                        found = entries.next();
                    } while (((SeatScore) found).seat != seat);
                    SeatScore seatScore = (SeatScore) found;
                    int score;
                    Integer value;
                    if (seatScore != null && (value = seatScore.score) != null) {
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
                        WalletClient client = AccountWallet.client;
                        if (client != null) {
                            AccountWallet.submit(client, new WalletSyncTask(0, context, str));
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public final boolean hitTest(float f, float f2) {
        // Touches are refused while released, during overlays or a selection, while blocked or
        // showing remaining hands, during shuffle, cut or deal, and under autoPlay.
        if (this.released || this.animator.hasActiveOverlay() || this.animationController.hasSelection()
                || this.blocked || getRemainingHandsVisible() || ArraysUtil.asList(
                        new GamePhase[]{GamePhase.SHUFFLING, GamePhase.CUTTING, GamePhase.DEALING}).contains(this.phase)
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
        if (this.cardDrawer.hitTest(f, f2)) {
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
                                if ((this.assetLoader.bounds.contains(f, f2) ? 0 : 1) != 0) {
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
}
