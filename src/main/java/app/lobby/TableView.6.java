package app.lobby;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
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
import java.util.NoSuchElementException;
import java.util.Set;

public final class TableView extends View implements CardHitTester {

    public String titleText;

    public long animStartTime;

    public float scrollOffset;

    public long lastUpdateTime;

    public Integer highlightedValue;

    public GameListener listener;

    public String subtitleText;

    public float secondaryProgress;

    public int cardCount;

    public boolean fullyOpen;

    public boolean dragStarted;

    public double waitTime;

    public boolean layoutDirty;

    public TableModel tableModel;

    public Integer pendingValue;

    public BoardState boardState;

    public long lastTapTime;

    public long frameTime;

    public final ArrayList items;

    public final Bitmap backBitmap;

    public final Bitmap shadowBitmap;

    public final Paint cornerPaint;

    public float boardScale;

    public float unitScale;

    public final String tableId;

    public final CardPainter cardPainter;

    public GamePhase phase;

    public float progress;

    public boolean animating;

    public final String hintText;

    public int rowCount;

    public final EffectPlayer effectPlayer;

    public final ChipPainter chipPainter;

    public final TableGestureHandler gestureHandler;

    public List tableCards;

    public List handCards;

    public final float[] cardAlphas;

    public final long[] animStarts;

    public final LinkedHashSet activeIds;

    public final long[] cardXsAnimStarts2;

    public Set pendingSet;

    public final float[] savedAlphas;

    public final float[] cardAngles;

    public final float[] flyTo;

    public int activeIndex2;

    public int activePointerId;

    public PointF downPoint2;

    public float[] cardHeights;

    public PointF lastPoint;

    public Object emptyMarker;

    public final float baseWidth;

    public final float cardSpacing;

    public final float dealSpacing;

    public final LinkedHashSet hoverIds;

    public final LinkedHashMap assignedValues;

    public final Path clipPath;

    /**
     * Bounds of a row of {@code buttonCount} action buttons placed above the card rows,
     * or null when there is nothing to lay out yet.
     */
    public final RectF actionBarBounds(int buttonCount) {
        // Null is also returned before the view has been measured.
        if (buttonCount <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        ensureLayout();
        List rows = CollectionHelper.toList(cardRows().values());
        float cardWidth = cardWidthFor(rows.size()) * 1.5500001f;

        // Height of the tallest row; a row gets 9 extra units when one of its later cards is raised.
        Float tallestRow = null;
        for (Object rowObject : rows) {
            List row = (List) rowObject;
            boolean raised = false;
            // The first card of a row is skipped when checking for a raised card.
            for (Object card : CollectionHelper.drop(1, row)) {
                if (this.hoverIds.contains(((TableCard) card).key)) {
                    raised = true;
                    break;
                }
            }
            // Cards in a row overlap by cardStep, so only the last one adds a full card height.
            float height = cardStep(cardWidth, row.size(), false) * Math.max(0, row.size() - 1) + cardWidth
                    + (raised ? 9.0f : 0.0f);
            tallestRow = tallestRow == null ? height : Math.max(tallestRow, height);
        }

        float rowsHeight = tallestRow != null ? tallestRow.floatValue() : cardWidth;
        float rowsTop = contentBottom() - rowsHeight;
        float density = getResources().getDisplayMetrics().density;
        float scale = this.unitScale;
        float barHeight = 40.0f * density / scale;
        float buttonWidth = 74.0f * density / scale;
        float gap = (this.phase == GamePhase.CHOOSING_POISON ? 60.0f : 20.0f) * density / scale;
        float buttonsWidth = buttonCount * buttonWidth;
        // For example, 3 buttons at density 2 and unitScale 1 give 3 * 148 + 2 * 40 = 524.
        float totalWidth = Math.max(0, buttonCount - 1) * gap + buttonsWidth;

        // While waiting, the bar ignores buttonCount and is sized in view pixels with a 6.2:1
        // aspect. For example, a 1000 px wide view gives 312 by about 50.3 centred at 84% of the
        // height.
        if (this.phase == GamePhase.WAITING) {
            float width = getWidth() * 0.312f;
            float centerY = getHeight() * 0.84f;
            float two = 2;
            float halfHeight = width / 6.2f / two;
            return new RectF((getWidth() - width) / two, centerY - halfHeight, (getWidth() + width) / two,
                    centerY + halfHeight);
        }

        // The bar sits 20 dp above the tallest row but never above 126 board units. Dividing dp by
        // unitScale converts them to board units.
        float top = Math.max(126.0f, rowsTop - density * 20.0f / this.unitScale - barHeight);
        float left = (1870.0f - totalWidth) / 2.0f;
        return mapRect(new RectF(left, top, totalWidth + left, barHeight + top));
    }

    public final float cardWidthFor(int count) {
        // For example, at boardScale 1 with 1 row this gives min(114, 1640) * 0.9576, about 109.2.
        // With 20 rows, 1640 / 20 = 82 is lifted to 106, giving about 101.5.
        return Math.min(this.boardScale * 114.0f, Math.max(106.0f, 1640.0f / (count < 1 ? 1 : count))) * 0.99749994f
                * 0.96f;
    }

    /** Top edge of the card rows, measured from {@link #contentBottom()}. */
    public final float rowsTop() {
        // With no table cards a fixed top of 841 is used. With cards present, an empty row map
        // throws.
        if (this.tableCards.isEmpty()) {
            return 841.0f;
        }
        Collection rows = cardRows().values();
        float cardWidth = cardWidthFor(rows.size()) * 1.5500001f;
        Iterator iterator = rows.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }

        Float tallestRow = null;
        while (iterator.hasNext()) {
            List row = (List) iterator.next();
            boolean raised = false;
            for (Object card : CollectionHelper.drop(1, row)) {
                if (this.hoverIds.contains(((TableCard) card).key)) {
                    raised = true;
                    break;
                }
            }
            int size = row.size();
            int value = effectiveValue((TableCard) CollectionHelper.first(row));
            Integer highlighted = this.highlightedValue;
            // Unlike actionBarBounds, a row whose first card matches the highlighted value uses
            // the highlighted step.
            float height = cardStep(cardWidth, size, highlighted != null && value == highlighted.intValue())
                    * Math.max(0, row.size() - 1) + cardWidth + (raised ? 9.0f : 0.0f);
            tallestRow = tallestRow == null ? height : Math.max(tallestRow, height);
        }
        return contentBottom() - tallestRow;
    }

    public final void onDragMove(float x, float y) {
        if (this.activeIndex2 < 0 || !getFivePending()) {
            return;
        }

        // An already active card reacts only to horizontal drags.
        if (this.activeIds.contains(this.activeIndex2) && this.cardCount != 2) {
            return;
        }

        float dx = x - this.downPoint2.x;
        float dy = y - this.downPoint2.y;
        float adx = Math.abs(dx);
        float ady = Math.abs(dy);

        // Decide once whether the gesture is a vertical pull (1) or a horizontal swipe (2).
        if (this.cardCount != 1 && !this.dragStarted) {
            if (ady >= 12.0f && ady >= adx * 0.5f) {
                this.cardCount = 1;
            } else if (adx >= 10.0f && adx > ady * 2.0f) {
                this.cardCount = 2;
            }
        }

        int i = this.cardCount;
        float[] fArr2 = this.cardAngles;
        float fingerDx;
        float handHalfWidth;

        // Tilt is skipped when system animations are disabled.
        if (i == 2 && ValueAnimator.areAnimatorsEnabled()) {
            this.lastUpdateTime = 0L;
            this.scrollOffset = (dx < 0.0f) ? -1.0f : 1.0f;

            fingerDx = this.downPoint2.x + dx;
            // Tilt strength grows with travel and is full after dealSpacing.
            handHalfWidth = Math.min(1.0f, Math.abs(dx) / this.dealSpacing);

            int handSize = this.handCards.size();
            for (int i2 = 0; i2 < handSize; i2++) {
                // Hand index 2 sits at 935, which is half of the 1870-unit board width.
                float centerX = (i2 - 2) * this.cardSpacing + 935.0f;
                float dist = Math.abs(fingerDx - centerX);

                if (this.activeIds.contains(i2) || this.pendingSet.contains(i2)) {
                    fArr2[i2] = 0.0f;
                } else {
                    // Influence falls linearly to zero at 1.45 card spacings from the finger.
                    // Active and pending cards get no tilt.
                    float proximity = 1.0f - (dist / (this.cardSpacing * 1.45f));
                    fArr2[i2] = smoothStep(proximity) * (this.scrollOffset * handHalfWidth);
                }
            }
        }

        int j = this.cardCount;
        float[] fArr3 = this.cardAlphas;
        float alpha;

        if (j == 1) {
            startFlyAnimation();

            // Dragging up (negative dy) raises the value. A pull of 58% of baseWidth moves it
            // across the full 0 to 1 range.
            alpha = cardHeights[this.activeIndex2] - (dy / (this.baseWidth * 0.58f));
            alpha = MathUtils.clamp(alpha, 0.0f, 1.0f);

            // This is hysteresis. Open is latched at 0.94 and released only below 0.85, so a
            // finger hovering near one threshold does not flicker the state.
            if (alpha >= 0.94f) {
                this.fullyOpen = true;
            } else if (alpha < 0.85f) {
                this.fullyOpen = false;
            }

            // Above 0.85 the alpha eases into 1 over the next 0.09. For example, alpha 0.90 gives
            // 0.85 + 0.15 * smoothStep(0.556), and 0.94 reaches 1.
            fArr3[this.activeIndex2] = this.fullyOpen ? 1.0f
                    : (alpha > 0.85f ? (0.85f + (0.15f * smoothStep((alpha - 0.85f) / 0.09f))) : alpha);

        } else if (j == 2 && (this.dragStarted || (adx >= this.dealSpacing && adx > ady * 2.0f))) {
            this.dragStarted = true;

            Map polygonsWithTowerIds = (Map) this.emptyMarker;

            Map polygonsIntersectedByFinger = new LinkedHashMap();

            for (Map.Entry entry : (Set<Map.Entry>) polygonsWithTowerIds.entrySet()) {
                List vertices = (List) entry.getValue();

                PointF oldPoint = this.lastPoint;
                PointF newPoint = new PointF(x, y);

                // A polygon counts as hit when either endpoint lies inside it, or when the segment
                // since the last processed point crosses one of its edges. This catches fast
                // swipes that skip over a polygon between two move events.
                if (!isPointInPolygon(vertices, oldPoint) && !isPointInPolygon(vertices, newPoint)) {
                    float newPointMinusOldPointX = newPoint.x - oldPoint.x;
                    float newPointMinusOldPointY = newPoint.y - oldPoint.y;

                    for (int i1 = 0, limit$iv = vertices.size(); i1 < limit$iv; i1++) {
                        PointF vertex1 = (PointF) vertices.get(i1);
                        PointF vertex2 = (PointF) vertices.get((i1 + 1) % vertices.size());

                        float vertex1MinusVertex2X = vertex2.x - vertex1.x;
                        float vertex1MinusVertex2Y = vertex2.y - vertex1.y;

                        // This is the cross product of the move segment and the edge. Near zero
                        // the two are parallel and the edge is skipped.
                        float divisor = newPointMinusOldPointX * vertex1MinusVertex2Y - newPointMinusOldPointY * vertex1MinusVertex2X;

                        if (!(Math.abs(divisor) < 1.0E-5f)) {
                            // Segment/edge intersection: both parameters must lie in [0, 1].
                            float startOldPointX = vertex1.x - oldPoint.x;
                            float startOldPointY = vertex1.y - oldPoint.y;

                            float s = CommonUtils.segmentParameter(startOldPointY, vertex1MinusVertex2X, vertex1MinusVertex2Y * startOldPointX, divisor);
                            float t = CommonUtils.segmentParameter(startOldPointY, newPointMinusOldPointX, startOldPointX * newPointMinusOldPointY, divisor);

                            if ((0.0f <= s) && (s <= 1.0f) && (0.0f <= t) && (t <= 1.0f)) {
                                polygonsIntersectedByFinger.put(entry.getKey(), entry.getValue());
                                break;
                            }
                        }
                    }
                } else {
                    polygonsIntersectedByFinger.put(entry.getKey(), entry.getValue());
                }
            }
            // Cards that are already active or already pending are removed, so each card is
            // triggered at most once per gesture.
            Set visualTowersSelectedByFinger = SetUtils.minus(
                    SetUtils.minus(polygonsIntersectedByFinger.keySet(), this.activeIds), this.pendingSet);

            if (!visualTowersSelectedByFinger.isEmpty()) {

                if (this.cardCount == 2) {
                    sendChoice(visualTowersSelectedByFinger.size());
                }

                if (this.cardCount != 2) {
                    this.scrollOffset = 0.0f;
                }

                long currentTime = SystemClock.uptimeMillis();
                this.lastUpdateTime = 0L;

                for (Iterator it = visualTowersSelectedByFinger.iterator(); it.hasNext(); ) {
                    int id = ((Number) it.next()).intValue();

                    // The current tilt and alpha are snapshotted so the fly animation starts from
                    // where the drag left the card.
                    this.flyTo[id] = fArr2[id];
                    this.savedAlphas[id] = fArr3[id];

                    this.cardXsAnimStarts2[id] = currentTime;
                    this.animStarts[id] = 0L;
                }
                this.pendingSet = SetUtils.plus(this.pendingSet, visualTowersSelectedByFinger);

                // The shared animation starts at the earliest start among all pending cards.
                Iterator pendingIterator = this.pendingSet.iterator();
                if (!pendingIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                long earliestStart = this.cardXsAnimStarts2[((Number) pendingIterator.next()).intValue()];
                while (pendingIterator.hasNext()) {
                    long start = this.cardXsAnimStarts2[((Number) pendingIterator.next()).intValue()];
                    if (earliestStart > start) {
                        earliestStart = start;
                    }
                }
                this.animStartTime = earliestStart;

                postInvalidateOnAnimation();
            }
            // The last point advances only in this committed horizontal branch, so the tested
            // segment always starts at the previous processed move.
            this.lastPoint = new PointF(x, y);
        }
        postInvalidateOnAnimation();
    }

    /** Card value, replaced by the assigned one when the card has an assignment. */
    public final int effectiveValue(TableCard card) {
        boolean assigned = card.isAssigned();
        int value = card.value;
        if (assigned) {
            Integer assignedValue = (Integer) this.assignedValues.get(card.key);
            // A card marked assigned but missing from the map keeps its own value.
            if (assignedValue != null) {
                value = assignedValue;
            }
        }
        return value;
    }
}
