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
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public final class GameTableView extends FrameLayout implements Sized, GameListener {
    public static final List EFFECT_SPECS;
    public long lastTickTime;
    public int dealKeyframeIndex;
    public boolean animating;
    public boolean closed;
    public boolean idleHintShown;
    public RoundResult roundState;
    public boolean busy;
    public Boolean cardsHidden2;
    public JSONObject stateJson;
    public float cardSpacing;
    public float dragOffset;
    public long lastChatId;
    public boolean birdChoiceDone;
    public long elapsedMs;
    public Long cachedTurnDeadline;
    public Long animationStart;
    public Bitmap avatarBitmap2;
    public boolean hasCards;
    public double scale;
    public boolean highlightControllable;
    public ReplayFrame bridge;
    public boolean cardsHidden;
    public long animStartTime;
    public ReplayRecorder replayRecorder;
    public int turnCount;
    public RunFastSnapshot tableState;
    public boolean flipped;
    public long lastSyncTime;
    public boolean paused;
    public boolean muted;
    public boolean destroyed;
    public final boolean allowSeatChange;
    public List players;
    public final Integer maxPlayers;
    public final boolean isObserver;
    public final FastBattleCheckpointHost gameController;
    public final HudRenderer boardRenderer;
    public boolean chooseTimerRunning;
    public Map bitmapCache;
    public final CardRenderer cardRenderer;
    public final Paint fillPaint;
    public final RunFastBattleTable battleTable;
    public final SpinnerRenderer backdrop;
    public String label;
    public final LinkedHashSet selectedIds;
    public final SharedPreferences prefs;
    public final CardPool cardPool;
    public Bitmap backgroundBitmap;
    public final GestureTracker gestureTracker;
    public final EffectsHelper animator;
    public int roundIndex;
    public final Bitmap[] avatarBitmaps;
    public final Paint cardPaint;
    public final RectF boardRect;
    public final SoundEffectPlayer audioMixer;
    public final Paint highlightPaint2;
    public float cardScale;
    public boolean animating3;
    public float density;
    public RoomState phase;
    public final DelayedTask2 heartbeatTask;
    public final DelayedTask2 animTask;
    public final Paint textPaint;
    public Object dragTarget;
    public String gameMode;
    public final LinkedHashMap animations;
    public final Paint faceCardPaint;
    public boolean animateOffset;
    public final AnimationHost animationHost;
    public final TableOverlay overlay;
    public final ArrayList pendingEffects;
    public float swipeProgress;
    public final LinkedHashMap buttonAreas;
    public final long createdAt;
    public final RectHitTester backgroundRenderer;

    @Override
    public final void onDraw(Canvas canvas) {
        boolean headerVisible;
        super.onDraw(canvas);
        updateBoardLayout();
        this.backgroundRenderer.beginFrame(canvas);
        this.buttonAreas.clear();
        resetPaint();
        RectF backRectF = mapRectToScreen(new RectF(0.0F, 0.0F, 1870.0F, 841.0F));
        float width = (float) this.getWidth();
        float height = (float) this.getHeight();
        RectF fullRF = new RectF(0.0F, 0.0F, width, height);
        Bitmap bitmap = this.backgroundBitmap;
        Paint fillPaint = this.fillPaint;
        if (bitmap != null) {
            // Scale the background so it covers the whole view, centred
            float coverScale = Math.max(fullRF.width() / bitmap.getWidth(), fullRF.height() / bitmap.getHeight());
            float halfWidth = bitmap.getWidth() * coverScale / 2.0F;
            float halfHeight = bitmap.getHeight() * coverScale / 2.0F;
            float x = fullRF.centerX() - halfWidth;
            float y = fullRF.centerY() - halfHeight;
            float z = fullRF.centerX() + halfWidth;
            float w = fullRF.centerY() + halfHeight;
            canvas.drawBitmap(bitmap, null, new RectF(x, y, z, w), fillPaint);
        } else {
            float x = fullRF.left;
            float y = fullRF.top;
            float z = fullRF.right;
            float w = fullRF.bottom;
            fillPaint.setShader(new LinearGradient(x, y, z, w, Color.rgb(19, 37, 82), Color.rgb(61, 43, 112), Shader.TileMode.CLAMP));
            canvas.drawRect(fullRF, fillPaint);
            fillPaint.setShader(null);
        }

        RunFastSnapshot ts = this.tableState;
        RoundResult boardResult;
        if (ts != null && ts.state != null) {
            boardResult = ts.state.result;
        } else {
            boardResult = null;
        }
        // The skin backdrop is drawn only while there is no round result.
        if (boardResult == null) {
            Context context = this.getContext();
            BackdropRegistry.from(context).draw(this.cardPool.skin, canvas, backRectF);
        }

        if (this.getSettlementCardsHidden()) {
            // Observers show the header only when the replay frame asks for it. Players always
            // show it.
            if (this.isObserver) {
                ReplayFrame bg = this.bridge;
                if (bg != null) {
                    headerVisible = bg.headerVisible;
                } else {
                    headerVisible = false;
                }
            } else {
                headerVisible = true;
            }
            if (headerVisible) {
                this.drawHeader(canvas);
            }

            this.drawPlayerCard(canvas, false);
            this.drawPlayerCard(canvas, true);
            if (!this.isObserver) {
                this.scheduleRedraw();
            }
        } else {
            List emptyHand = EmptyItems.INSTANCE;
            if (this.isObserver) {
                ReplayFrame debugFrame = this.bridge;
                boolean showDebug = (debugFrame != null) && debugFrame.headerVisible;
                if (showDebug) {
                    drawHeader(canvas);
                }
                drawPlayerCard(canvas, false);
                ReplayFrame frame = this.bridge;
                List seats;
                ReplaySeat topSeat;
                List hand;
                if (frame != null && (seats = frame.seats) != null
                        && (topSeat = (ReplaySeat) ListUtil.getOrNull(1, seats)) != null) {
                    hand = topSeat.hand;
                } else {
                    hand = null;
                }
                List topHand = emptyHand;
                if (hand != null) {
                    topHand = hand;
                }
                if (!topHand.isEmpty()) {
                    int topCount = topHand.size();
                    float topOverlap = 0.76F;
                    // The top hand must fit 1047.2 units: (n − 1) overlapping steps of 0.76 width
                    // plus one full card, and no card wider than 74.8. Example: 16 cards gives
                    // 1047.2 / 12.4 ≈ 84.5, capped to 74.8. 20 cards gives 1047.2 / 15.44 ≈ 67.8.
                    float topCardWidth = Math.min(74.799995F, 1047.2F / ((topCount - 1) * topOverlap + 1.0F));
                    // Card height is width / 0.6451613, i.e. 1.55 × width. Example: 74.8 wide
                    // gives ≈ 115.9 high.
                    float topCardHeight = topCardWidth / 0.6451613F;
                    float topStep = topOverlap * topCardWidth;
                    // Centres the row of cards on x 1243.55.
                    float topStartX = 1243.55F - ((topCount - 1) * topStep + topCardWidth) / 2.0F;
                    int idx = 0;
                    for (Object card : topHand) {
                        ReplayCard rc = (ReplayCard) card;
                        String rank = StringUtils.stripPrefix(1, rc.label);
                        float sx = idx * topStep + topStartX;
                        RectF dst = mapRectToScreen(new RectF(
                            sx,
                            92.51F,
                            sx + topCardWidth,
                            92.51F + topCardHeight
                        ));
                        Map cache = this.bitmapCache;
                        Bitmap cached = (Bitmap) cache.get(GameUtils.formatCardKey(StringUtils.normalizeId(rc.label), rank, rc.red));
                        if (cached != null) {
                            canvas.drawBitmap(cached, null, dst, cardPaint);
                        } else {
                            CardRenderer.drawCard(this.cardRenderer, canvas, StringUtils.normalizeId(rc.label), rank, rc.red, dst, 0, 0.0F, 0, false, 480);
                        }
                        idx++;
                    }
                }
                drawCenterCards(canvas);
                drawSeatCards(canvas);
                drawPlayerCard(canvas, true);
            } else {
                drawHeader(canvas);
                drawPlayerCard(canvas, false);
                drawCenterCards(canvas);
                drawSeatCards(canvas);
                drawPlayerCard(canvas, true);
                RunFastSnapshot snapshot = this.tableState;
                // The badge is drawn only for a live local game in the PLAYING phase that is not
                // busy or animating, and only while the match is unfinished and the opponent still
                // holds cards.
                if (snapshot != null && !isObserver && bridge == null && !destroyed && !busy && phase == RoomState.PLAYING && !animating) {
                    RunFastMatchState gameState = snapshot.state;
                    if (gameState.currentPlayer == Seat2.OPPONENT && gameState.phase != PlayState.FINISHED && gameState.result == null && gameState.opponentCardsRemaining > 0) {
                        if (getHasLiveOpponent()) {
                            // "Thinking" badge next to the opponent while it is their turn
                            float textScale = this.density * 2.0F;
                            // With a single card left, the opponent's hand sits differently, so
                            // the badge shifts right by 72 units.
                            float xOffset = gameState.opponentCardsRemaining == 1 ? 72.0F : 0.0F;
                            float leftX = (xOffset + 95.0F) * textScale + (673.0F * this.density + this.boardRect.left);
                            float topY = this.density * 110.0F + this.boardRect.top - 10.0F * textScale;
                            float horizontalPadding = 66.0F * textScale;
                            // The upper bound is kept at least as large as the padding, so
                            // clamping stays valid in a view narrower than twice the padding.
                            float max = Math.max(horizontalPadding, (float) this.getWidth() - horizontalPadding);
                            float clampedX = CommonUtils2.clampFloat(leftX, horizontalPadding, max);
                            float verticalPadding = 28.0F * textScale;
                            float max2 = Math.max(verticalPadding, (float) this.getHeight() - verticalPadding);
                            float clampedY = CommonUtils2.clampFloat(topY, verticalPadding, max2);
                            boolean animate = this.animating3
                                    && this.isShown()
                                    && this.getWindowVisibility() == 0
                                    && ValueAnimator.areAnimatorsEnabled();
                            // Clamped at 0 so the badge animation time never runs backwards.
                            long elapsed = CommonUtils2.maxLong(SystemClock.uptimeMillis() - this.elapsedMs, 0L);
                            this.animator.drawBadge(canvas, clampedX, clampedY, textScale, "思考中", elapsed, animate, false);
                            // While animating, only the badge's rectangle (±58 by ±20 text-scale
                            // units) is invalidated, about every 33 ms, instead of the whole view.
                            if (animate) {
                                float inv = 58.0F * textScale;
                                int left = (int) (clampedX - inv);
                                int top = (int) (clampedY - 20.0F * textScale);
                                int rightX = (int) (clampedX + inv);
                                int bottomY = (int) (clampedY + 20.0F * textScale);
                                this.postInvalidateDelayed(33L, left, top, rightX, bottomY);
                            }
                        }
                    }
                }
                boolean hasResult;
                RunFastSnapshot resultSnapshot = this.tableState;
                if (resultSnapshot != null && resultSnapshot.state != null) {
                    hasResult = resultSnapshot.state.result != null;
                } else {
                    hasResult = false;
                }
                if (hasResult) {
                    this.scheduleRedraw();
                } else {
                    RectHitTester backgroundRenderer = this.backgroundRenderer;
                    // Idle hint before the first deal
                    if (!this.idleHintShown && this.roundIndex <= 1 && !this.isObserver && !this.getBirdChoosing() && !this.getClubSessionInProgress() && SetUtil.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)) {
                        // An animator duration scale of 0 means animations are turned off. The
                        // hint arcs then stay still and no further frames are requested.
                        boolean reduceMotion = Settings.Global.getFloat(this.getContext().getContentResolver(), "animator_duration_scale", 1.0F) == 0.0F;
                        double animSeconds;
                        if (reduceMotion) {
                            animSeconds = 0.0;
                        } else {
                            animSeconds = (double) (SystemClock.uptimeMillis() - this.createdAt) / 1000.0;
                        }

                        int hintCount = canvas.save();
                        canvas.translate(this.boardRect.left, this.boardRect.top);
                        canvas.scale(this.density, this.density);
                        // The finally block restores the outer save even if drawing throws, so the
                        // canvas translation and scale do not leak into later drawing.
                        try {
                            int hintCount2 = canvas.save();
                            canvas.translate(0.0F, 28.0F);
                            this.resetPaint();
                            Paint paint = this.fillPaint;
                            paint.setStyle(Paint.Style.STROKE);

                            for (int ring = 0; ring < 2; ring++) {
                                float rx = (float) ring * 22.0F + 148.0F;
                                float ry = (float) ring * 6.0F + 13.0F;
                                paint.setStrokeWidth(1.0F);
                                paint.setColor(Color.argb(26, 74, 194, 176));
                                canvas.drawOval(new RectF(935.0F - rx, 509.0F - ry, 935.0F + rx, 509.0F + ry), paint);
                                Path path = new Path();
                                // Each arc is 0.8 rad long, drawn with 25 points (i / 24). It
                                // moves at 0.46 rad/s, and the second ring is half a turn (π)
                                // ahead of the first.
                                double base = (double) ring * Math.PI + animSeconds * 0.46;

                                for (int i = 0; i < 25; i++) {
                                    double angle = (double) i / 24.0 * 0.8 + base;
                                    float x2 = (float) (rx * Math.cos(angle)) + 935.0F;
                                    float y2 = (float) (Math.sin(angle) * ry) + 509.0F;
                                    if (i == 0) {
                                        path.moveTo(x2, y2);
                                    } else {
                                        path.lineTo(x2, y2);
                                    }
                                }

                                paint.setStrokeWidth(1.4F);
                                paint.setColor(Color.argb(64, 122, 219, 194));
                                canvas.drawPath(path, paint);
                            }

                            this.resetPaint();
                            // A fill alpha of 1 leaves the rectangles themselves almost invisible,
                            // so mainly their drop shadows show beneath the card backs drawn next.
                            paint.setColor(Color.argb(1, 0, 0, 0));
                            paint.setShadowLayer(2.0F, 0.0F, 2.0F, Color.argb(41, 0, 0, 0));
                            float[] hintCenters = new float[]{853.0F, 1017.0F};

                            for (int k = 0; k < 2; k++) {
                                float centerX = hintCenters[k];
                                float left = centerX - 135.48387F / 2.0F;
                                float right = centerX + 135.48387F / 2.0F;
                                canvas.drawRoundRect(
                                        new RectF(left, 300.0F, right, 510.0F),
                                        11.5161295F,
                                        11.5161295F,
                                        paint
                                );
                            }

                            paint.clearShadowLayer();
                            this.resetPaint();
                            ValuePair pair = this.getCardBackdrop();
                            RectF backLeft = new RectF(853.0F - 135.48387F / 2.0F, 300.0F, 853.0F + 135.48387F / 2.0F, 510.0F);
                            backgroundRenderer.acquireRect(canvas, backLeft);
                            RectF backRight = new RectF(1017.0F - 135.48387F / 2.0F, 300.0F, 1017.0F + 135.48387F / 2.0F, 510.0F);
                            backgroundRenderer.acquireRect(canvas, backRight);
                            canvas.drawBitmap((Bitmap) pair.first, null, new RectF(853.0F - 135.48387F / 2.0F, 300.0F, 853.0F + 135.48387F / 2.0F, 510.0F), paint);
                            canvas.drawBitmap((Bitmap) pair.second, null, new RectF(1017.0F - 135.48387F / 2.0F, 300.0F, 1017.0F + 135.48387F / 2.0F, 510.0F), paint);
                            Typography typography = Typography.INSTANCE;
                            Context context2 = this.getContext();
                            paint.setTypeface(Typography.getDefaultBodyTypeface(context2));
                            paint.setTextSize(29.0F);
                            paint.setColor(Color.rgb(255, 237, 208));
                            paint.setTextAlign(Paint.Align.CENTER);
                            Context context3 = this.getContext();
                            canvas.drawText("首局黑桃3先出，首手必带；无则随机。", 935.0F, typography.getBaselineOffset(context3, 29.0F, false) + 250.0F, paint);
                            this.resetPaint();
                            canvas.restoreToCount(hintCount2);
                        } finally {
                            canvas.restoreToCount(hintCount);
                        }
                        // The hint keeps requesting frames only while the view is shown, its
                        // window is visible and it is not destroyed.
                        if (!reduceMotion && !this.destroyed && this.isShown() && this.getWindowVisibility() == 0) {
                            this.postInvalidateOnAnimation();
                        }
                    }

                    if (this.phase == RoomState.DEALING) {
                        // Clamped at 0 so a lastTickTime ahead of the clock cannot give negative
                        // time.
                        long tickDelta = CommonUtils2.maxLong(SystemClock.uptimeMillis() - this.lastTickTime, 0L);
                        float nowSeconds = (float) tickDelta / 1000.0F;
                        float dealCardWidth = getSquareSize();
                        float dealCardHeight = dealCardWidth / 0.6451613F;
                        // 935 and 420.5 are half of 1870 and 841, the centre of the board
                        // rectangle used above.
                        PointF dealDeck = new PointF(935.0F, 420.5F);
                        // The final fan has 15 columns: 30 cards, two rows, column = index / 2.
                        // Spacing is capped at 0.8 of a card width, and the whole fan fits in the
                        // 1395 units starting at x 245. fanStartX is the centre of column 0.
                        float fanFinalSpacing = Math.min(dealCardWidth * 0.8F, (1395.0F - dealCardWidth) / 14.0F);
                        float fanStartX = dealCardWidth / 2.0F + ((1395.0F - (fanFinalSpacing * 14.0F + dealCardWidth)) / 2.0F + 245.0F);
                        boolean inlineAnimating = ValueAnimator.areAnimatorsEnabled();

                        // Play the deal sound cues whose time has come
                        while (this.dealKeyframeIndex < EFFECT_SPECS.size()) {
                            EffectSpec effectSpec = (EffectSpec) EFFECT_SPECS.get(this.dealKeyframeIndex);
                            float effectTime = effectSpec.time;
                            if (nowSeconds < effectTime) {
                                break;
                            }

                            this.dealKeyframeIndex++;
                            // A cue is consumed even when it does not play. Only a cue reached
                            // within 0.04 s of its time sounds, so cues passed over after a stall
                            // are dropped rather than played late in a burst. With animators
                            // disabled, cues before 1.48 s stay silent because the flight they
                            // accompany is not shown.
                            if (this.animating3 && this.animateOffset && !(nowSeconds - effectTime >= 0.04F)) {
                                if (inlineAnimating || !(effectTime < 1.48F)) {
                                    float volume = this.cardScale * effectSpec.volume;
                                    this.audioMixer.playNamed(effectSpec.sound, volume);
                                }
                            }
                        }

                        RunFastSnapshot handSnapshot = this.tableState;
                        List cards;
                        if (handSnapshot != null) {
                            cards = handSnapshot.humanHand;
                        } else {
                            cards = null;
                        }
                        List displayCards;
                        if (cards != null) {
                            displayCards = cards;
                        } else {
                            displayCards = emptyHand;
                        }

                        float animCardWidth = dealCardWidth * this.density;
                        float animCardHeight = this.density * dealCardHeight;
                        int skin = CardRenderer.defaultStyle;
                        List cardIds = new ArrayList(CollectionSizes.sizeOf(displayCards));
                        Iterator cardIterator = displayCards.iterator();

                        while (cardIterator.hasNext()) {
                            RunFastCard card = (RunFastCard) cardIterator.next();
                            cardIds.add(card.id);
                        }

                        // Face bitmaps are cached per style, size and hand
                        String sig = skin + ":" + animCardWidth + ":" + animCardHeight + ":" + cardIds;
                        if (!GameUtils.valuesEqual(this.gameMode, sig)) {
                            this.gameMode = sig;
                            this.animations.clear();
                        }

                        Iterator itCache = displayCards.iterator();
                        RunFastCard missingCard = null;

                        while (itCache.hasNext()) {
                            RunFastCard candidate = (RunFastCard) itCache.next();
                            if (!this.animations.containsKey(candidate.id)) {
                                missingCard = candidate;
                                break;
                            }
                        }

                        // Render at most one missing face bitmap per frame
                        if (missingCard != null) {
                            // Rounded up so the bitmap covers a fractional size, and held at 1 or
                            // more because Bitmap.createBitmap rejects a zero width or height.
                            int bw = (int) Math.ceil((double) animCardWidth);
                            int bh = (int) Math.ceil((double) animCardHeight);
                            if (bw < 1) {
                                bw = 1;
                            }

                            if (bh < 1) {
                                bh = 1;
                            }

                            Bitmap bitmapx = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                            Canvas cacheCanvas = new Canvas(bitmapx);
                            RectF cacheRect = new RectF(0.0F, 0.0F, animCardWidth, animCardHeight);
                            CardRenderer.drawCard(this.cardRenderer, cacheCanvas, missingCard.rank.label, missingCard.suit.label, missingCard.suit.red, cacheRect, 0, 0.0F, 0, false, 992);
                            this.animations.put(missingCard.id, bitmapx);
                        }

                        if (inlineAnimating && nowSeconds < 1.6600001F) {
                            int shadowCount = canvas.save();
                            canvas.translate(dealDeck.x * this.density + this.boardRect.left, (0.42F * dealCardHeight + dealDeck.y) * this.density + this.boardRect.top);
                            canvas.scale(dealCardWidth * 1.1F * this.density, 0.14F * dealCardHeight * this.density);
                            // The deck shadow is a unit circle scaled into a flat ellipse. It
                            // fades between 1.36 s and 1.66 s, and is skipped after that.
                            this.highlightPaint2.setAlpha((int) ((1.0F - smoothStep((nowSeconds - 1.36F) / 0.3F)) * 255));
                            canvas.drawCircle(0.0F, 0.0F, 1.0F, this.highlightPaint2);
                            canvas.restoreToCount(shadowCount);
                        }

                        IntSpan indices = CommonUtils2.rangeUntil(0, 30);
                        ArrayList poseList = new ArrayList<>(CollectionSizes.sizeOf(indices));
                        Iterator iterator = indices.iterator();

                        while (((IntRangeIterator) iterator).hasMore) {
                            int index = ((IntRangeIterator) iterator).nextInt();
                            float column = (float) (index / 2);
                            int row = index % 2;
                            float targetCenterY = row == 0 ? dealCardHeight / 2.0F + 258.0F : 826.0F - dealCardHeight / 2.0F;
                            PointF targetCenter = new PointF(column * fanFinalSpacing + fanStartX, targetCenterY);
                            boolean opponent = row == 0;
                            float side = opponent ? -1.0F : 1.0F;
                            float cardIndex = (float) index;
                            // Offsets the pile so it is centred on the deck point. Card 0 sits
                            // +14.5 steps and card 29 sits −14.5 steps from it.
                            float stackIndex = 14.5F - cardIndex;
                            float stackX = stackIndex * dealCardWidth * 0.004F;
                            float stackY = stackIndex * dealCardHeight * 0.0025F;
                            float riseT = smoothStep(nowSeconds / 0.22F);
                            float launchT = smoothStep((nowSeconds - 0.22F) / 0.36F);
                            // Arcs back to the pile are staggered in reverse. Index 29 starts at
                            // 0.64 s and index 0 at 0.64 + 29 × 0.017 = 1.133 s. All arcs finish
                            // by 1.133 + 0.27 = 1.403 s, before placement begins at 1.48 s.
                            float arcT = smoothStep((nowSeconds - ((float) (29 - index) * 0.017F + 0.64F)) / 0.27F);
                            float launchOffsetX = ((14.0F - column) * 0.008F + 0.68F) * side * dealCardWidth - stackX;
                            float dynamicX = launchOffsetX * launchT * (1.0F - arcT) + (dealDeck.x + stackX);
                            float lift = 0.1F * dealCardHeight;
                            float dynamicY = dealDeck.y - lift * riseT + stackY - (float) Math.sin(arcT * 3.1415927F) * dealCardHeight * 0.12F;
                            float rotation = -side * 8.0F * launchT * (1.0F - arcT);
                            float scale = riseT * 0.06F + 0.94F;
                            float depth;
                            // Depth: a card in mid-arc is lifted above all others (100 + index). A
                            // card that has returned is stacked in reverse (60 − index). A card
                            // not yet launched keeps its index.
                            if (arcT > 0.0F && arcT < 1.0F) {
                                depth = cardIndex + 100.0F;
                            } else {
                                depth = arcT >= 1.0F ? 60.0F - cardIndex : cardIndex;
                            }
                            OpeningPose pose = new OpeningPose();
                            pose.x = dynamicX;
                            pose.y = dynamicY;
                            pose.rotation = rotation;
                            pose.scale = scale;
                            pose.flip = 0.0F;
                            pose.alpha = 1.0F;
                            pose.z = depth;
                            // Placement is staggered 0.022 s per column, and the human row trails
                            // the opponent row by 0.018 s.
                            float placeStart = 0.022F * column + 1.48F + (opponent ? 0.0F : 0.018F);
                            if (nowSeconds >= 1.48F) {
                                float placeElapsed = nowSeconds - placeStart;
                                float placeT = smoothStep(placeElapsed / 0.56F);
                                // placeLift rises 0 → 1 → 0 over placement. It fans cards sideways
                                // by their column's distance from column 7 and pushes them
                                // vertically toward their own row (side −1 for the opponent).
                                // tinyLift adds a small dip over the 0.16 s after landing.
                                float placeLift = (float) Math.sin(placeT * 3.1415927F);
                                float tinyLift = (float) Math.sin(CommonUtils2.clampFloat((placeElapsed - 0.56F) / 0.16F, 0.0F, 1.0F) * 3.1415927F);
                                float stackPointX = dealDeck.x + stackX;
                                float stackPointY = dealDeck.y - lift + stackY;
                                float columnOffset = column - 7.0F;
                                pose.x = columnOffset / 7.0F * dealCardWidth * 0.2F * placeLift + CommonUtils.lerp(targetCenter.x, stackPointX, placeT, stackPointX);
                                pose.y = side * dealCardHeight * 0.32F * placeLift + CommonUtils.lerp(targetCenter.y, stackPointY, placeT, stackPointY) - dealCardHeight * 0.025F * tinyLift;
                                pose.rotation = columnOffset * 1.1F * placeLift;
                                pose.scale = 1.0F;
                                pose.z = nowSeconds < placeStart ? 60.0F - cardIndex : cardIndex + 100.0F;
                            }

                            if (!opponent) {
                                // Human cards turn face-up from 2.4 s, 0.018 s later per column.
                                // Opponent cards instead fade out from 2.74 s.
                                pose.flip = smoothStep((nowSeconds - 2.4F - column * 0.018F) / 0.3F);
                                if (inlineAnimating) {
                                    pose.y -= (float) Math.sin(pose.flip * 3.1415927F) * dealCardHeight * 0.025F;
                                }
                            } else {
                                pose.alpha = 1.0F - smoothStep((nowSeconds - 2.74F - column * 0.006F) / 0.24F);
                            }

                            // With animators disabled, every card sits at its final slot and only
                            // fades in over the first 0.18 s.
                            if (!inlineAnimating) {
                                pose.x = targetCenter.x;
                                pose.y = targetCenter.y;
                                pose.rotation = 0.0F;
                                pose.scale = 1.0F;
                                pose.z = cardIndex;
                                pose.alpha = smoothStep(nowSeconds / 0.18F) * pose.alpha;
                            }

                            poseList.add(new ValuePair(index, pose));
                        }

                        // pose.z is not read anywhere else here, so the draw order of the 30 cards
                        // depends on this sort.
                        List<ValuePair> cachedPoses = (List<ValuePair>) ListUtil.sortedWith(poseList, new CardSortComparator(8));

                        for (ValuePair pair : cachedPoses) {
                            int index = ((Number) pair.first).intValue();
                            OpeningPose poses = (OpeningPose) pair.second;
                            if (!(poses.alpha <= 0.0F)) {
                                RectF cardRect = new RectF(poses.x - dealCardWidth / 2.0F, poses.y - dealCardHeight / 2.0F, poses.x + dealCardWidth / 2.0F, poses.y + dealCardHeight / 2.0F);
                                RectF targetRect = mapRectToScreen(cardRect);
                                int cardCount = canvas.save();
                                canvas.rotate(poses.rotation, targetRect.centerX(), targetRect.centerY());
                                // The flip is drawn as a horizontal squash by |cos(flip·π)|,
                                // floored at 0.025 so the scale never reaches zero while the card
                                // is edge-on. Example: flip 0.5 gives cos = 0, so the width is
                                // 0.025.
                                float widthScale = !inlineAnimating ? 1.0F : Math.max(0.025F, Math.abs((float) Math.cos(poses.flip * 3.1415927F)));
                                canvas.scale(widthScale * poses.scale, poses.scale, targetRect.centerX(), targetRect.centerY());
                                if (poses.alpha < 0.999F) {
                                    // This extra layer is popped by the restoreToCount(cardCount)
                                    // below, not by its own restore.
                                    canvas.saveLayerAlpha(targetRect, (int) (255 * poses.alpha));
                                }

                                // Odd indices are the human row, so card index/2 of the hand gets
                                // a face. Example: index 7 shows displayCards[3]. Even (opponent)
                                // indices and a short hand get null and always show the back.
                                RunFastCard animatingCard = index % 2 == 1 ? (RunFastCard) ListUtil.getOrNull(index / 2, displayCards) : null;
                                int layerCount;
                                // Without inline animation there is no squash, so back and face
                                // are cross-faded in two layers weighted (1 − flip) and flip.
                                if (!inlineAnimating && animatingCard != null && poses.flip > 0.0F && poses.flip < 1.0F) {
                                    layerCount = canvas.saveLayerAlpha(targetRect, (int) ((1.0F - poses.flip) * 255));
                                    RectF backTarget = mapRectToScreen(cardRect);
                                    this.backgroundRenderer.acquireRect(canvas, backTarget);
                                    RectF faceTarget = mapRectToScreen(cardRect);
                                    this.cardRenderer.drawBack(canvas, faceTarget);
                                    canvas.restoreToCount(layerCount);
                                    layerCount = canvas.saveLayerAlpha(targetRect, (int) (255 * poses.flip));
                                    Bitmap bitmapx = (Bitmap) this.animations.get(animatingCard.id);
                                    if (bitmapx != null) {
                                        canvas.drawBitmap(bitmapx, null, targetRect, this.faceCardPaint);
                                    } else {
                                        this.drawCard(canvas, animatingCard, cardRect, false);
                                    }

                                    canvas.restoreToCount(layerCount);
                                } else if (animatingCard != null && poses.flip >= 0.5F) {
                                    Bitmap faceBitmap = (Bitmap) this.animations.get(animatingCard.id);
                                    if (faceBitmap != null) {
                                        canvas.drawBitmap(faceBitmap, null, targetRect, this.faceCardPaint);
                                    } else {
                                        this.drawCard(canvas, animatingCard, cardRect, false);
                                    }
                                } else {
                                    RectF backTarget = mapRectToScreen(cardRect);
                                    this.backgroundRenderer.acquireRect(canvas, backTarget);
                                    RectF faceTarget = mapRectToScreen(cardRect);
                                    this.cardRenderer.drawBack(canvas, faceTarget);
                                }
                                canvas.restoreToCount(cardCount);
                            }
                        }

                        // 3.1 s covers the last flip and fade. Until then every frame is
                        // requested, which also lets the face cache below fill one card per frame.
                        if (nowSeconds < 3.1F) {
                            this.postInvalidateOnAnimation();
                        }
                    }

                    drawBirdChoice(canvas);
                    this.scheduleRedraw();
                    // The result is read again from tableState after the bird choice and
                    // scheduleRedraw calls, so the overlay is skipped whenever a result is present
                    // at this point.
                    RunFastSnapshot finalSnapshot = this.tableState;
                    if (finalSnapshot != null && finalSnapshot.state != null) {
                        hasResult = finalSnapshot.state.result != null;
                    } else {
                        hasResult = false;
                    }
                    if (!hasResult) {
                        animationHost.draw(canvas, getWidth(), getHeight(), dragOffset, cardSpacing);
                    }
                }
            }
        }
    }
}
