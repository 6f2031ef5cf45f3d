package app.lobby;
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
import java.util.NoSuchElementException;
import java.util.Set;

public final class TableView extends View implements HitTester {
    public TableController controller;
    public Integer pendingIndex;
    public long dealTime;
    public long chooseStartTime;
    public BombPlay handState;
    public Integer selectedIndex;
    public String statusText;
    public long actionSequence;
    public boolean allFinished;
    public long revealTime;
    public Long cachedId;
    public long lastTapTime;
    public EffectQueue effects;
    public String hoverKey;
    public float offsetX;
    public int activePointerId;
    public boolean dealt;
    public BeatBrush beatBrush;
    public SeatLayout seatLayout;
    public int dealtCount;
    public Integer collectedSeat;
    public Float cachedScale;
    public boolean blocked;
    public Integer highlightSeat;
    public boolean isActive;
    public boolean touchDown;
    public boolean animating;
    public final List players;
    public final boolean readOnly;
    public final boolean autoScroll;
    public List cardCount;
    public double progress;
    public final Paint fillPaint;
    public final CardRenderer cardRenderer;
    public Set blockedIds;
    public final Paint strokePaint;
    public float cardScale;
    public final RectF tableBounds;
    public float unitScale;
    public final LinkedHashMap buttonRects;
    public final GameRoom2 gameState;
    public final String gameId;
    public final DelayedViewTask animationHost;
    public final GameViewRunnable delayedReset;
    public Object animatorTarget;
    public GamePhase2 phase;
    public float dealProgress;
    public final TableAnimator dialog;
    public final DelayedViewTask secondaryHost;
    public int shownCount;
    public final TableEffectPlayer effectPlayer;
    public final Paint overlapPaint;
    public final Paint beamPaint;
    public final CardBackdrop cardBackdrop;
    public final Path clipPath;
    public final Paint highlightPaint;
    public final ResultsPanelRenderer resultsRenderer;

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
        BombPattern pattern = hand.outcome;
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
                    ArrayList firstIds = new ArrayList<>(IterableOps.sizeOrDefault(firstThree));
                    for (Object card : firstThree) {
                        firstIds.add(((BombCard) card).cardId);
                    }
                    MutableOps.addAllInto(firstIds, usedIds);
                    // Fill a short triple up with filler cards not used yet.
                    ArrayList fillers = new ArrayList<>();
                    for (Object card : cards) {
                        BombCard bombCard = (BombCard) card;
                        if (bombCard.isFiller() && !usedIds.contains(bombCard.cardId)) {
                            fillers.add(card);
                        }
                    }
                    // A triple short of three same-order cards takes only the missing number of
                    // fillers. usedIds is updated after each order, so one filler card is never
                    // counted toward two triples.
                    Iterable extra = CollectionOps.take(fillers, 3 - firstThree.size());
                    ArrayList extraIds = new ArrayList<>(IterableOps.sizeOrDefault(extra));
                    for (Object card : extra) {
                        extraIds.add(((BombCard) card).cardId);
                    }
                    MutableOps.addAllInto(extraIds, usedIds);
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
        GameRoom2 room = gameState;
        if (readOnly) {
            List shown;
            if (isTripleChain && cards.size() > 17) {
                shown = IterableOps.flatten((Iterable) splitRows(hand).first);
            } else {
                shown = cardCount;
            }
            int count = shown.size();
            List cardRects = noCards;
            if (count > 0) {
                BombPlay current = handState;
                boolean stacked = (current != null ? current.outcome : null) instanceof TripleChain && count > 17;
                ValuePair rows;
                if (current != null) {
                    rows = splitRows(current);
                } else {
                    rows = null;
                }
                ArrayList rowSizes;
                if (stacked) {
                    Iterable rowLists = (Iterable) rows.first;
                    rowSizes = new ArrayList<>(IterableOps.sizeOrDefault(rowLists));
                    for (List row : (Iterable<List>) rowLists) {
                        rowSizes.add(Integer.valueOf(row.size()));
                    }
                } else {
                    // Rows of at most 12 cards.
                    IntSteps chunks = RangeOps.step(RangeOps.until(0, count), 12);
                    rowSizes = new ArrayList<>(IterableOps.sizeOrDefault(chunks));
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
                ArrayList rowWidths = new ArrayList<>(IterableOps.sizeOrDefault(rowSizes));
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
                float cardWidth = Comparisons.minOf(80.63018F, byWidth, bySpace, byHeight);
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
                float centerX = RangeOps.coerceIn(anchorX, minX + halfSpan, maxX - halfSpan);
                float top = RangeOps.coerceIn(anchor.y * 841.0F / 1084.0F - cardHeight / 2.0F, 257.5749F,
                        RangeOps.coerceAtLeast(586.5374F - stackScale * cardHeight, 257.5749F));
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
                    MutableOps.addAllInto(rowRects, rects);
                    rowIdx++;
                }
                cardRects = rects;
            }
            // Cards fly in from the seat and grow to full size.
            float eased = 1.0F - RangeOps.coerceIn((float) (progress / 0.44), 0.0F, 1.0F);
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
            rows = RangeOps.listOfOne(ordered);
        }
        // Per row, the index of the first card that belongs to the second group.
        List breaks;
        if (multiRow) {
            ArrayList breakList = new ArrayList<>(IterableOps.sizeOrDefault(rows));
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
            breaks = RangeOps.listOfOne(((List) first).size());
        }
        float scale = cardScale;
        float cardHeight = scale * 107.88F * 1.07F;
        float maxCardWidth = Math.min(scale * 84.0F * 1.07F, cardHeight * 0.6451613F);
        float stackHeight = SpanMath.stackExtent(rows.size() - 1, 0.6F, 1.0F, cardHeight);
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
            float space = remainingSpace();
            float fullHeight = cardScale * 107.88F * 1.07F;
            float belowSpace = space - fullHeight / 2.0F - 8.0F;
            float overflow = Math.max(0.0F, stackHeight - fullHeight);
            RectF handRect;
            float aboveHand;
            // The stack is moved to clear the rect from getCardRect(3) only when it is taller than
            // one card, the room can lead now, and hands are not hidden.
            if (overflow > 0.0F && room.canLeadNow() && !room.state.handsHidden && (handRect = getCardRect(3)) != null) {
                aboveHand = (handRect.top - bounds.top) / unitScale - 8.0F - cardScale * 107.88F * 1.07F / 2.0F;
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
            float seatY = playerPoint(2).y;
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
            PointF point = playerPoint(seat);
            // Finishing-place labels take a wider badge.
            boolean ranked = ListOps.listOf(new String[]{"\u4e0a\u6e38", "\u4e8c\u6e38", "\u4e09\u6e38", "\u4e0b\u6e38"})
                    .contains(seatStatus(room.getSeatAt(seat)));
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
        ArrayList rowWeights = new ArrayList<>(IterableOps.sizeOrDefault(rows));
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
        ArrayList rowSteps = new ArrayList<>(IterableOps.sizeOrDefault(rows));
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
        ArrayList rowSpans = new ArrayList<>(IterableOps.sizeOrDefault(rows));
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
        float stackSpan = SpanMath.stackExtent(rows.size() - 1, 0.6F, 1.0F, rowHeight);
        float halfRow = widestRow / 2.0F;
        float minCenter = minX + halfRow;
        // maxCenter is raised to minCenter when the widest row exceeds the space. The clamp range
        // then stays valid, and an oversized row starts at minX.
        float maxCenter = Math.max(minCenter, limitX - halfRow);
        float startX = RangeOps.coerceIn(anchor.x, minCenter, maxCenter) - halfRow;
        float startY = anchor.y - stackSpan / 2.0F;
        BeatBrush brush = this.beatBrush;
        float elapsed;
        if (brush != null) {
            elapsed = (SystemClock.uptimeMillis() - brush.startedAt) / 1000.0F;
        } else {
            // Without a brush, elapsed is the end of the 0.76 s intro, so cards draw fully visible
            // and no redraw is scheduled.
            elapsed = 0.76F;
        }
        boolean skipIntro = brush != null && brush.skipAnimation;
        // Cards drop in and fade in during the first 0.16 s.
        float remaining = 1.0F - (skipIntro ? 1.0F : RangeOps.coerceIn(elapsed / 0.16F, 0.0F, 1.0F));
        // Both effects ease quadratically. For example, at 0.08 s remaining is 0.5, the lift is
        // -0.03 row heights and alpha is 191.
        float lift = -0.12F * rowHeight * remaining * remaining;
        int alpha = Rounding.roundToInt((1.0F - remaining * remaining) * 255.0F);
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
                cardBackdrop.draw(canvas, rect);
                CardRenderer renderer = cardRenderer;
                CardRenderer.drawFaceWithDefaults(renderer, canvas,
                        renderer.faceFor(canvas, card.rank, card.suit, card.variant, rect, true),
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
                        Paint paint = this.overlapPaint;
                        paint.setAlpha(alpha);
                        canvas.drawRect(0.0F, -halfHeight, 1.0F, halfHeight, paint);
                        canvas.restoreToCount(save);
                    }
                }
                column++;
            }
            rowIdx++;
        }
        if (pattern instanceof BeatPattern) {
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
                        Paint paint = beamPaint;
                        paint.setColor(Color.argb(Rounding.roundToInt(205.0F * strokeFade), 255, 208, 112));
                        paint.setStrokeWidth(0.018F * height);
                        canvas.drawLine(brushRect.left + (tail * 0.24F + 0.27F) * brushRect.width(),
                                brushStrokeY(brushRect, tail), tipX, tipY, paint);
                        paint.setColor(Color.argb(Rounding.roundToInt(72.0F * strokeFade), 255, 171, 66));
                        canvas.drawCircle(tipX, tipY, 0.046F * height, paint);
                        paint.setColor(Color.argb(Rounding.roundToInt(strokeFade * 255.0F), 255, 243, 187));
                        canvas.drawCircle(tipX, tipY, height * 0.022F, paint);
                    }
                    float popIn = 1.0F - progressBetween(elapsed, 0.12F, 0.4F);
                    float pop = 1.0F - popIn * popIn;
                    float flashIn = progressBetween(elapsed, 0.12F, 0.2F);
                    float flash = (1.0F - progressBetween(elapsed, 0.28F, 0.44F)) * flashIn;
                    float flashGrow = 1.0F - progressBetween(elapsed, 0.12F, 0.36F);
                    drawBrushSpriteTransformed(cellWidth, cellHeight, canvas, brushRect, this, beatBrushAtlas, 1, flash,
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
                    || !hitArea(playerPoint(gameState.getTurnIndex(intValue))).contains(f, f2)) {
                continue;
            }
            return (Integer) next;
        }
        return null;
    }
}
