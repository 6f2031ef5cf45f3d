package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.View;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * 游戏桌渲染视图。
 */
public final class TableView extends View implements HitTester {
    public XinhuaSettlementData settlement;
    public boolean paused;
    public boolean finished;
    public int activePointerId;
    public boolean animating5;
    public boolean released;
    public String roomName;
    public Integer autoScrollTarget;
    public GameHandler gameHandler;
    public String gameId;
    public float cardScale;
    public int version;
    public ValueAnimator animator3;
    public SettlementDialog activeDialog;
    public boolean animating7;
    public TableAnimation animator;
    public Long lastTapTime;
    public TurnInfo turnInfo;
    public int colorIndex;
    public long lastFrameTime;
    public Integer pendingIndex;
    public boolean dirty;
    public RoomConfig roomConfig;
    public volatile int generation;
    public final String tableId;
    public final boolean readOnly;
    public final List players;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean spectator;
    public final boolean autoScroll;
    public Map seatMap;
    public double fromAngle;
    public final Paint fillPaint;
    public final CardRenderer cardRenderer;
    public final Paint linePaint;
    public Set blockedIds;
    public final ArrayList playerNames;
    public final ArrayList avatarNames;
    public final ArrayList cardQueue;
    public final ArrayList items;
    public final LinkedHashMap avatarCache;
    public final Bitmap backBitmap;
    public final RectF tableBounds;
    public float unitScale;
    public final NetworkStateMonitor scheduler;
    public final LinkedHashMap buttonHitRects;
    public final GameRoom2 gameState;
    public final TableMetrics metrics;
    public Set activeKeys;
    public final String roomCode;
    public double animationStart;
    public final EffectQueue effectQueue;
    public Object countHandle;
    public int signalCount;
    public float offsetX;
    public float offsetY;
    public float scrollOffset;
    public final String cardScaleKey;
    public int bandCount;
    public final CardAnimator cardAnimator;
    public final SoundEffectPlayer cardPlayer;
    public final VoicePlayer cacheKey;
    public boolean autoplay;
    public final Handler uiHandler;
    public final DelayedViewTask animator2;
    public final GameViewRunnable clickTask;
    public List cardOrder;
    public List handCards;
    public int nextCount;
    public final LinkedHashMap bitmapCache4;
    public int dealIndex;
    public final LinkedHashSet hoverIds;
    public final LinkedHashMap cardRects;
    public final TableEffectPlayer animationHost;
    public boolean detachedFlag;
    public String lastLayoutKey;
    public final ExecutorService executor;
    public final LinkedHashMap seatRects;
    public final RenderContext animationController;
    public final RectHitTester cardDrawer;
    public final Path leftPath;
    public final Path clipPath;
    public final GameViewRunnable delayedReset;

    /**
     * Draws the bomb play-mode chooser as a rounded bar above the hovered seat's cards, with a
     * down arrow toward that seat. It also rebuilds buttonHitRects, so taps only match buttons
     * drawn in this frame. Layout is in table units; mapRect, toScreenX and toScreenY convert to
     * screen pixels.
     */
    public final void drawOverlay(Canvas canvas) {
        List options = getBombOptions();
        int n = options.size();
        LinkedHashMap buttonRects = this.buttonHitRects;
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

        Float maxWidth = Lists.maxOrNull(perRowTotals);
        // 13.44 is the 6.72 margin on each side of the rows. Each row is 95.76 tall.
        float barWidth = (maxWidth != null ? maxWidth.floatValue() : 0.0F) + 13.44F;
        float barHeight = perRowTotals.size() * 95.759995F;

        // prefer the seat holding a hovered card that is not locked
        LinkedHashMap seatCards = getSeatCards();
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
            } while (!hoverTargets.contains(card.id) || card.isLocked());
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
                    } while (!hoverTargets.contains(((BombCard) cardIter.next()).id));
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
            RectF rect = (RectF) cardRects.get(((BombCard) targetIter.next()).id);
            if (rect != null) {
                targetRects.add(rect);
            }
        }

        float centerX;
        if (targetEntry != null) {
            int seat = ((Number) targetEntry.getKey()).intValue();
            RectF seatRect = (RectF) this.seatRects.get(seat);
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
        float barLeft = XinhuaUtils.clampFloat(centerX - barWidth / 2.0F, 24.0F, 1870.0F - barWidth - 24.0F);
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
        float barTop = XinhuaUtils.clampFloat(anchorTop - barHeight - 30.24F, 104.0F,
                Math.max(104.0F, getTableBottom() + 15.0F - barHeight - 58.0F));
        RectF barRect = new RectF(barLeft, barTop, barWidth + barLeft, barHeight + barTop);
        // The arrow follows the seat centre but stays 20.16 inside the bar edges, so its 10.08
        // half-width never reaches the rounded corners.
        float arrowX = XinhuaUtils.clampFloat(centerX, barRect.left + 20.16F, barRect.right - 20.16F);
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
            float textY = CommonUtils.computeBaseline(linePaint.getFontMetrics().ascent, linePaint.getFontMetrics().descent,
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
    public final void release() {
        if (!this.released && !this.spectator) {
            this.detachedFlag = true;
            this.animator = null;
            this.animationHost.stop();
            resetBoard();
            this.animationController.cancelPending();
            this.scheduler.unregister();
            removeCallbacks(this.clickTask);
            ValueAnimator animator3 = this.animator3;
            if (animator3 != null) {
                animator3.cancel();
            }

            this.animator3 = null;
            this.autoScrollTarget = null;
            this.cardScale = 0.0F;
            this.animating7 = false;
            updateActions();
            this.cardPlayer.stopAll();
            GameRoom2 room = this.gameState;
            GameRoomState state = room.state;
            VoiceCue scene = state.voiceCue;
            Integer round = state.round;
            List cues = room.state.cues;
            VoicePlayer voicePlayer = this.cacheKey;
            // On a new round the voice player is reset. Its queue is then replaced with the
            // current cues either way, and lastCueTime only moves forward.
            if (!GameUtils.valuesEqual(voicePlayer.round, round)) {
                voicePlayer.stop();
                voicePlayer.round = round;
                voicePlayer.queue = null;
                voicePlayer.lastCueTime = 0L;
            }
            voicePlayer.queue = cues != null ? Lists.toList(cues) : null;
            if (scene != null) {
                voicePlayer.lastCueTime = Math.max(voicePlayer.lastCueTime, scene.time);
            }

            voicePlayer.stop();
            this.animating5 = true;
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
            List gameInfo = this.gameState.getHand(0);
            if (gameInfo.isEmpty()) {
                return;
            }
            ArrayList kuCards = new ArrayList<>(IterableUtils.sizeOf(gameInfo));
            Iterator iterator = gameInfo.iterator();
            while (iterator.hasNext()) {
                kuCards.add(Integer.valueOf(((BombCard) iterator.next()).group));
            }

            // Card width depends on how many distinct groups are in hand 0, and height is 1.55 ×
            // width.
            float reserveW = getCardHeight(Lists.distinct(kuCards).size());
            RectF cardSize = mapRect(new RectF(0.0F, 0.0F, reserveW, 1.5500001F * reserveW));
            HashSet displayCards = new HashSet<>();
            ArrayList kuCardsx = new ArrayList<>();
            Iterator cardIter = gameInfo.iterator();
            while (cardIter.hasNext()) {
                Object o = cardIter.next();
                BombCard card = (BombCard) o;
                // The first card for each suit:rank:deck triple is kept and later duplicates are
                // dropped.
                if (displayCards.add(card.suit + ":" + card.rank + ":" + card.deck)) {
                    kuCardsx.add(o);
                }
            }

            List gameInfox = Lists.toList(this.handCards);
            BombCard deckType = this.gameState.state.highlightedCard;
            RectF handRectInitial = mapRect(computeHandBounds());
            int round = this.gameState.state.round;
            CardStyleLoader loader = CardRenderer.loader;
            int style = CardRenderer.style;
            float width = cardSize.width();
            float height = cardSize.height();
            ArrayList cardIds = new ArrayList<>(IterableUtils.sizeOf(kuCardsx));

            for (BombCard card : (ArrayList<BombCard>) kuCardsx) {
                cardIds.add(card.id);
            }

            ArrayList handIds = new ArrayList<>(IterableUtils.sizeOf(gameInfox));
            Iterator handIter = gameInfox.iterator();
            while (handIter.hasNext()) {
                handIds.add(((BombCard) handIter.next()).id);
            }

            String highlightedId = deckType != null ? deckType.id : null;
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
            CardStyleLoader currentLoader = CardRenderer.loader;
            int currentStyle = CardRenderer.style;
            // Existing cache keys are passed on only if the cache belongs to the current style.
            // Otherwise the task starts from an empty set.
            Set prev = this.dealIndex == currentStyle ? Lists.toSet(this.bitmapCache4.keySet()) : EmptyItemSet.INSTANCE;
            // The task gets only locals captured above, so later field changes don't alter this
            // run.
            this.executor.execute(() -> preloadCardImages(this, prev, gameInfox, gen, kuCardsx, cardSize, deckType,
                    handRectInitial, currentStyle));
        }
    }

    public final void drawFrame(Canvas canvas, RectF rect) {
        RectF mapped = mapRect(rect);
        // The frame is drawn first, then the card renderer over the same mapped rect.
        this.cardDrawer.draw(canvas, mapped);
        RectF mapped2 = mapRect(rect);
        this.cardRenderer.draw(canvas, mapped2);
    }

    /**
     * Clears the board, re-registers the network listener unless released or a spectator, and
     * cancels the task that release posted. Voice state is resynced the same way as in release.
     */
    public final void refresh() {
        resetBoard();
        if (!this.released && !this.spectator) {
            NetworkStatusListener listener = new NetworkStatusListener(this, 1);
            this.scheduler.register(listener);
        }

        this.animating5 = false;
        this.uiHandler.removeCallbacks(this.animator2);
        GameRoom2 room = this.gameState;
        GameRoomState state = room.state;
        VoiceCue scene = state.voiceCue;
        Integer round = state.round;
        List cues = room.state.cues;
        VoicePlayer voicePlayer = this.cacheKey;
        boolean sameRound = GameUtils.valuesEqual(voicePlayer.round, round);
        if (!sameRound) {
            voicePlayer.stop();
            voicePlayer.round = round;
            voicePlayer.queue = null;
            voicePlayer.lastCueTime = 0L;
        }
        voicePlayer.queue = cues != null ? Lists.toList(cues) : null;
        if (scene != null) {
            voicePlayer.lastCueTime = Math.max(voicePlayer.lastCueTime, scene.time);
        }

        voicePlayer.stop();
        if (!this.released) {
            postInvalidateOnAnimation();
        }
    }

    public final void showPlayerDialog(boolean isBombSelect) {
        // Only one dialog at a time. activeDialog is set after show, so a failed show leaves it
        // null.
        if (!this.released && this.activeDialog == null && !this.spectator) {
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
                    NumberRange seats = new IntSpan(0, 3, 1);
                    ArrayList destination = new ArrayList<>();
                    Iterator iterator = seats.iterator();
                    ArrayList userIds;
                    while (true) {
                        IntSpanIterator spanIterator = (IntSpanIterator) iterator;
                        boolean hasMore = spanIterator.hasMore;
                        userIds = this.items;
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
                            cached = XinhuaUtils.shortenName((String) rawName);
                        }

                        LazyStore store = ClubRoomManager.sharedStore;
                        String safeDisplayName = XinhuaUtils.anonymizedId(GameUtils.getDefaultState().nameFor(
                                (String) (isBombSelect ? userIds.get(index1) : this.avatarNames.get(index1))), "未登录");
                        Bitmap bitmap;
                        if (isBombSelect) {
                            bitmap = (Bitmap) this.avatarCache.get(index1);
                        } else {
                            bitmap = getCardBitmap(index1);
                        }
                        // The dialog gets its own bitmap copy, separate from the cached avatar.
                        Bitmap avatar = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
                        SeatScore score = ScoreUtils.findForSeat(index1, getSeatScores());
                        String scoreLabel = score != null ? score.label : null;
                        players.add(new BombReportPlayer(index1, cached, safeDisplayName, avatar, scoreLabel));
                    }

                    int defaultValue = SettlementDialog.defaultValue;
                    // Captured before the dialog shows, so the blur is of the table alone.
                    Bitmap blurredCache = GameUtils.captureBlurredContainer(this);
                    Context context2 = getContext();
                    GameUtils.checkNotNullExpression(context2, "getContext(...)");
                    int round = this.gameState.state.round;
                    // The dialog gets its own Path objects rather than this view's.
                    Path leftCopy = new Path(this.leftPath);
                    Path clipCopy = new Path(this.clipPath);
                    GameStateUpdater updater = new GameStateUpdater(isBombSelect, this);
                    SettlementDialog dialog = new SettlementDialog(context2, this.tableId, round, players, blurredCache,
                            leftCopy, clipCopy, updater);
                    // The dismiss listener receives the same player list, blurred bitmap and
                    // dialog.
                    dialog.setOnDismissListener(new DialogDismissListener(this, players, blurredCache, dialog, 1));
                    dialog.show();
                    this.activeDialog = dialog;
                }
            }
        }
    }
}
