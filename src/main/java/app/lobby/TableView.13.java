package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.LruCache;
import android.view.View;
import android.view.animation.PathInterpolator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableView extends View implements HitTester {
    /**
     * Board-space rectangle the deck row is laid out in. Deck offsets are in units of its width
     * divided by 650, so 1310 / 650 is about 2.015 board pixels per unit.
     */
    public static final RectF CUT_BOUNDS = new RectF(280.0f, 259.0f, 1590.0f, 414.0f);
    public TableOverlay overlay;
    public boolean layoutDirty;
    public boolean autoPlay;
    public boolean animating;
    public boolean cutAnimating;
    public Integer cutIndex;
    public boolean cardsDealt;
    public boolean cutHintDismissed;
    public boolean touchLocked;
    public boolean cutApplied;
    public long cutStartTime;
    public int activeIndex;
    public boolean dealing;
    public boolean soundOn;
    public boolean isAnimating;
    public Integer pendingDecision;
    public long shuffleStartTime;
    public int pendingCount;
    public long lastTouchTime;
    public long lastSyncTime;
    public Long cachedId;
    public long hintStartTime;
    public boolean landscape;
    public boolean released;
    public long bubbleTtl;
    public Integer autoScrollTarget;
    public SessionInfo session;
    public String username;
    public float offsetX;
    public int offsetY;
    public boolean attached;
    public double zoomLevel;
    public boolean paused;
    public ChatPanel chatPanel;
    public int colorIndex;
    public Integer highlightedSeat;
    public SoundPlayer soundPlayer;
    public boolean isReadying;
    public Float cachedScale;
    public boolean bombPlayed;
    public boolean dealt;
    public long autoPlayStartTime;
    public Integer focusedSeat;
    public TableListener listener;
    public ActionLambda actionSink;
    public TableOverlay pendingOverlay;
    public final String gameId;
    public final boolean spectator;
    public final List players;
    public final int seatCount;
    public final Integer roomNumber;
    public final boolean readOnly;
    public final boolean autoScroll;
    public Set mutedSeats;
    public Map seatMap;
    public double zoomTarget;
    public final LinkedHashMap spriteCache;
    public String toolbarTitle;
    public final Path clipPath;
    public final CardBackRenderer cardRenderer;
    public final Paint textPaint;
    public final TableAnimations animations;
    public final SeatView[] seatViews;
    public final ArrayList effectReceivers;
    public Set blockedIds;
    public final ArrayList playerNames;
    public final ArrayList seatNumbers;
    public final SplitBitmapHolder bitmapCache;
    public final Bitmap bigBanner;
    public final Bitmap hintGlowBitmap;
    public final Bitmap hintBaseBitmap;
    public final Bitmap speechBubble;
    public float boardScale;
    public final RectF bounds;
    public float scale;
    public final GameRoom2 gameState;
    public Set selectedCards;
    public Set markedCards;
    public final String tableId;
    public Object pendingPayload;
    public int labelIndex;
    public final ReplayRecorder replayRecorder;
    public GamePhase2 phase;
    public float panX;
    public float panY;
    public float zoom;
    public boolean needsLayout;
    public final ColorPalette cardCache;
    public boolean dragging;
    public final GiftEffects giftEffects;
    public final PathInterpolator interpolator;
    public int lastBombCount;
    public final TableBackground backgroundRenderer;
    public float cutProgress;
    public String lastButtons;
    public final PointF cursorPoint;
    public final GiftGameController animator;
    public final RectHitTester animationController;
    public final CardFaceDrawer cardDrawer;
    public final Path cardPath;
    public final Paint overlayPaint;
    public final HudRenderer labelRenderer;

    /**
     * Draws the deck row and the cut or wait banner for phase ordinals 1 to 3. Ordinals 0, 4, 5
     * and 6 draw nothing, and any other ordinal throws.
     */
    public final void drawDeck(Canvas canvas) {
        switch (phase.ordinal()) {
            case 0:
            case 4:
            case 5:
            case 6:
                break;
            case 1:
            case 2:
            case 3:
                {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    GameRoom2 room = gameState;
                    Number cutFraction;
                    // The local cutProgress is used while the cut animation runs after dealing, or
                    // once the cut is applied. Otherwise cachedScale is used, then the match's own
                    // fraction, and the result may stay null.
                    if (cutAnimating && cardsDealt || cutApplied) {
                        cutFraction = cutProgress;
                    } else {
                        cutFraction = cachedScale;
                        if (cutFraction == null) {
                            cutFraction = room.match.cutFraction;
                        }
                    }
                    RectF row = CUT_BOUNDS;
                    float boardScale = this.boardScale;
                    XinhuaBombMatchState match = room.match;
                    DealPhase dealPhase = match.phase;
                    double shuffleSeconds = (uptimeMillis - shuffleStartTime) / 1000.0;
                    double cutSeconds = (uptimeMillis - cutStartTime) / 1000.0;
                    Integer highlighted = this.cutIndex;
                    isReadyToStart();
                    double dealSeconds = getDealElapsed(uptimeMillis);
                    int totalCards = room.getTotalCards();
                    ColorPalette palette = cardCache;
                    // For the 1310-wide CUT_BOUNDS, one unit is about 2.015 board pixels.
                    float unit = row.width() / 650.0f;
                    DealPhase cutting = DealPhase.CUTTING;
                    Number cutPosition = match.cutPosition;
                    // The side layers of the stack are only drawn while the cut point is still open.
                    boolean showStackSides = dealPhase == cutting && cutPosition == null;
                    DealPhase dealingPhase = DealPhase.DEALING;
                    int visibleCards;
                    if (dealPhase == dealingPhase) {
                        // One card is dealt every 0.04 s. The cards still in hand are mapped onto
                        // 44 drawn cards and rounded up. For example, with 108 cards after 1.0 s,
                        // 26 are dealt and 82 remain; 82 / (108 / 44) is 33.4, so 34 cards are
                        // drawn. A negative elapsed time counts as nothing dealt, which gives all
                        // 44.
                        visibleCards = CommonUtils2.clampInt((int) Math.ceil((totalCards - (dealSeconds < 0.0 ? 0 : Math.min(totalCards, (int) Math.floor(dealSeconds / 0.04) + 1)))
                                / (totalCards / 44.0)), 0, 44);
                    } else {
                        visibleCards = 44;
                    }
                    Integer cutCardIndex;
                    if (cutPosition != null) {
                        // Maps the cut position in the full deck onto one of the 44 drawn cards
                        // (0..43). For example, position 54 of 108 gives 54 / 107 * 43 = 21.7,
                        // which rounds to 22.
                        cutCardIndex = LobbyUtils.roundToInt(cutPosition.intValue() / (totalCards - 1.0) * 43);
                    } else if (cutFraction != null) {
                        // A fraction in 0..1 picks a drawn card. For example, 0.25 gives 10.75,
                        // which rounds to 11.
                        cutCardIndex = LobbyUtils.roundToIntFloat(cutFraction.floatValue() * 43);
                    } else {
                        cutCardIndex = null;
                    }
                    // A fraction is chosen but no position is fixed yet. The cut poses then freeze
                    // at 0.28 s, with the cards lifted but the halves not separated.
                    boolean previewOnly = cutPosition == null && cutFraction != null;
                    IndexRange range = CommonUtils2.rangeUntil(0, visibleCards);
                    ArrayList poses = new ArrayList<>(CollectionsJvm.collectionSize(range));
                    Iterator iterator = range.iterator();
                    DealPhase shuffling;
                    while (true) {
                        boolean hasNext = ((IndexRangeIterator) iterator).hasNext;
                        shuffling = DealPhase.SHUFFLING;
                        if (!hasNext) {
                            break;
                        }
                        int index = ((IndexRangeIterator) iterator).nextIndex();
                        double side = -1.0;
                        Pose pose;
                        // Shuffle timeline. The halves split over 0 to 0.42 s. Each pair riffles
                        // for 0.36 s, starting at 0.5 s plus 0.023 s per pair. The halves merge
                        // from 1.45 s for 0.4 s. Each card spreads from 1.93 s plus 0.009 s per
                        // card, over 0.47 s. Even indexes sit on side -1 and odd indexes on side
                        // +1.
                        if (dealPhase == shuffling) {
                            if (index % 2 != 0) {
                                side = 1.0;
                            }
                            int pairIndex = index / 2;
                            double split = AppUtils.smoothStep(shuffleSeconds / 0.42);
                            double riffle = AppUtils.smoothStep((shuffleSeconds - 0.5 - pairIndex * 0.023) / 0.36);
                            double merge = AppUtils.smoothStep((shuffleSeconds - 1.45) / 0.4);
                            double position = index;
                            double spread = AppUtils.smoothStep((shuffleSeconds - 1.93 - 0.009 * position) / 0.47);
                            double one = 1;
                            double unmerged = one - merge;
                            double apart = (one - riffle) * split * unmerged;
                            double tilt = 7;
                            double gathered = one - spread;
                            double arc = riffle * 3.141592653589793;
                            // The final x spans -298..298 across the 44 cards: index 0 is at -298
                            // and index 43 at 298.
                            pose = new Pose((position / 43 * 596 - 298) * spread + 61 * side * apart * gathered,
                                    (-index * 0.18 - 18 * apart - Math.sin(arc) * 13) * gathered,
                                    side * 9 * apart * gathered, (Math.sin(arc) * tilt + split * unmerged * tilt) * gathered, position);
                        } else if (dealPhase == dealingPhase) {
                            // While dealing, all cards stack at the centre, each 0.18 units above
                            // the one below.
                            pose = new Pose(0.0, -index * 0.18, 0.0, index, 13);
                        } else if (cutCardIndex != null) {
                            int cutAt = cutCardIndex;
                            double elapsed;
                            if (previewOnly) {
                                elapsed = 0.28;
                            } else {
                                // Clamped at 2.1 s, when settle (1.55 + 0.55) ends, so the poses
                                // stop changing after that.
                                elapsed = Math.min(cutSeconds, 2.1);
                            }
                            // The cut card and every card below it form the lower half on side -1.
                            // The rest go to side +1.
                            boolean lowerPart = index <= cutAt;
                            if (!lowerPart) {
                                side = 1.0;
                            }
                            // Cut timeline. Lift runs 0 to 0.28 s, separate 0.32 to 0.82 s, swap
                            // 0.88 to 1.52 s and settle 1.55 to 2.10 s.
                            double lift = AppUtils.smoothStep(elapsed / 0.28);
                            double separate = AppUtils.smoothStep((elapsed - 0.32) / 0.5);
                            double swap = AppUtils.smoothStep((elapsed - 0.88) / 0.64);
                            double settle = AppUtils.smoothStep((elapsed - 1.55) / 0.55);
                            double one = 1;
                            // As swap goes from 0 to 1, the offset moves from +58*side to
                            // -58*side, so the two halves trade places.
                            double swing = (one - 2 * swap) * (58 * side);
                            int stackIndex = lowerPart ? index : index - cutAt - 1;
                            // The sine peaks at mid-swap. The lower half rises 43 units while the
                            // upper half dips 12 units, so the halves pass each other.
                            double hop = Math.sin(3.141592653589793 * swap);
                            double position = index;
                            double apart = one - separate;
                            double unsettled = one - settle;
                            pose = new Pose((11 * side * lift * apart + (swing * separate + (position / 43 * 596 - 298) * apart))
                                    * unsettled,
                                    (-stackIndex * 0.18 * separate - (lowerPart ? 43 : -12) * hop
                                    - (index == cutAt ? 12 * lift * apart : 0.0)) * unsettled - position * 0.18 * settle,
                                    side * 4 * hop * unsettled, (lowerPart ? 15 : 3) * hop + (index == cutAt ? 5 * lift * apart : 0.0),
                                    position + (lowerPart && swap > 0.0 ? 60.0 : 0.0));
                        } else {
                            double position = index;
                            pose = new Pose(position / 43 * 596 - 298,
                                    highlighted == null || highlighted.intValue() != index ? 0.0 : -10.0,
                                    highlighted == null || highlighted.intValue() != index ? 0.0 : 5.0, position, 4);
                        }
                        poses.add(pose);
                    }
                    ArrayList indexed = new ArrayList<>(CollectionsJvm.collectionSize(poses));
                    int itemIndex = 0;
                    // Pairs each pose with its original card index before sorting, so the card
                    // index survives the reordering.
                    for (Object item : poses) {
                        int next = itemIndex + 1;
                        // Guards against the index wrapping negative past Integer.MAX_VALUE.
                        if (itemIndex < 0) {
                            CollectionUtilsKt.throwIndexOverflow();
                            throw null;
                        }
                        Pose pose = (Pose) item;
                        Integer boxedIndex = itemIndex;
                        indexed.add(new ValuePair(boxedIndex, pose));
                        itemIndex = next;
                    }
                    // The cut card index and cut time are given to the comparator, so drawing
                    // order can change during the cut.
                    for (ValuePair entry : (List<ValuePair>) Lists.sortedWith(indexed, new SimilarityComparator(cutCardIndex, cutSeconds))) {
                        int cardIndex = ((Number) entry.first).intValue();
                        Pose pose = (Pose) entry.second;
                        float centerX = row.centerX();
                        float x = (float) pose.poseX * unit + centerX;
                        float centerY = row.centerY();
                        float y = (float) pose.poseY * unit + centerY;
                        double flip;
                        // Only the chosen cut card flips, only in the cutting phase and only once
                        // the cut is no longer a preview. Rise is a smoothstep over 0 to 0.36 s
                        // and fall over 0.5 to 0.82 s. The flip is rise * (1 - fall), so it peaks
                        // at 1 between 0.36 s and 0.5 s.
                        if (!previewOnly && cutCardIndex != null && cutCardIndex.intValue() == cardIndex && dealPhase == cutting) {
                            double rise = CommonUtils2.clampDouble(cutSeconds / 0.36, 0.0, 1.0);
                            double three = 3;
                            double two = 2;
                            double fall = CommonUtils2.clampDouble((cutSeconds - 0.5) / 0.32, 0.0, 1.0);
                            flip = (1 - (three - two * fall) * (fall * fall)) * ((three - rise * two) * (rise * rise));
                        } else {
                            flip = 0.0;
                        }
                        // The width follows |1 - 2*flip|, so the card narrows to an edge at flip
                        // 0.5 and widens again. The 0.04 floor keeps the rectangle from collapsing
                        // to zero width. A full card is 54 x 75.33 units.
                        float cardWidth = 54 * unit * boardScale * (float) Math.max(0.04, Math.abs(1 - 2 * flip));
                        float halfWidth = cardWidth / 2;
                        float halfHeight = unit * 75.33f * boardScale / 2;
                        RectF cardRect = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
                        RectF screenRect = mapRect(cardRect);
                        canvas.save();
                        canvas.rotate((float) pose.angle, screenRect.centerX(), screenRect.centerY());
                        if (showStackSides) {
                            // Screen pixels per board unit, which sizes the layer offsets and
                            // corner radii.
                            float cardScale = screenRect.height() / (75.33f * boardScale);
                            float sideWidth = Math.min(screenRect.width(), screenRect.height() * 0.6451613f);
                            float halfSide = sideWidth / 2.0f;
                            float left = screenRect.centerX() - halfSide;
                            float right = screenRect.centerX() + halfSide;
                            // Translating to the centre and back makes the skew pivot on the card
                            // centre instead of the canvas origin.
                            canvas.translate(screenRect.centerX(), screenRect.centerY());
                            canvas.skew(-0.09f, 0.0f);
                            canvas.translate(-screenRect.centerX(), -screenRect.centerY());
                            RectF sideRect = (RectF) palette.tempRect;
                            // Only cards 21 and 43 get the drop shadow under the stack.
                            if (cardIndex == 21 || cardIndex == 43) {
                                sideRect.set(left, screenRect.top, right, screenRect.bottom);
                                float shadowOffset = 3.0f * cardScale;
                                sideRect.offset(0.0f, shadowOffset);
                                Paint shadowPaint = (Paint) palette.shadowPaint;
                                float radius = cardScale * 2.0f;
                                shadowPaint.setShadowLayer(radius, 0.0f, shadowOffset, Color.argb(56, 16, 39, 31));
                                canvas.drawRoundRect(sideRect, radius, radius, shadowPaint);
                                // The palette's paint is shared, so the shadow layer must be
                                // cleared before the next use.
                                shadowPaint.clearShadowLayer();
                            }
                            // Draws five side layers from the lowest (largest offset) upward. Each
                            // is 0.75*cardScale lower than the one above, and the colours
                            // alternate.
                            for (int layer = 5; layer > 0; layer--) {
                                sideRect.set(left, screenRect.top, right, screenRect.bottom);
                                sideRect.offset(0.0f, layer * 0.75f * cardScale);
                                Paint fillPaint = (Paint) palette.fillPaint;
                                fillPaint.setColor(layer % 2 == 0 ? Color.rgb(173, 179, 158) : Color.rgb(212, 212, 184));
                                float radius = cardScale * 2.0f;
                                canvas.drawRoundRect(sideRect, radius, radius, fillPaint);
                                Paint strokePaint = (Paint) palette.strokePaint;
                                strokePaint.setStrokeWidth(0.3f * cardScale);
                                canvas.drawRoundRect(sideRect, radius, radius, strokePaint);
                            }
                        }
                        // Outside shuffling, when no stack sides are drawn, every 11th card (10,
                        // 21, 32, 43) is highlighted, as is the card at cutIndex.
                        if (dealPhase != shuffling && !showStackSides && cardIndex % 11 == 10
                                || highlighted != null && highlighted.intValue() == cardIndex) {
                            RectF highlightRect = new RectF(screenRect);
                            highlightRect.offset(0.0f, Easing.ease((float) pose.lift, 0.22f, 0.8f, unit));
                            float radius = 4 * unit;
                            canvas.drawRoundRect(highlightRect, radius, radius, (Paint) palette.highlightPaint);
                        }
                        // The cut card's face shows while the flip is past halfway and before 0.82
                        // s, when the fall ends. Otherwise the back is drawn, and nothing is drawn
                        // as a face if the match has no cut card.
                        if (flip > 0.5 && cutSeconds < 0.82) {
                            Card cutCard = room.match.cutCard;
                            if (cutCard != null) {
                                drawCachedSprite(canvas, cutCard, cardRect);
                            }
                        } else {
                            RectF faceRect = mapRect(cardRect);
                            this.cardDrawer.acquireRect(canvas, faceRect);
                            RectF backRect = mapRect(cardRect);
                            cardRenderer.drawCardBack(canvas, backRect);
                        }
                        canvas.restore();
                    }
                    GamePhase2 currentPhase = phase;
                    GamePhase2 cuttingPhase = GamePhase2.CUTTING;
                    boolean showCutBanner = currentPhase == cuttingPhase && (cutFraction != null || cutApplied || room.match.cutCard != null);
                    int cutter;
                    String cutterName;
                    // A cutting player of 0 gives no name. A negative or out-of-range index falls
                    // back to the fixed placeholder label.
                    if (currentPhase == cuttingPhase && (cutter = room.match.cuttingPlayer) != 0) {
                        Object name;
                        if (cutter >= 0) {
                            List names = this.playerNames;
                            if (cutter < names.size()) {
                                name = names.get(cutter);
                            } else {
                                name = "玩家";
                            }
                        } else {
                            name = "玩家";
                        }
                        cutterName = CommonUtils2.shortenName((String) name);
                    } else {
                        cutterName = null;
                    }
                    // With no banner to show, the cut hint may be drawn, and the method then
                    // returns without drawing any banner.
                    if (phase != GamePhase2.SHUFFLING && !showCutBanner && cutterName == null) {
                        if (isReadyToStart() && !cutHintDismissed && this.cutIndex == null) {
                            float hintUnit = row.width() / 650.0f;
                            // Loop of 2.6 s, where cycle runs 0..1. A hint start time in the
                            // future counts as 0. pingPong rises 0 to 1 over the first half and
                            // falls back over the second.
                            float cycle = (float) (CommonUtils2.maxLong(uptimeMillis - this.hintStartTime, 0L) / 1000.0 % 2.6 / 2.6);
                            double pingPong = CommonUtils2.clampDouble(cycle <= 0.5f ? cycle * 2.0f : (1.0f - cycle) * 2.0f, 0.0, 1.0);
                            float centerX = row.centerX();
                            float centerY = row.centerY();
                            // Smoothstep of pingPong, scaled to 62 and shifted by -72, so reach
                            // swings between -72 and -10 units.
                            float reach = (float) ((3 - 2 * pingPong) * (pingPong * pingPong)) * 62.0f + -72.0f;
                            RectF baseRect = new RectF(centerX - hintUnit * 250.0f, centerY - hintUnit * 34.0f,
                                    ((250.0f + reach) * 288.0f / 260.0f + -250.0f) * hintUnit + centerX, 30.0f * hintUnit + centerY);
                            drawFadedBitmap(this, canvas, hintBaseBitmap, baseRect, 255);
                            // Pulses between 0.8 and 1.0 of full alpha, which is 204 to 255.
                            int glowAlpha = LobbyUtils.roundToIntFloat(((float) Math.sin(cycle * 6.2831855f) * 0.1f + 0.9f) * 255.0f);
                            RectF glowRect = new RectF(LayoutMath.offsetScaled(reach, 34.0f, hintUnit, centerX), -44.0f * hintUnit + centerY,
                                    (34.0f + reach) * hintUnit + centerX, 24.0f * hintUnit + centerY);
                            drawFadedBitmap(this, canvas, hintGlowBitmap, glowRect, glowAlpha);
                            RectF bubbleRect = new RectF(33.0f * hintUnit + centerX, centerY - 25.0f * hintUnit, 81.0f * hintUnit + centerX,
                                    5.0f * hintUnit + centerY);
                            drawFadedBitmap(this, canvas, speechBubble, bubbleRect, 255);
                            RectF bannerRect = new RectF(LayoutMath.offsetScaled(reach, 116.6f, hintUnit, centerX), -28.1f * hintUnit + centerY,
                                    (reach + 27.4f) * hintUnit + centerX, 115.9f * hintUnit + centerY);
                            // 0.85 of 255, which rounds to 217.
                            int bannerAlpha = LobbyUtils.roundToIntFloat(216.75f);
                            drawFadedBitmap(this, canvas, bigBanner, bannerRect, bannerAlpha);
                        }
                        break;
                    }
                    float centerX = toScreenX(row.centerX());
                    float centerY = toScreenY(row.centerY());
                    float bannerScale = row.width() / 650.0f * this.scale;
                    SplitBitmapHolder holder = bitmapCache;
                    Paint bitmapPaint = holder.bitmapPaint;
                    Bitmap waitBanner = holder.topHalf;
                    int bannerHeight = holder.halfHeight;
                    Bitmap banner = holder.bottomHalf;
                    if (cutterName != null) {
                        String label;
                        if (showCutBanner) {
                            label = cutterName;
                        } else {
                            label = "等待".concat(cutterName);
                        }
                        // The prefix keeps the cut and wait banners for the same name apart in the
                        // cache.
                        String cacheKey = (showCutBanner ? "cut:" : "wait:").concat(cutterName);
                        LruCache cache = holder.bannerCache;
                        Bitmap cached = (Bitmap) cache.get(cacheKey);
                        if (cached != null) {
                            banner = cached;
                        } else {
                            // The template head (0..142) is kept and the label is drawn at x=142.
                            // The template tail then resumes after the text, starting at splitX.
                            // The wait banner starts its tail at 248, so it drops template columns
                            // 142..248. For example, with a 400-wide template and a 100-wide
                            // label, textEnd is 242 and the cut banner is 400 + 242 - 142 = 500
                            // wide.
                            int splitX;
                            if (showCutBanner) {
                                splitX = 142;
                            } else {
                                splitX = 248;
                            }
                            Paint labelPaint = holder.textPaint;
                            int textEnd = (int) (float) Math.ceil(labelPaint.measureText(label)) + 142;
                            int width = banner.getWidth() + textEnd - splitX;
                            Bitmap composed = Bitmap.createBitmap(width, bannerHeight, Bitmap.Config.ARGB_8888);
                            Canvas composeCanvas = new Canvas(composed);
                            Rect head = new Rect(0, 0, 142, bannerHeight);
                            composeCanvas.drawBitmap(banner, head, head, bitmapPaint);
                            // Puts the baseline 0.38 of the text size below the vertical middle,
                            // which roughly centres the glyphs.
                            composeCanvas.drawText(label, 142, labelPaint.getTextSize() * 0.38f + bannerHeight / 2.0f, labelPaint);
                            composeCanvas.drawBitmap(banner, new Rect(splitX, 0, banner.getWidth(), bannerHeight), new Rect(textEnd, 0, width, bannerHeight), bitmapPaint);
                            cache.put(cacheKey, composed);
                            banner = composed;
                        }
                    } else if (!showCutBanner) {
                        // With no cutter name and no cut banner, the plain top-half wait banner is
                        // used. With a cut banner but no name, the bottom half is drawn unchanged.
                        banner = waitBanner;
                    }
                    // The scale is always based on the wait banner's width (162 units), so
                    // composed banners grow with their label instead of shrinking it.
                    float bitmapScale = 162.0f / waitBanner.getWidth() * bannerScale;
                    float halfWidth = banner.getWidth() * bitmapScale / 2;
                    float halfHeight = bannerHeight * bitmapScale / 2;
                    // The banner is centred 77 units below the deck row.
                    float bannerY = bannerScale * 77.0f + centerY;
                    RectF target = holder.bounds;
                    target.set(centerX - halfWidth, bannerY - halfHeight, centerX + halfWidth, bannerY + halfHeight);
                    canvas.drawBitmap(banner, null, target, bitmapPaint);
                    break;
                }
            default:
                throw new UnmatchedCaseException();
        }
    }

    /**
     * Rebuilds the action buttons. The list stays empty while anything blocks input, and the sink
     * is called only when the joined label string changes.
     */
    public final void updateActions() {
        boolean overlayActive = this.animator.hasActiveOverlay();
        GamePhase2 waiting = GamePhase2.WAITING;
        boolean hintAvailable = false;
        // The overlay and shake animations block actions only outside the WAITING phase.
        boolean overlayBlocks = overlayActive && this.phase != waiting;
        boolean shakeBlocks = this.animationController.isActive() && this.phase != waiting;
        boolean autoScrollPending = !this.paused && this.autoScrollTarget == null && !this.dealing && getRoomPlayers().size() >= 2;
        boolean autoScrollHorizontal = this.autoScrollTarget != null;
        List actions = EmptyListHolder.EMPTY;
        if (!this.bombPlayed || !this.dealt) {
            GameRoom2 room = this.gameState;
            if (!room.match.actionsLocked && !this.animating && !overlayBlocks && !shakeBlocks && !autoScrollPending
                    && !autoScrollHorizontal && this.overlay == null) {
                GamePhase2 current = this.phase;
                if (current != GamePhase2.FINISHED) {
                    int ordinal = current.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 4) {
                            // Play buttons appear only for ordinal 5 when activeIndex is 0,
                            // auto-play is off and no five is pending.
                            if (ordinal == 5 && this.activeIndex == 0 && !this.autoPlay && !getFivePending()) {
                                boolean passEnabled;
                                if (room.isPlayingTurn()) {
                                    XinhuaBombMatchState match = room.match;
                                    if (match.previousPlay != null) {
                                        Integer previousPlayer = match.previousPlayer;
                                        // Pass is enabled only when there is a previous play and
                                        // it was not made by player 0.
                                        passEnabled = previousPlayer == null || previousPlayer.intValue() != 0;
                                    } else {
                                        passEnabled = false;
                                    }
                                } else {
                                    passEnabled = false;
                                }
                                Action2 pass = new Action2("pass", "要不起", passEnabled, false, 24);
                                if (room.isPlayingTurn()) {
                                    List hand = room.match.hand;
                                    PlayedHand toBeat = room.getPlayToBeat();
                                    // The hint lookup is cached until the hand or the play to beat changes.
                                    if (!GameUtils.areEqual(room.hintCacheCards, hand) || !GameUtils.areEqual(room.hintCacheTarget, toBeat)) {
                                        // A ruleVariant of 2 is passed to the hint search as a
                                        // flag.
                                        if (HintFinder.INSTANCE.findHint(hand, toBeat, room.ruleVariant == 2) != null) {
                                            hintAvailable = true;
                                        }
                                        room.hintCacheResult = hintAvailable;
                                        room.hintCacheCards = Lists.toList(hand);
                                        room.hintCacheTarget = toBeat;
                                    }
                                    hintAvailable = room.hintCacheResult;
                                }
                                actions = CollectionUtilsKt.listOf(new Action2[]{pass, new Action2("hint", "提示", hintAvailable, false, 24),
                                        new Action2("play", "出牌", true, true, 16)});
                            }
                        } else if (room.isDecidingTurn() && !getFivePending()) {
                            Integer decision = this.pendingDecision;
                            int round = room.match.roundNumber;
                            // The label changes to the confirm text once pendingDecision matches
                            // the current round.
                            String label = decision == null || decision.intValue() != round ? "包庄" : "确认";
                            actions = CollectionUtilsKt.listOf(new Action2[]{new Action2("poison", label, false, true, 20),
                                    new Action2("decline", "不包", false, false, 28)});
                        }
                    } else if (!this.spectator) {
                        GrowableList builder = CommonUtils2.newListBuilder();
                        builder.add(new Action2("exit", "返回大厅", false, false, 28));
                        // Ready state is read for player 0. The ready button is disabled while a
                        // ready request is in flight.
                        String label = ((Boolean) room.match.readyPlayers.get(0)).booleanValue() ? "取消准备" : "准备";
                        boolean enabled = !this.isReadying;
                        builder.add(new Action2("ready", label, enabled, true, 16));
                        actions = CommonUtils2.buildList(builder);
                    }
                }
            }
        }
        // Only this joined string is compared with the last one sent. A change it does not reflect
        // does not reach the sink.
        String join = Lists.joinToString(actions, "|", null, null, new LabelSelector(10), 30);
        if (!join.equals(this.lastButtons)) {
            this.lastButtons = join;
            ActionLambda sink = this.actionSink;
            if (sink != null) {
                sink.transform(actions);
            }
        }
    }

    public final void drawScene(Canvas canvas) {
        // A released or read-only view draws nothing at all.
        if (!this.released && !this.readOnly) {
            int width = getWidth();
            int height = getHeight();
            this.backgroundRenderer.draw(canvas, width, height);
            boolean foregroundFinishRanks = getForegroundFinishRanks();
            GameRoom2 room = this.gameState;
            if (foregroundFinishRanks) {
                for (int i = 0; i < 4; i++) {
                    int seatAt = room.getSeatAt(i);
                    // With autoScroll on, only seat 0 and blocked seats get rank badges. The ready
                    // status text never gets one.
                    if (!this.autoScroll || seatAt == 0 || this.blockedIds.contains(seatAt)) {
                        String statusText = statusText(seatAt);
                        if (statusText != null && !statusText.equals("已准备")) {
                            RectF pointBounds = getPointBounds(seatAt);
                            pointBounds.offset(this.animationController.shakeOffset(seatAt), 0.0f);
                            boolean lastSeat = i == 3;
                            this.labelRenderer.drawRankBadge(canvas, pointBounds, statusText, lastSeat);
                        }
                    }
                }
            }
            // When social features are unavailable, only the background and rank badges are drawn.
            if (!getTableSocialAvailable()) {
                return;
            }
            updateTableLayout();
            drawSeats(canvas);
            PointF seatPoint2 = getSeatPoint2(room.getTurnIndex(0));
            // Kept for later use as the current turn seat's position.
            this.cursorPoint.set(seatPoint2.x, seatPoint2.y);
            canvas.save();
            RectF bounds = this.bounds;
            // The gift controller draws in board coordinates, so the canvas is mapped by bounds
            // and scale and restored afterwards.
            canvas.translate(bounds.left, bounds.top);
            float scale = this.scale;
            canvas.scale(scale, scale);
            GiftCallback callback = new GiftCallback(this, 3);
            GiftGameController controller = this.animator;
            controller.setCallback(callback);
            controller.draw(canvas);
            canvas.restore();
            boolean hasActiveOverlay = controller.hasActiveOverlay();
            // The change is posted rather than handled inline, so it runs after this draw pass.
            if (hasActiveOverlay != this.isAnimating) {
                this.isAnimating = hasActiveOverlay;
                post(new GameViewRunnable(this, 7));
            }
        }
    }
}
