package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RecordingCanvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class TableView extends View implements HitTester {
    public boolean choiceMade;
    public long lastUpdateMillis;
    public int activeIndex;
    public String statusText;
    public boolean dealing;
    public boolean soundSuppressed;
    public boolean muted;
    public boolean isDropPending;
    public Integer autoScrollTarget;
    public TableHost host;
    public String label;
    public float offsetX;
    public int cardCount;
    public double progress;
    public boolean layoutAnimating;
    public int animFrame;
    public Integer collectedSeat;
    public ReplayFrame roomInfo;
    public boolean inputLocked;
    public Long animStartMillis;
    public long nowMillis;
    public RenderNode boardNode;
    public List cardNames;
    public boolean animStarted;
    public TableListener listener;
    public String dragCardId;
    public Long firstFrameMillis;
    public boolean dragMode;
    public final String tableId;
    public final boolean spectator;
    public final List players;
    public final boolean readOnly;
    public final boolean autoScroll;
    public double targetProgress;
    public final Paint fillPaint;
    public final Path cardPath;
    public final Paint cardPaint;
    public final Paint badgeTextPaint;
    public final Rect bounds;
    public final Rect textBounds;
    public final CardRenderer cardRenderer;
    public final Bitmap bigBanner;
    public final Paint bitmapPaint;
    public final Paint textPaint;
    public final BackgroundSource backgroundSource;
    public final Bitmap defaultAvatar;
    public final DelayedViewTask collectTask;
    public final LinkedHashMap avatarBitmaps;
    public final LinkedHashMap customAvatars;
    public int selectedIndex;
    public final ArrayList cardQueue;
    public final CountdownDrawer countdownDrawer;
    public final Bitmap backBitmap;
    public final Bitmap altBackBitmap;
    public final Bitmap shadowBitmap;
    public final Bitmap cardBitmap;
    public final SharedPreferences prefs;
    public float boardScale;
    public float unitScale;
    public final GameSession session;
    public final ColorPalette palette;
    public Set selectedIds;
    public final String gameId;
    public Object pendingEvent;
    public final SplitBitmapHolder bitmapHolder;
    public TablePhase phase;
    public float cardScale;
    public final String cardScaleKey;
    public int cardsPerRow;
    public final TableEffectPlayer effectPlayer;
    public final SoundEffectPlayer cardPlayer;
    public final DelayedViewTask cardEffects;
    public List cardOrder;
    public List handCards;
    public final LinkedHashSet activeIds;
    public Object cutRects;
    public Map originBounds;
    public Map finalRects;
    public Set cutCards;
    public int frameCount;
    public final Paint shadePaint;
    public final LinkedHashSet hoverIds;
    public final LinkedHashMap flyStartMillis;
    public final LinkedHashMap cardRects;
    public final ReplayRecorder replayRecorder;
    public final LinkedHashMap buttonHitRects;
    public PointF dragPoint;
    public final RectHitTester cardDrawer;
    public final Path clipPath;
    public final Paint highlightPaint;
    public String lastDrawKey;

    public final void drawBackground(Canvas canvas) {
        // fillPaint is shared, so leftover alpha, shader, style or shadow from earlier draws is
        // cleared first.
        this.fillPaint.setAlpha(255);
        this.fillPaint.setShader(null);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.clearShadowLayer();
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        Bitmap bitmap = (Bitmap) CollectionHelpers.getOrNull(this.cardsPerRow, this.backgroundSource);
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
        this.textPaint.setTextSize(f3);
        this.textPaint.setColor(i);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.clearShadowLayer();
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        canvas.drawText(str, f, CommonUtils.textBaseline(fontMetrics.ascent, fontMetrics.descent, 2.0f, f2), this.textPaint);
    }


    public final void drawBoard(Canvas canvas) {

        Long l = this.animStartMillis;
        boolean zAnimationElapsedExceeds = l != null && SystemClock.uptimeMillis() - l.longValue() >= (getFivePending() ? 920L : 220L);
        int i = Build.VERSION.SDK_INT;
        // The cached board drawing is used only on API 29 and up, on a hardware canvas, in
        // five-pending mode, after the entrance time has passed (920 ms in five-pending mode, 220
        // ms otherwise), with no layout animation or drag, and with the reveal finished or nothing
        // active. Otherwise the picture still changes every frame.
        boolean z = (i >= 29 && canvas.isHardwareAccelerated() && getFivePending() && zAnimationElapsedExceeds && !this.layoutAnimating && !this.dragMode && (this.activeIds.isEmpty() || getRevealProgress() >= 1.0f)) ? !false : false;

        // RenderNode recording exists only from API 29, so older devices always draw directly.
        if (!z || i < 29) {
            drawContent(canvas);
            return;
        }

        int width2 = getWidth();
        int height2 = getHeight();
        CardImageLoader loader = CardRenderer.loader;
        int defaultStyle = CardRenderer.defaultStyle;
        long timeSpan = this.lastUpdateMillis;
        LinkedHashSet set = this.activeIds;
        ArrayList arrayList = new ArrayList(IterableHelpers.sizeOf(this.cardOrder));
        Iterator it = this.cardOrder.iterator();
        while (it.hasNext()) arrayList.add(((BombCard) it.next()).cardId);
        float pressConfig = this.boardScale;
        // Everything the cached board drawing depends on; a change forces a new recording
        StringBuilder sb = new StringBuilder();
        sb.append(width2).append(":").append(height2).append(":").append(defaultStyle).append(":").append(timeSpan);
        sb.append(":").append(set).append(":").append(arrayList).append(":").append(pressConfig);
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
            this.cardDrawer.acquireRect(canvas, mapRect(rectF));
        }
        canvas.drawRenderNode(node);


    }

    public final void playSoundEffect(int i) {
        // Sound plays only when neither muted nor soundSuppressed is set.
        if (!this.muted && !this.soundSuppressed) {
            this.cardPlayer.play(i, getEffectiveEffects());
        }
    }

    public final void drawContent(Canvas canvas) {
        // No cards are shown in these phases. Clearing animStarted makes the entrance animation
        // restart when cards next appear.
        if (this.phase == TablePhase.WAITING || this.phase == TablePhase.SHUFFLING || this.phase == TablePhase.CUTTING || (this.phase == TablePhase.CHOOSING_POISON && !getOpeningHandVisible()) || this.cardOrder.isEmpty()) {
            this.animStarted = false;
            this.animStartMillis = null;
            return;
        }

        if (!this.animStarted) {
            this.animStarted = true;
            this.animStartMillis = Long.valueOf(this.nowMillis);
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
        } else if (getFivePending() && this.animStartMillis != null && this.nowMillis - this.animStartMillis.longValue() < 920) {
            postInvalidateOnAnimation();
        }

        // Hit rectangles are rebuilt on every draw, so they only ever describe the last drawn
        // layout.
        this.cardRects.clear();
        this.buttonHitRects.clear();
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
            linkedSetOf = EmptyItems.INSTANCE;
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
        float cardHeight = getCardHeight(listSortedWithComparator.size());
        float fMax = CommonUtils.blendFloat(cardHeight, cardHeight, fBlendFloat, cardHeight);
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
            Integer num = this.autoScrollTarget;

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
            this.buttonHitRects.put(iIntValue2, rectF5);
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
                Integer num3 = this.autoScrollTarget;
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
                            Long l5 = this.animStartMillis;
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
                    this.cardDrawer.acquireRect(canvas, mapRect);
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
                float x = this.dragPoint.x - (fMax / 2.0f);
                float y = this.dragPoint.y - (0.62f * f2);
                RectF dragRect = this.mapRect(new RectF(x, y, x + fMax, y + f2));
                this.cardDrawer.acquireRect(canvas, dragRect);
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
        Paint paint = this.badgeTextPaint;
        paint.setTextSize(w * 0.234f);
        paint.getTextBounds(strValueOf, 0, strValueOf.length(), this.bounds);
        // Subtracting the exact centre of the text bounds centres the digits vertically in the
        // badge.
        canvas.drawText(strValueOf, CommonUtils.offsetFromRect(badgeRect, 0.535f, badgeRect.left), badgeRect.centerY() - this.bounds.exactCenterY(), this.badgeTextPaint);
    }

    /**
     * True only when input is unlocked, the game is not over, and local and server phases agree:
     * both choosing poison uses poisonSeat, and both playing uses activeIndex. The seat must also
     * match, have cards, and have no pending action or move.
     */
    public final boolean isSeatActionable(int i) {
        boolean inputLocked = this.inputLocked;
        Integer seat = null;
        GameSession session = this.session;
        if (!inputLocked) {
            SessionState state = session.state;
            if (!state.gameOver) {
                TablePhase phase = this.phase;
                if (phase == TablePhase.CHOOSING_POISON && state.phase == ServerPhase.CHOOSING_POISON) {
                    seat = state.poisonSeat;
                } else if (phase == TablePhase.PLAYING && state.phase == ServerPhase.PLAYING) {
                    seat = this.activeIndex;
                }
            }
        }
        if (seat != null && seat.intValue() == i) {
            SessionState state = session.state;
            if (state.pendingAction == null && ((Number) state.handSizes.get(i)).intValue() > 0 && session.pendingMoveFor(i) == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The box is asymmetric: 31 on each side, 55 above and 68 below. At scale 1 it is 62 wide and
     * 123 tall.
     */
    public final RectF playerPointBounds(PointF point) {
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
            List list = replayFrame.players;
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
        bitmap = (Bitmap) this.customAvatars.get(i);
        if (bitmap == null) {
            if (i == 0) {
                bitmap = this.defaultAvatar;
            } else if (this.autoScroll) {
                bitmap = null;
            } else {
                bitmap = (Bitmap) this.avatarBitmaps.get(i);
            }
        }
        return bitmap;
    }

}
