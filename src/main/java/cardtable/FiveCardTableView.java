package cardtable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.View;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Table view that draws the five-card panel, the dealing and flipping of the hand, and the swipe
 * guide. Paints are shared between steps, so each step sets shader, style, colour and alpha before
 * drawing instead of relying on what the previous step left.
 */
public final class FiveCardTableView extends View implements HitTester {
    public long dragStartTime;
    public boolean paused;
    public boolean isLocked;
    public long firstTickMillis;
    public int selectionIndex;
    public boolean animating5;
    public TableState tableState;
    public String statusText;
    public float dragOffset;
    public int focusIndex;
    public double layoutScale;
    public int seatCount;
    public Integer pendingCardIndex;
    public long fiveTapTime;
    public Long animStartMillis2;
    public long nowMillis;
    public boolean animStarted;
    public boolean fiveCardsChosen;
    public boolean interactive;
    public TableListener listener;
    public final String playerId;
    public final int playerCount;
    public final Integer highlightColor;
    public final boolean readOnly;
    public final boolean isActive;
    public final CardSlotState[] cardSlots;
    public double scrollOffset;
    public final Paint basePaint;
    public final String tableId;
    public long lastFrameMillis;
    public final ArrayList playerNames;
    public final ArrayList avatarNames;
    public final LinkedHashMap bitmapCache;
    public int activeSeat;
    public final LinkedHashMap cardLayout;
    public final ScrollAssist autoScroll;
    public final Bitmap bigBanner;
    public final Bitmap backBitmap;
    public float unitScale;
    public Set selectedIds;
    public final String gameId;
    public Object payload;
    public GamePhase phase;
    public float originX;
    public float originY;
    public float designScale;
    public boolean layoutDirty;
    public final GameViewRunnable frameTask;
    public List handCards;
    public final float[] cardAlphas;
    public final LinkedHashSet activeIds;
    public final LinkedHashMap bitmapCache3;
    public final int bandCount;
    public int dealtCount;
    public final RectF fiveArea;
    public final float cardFaceWidth;
    public final float cardFaceHeight;
    public final float cardSpacing;
    public final float cardWidth;
    public final float baseY;
    public final LinkedHashMap bitmapCache4;
    public final LinkedHashMap seatRects;
    public int dealIndex;
    public final Paint shadePaint;
    public final String[] depositLabels;
    public final Paint labelPaint;
    public final Path arrowPath;
    public final Rect srcRect;
    public final RectF dstRect;
    public final TableEffectPlayer animationHost;
    public final RectHitTester cardDrawer;
    public final Path clipPath;
    public final Paint highlightPaint;
    public final DelayedViewTask animationHandler;

    /**
     * Draws up to three layers per frame. The five-card panel is drawn only while five cards can
     * be chosen. The hand and the guide are drawn only when five are pending, the animation has a
     * start time, and the phase is CHOOSING_POISON or PLAYING. Each layer re-posts an invalidate
     * while its own timer is still running.
     */
    public final void drawFrame(Canvas canvas) {
        RectF fiveRect = this.fiveArea;
        // Emptied every frame so it stays empty whenever the panel is skipped; only the panel
        // branch fills it.
        fiveRect.setEmpty();
        boolean canChooseFiveCards = getCanChooseFiveCards();
        Paint paint = shadePaint;
        if (canChooseFiveCards) {
            fiveRect.set(880.0F, 23.0F, 1360.0F, 143.0F);
            RectF area = mapRect(fiveRect);
            cardDrawer.drawPanel(canvas, area);
            int saveCount = canvas.save();
            // Translate in screen pixels first, then scale, so every coordinate inside this block
            // is in design units relative to (900, 23).
            canvas.translate(toScreenX(900.0F), toScreenY(23.0F));
            float scale = unitScale;
            canvas.scale(scale, scale);
            float reveal = getSweepProgress();
            CardBitmaps guideArt = getFiveGuideArt();
            paint.setShader(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-1);
            if (reveal > 0.0F) {
                // Alpha is reveal times 35.7 cut to an int, so reveal 1 gives 35. The gradient
                // falls to fully transparent at radius 90.
                paint.setShader(new RadialGradient(365.0F, 44.0F, 90.0F, Color.argb((int) (reveal * 35.7F), 250, 201, 92),
                        0, Shader.TileMode.CLAMP));
                canvas.drawCircle(365.0F, 44.0F, 90.0F, paint);
                paint.setShader(null);
            }
            float baseWidth = Easing.interpolate(reveal, 0.18F, 0.82F, 426.0F);
            float fullAlpha = 255;
            paint.setAlpha((int) Easing.interpolate(reveal, 0.57F, 0.15F, fullAlpha));
            // Half the width centres the base image on x = 218 whatever width the easing returns.
            float halfWidth = baseWidth / 2;
            canvas.drawBitmap(guideArt.baseImage, null, new RectF(218.0F - halfWidth, 62.0F, halfWidth + 218.0F, 111.0F), paint);
            int tiltSave = canvas.save();
            canvas.rotate(-4.0F, 325.0F, 89.5F);
            // Alpha rises linearly with reveal: reveal 0 gives 40 and reveal 1 gives 234.
            paint.setAlpha((int) ((0.76F * reveal + 0.16F) * fullAlpha));
            RectF tiltRect = new RectF(210.0F, 68.0F, 440.0F, 111.0F);
            canvas.drawBitmap(guideArt.tiltImage, null, tiltRect, paint);
            canvas.restoreToCount(tiltSave);
            // The tilted image left the alpha lowered; text must start opaque.
            paint.setAlpha(255);
            paint.setTypeface(getFiveTitle());
            paint.setTextSize(41.0F);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(fiveCardsChosen ? -337263 : -660537);
            // The shadow applies to the title only and is cleared before the body text.
            paint.setShadowLayer(1.3F, 0.0F, 1.0F, -1726006482);
            String title = fiveCardsChosen ? "已留好五张" : "点这里铺五张";
            Typography typography = Typography.INSTANCE;
            Context context = getContext();
            // The baseline sits at 41 plus the font's offset, so the text's top stays near y = 0
            // whatever the typeface's metrics.
            canvas.drawText(title, 17.0F, typography.getBaselineOffset(context, 41.0F, true) + 41.0F, paint);
            paint.clearShadowLayer();
            paint.setTypeface(getFiveBody());
            paint.setTextSize(16.0F);
            paint.setColor(fiveCardsChosen ? -859203 : -2826031);
            Context bodyContext = getContext();
            canvas.drawText("留点悬念，发完再揭晓", 17.0F,
                    typography.getBaselineOffset(bodyContext, 16.0F, false) + 79.0F, paint);
            paint.setColor(-1);
            paint.setAlpha(255);
            // 五张小牌从叠放状态渐变为扇形展开。
            for (int index = 0; index < 5; index++) {
                float position = index;
                // Runs from -2 to 2, so card 2 is the centre of the fan and the outer cards get
                // the widest angle and lift.
                float fromCenter = position - 2.0F;
                float remaining = 1.0F - reveal;
                float stackLift = Easing.interpolate(position, 2.0F, 12.0F, remaining);
                // At reveal 1 the fan term lifts the outer cards by 12 and the middle card by 8,
                // so the fan dips at both ends.
                float lift = (Math.abs(fromCenter) * 2.0F + 8.0F) * reveal + stackLift;
                float angle = CommonUtils.mix(fromCenter, 14.0F, reveal, Easing.interpolate(position, 1.5F, -8.0F, remaining));
                int cardSave = canvas.save();
                // At reveal 1 the x positions are 318, 339 … 402, 21 apart. At reveal 0 they are
                // 363 to 373, 2.5 apart, a tight stack. The extra 57.04 on y matches the rect's
                // top of -57.04, so the rotation below pivots near the card's bottom edge.
                canvas.translate((21.0F * position + 298.0F) * reveal + (2.5F * position + 343.0F) * remaining + 20.0F,
                        lift + 57.04F);
                canvas.rotate(angle);
                RectF cardRect = new RectF(-20.0F, -57.04F, 20.0F, 4.96F);
                canvas.drawBitmap(guideArt.cardImage, null, cardRect, paint);
                canvas.restoreToCount(cardSave);
            }
            boolean areAnimatorsEnabled = ValueAnimator.areAnimatorsEnabled();
            // Goes from 0 to 1 over the 800 ms after dragStartTime. It is negative before that,
            // hence the range checks.
            float trail = (SystemClock.uptimeMillis() - dragStartTime) / 800.0F;
            if (fiveCardsChosen && areAnimatorsEnabled && 0.0F <= trail && trail <= 1.0F) {
                // Alpha follows sin(π·trail): 0 at both ends and about 216 at trail 0.5.
                paint.setColor(Color.argb((int) (Math.sin(trail * 3.141592653589793) * 255 * 0.85), 250, 218, 145));
                // The spark moves from (24, 88) to (414, 66) as trail goes from 0 to 1.
                float sparkX = 390.0F * trail + 24.0F;
                float sparkY = 88.0F - 22.0F * trail;
                paint.setStrokeWidth(1.4F);
                paint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawLine(sparkX - 18.0F, sparkY + 2.0F, sparkX, sparkY, paint);
                canvas.drawCircle(sparkX, sparkY, 1.6F, paint);
            }
            paint.setShader(null);
            paint.setAlpha(255);
            paint.setColor(-1);
            canvas.restoreToCount(saveCount);
            // Keeps repainting for 480 ms after fiveTapTime and while the spark runs. With
            // animators disabled nothing here re-schedules a frame.
            if (areAnimatorsEnabled && (SystemClock.uptimeMillis() - fiveTapTime < 480L
                    || fiveCardsChosen && (0.0F <= trail && trail <= 1.0F))) {
                postInvalidateOnAnimation();
            }
        }
        if (getFivePending() && animStarted && this.animStartMillis2 != null
                && SetOps.setOf(new GamePhase[]{GamePhase.CHOOSING_POISON, GamePhase.PLAYING}).contains(phase)) {
            getAnimProgress();
            getFadeProgress(0.0F);
            CardRenderer3 renderer = CardRenderer.loader;
            Context context = getContext();
            int faceStyle = renderer.getFaceStyle(context);
            int currentStyle = this.dealIndex;
            LinkedHashMap shaderCache = this.seatRects;
            // 牌面样式变化后，旧的位图和着色器都要作废。
            if (faceStyle != currentStyle) {
                LinkedHashMap tallCache = this.bitmapCache4;
                Iterator tallIterator = tallCache.values().iterator();
                while (tallIterator.hasNext()) {
                    ((Bitmap) tallIterator.next()).recycle();
                }
                tallCache.clear();
                shaderCache.clear();
                this.dealIndex = faceStyle;
                LinkedHashMap shortCache = bitmapCache3;
                Iterator shortIterator = shortCache.values().iterator();
                while (shortIterator.hasNext()) {
                    ((Bitmap) shortIterator.next()).recycle();
                }
                shortCache.clear();
            }
            float[] flips = cardAlphas;
            int length = flips.length;
            int flipIndex = 0;
            float centerX;
            float spacing;
            int sideways;
            Collection launched;
            // Searches cardAlphas for any positive entry. If none is found, the plain path draws
            // backs only; otherwise the band path runs. Either way the loop exits after one pass
            // of its branch.
            while (true) {
                LinkedHashSet ids = activeIds;
                spacing = this.cardSpacing;
                centerX = 935.0F;
                if (flipIndex >= length) {
                    // 没有正在翻面的牌：只画牌背的移动与淡入。
                    sideways = 0;
                    Bitmap back = loadCardBitmap(null);
                    int layerSave = canvas.save();
                    canvas.translate(toScreenX(0.0F), toScreenY(0.0F));
                    float unit = unitScale;
                    canvas.scale(unit, unit);
                    paint.setShader(null);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(-1);
                    int size = handCards.size();
                    for (int cardIndex = 0; cardIndex < size; cardIndex++) {
                        // The id set is checked with a boxed int, so it must contain Integer card
                        // indices; other key types never match.
                        if (!ids.contains(cardIndex)) {
                            // Each card starts 110 ms after the previous one, so card 4 starts 440
                            // ms after card 0.
                            float fade = getFadeProgress(cardIndex * 110.0F);
                            if (!(fade <= 0.0F)) {
                                Matrix matrix = cardMatrix(cardIndex, back);
                                float rest = 1.0F - fade;
                                int cardSave = canvas.save();
                                // Simplifies to rest³. At fade 0.5 the travel is 0.125, so most of
                                // the movement happens early.
                                float travel = 1.0F - (1.0F - rest * rest * rest);
                                // At fade 0 the card is offset to x = 480 from its slot centre
                                // (i-2)·spacing+935 and 24 units down, and the offset shrinks to
                                // zero as fade reaches 1. The sine term lifts the card up to 16
                                // units at mid-flight.
                                canvas.translate((480.0F - ((cardIndex - 2) * spacing + 935.0F)) * travel,
                                        travel * 24.0F - (float) Math.sin(fade * 3.1415927F) * 16.0F);
                                // Alpha reaches 255 at fade 0.12 and holds there; fade 0.06 gives
                                // 127.
                                paint.setAlpha((int) (CommonUtils2.minFloat(fade / 0.12F, 1.0F) * 255));
                                canvas.drawBitmap(back, matrix, paint);
                                canvas.restoreToCount(cardSave);
                            }
                        }
                    }
                    launched = ids;
                    paint.setAlpha(255);
                    canvas.restoreToCount(layerSave);
                    break;
                }
                if (flips[flipIndex] <= 0.0F) {
                    flipIndex++;
                    continue;
                }
                // Cards whose key has no rect here are not drawn at all in this pass.
                LinkedHashMap layout = layoutCards();
                ArrayList slices = new ArrayList<>(400);
                int layerSave = canvas.save();
                canvas.translate(toScreenX(0.0F), toScreenY(0.0F));
                float unit = unitScale;
                canvas.scale(unit, unit);
                paint.setShader(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(255);
                Iterator cardIterator = handCards.iterator();
                int cardIndex = 0;
                while (cardIterator.hasNext()) {
                    Object item = cardIterator.next();
                    int nextIndex = cardIndex + 1;
                    if (cardIndex < 0) {
                        ListUtil.throwIndexOverflow();
                        throw null;
                    }
                    BombCard card = (BombCard) item;
                    if (!ids.contains(cardIndex)) {
                        RectF target = (RectF) layout.get(card.key);
                        if (target != null) {
                            float flip = flips[cardIndex];
                            Bitmap back = loadCardBitmap(null);
                            // A positive flip value sends the card through the band path;
                            // otherwise it moves like a plain back.
                            if (!(flip <= 0.0F)) {
                                // 翻面中的牌切成横向条带，每条按投影后的四个角绘制。
                                Bitmap face = loadCardBitmap(card);
                                int band = 0;
                                while (true) {
                                    // Band b covers heights b/bands to (b+1)/bands; with 20 bands
                                    // each covers 0.05. A bandCount of 0 yields no slices, and the
                                    // flipping card is not drawn.
                                    int bands = this.bandCount;
                                    if (band >= bands) {
                                        break;
                                    }
                                    float bandPosition = band;
                                    float bandTotal = bands;
                                    float top = bandPosition / bandTotal;
                                    float bottom = (bandPosition + 1.0F) / bandTotal;
                                    FivePoint topLeft = projectCard(this, 0.0F, top, cardIndex, flip, target);
                                    FivePoint topRight = projectCard(this, 1.0F, top, cardIndex, flip, target);
                                    FivePoint bottomLeft = projectCard(this, 0.0F, bottom, cardIndex, flip, target);
                                    FivePoint bottomRight = projectCard(this, 1.0F, bottom, cardIndex, flip, target);
                                    // The band's side comes from the summed facing of its left
                                    // edge. Negative shows the face bitmap, otherwise the back.
                                    // The outline runs below use the same test.
                                    boolean flipped = topLeft.facing + bottomLeft.facing < 0.0F;
                                    CardSlice slice = new CardSlice(cardIndex,
                                            ListUtil.listOf(new FivePoint[]{topLeft, topRight, bottomRight, bottomLeft}),
                                            (topLeft.depth + bottomLeft.depth) / 2.0F, flipped ? face : back, top, bottom,
                                            flipped);
                                    slices.add(slice);
                                    band++;
                                }
                            } else {
                                Matrix matrix = cardMatrix(cardIndex, back);
                                float fade = getFadeProgress(cardIndex * 110.0F);
                                float rest = 1.0F - fade;
                                int cardSave = canvas.save();
                                float travel = 1.0F - (1.0F - rest * rest * rest);
                                canvas.translate((480.0F - ((cardIndex - 2) * spacing + 935.0F)) * travel,
                                        travel * 24.0F - (float) Math.sin(fade * 3.1415927F) * 16.0F);
                                paint.setShader(null);
                                paint.setColor(-1);
                                paint.setAlpha((int) (CommonUtils2.minFloat(fade / 0.12F, 1.0F) * 255));
                                canvas.drawBitmap(back, matrix, paint);
                                paint.setAlpha(255);
                                canvas.restoreToCount(cardSave);
                            }
                        }
                    }
                    cardIndex = nextIndex;
                }
                // Second pass over the flipping cards: draw each card's bands into its own layer,
                // then erase everything outside its rounded outline.
                int count = handCards.size();
                for (int index = 0; index < count; index++) {
                    if (!ids.contains(index)) {
                        RectF target = (RectF) layout.get(((BombCard) handCards.get(index)).key);
                        if (target != null) {
                            float flip = flips[index];
                            if (!(flip <= 0.0F)) {
                                // 沿牌的两侧取样，得到带圆角的弯曲轮廓，用来裁掉轮廓外的部分。
                                Path outline = new Path();
                                // The run loop below reads edges up to index 80, so this range
                                // must give 81 samples, with `along` going from 0 to 1 in steps of
                                // 1/80.
                                IndexProgression steps = new IndexRange(0, 80, 1);
                                ArrayList edges = new ArrayList<>(CollectionUtil.sizeOrDefault(steps));
                                Iterator stepIterator = steps.iterator();
                                while (((IndexIterator) stepIterator).hasMore) {
                                    float along = ((IndexIterator) stepIterator).nextInt() / 80.0F;
                                    // The corner radius is 8.5% of the face width, expressed as a
                                    // fraction of the height. A 100×140 face gives 0.061, about 5
                                    // of the 80 steps.
                                    float corner = cardFaceWidth * 0.085F / cardFaceHeight;
                                    float cornerDepth;
                                    if (along < corner) {
                                        cornerDepth = (corner - along) / corner;
                                    } else {
                                        float end = 1.0F - corner;
                                        if (along > end) {
                                            cornerDepth = (along - end) / corner;
                                        } else {
                                            cornerDepth = 0.0F;
                                        }
                                    }
                                    // A quarter-circle inset: 0 away from the corners and 0.085 of
                                    // the width at the very top and bottom. For example,
                                    // cornerDepth 0.5 gives about 0.011.
                                    float inset = (1.0F - (float) Math.sqrt(Math.max(0.0F, 1.0F - cornerDepth * cornerDepth)))
                                            * 0.085F;
                                    FivePoint leftEdge = projectCard(this, inset, along, index, flip, target);
                                    FivePoint rightEdge = projectCard(this, 1.0F - inset, along, index, flip, target);
                                    edges.add(new ValuePair(leftEdge, rightEdge));
                                }
                                int runEnd;
                                // Splits the outline into runs where the segment's side does not
                                // change. Each run becomes its own closed polygon, so the fold
                                // between face and back never makes one self-crossing shape.
                                for (int runStart = 0; runStart < 80; runStart = runEnd) {
                                    float startFacing = ((FivePoint) ((ValuePair) edges.get(runStart)).first).facing;
                                    runEnd = runStart + 1;
                                    int side = startFacing + ((FivePoint) ((ValuePair) edges.get(runEnd)).first).facing < 0.0F ? 1 : 0;
                                    int next;
                                    for (; runEnd < 80; runEnd = next) {
                                        float facing = ((FivePoint) ((ValuePair) edges.get(runEnd)).first).facing;
                                        next = runEnd + 1;
                                        if ((facing + ((FivePoint) ((ValuePair) edges.get(next)).first).facing < 0.0F ? 1 : 0) != side) {
                                            break;
                                        }
                                    }
                                    IndexProgression forward = new IndexRange(runStart, runEnd, 1);
                                    ArrayList leftSide = new ArrayList<>(CollectionUtil.sizeOrDefault(forward));
                                    Iterator forwardIterator = forward.iterator();
                                    while (((IndexIterator) forwardIterator).hasMore) {
                                        leftSide.add((FivePoint) ((ValuePair) edges.get(((IndexIterator) forwardIterator).nextInt())).first);
                                    }
                                    IndexProgression backward = CommonUtils2.downTo(runEnd, runStart);
                                    ArrayList rightSide = new ArrayList<>(CollectionUtil.sizeOrDefault(backward));
                                    Iterator backwardIterator = backward.iterator();
                                    while (((IndexIterator) backwardIterator).hasMore) {
                                        rightSide.add((FivePoint) ((ValuePair) edges.get(((IndexIterator) backwardIterator).nextInt())).second);
                                    }
                                    // Left edge going down, then right edge coming back up,
                                    // closing each run's strip.
                                    ArrayList polygon = ListOps.plus(leftSide, rightSide);
                                    List ordered = polygon;
                                    Iterator vertexIterator = ListUtil.indices(ordered).iterator();
                                    // Shoelace sum; its sign gives the polygon's orientation.
                                    double signedArea = 0.0;
                                    while (((IndexIterator) vertexIterator).hasMore) {
                                        int vertex = ((IndexIterator) vertexIterator).nextInt();
                                        FivePoint current = (FivePoint) polygon.get(vertex);
                                        FivePoint following = (FivePoint) polygon.get((vertex + 1) % polygon.size());
                                        signedArea += (double) (current.x * following.y - following.x * current.y);
                                    }
                                    // 统一多边形的绕行方向。
                                    if (signedArea < 0.0) {
                                        if (polygon.size() <= 1) {
                                            ordered = ListOps.toList(ordered);
                                        } else {
                                            ordered = ListOps.toMutableList(ordered);
                                            Collections.reverse(ordered);
                                        }
                                    }
                                    Iterator pointIterator = ordered.iterator();
                                    int pointIndex = 0;
                                    while (pointIterator.hasNext()) {
                                        Object item = pointIterator.next();
                                        int nextPoint = pointIndex + 1;
                                        if (pointIndex < 0) {
                                            ListUtil.throwIndexOverflow();
                                            throw null;
                                        }
                                        FivePoint point = (FivePoint) item;
                                        if (pointIndex == 0) {
                                            outline.moveTo(point.x, point.y);
                                        } else {
                                            outline.lineTo(point.x, point.y);
                                        }
                                        pointIndex = nextPoint;
                                    }
                                    outline.close();
                                }
                                RectF bounds = new RectF();
                                outline.computeBounds(bounds, true);
                                bounds.inset(-2.0F, -2.0F);
                                // The layer confines the erase below to this card; bounds grow by
                                // 2 so antialiased edges are not clipped.
                                int layer = canvas.saveLayer(bounds, null);
                                ArrayList cardSlices = new ArrayList<>();
                                for (Object slice : slices) {
                                    if (((CardSlice) slice).cardIndex == index) {
                                        cardSlices.add(slice);
                                    }
                                }
                                // Grouping by bitmap lets all bands that share a bitmap go out in
                                // one drawVertices call with one shader.
                                LinkedHashMap byBitmap = new LinkedHashMap<>();
                                for (Object slice : cardSlices) {
                                    Bitmap bitmap = ((CardSlice) slice).bitmap;
                                    Object group = byBitmap.get(bitmap);
                                    if (group == null) {
                                        group = new ArrayList<>();
                                        byBitmap.put(bitmap, group);
                                    }
                                    ((List) group).add(slice);
                                }
                                for (List group : (List<List>) ListOps.sortedWith(byBitmap.values(), new GroupComparator(17))) {
                                    Bitmap bitmap = ((CardSlice) ListOps.first(group)).bitmap;
                                    // Each slice is two triangles: 6 vertices of x and y, or 12
                                    // floats. Colours need one int per vertex, half the float
                                    // count.
                                    int vertexCount = group.size() * 12;
                                    float[] vertices = new float[vertexCount];
                                    float[] texCoords = new float[vertexCount];
                                    int[] colors = new int[vertexCount / 2];
                                    int offset = 0;
                                    for (CardSlice slice : (List<CardSlice>) group) {
                                        float bitmapWidth = bitmap.getWidth();
                                        float bitmapHeight = bitmap.getHeight();
                                        boolean flipped = slice.flipped;
                                        float sliceTop = slice.top;
                                        // Face slices sample the bitmap mirrored top to bottom. A
                                        // band from 0.0 to 0.05 reads rows from 1.0 down to 0.95
                                        // of the height.
                                        if (flipped) {
                                            sliceTop = 1.0F - sliceTop;
                                        }
                                        float topV = sliceTop * bitmapHeight;
                                        float sliceBottom = slice.bottom;
                                        float bottomV = flipped ? (1.0F - sliceBottom) * bitmapHeight : sliceBottom * bitmapHeight;
                                        // 每条带拆成两个三角形。
                                        int[] order = {0, 1, 2, 0, 2, 3};
                                        for (int corner = 0; corner < 6; corner++) {
                                            int cornerIndex = order[corner];
                                            FivePoint point = (FivePoint) slice.corners.get(cornerIndex);
                                            vertices[offset] = point.x;
                                            int yOffset = offset + 1;
                                            vertices[yOffset] = point.y;
                                            // Corners 0 and 3 form the left edge (u = 0), 1 and 2
                                            // the right edge (u = bitmap width). Corners 0 and 1
                                            // are the top (topV). Coordinates are in bitmap
                                            // pixels, as BitmapShader expects.
                                            texCoords[offset] = cornerIndex != 0 && cornerIndex != 3 ? bitmapWidth : 0.0F;
                                            texCoords[yOffset] = cornerIndex < 2 ? topV : bottomV;
                                            // Opaque white per vertex so the vertex colours do not
                                            // tint the texture.
                                            colors[offset / 2] = -1;
                                            offset += 2;
                                        }
                                    }
                                    Integer generation = bitmap.getGenerationId();
                                    // Shaders are cached per generation id and the cache is
                                    // emptied when the face style changes, so a shader is only
                                    // reused for the same bitmap pixels.
                                    Object shader = shaderCache.get(generation);
                                    if (shader == null) {
                                        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                                                Shader.TileMode.CLAMP);
                                        shaderCache.put(generation, bitmapShader);
                                        shader = bitmapShader;
                                    }
                                    paint.setShader((Shader) shader);
                                    paint.setColor(-1);
                                    paint.setAlpha(255);
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawVertices(Canvas.VertexMode.TRIANGLES, vertexCount, vertices, 0, texCoords, 0,
                                            colors, 0, null, 0, 0, paint);
                                }
                                paint.setShader(null);
                                paint.setAlpha(255);
                                paint.setColor(-16777216);
                                // DST_OUT with an inverse fill removes everything in the layer
                                // outside the outline. This trims the straight band edges to the
                                // curved, rounded card shape.
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                                outline.setFillType(Path.FillType.INVERSE_WINDING);
                                canvas.drawPath(outline, paint);
                                // Reset before the shared paint is reused, or later draws would
                                // erase instead of paint.
                                paint.setXfermode(null);
                                canvas.restoreToCount(layer);
                            }
                        }
                    }
                }
                sideways = 0;
                paint.setShader(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(255);
                canvas.restoreToCount(layerSave);
                launched = ids;
                break;
            }
            // 五张都已铺好且未出牌时，循环播放滑动手势引导。
            if (!isLocked && launched.isEmpty() && handCards.size() == 5 && !(getFadeProgress(440.0F) < 1.0F) && !paused
                    && !animating5) {
                long now = this.nowMillis;
                // 0 means the guide clock has not started; it is anchored to the first frame that
                // shows the guide.
                if (firstTickMillis == 0L) {
                    firstTickMillis = now;
                }
                // Clamped so a nowMillis earlier than the anchor does not give negative stages.
                long elapsed = CommonUtils2.maxLong(now - firstTickMillis, 0L);
                long step = elapsed / 2600L;
                String[] labels = depositLabels;
                // Each stage lasts 2600 ms and the stages cycle through depositLabels, which must
                // be non-empty or the modulo throws. With 5 labels, elapsed 7000 gives step 2,
                // stage 2, phaseTime 0.69.
                int stage = (int) (step % labels.length);
                boolean areAnimatorsEnabled = ValueAnimator.areAnimatorsEnabled();
                float phaseTime;
                if (areAnimatorsEnabled) {
                    phaseTime = (float) (elapsed % 2600L) / 2600L;
                } else {
                    // Without animators a single still frame is shown, fixed at 40% through the
                    // stage.
                    phaseTime = 0.4F;
                }
                // The argument goes from 0 to 1 as phaseTime moves from 0.12 to 0.67.
                float slide = smoothStep((phaseTime - 0.12F) / 0.55F);
                float fadeOut;
                // Fade windows are: stage 1 from 0.14 to 0.59, stage 2 from 0.74 to 0.99, stage 4
                // from 0.89 to 0.98. Other stages never fade.
                switch (stage) {
                    case 1:
                        fadeOut = smoothStep((phaseTime - 0.14F) / 0.45F);
                        break;
                    case 2:
                        fadeOut = smoothStep((phaseTime - 0.74F) / 0.25F);
                        break;
                    case 4:
                        fadeOut = smoothStep((phaseTime - 0.89F) / 0.09F);
                        break;
                    default:
                        fadeOut = 0.0F;
                }
                int guideSave = canvas.save();
                canvas.translate(toScreenX(0.0F), toScreenY(0.0F));
                float unit = unitScale;
                canvas.scale(unit, unit);
                Paint guidePaint = labelPaint;
                guidePaint.setShader(null);
                guidePaint.setStyle(Paint.Style.FILL);
                guidePaint.setColor(-3636);
                guidePaint.setShadowLayer(3.0F, 0.0F, 2.0F, -1440463816);
                String label = labels[stage];
                float rowY = this.baseY;
                canvas.drawText(label, 947.0F, rowY - 153.0F, guidePaint);
                guidePaint.clearShadowLayer();
                guidePaint.setStrokeWidth(1.4F);
                int labelCount = labels.length;
                for (int dot = 0; dot < labelCount; dot++) {
                    guidePaint.setStyle(dot == stage ? Paint.Style.FILL : Paint.Style.STROKE);
                    guidePaint.setColor(dot == stage ? -12435 : -8287);
                    // Dots are 27.5 apart with index 2 at x = 935, so five labels sit centred;
                    // other counts shift the row.
                    canvas.drawCircle((dot - 2) * 27.5F + 935.0F, rowY - 125.0F, 6.5F, guidePaint);
                }
                guidePaint.setStyle(Paint.Style.FILL);
                if (stage >= 3) {
                    sideways = 1;
                }
                float direction;
                // The direction flips every full cycle of labels.length × 2600 ms; with 5 labels
                // that is 13 s one way, then 13 s the other.
                if (elapsed / (labels.length * 2600L) % 2L == 0L) {
                    direction = 1.0F;
                } else {
                    direction = -1.0F;
                }
                // A sideways swipe starts one card spacing away from centre, on the side opposite
                // its direction.
                float guideX = sideways != 0 ? 935.0F - direction * spacing : centerX;
                float guideY = rowY + (sideways != 0 ? 23.0F : 43.0F);
                float swipeLength = sideways != 0 ? cardWidth + 6.0F : 136.0F;
                // Stage 0 moves only halfway, stage 1 holds at the midpoint, and stage 4 stays at
                // the end; other stages use the full slide.
                switch (stage) {
                    case 0:
                        slide *= 0.5F;
                        break;
                    case 1:
                        slide = 0.5F;
                        break;
                    case 4:
                        slide = 1.0F;
                        break;
                    default:
                        break;
                }
                int alpha = MathUtil.roundToInt((1.0F - fadeOut) * 255.0F);
                // Nothing is drawn once the fade has brought alpha to 0.
                if (alpha > 0) {
                    int arrowSave = canvas.save();
                    canvas.translate(guideX, guideY);
                    if (sideways != 0) {
                        canvas.rotate(90.0F * direction);
                    }
                    guidePaint.setColor(-1);
                    guidePaint.setShader(getFiveSwipeTrail());
                    // A wide trail at quarter alpha lies under a thin full-alpha line of the same
                    // length.
                    guidePaint.setAlpha(alpha / 4);
                    guidePaint.setStrokeWidth(8.0F);
                    float arrowTip = -swipeLength;
                    float trailEnd = arrowTip + 14.0F;
                    canvas.drawLine(0.0F, 0.0F, 0.0F, trailEnd, guidePaint);
                    guidePaint.setAlpha(alpha);
                    guidePaint.setStrokeWidth(3.4F);
                    canvas.drawLine(0.0F, 0.0F, 0.0F, trailEnd, guidePaint);
                    guidePaint.setShader(null);
                    guidePaint.setColor(-12182);
                    guidePaint.setAlpha(alpha);
                    // The arrow head sits 4 units beyond the end of the trail.
                    canvas.translate(0.0F, arrowTip + 18.0F);
                    canvas.drawPath(arrowPath, guidePaint);
                    canvas.restoreToCount(arrowSave);
                    float handX = guideX + (sideways != 0 ? direction * swipeLength * slide : 0.0F);
                    float handY = guideY - (sideways != 0 ? 0.0F : swipeLength * slide) - fadeOut * 7.0F;
                    Bitmap hand = bigBanner;
                    if (hand != null) {
                        int handSave = canvas.save();
                        canvas.translate(handX + 96.012F, handY - 9.2F);
                        // Mirrors the hand image around the translated origin, so the translate
                        // must come first.
                        canvas.scale(-1.0F, 1.0F);
                        guidePaint.setColor(-1);
                        guidePaint.setAlpha(alpha);
                        RectF handBounds = dstRect;
                        canvas.drawBitmap(hand, srcRect, handBounds, guidePaint);
                        canvas.restoreToCount(handSave);
                    }
                }
                canvas.restoreToCount(guideSave);
                // Repaints only the guide's region. With animators that is about every 33 ms;
                // without them it waits for the next stage boundary, e.g. elapsed 7000 waits 800
                // ms.
                postInvalidateDelayed(areAnimatorsEnabled ? 33L : 2600L - elapsed % 2600L, (int) toScreenX(635.0F),
                        (int) toScreenY(rowY - 198.0F), (int) toScreenX(1235.0F), (int) toScreenY(rowY + 168.0F));
            }
            if (getFivePending()) {
                Number startMillis = this.animStartMillis2;
                if (startMillis != null) {
                    long start = startMillis.longValue();
                    // Keeps frames coming for 920 ms after animStartMillis2.
                    if (this.nowMillis - start < 920L) {
                        postInvalidateOnAnimation();
                    }
                }
            }
            if (!launched.isEmpty() && getRevealProgress() < 1.0F) {
                postInvalidateOnAnimation();
            }
        }
    }
}
