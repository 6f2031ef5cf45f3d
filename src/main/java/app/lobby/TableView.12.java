package app.lobby;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Card-table view that also acts as a HitTester. Seat geometry is built in layout units and
 * converted with mapRect, toScreenX and toScreenY before drawing.
 */
public final class TableView extends View implements HitTester {
    public boolean autoPlayEnabled;
    public boolean dealt;
    public boolean dealing;
    public int activeIndex;
    public boolean dirty;
    public TurnTimer turnTimer;
    public long countdownEnd;
    public int colorIndex;
    public boolean blocked;
    public RoomHandler roomHandler;
    public String statusText;
    public float offsetX2;
    public double progress;
    public int cardCount;
    public ReplayFrame roomInfo;
    public Float cachedScale;
    public boolean awaitingAnimation;
    public boolean animating;
    public long startTime;
    public TableListener listener;
    public ActionLambda actionSink;
    public boolean isActive;
    public boolean allFinished;
    public boolean bombPlayed;
    public SettlementScene activeScene;
    public final String tableId;
    public final boolean spectator;
    public final List seatPositions;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean replayMode;
    public final boolean seatFilterEnabled;
    public Map seatAttributes;
    public double unitScale;
    public final Paint fillPaint;
    public final Paint shapePaint;
    public final Rect textBounds;
    public final Paint textPaint;
    public final Paint spritePaint;
    public final TurnOrbitRenderer orbitRenderer;
    public final OrbitSlot[] orbitSlots;
    public final SeatFrameRenderer frameRenderer;
    public final FadeState[] seatFades;
    public final Bitmap selfAvatar;
    public Set visibleSeats;
    public final ArrayList clubNames;
    public final LinkedHashMap botAvatars;
    public final LinkedHashMap avatarBitmaps;
    public float pixelScale;
    public final GameRoom2 gameState;
    public final AvatarOverlay avatarOverlay;
    public Set blockedIds;
    public final String gameId;
    public final DelayedViewTask refreshTask;
    public double clockSkewSeconds;
    public int bandCount;
    public final RectHitTester seatHitTester;
    public GamePhase2 phase;
    public float offsetX;
    public float offsetY;
    public float cardScale;
    public boolean pendingRedraw;
    public final DelayedViewTask settleTask;
    public final PathInterpolator playCurve;
    public int activePointerId;
    public PointF lastPoint;
    public final Paint cardPaint;
    public final RenderContext animationController;
    public final PanelBackdrop panelBackdrop;
    public final Path clipPath;
    public final SeatBadgeRenderer badgeRenderer;

    /**
     * Draws every seat's panel, avatar, timers, badges and labels. Each seat is drawn between one
     * save/restore pair, so its shake translation does not carry over to the next seat.
     */
    public final void drawSeats(Canvas canvas) {
        // Seats are drawn in a fixed order so that the own seat (0) ends up on top.
        Iterator iterator = CollectionBuilders.listOf(new Integer[]{2, 1, 3, 0}).iterator();
        while (iterator.hasNext()) {
            // Physical drawing positions are mapped to logical seats, and everything after this
            // point is indexed by the logical seat.
            int physicalIndex = ((Number) iterator.next()).intValue();
            GameRoom2 room = gameState;
            int seat = room.getSeatAt(physicalIndex);
            PointF point = seatPoint(physicalIndex);
            boolean filterSeats = this.seatFilterEnabled;
            // The own seat is always drawn. Other seats are skipped when filtering is on and they
            // are not in visibleSeats. The skip happens before canvas.save, so no restore is left
            // unmatched.
            if (filterSeats && seat != 0 && !visibleSeats.contains(seat)) {
                continue;
            }
            canvas.save();
            canvas.translate(animationController.shakeOffset(seat), 0.0F);
            float x = point.x;
            float y = point.y;
            boolean awaiting = this.awaitingAnimation;
            boolean replay = this.replayMode;
            if (awaiting) {
                if (!(Boolean) room.state.seatFlags.get(seat)) {
                    boolean animatingNow = this.animating;
                }
            } else if (room.getSeatTitle(seat) == null) {
                int cardRank = getCardRank(seat);
                switch (phase.ordinal()) {
                    case 0:
                        {
                            List seatFlags = room.state.seatFlags;
                            ((Boolean) (seat >= 0 && seat < seatFlags.size() ? seatFlags.get(seat) : Boolean.FALSE)).getClass();
                            break;
                        }
                    case 1:
                    case 3:
                    case 6:
                        break;
                    case 2:
                        {
                            int turnSeat = room.state.turnSeat;
                            break;
                        }
                    case 4:
                        {
                            Integer baoSeat = room.state.baoZhuangSeat;
                            if (baoSeat == null || baoSeat.intValue() != seat) {
                                Integer leadSeat = room.state.leadSeat;
                                if (leadSeat == null || leadSeat.intValue() != seat) {
                                    Checks.areEqual(ListLookups.getOrNull(seat, room.state.seatDecisions), Boolean.FALSE);
                                }
                            }
                            break;
                        }
                    case 5:
                        {
                            if (!replay && cardRank == 1 && seat == 0 || activeIndex == seat) {
                                break;
                            }
                            Integer baoSeat = room.state.baoZhuangSeat;
                            if (baoSeat == null) {
                                break;
                            }
                            baoSeat.intValue();
                            break;
                        }
                    default:
                        throw new UnmatchedBranchException();
                }
            }
            int isSelf;
            if (seat == 0) {
                isSelf = 1;
            } else {
                isSelf = 0;
            }
            ReplayFrame frame = this.roomInfo;
            Double badgeProgress = null;
            Bitmap bitmap;
            // Avatar source: replay frame first, then loaded avatars, then the defaults.
            resolveAvatar: {
                if (frame != null) {
                    List avatars = frame.avatars;
                    if (avatars != null) {
                        AvatarSpec spec = (AvatarSpec) ListLookups.getOrNull(seat, avatars);
                        if (spec != null) {
                            WeakHashMap cache = AvatarLoader.cache;
                            Context context = getContext();
                            bitmap = AvatarLoader.load(context, spec);
                            if (bitmap != null) {
                                break resolveAvatar;
                            }
                        }
                    }
                }
                bitmap = (Bitmap) avatarBitmaps.get(seat);
                if (bitmap == null) {
                    if (seat == 0) {
                        bitmap = selfAvatar;
                    } else if (filterSeats) {
                        bitmap = null;
                    } else {
                        bitmap = (Bitmap) botAvatars.get(seat);
                    }
                }
            }
            resetPaints();
            float playerPointScale = getPlayerPointScale();
            float avatarHalf = 27.0F * playerPointScale;
            float avatarLeft;
            float avatarTop;
            // The avatar is a 54-unit square centred on the seat point. At a scale of 1 and a
            // point of (100, 100), it spans 73..127 on both axes before mapRect.
            RectF avatarRect = mapRect(new RectF(avatarLeft = x - avatarHalf, avatarTop = y - avatarHalf, x + avatarHalf, avatarHalf + y));
            // This radius goes straight to the canvas together with a mapped rect, so it carries
            // pixelScale itself.
            float avatarRadius = pixelScale * (4.05F * playerPointScale);
            boolean compactClubTeamAvatar = getCompactClubTeamAvatar();
            float frameDepth = 47.0F;
            // The panel is 62 units wide. It reaches 31 units below the seat point in the compact
            // layout and 47 otherwise, so at y = 100 it runs from 69 to 131 or to 147.
            float panelBottom = (compactClubTeamAvatar ? playerPointScale * 31.0F : playerPointScale * 47.0F) + y;
            float panelHalf;
            float panelLeft;
            float panelRight;
            RectF panelRect = mapRect(new RectF(panelLeft = x - (panelHalf = playerPointScale * 31.0F), y - panelHalf, panelRight = x + panelHalf, panelBottom));
            panelBackdrop.draw(canvas, panelRect);
            Paint paint = shapePaint;
            paint.setColor(Color.argb(9, 255, 255, 255));
            float cornerUnit = playerPointScale * 3.0F;
            float panelCorner = pixelScale * cornerUnit;
            canvas.drawRoundRect(panelRect, panelCorner, panelCorner, paint);
            float frameScale = getPlayerPointScale();
            double defaultProgress = 0.0;
            Double frameProgress;
            if (replay) {
                ReplayFrame currentFrame = this.roomInfo;
                Double progressValue;
                double doubleValue;
                // In replay mode a missing frame or progress value counts as 0.0. Outside replay,
                // null is passed.
                if (currentFrame != null && (progressValue = currentFrame.progress) != null) {
                    doubleValue = progressValue;
                } else {
                    doubleValue = 0.0;
                }
                frameProgress = doubleValue;
            } else {
                frameProgress = null;
            }
            Float frameCountdown;
            if (getUsesClubTurnOrbit()) {
                frameCountdown = null;
            } else {
                frameCountdown = getSeatCountdown(seat);
            }
            // frameDepth has to follow the same compact rule as panelBottom, so the frame matches
            // the panel.
            if (getCompactClubTeamAvatar()) {
                frameDepth = 31.0F;
            }
            float frameHalf;
            float frameRight;
            float frameLeft;
            RectF frameRect = mapRect(new RectF(frameLeft = x - (frameHalf = 31.0F * frameScale), y - frameHalf, frameRight = x + frameHalf,
                    frameDepth * frameScale + y));
            float frameCorner = frameScale * pixelScale;
            boolean highlighted = isSeatActive(seat);
            FadeState[] seatFades = this.seatFades;
            // seatFades, orbitSlots and the per-seat lists are indexed by logical seat, so seat
            // must be within their bounds.
            FadeState fade = seatFades[seat];
            frameRenderer.drawFrame(canvas, frameRect, frameCorner, highlighted, fade, frameProgress, true, frameCountdown);
            if (getShowsClubNameBadge()) {
                float badgeTop = (getCompactClubTeamAvatar() ? 33.0F : 48.0F) * frameScale + y;
                RectF badgeFrame = mapRect(new RectF(frameLeft, badgeTop, frameRight, frameScale * 20.0F + badgeTop));
                float badgeCorner = frameScale * pixelScale;
                boolean badgeHighlighted = isSeatActive(seat);
                FadeState badgeFade = seatFades[seat];
                frameRenderer.drawFrame(canvas, badgeFrame, badgeCorner, badgeHighlighted, badgeFade, frameProgress, true, frameCountdown);
            }
            Paint.Style style = Paint.Style.STROKE;
            paint.setStyle(style);
            paint.setStrokeWidth(pixelScale * playerPointScale);
            paint.setColor(Color.argb(56, 255, 255, 255));
            float outlineCorner = pixelScale * cornerUnit;
            canvas.drawRoundRect(panelRect, outlineCorner, outlineCorner, paint);
            resetPaints();
            canvas.save();
            // The clip is wrapped in its own save/restore, so the rounded avatar clip does not
            // affect the outline or badges drawn later.
            Path path = new Path();
            Path.Direction direction = Path.Direction.CW;
            RectF avatarBounds = avatarRect;
            path.addRoundRect(avatarBounds, avatarRadius, avatarRadius, direction);
            canvas.clipPath(path);
            if (bitmap != null) {
                // Centre-crop the avatar to a square.
                int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // For example, a 120x80 bitmap gives min 80 and cropLeft 20, so the source rect is
                // (20, 0, 100, 80).
                int cropLeft = (bitmap.getWidth() - min) / 2;
                int cropTop = (bitmap.getHeight() - min) / 2;
                canvas.drawBitmap(bitmap, new Rect(cropLeft, cropTop, cropLeft + min, min + cropTop), avatarBounds, paint);
            } else {
                // With no bitmap, the avatar area is filled with a solid colour instead.
                paint.setColor(Color.rgb(35, 73, 87));
                canvas.drawRect(avatarBounds, paint);
            }
            canvas.restore();
            // resetPaints ran after the earlier outline, so the stroke style is set again. The
            // style variable still holds STROKE.
            paint.setStyle(style);
            paint.setStrokeWidth(playerPointScale * 1.1F * pixelScale);
            paint.setColor(Color.argb(190, 255, 255, 255));
            canvas.drawRoundRect(avatarBounds, avatarRadius, avatarRadius, paint);
            resetPaints();
            if (!replay && turnTimer != null) {
                avatarOverlay.draw(avatarRadius, seat, canvas, avatarBounds, this.tableId);
            }
            // unit is one layout unit in screen pixels, and badge sizes are given in multiples of
            // it.
            float unit = playerPointScale * pixelScale;
            float nameLeft;
            if (getUsesClubTurnOrbit()) {
                float screenX = toScreenX(x);
                float screenY = toScreenY(y);
                float orbitScale = getPlayerPointScale() * pixelScale;
                boolean orbitHighlighted = isSeatActive(seat);
                OrbitSlot slot = orbitSlots[seat];
                Double orbitProgress;
                if (replay) {
                    ReplayFrame currentFrame = this.roomInfo;
                    if (currentFrame != null) {
                        Double progressValue = currentFrame.progress;
                        if (progressValue != null) {
                            // defaultProgress starts at 0.0 and is only replaced when the replay
                            // frame carries a progress value.
                            defaultProgress = progressValue;
                        }
                    }
                    orbitProgress = defaultProgress;
                } else {
                    orbitProgress = null;
                }
                orbitRenderer.draw(canvas, screenX, screenY, orbitScale, orbitHighlighted, slot, orbitProgress);
                nameLeft = panelLeft;
            } else {
                boolean countdownActive = isSeatActive(seat);
                Integer poisonSeat = phase == GamePhase2.CHOOSING_POISON ? Integer.valueOf(room.state.poisonSeat) : null;
                Float countdown;
                if (countdownActive) {
                    countdown = getSeatCountdown(seat);
                } else {
                    countdown = null;
                }
                ReplayFrame currentFrame = this.roomInfo;
                Double countdownOverride;
                float countdownTotal;
                if (currentFrame != null && (countdownOverride = currentFrame.countdown) != null) {
                    countdownTotal = (float) countdownOverride.doubleValue();
                } else {
                    // A countdown supplied by the replay frame takes priority. Otherwise the total
                    // is 60 while a poison seat is being chosen and 99 in every other case.
                    countdownTotal = poisonSeat != null ? 60.0F : 99.0F;
                }
                float screenX = toScreenX(x);
                float screenY = toScreenY(y);
                float ringScale = getPlayerPointScale() * pixelScale;
                Double ringProgress = replay ? Double.valueOf(progress) : null;
                Float fadeLevel = seatFades[seat].level;
                SeatBadgeRenderer badges = this.badgeRenderer;
                nameLeft = panelLeft;
                SeatBadgeRenderer.drawCountdown(badges, canvas, seat, screenX, screenY, ringScale, countdown, countdownTotal, ringProgress, fadeLevel, true, 0.0F, 3072);
                // Keep requesting frames while a live countdown is above zero. Redraws stop once
                // it reaches 0 or is null.
                if (!replay && countdown != null && countdown > 0.0F) {
                    postInvalidateOnAnimation();
                }
            }
            String status = seatStatus(seat);
            SeatBadgeRenderer badges = this.badgeRenderer;
            // drawFinishRank is only tried when the first condition holds. The plain label is the
            // fallback, drawn only when drawFinishRank returns false.
            if (status != null && (status.equals("\u5df2\u51c6\u5907") || !getForegroundFinishRanks())
                    && !badges.drawFinishRank(canvas, avatarBounds, status, room.getSeatState(seat) == 3)) {
                float labelX = toScreenX(x);
                float top = avatarBounds.top;
                SeatBadgeRenderer.drawLabel(this.badgeRenderer, canvas, labelX, top, unit, status);
            }
            GamePhase2[] rankedPhases = new GamePhase2[2];
            GamePhase2 playing = GamePhase2.PLAYING;
            rankedPhases[0] = playing;
            rankedPhases[1] = GamePhase2.FINISHED;
            SeatMedal medal;
            // Medals appear only while the game is PLAYING or FINISHED.
            if (SetBuilders.setOf(rankedPhases).contains(phase)) {
                medal = RankUtils.medalFor(seat, getSeatScores());
            } else {
                medal = null;
            }
            if (medal != null) {
                Paint medalPaint = MedalPainter.paint;
                // The medal is 54 units wide, the same as the avatar, and is anchored at the
                // avatar's top-left corner.
                MedalPainter.draw(canvas, toScreenX(avatarLeft), toScreenY(avatarTop), 54.0F * playerPointScale * pixelScale, medal.level);
            }
            ReplayFrame currentFrame = this.roomInfo;
            List autoFlags;
            Boolean autoFlag;
            boolean showAuto;
            // A per-seat auto flag from the replay frame wins, even when it is false. Without one,
            // only the own seat can show the auto badge.
            if (currentFrame != null && (autoFlags = currentFrame.autoFlags) != null && (autoFlag = (Boolean) ListLookups.getOrNull(seat, autoFlags)) != null) {
                showAuto = autoFlag;
            } else {
                showAuto = isSelf != 0 && autoPlayEnabled;
            }
            if (showAuto) {
                float badgeX = avatarBounds.right - unit * 4.0F;
                float badgeY = avatarBounds.bottom - 9.0F * unit;
                if (replay) {
                    badgeProgress = progress;
                }
                badges.drawAutoBadge(canvas, badgeX, badgeY, unit, 22.0F, badgeProgress);
            }
            boolean compactAvatar = getCompactClubTeamAvatar();
            Paint labelPaint = textPaint;
            if (!compactAvatar) {
                // textPaint is shared across all drawing, so its typeface and scaleX are saved
                // here and restored after the score is drawn.
                Typeface typeface = labelPaint.getTypeface();
                float textScaleX = labelPaint.getTextScaleX();
                // Below API 28 this falls back to the bold style of the serif family.
                labelPaint.setTypeface(Build.VERSION.SDK_INT >= 28 ? TypefaceWeights.createScoreFace(Typeface.create("serif", 0))
                        : Typeface.create("serif", 1));
                BombScoreEntry entry = (BombScoreEntry) ListLookups.getOrNull(seat, room.state.scoreEntries);
                Integer bombScore;
                int score;
                if (entry != null && (bombScore = entry.bombScore) != null) {
                    score = bombScore;
                } else {
                    score = 0;
                }
                labelPaint.setTextSize(unit * 14.0F);
                labelPaint.setTextScaleX(1.08F);
                labelPaint.setColor(Color.rgb(255, 224, 145));
                labelPaint.setTextAlign(Paint.Align.CENTER);
                Rect rect = textBounds;
                // The bounds of all ten digits are measured instead of the score itself, so every
                // score sits on the same baseline. exactCenterY is negative, and subtracting it
                // moves the baseline down so the digits are centred on y + 37.5 units.
                labelPaint.getTextBounds("0123456789", 0, 10, rect);
                canvas.drawText(String.valueOf(score), toScreenX(x),
                        toScreenY(37.5F * playerPointScale + y) - rect.exactCenterY(), labelPaint);
                labelPaint.setTypeface(typeface);
                labelPaint.setTextScaleX(textScaleX);
            }
            float nameTop = getCompactClubTeamAvatar() ? 33.0F * playerPointScale + y : 48.0F * playerPointScale + y;
            RectF nameRect = new RectF(nameLeft, nameTop, panelRight, playerPointScale * 20.0F + nameTop);
            if (getShowsClubNameBadge()) {
                Object nameEntry;
                // A negative or out-of-range seat gets an empty name.
                if (seat >= 0) {
                    List names = this.clubNames;
                    if (seat < names.size()) {
                        nameEntry = names.get(seat);
                    } else {
                        nameEntry = "";
                    }
                } else {
                    nameEntry = "";
                }
                String clubName = (String) nameEntry;
                // Keep at most four characters and mark longer names with "..".
                BreakIterator characterInstance = BreakIterator.getCharacterInstance(Locale.ROOT);
                characterInstance.setText(clubName);
                int count = 0;
                int end = 0;
                while (count < 4) {
                    int next = characterInstance.next();
                    if (next == -1) {
                        break;
                    }
                    count++;
                    end = next;
                }
                // One more next() checks whether a fifth character exists. "ABCDE" becomes
                // "ABCD..", while a name of exactly four characters, or an empty one, is left
                // unchanged.
                if (characterInstance.next() != -1) {
                    String head = clubName.substring(0, end);
                    clubName = head.concat("..");
                }
                resetPaints();
                RectF badgeRect = mapRect(nameRect);
                float badgeScale = getPlayerPointScale();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(pixelScale * badgeScale);
                paint.setColor(Color.argb(140, 255, 255, 255));
                float badgeCorner = badgeScale * 3.0F * pixelScale;
                canvas.drawRoundRect(badgeRect, badgeCorner, badgeCorner, paint);
                Typeface typeface = labelPaint.getTypeface();
                Paint.Align textAlign = labelPaint.getTextAlign();
                boolean fakeBoldText = labelPaint.isFakeBoldText();
                FontCache fonts = FontCache.INSTANCE;
                Context context = getContext();
                labelPaint.setTypeface(fonts.get(600, context));
                labelPaint.setFakeBoldText(false);
                labelPaint.setTextSize(12.0F * badgeScale * pixelScale);
                // This leaves 3 units of padding on each side of the badge.
                float maxWidth = badgeRect.width() - badgeScale * 6.0F * pixelScale;
                float measureText = labelPaint.measureText(clubName);
                // The text is shrunk in proportion so it fits inside the padding. A width of 60
                // against a maximum of 48 scales the size by 0.8. The > 0 check keeps the division
                // safe for an empty name.
                if (measureText > maxWidth && measureText > 0.0F) {
                    labelPaint.setTextSize(maxWidth / measureText * labelPaint.getTextSize());
                }
                labelPaint.setTextAlign(Paint.Align.CENTER);
                labelPaint.setColor(Color.rgb(244, 243, 235));
                float centerY = badgeRect.centerY();
                float baseline = TextLayout.centeredBaseline(labelPaint.getFontMetrics().ascent, labelPaint.getFontMetrics().descent, 2.0F, centerY);
                canvas.drawText(clubName, badgeRect.centerX(), baseline, labelPaint);
                labelPaint.setTypeface(typeface);
                labelPaint.setTextAlign(textAlign);
                labelPaint.setFakeBoldText(fakeBoldText);
                resetPaints();
            } else {
                int cardPoints = room.getCardPoints(seat);
                resetPaints();
                RectF badgeRect = mapRect(nameRect);
                float badgeScale = getPlayerPointScale();
                float gap = badgeScale * 3.0F;
                float badgeCorner = pixelScale * gap;
                paint.setStyle(style);
                paint.setStrokeWidth(1.0F * badgeScale * pixelScale);
                paint.setColor(Color.argb(102, 255, 255, 255));
                canvas.drawRoundRect(badgeRect, badgeCorner, badgeCorner, paint);
                paint.setStyle(Paint.Style.FILL);
                Typeface typeface = labelPaint.getTypeface();
                boolean fakeBoldText = labelPaint.isFakeBoldText();
                Paint.Align textAlign = labelPaint.getTextAlign();
                float textScaleX = labelPaint.getTextScaleX();
                labelPaint.setTypeface(Build.VERSION.SDK_INT >= 28 ? TypefaceWeights.createLabelFace(Typeface.create("serif", 0))
                        : Typeface.create("serif", 1));
                labelPaint.setFakeBoldText(true);
                labelPaint.setTextScaleX(1.1F);
                String pointsText = String.valueOf(cardPoints);
                labelPaint.setTextSize(badgeScale * 11.0F * pixelScale);
                // Widths are divided by pixelScale to bring them back into layout units, because
                // textLeft is converted with toScreenX. The title, gap and value are then centred
                // as one group.
                float titleWidth = labelPaint.measureText("\u724c\u5206") / pixelScale;
                float valueWidth = labelPaint.measureText(pointsText) / pixelScale;
                // For example, a title of 22, a gap of 3 and a value of 8 give a group 33 wide, so
                // the text starts 16.5 left of the badge centre.
                float textLeft = nameRect.centerX() - (titleWidth + gap + valueWidth) / 2.0F;
                float centerY = badgeRect.centerY();
                float baseline = TextLayout.centeredBaseline(labelPaint.getFontMetrics().ascent, labelPaint.getFontMetrics().descent, 2.0F, centerY);
                labelPaint.setTextAlign(Paint.Align.LEFT);
                labelPaint.setColor(Color.argb(235, 255, 255, 255));
                canvas.drawText("\u724c\u5206", toScreenX(textLeft), baseline, labelPaint);
                labelPaint.setColor(Color.rgb(255, 224, 145));
                canvas.drawText(pointsText, toScreenX(textLeft + titleWidth + gap), baseline, labelPaint);
                labelPaint.setTypeface(typeface);
                labelPaint.setFakeBoldText(fakeBoldText);
                labelPaint.setTextAlign(textAlign);
                labelPaint.setTextScaleX(textScaleX);
                resetPaints();
            }
            if (!this.awaitingAnimation) {
                Integer baoSeat = room.state.baoZhuangSeat;
                if (baoSeat != null && baoSeat.intValue() == seat) {
                    float labelX = toScreenX(x);
                    float top = avatarBounds.top;
                    SeatBadgeRenderer.drawLabel(this.badgeRenderer, canvas, labelX, top, unit, "\u5305\u5e84");
                }
            }
            if (!replay) {
                int playingNow = phase == playing ? 1 : 0;
                boolean awaitingNow = this.awaitingAnimation;
                // handCounts must have an entry for every seat drawn outside replay, because the
                // value is unboxed directly.
                int handCount = ((Number) room.state.handCounts.get(seat)).intValue();
                // Other players holding a single card get an alert icon with a label.
                if (playingNow != 0 && !awaitingNow && isSelf == 0 && handCount == 1) {
                    float bottom = nameRect.bottom;
                    float alertScale = getPlayerPointScale();
                    float iconWidth = 26.0F * alertScale;
                    float iconHeight = 35.34F * alertScale;
                    float gapWidth = 3.0F * alertScale;
                    float textSize = 14.0F * alertScale;
                    Typeface typeface = labelPaint.getTypeface();
                    boolean fakeBoldText = labelPaint.isFakeBoldText();
                    labelPaint.setTypeface(Typeface.create("sans-serif", 1));
                    labelPaint.setFakeBoldText(false);
                    labelPaint.setTextSize(pixelScale * textSize);
                    // The icon, the gap and the label are centred as one group on the seat's x.
                    float iconLeft = x - (iconWidth + gapWidth + labelPaint.measureText("\u62a5\u5355") / pixelScale) / 2.0F;
                    float iconTop = alertScale * 4.0F + bottom;
                    float iconRight;
                    drawAlertIcon(canvas, new RectF(iconLeft, iconTop, iconRight = iconWidth + iconLeft, iconTop + iconHeight));
                    labelPaint.setTextSize(pixelScale * textSize);
                    // -256 is 0xFFFFFF00, which is opaque yellow.
                    labelPaint.setColor(-256);
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                    float centerY = toScreenY(iconHeight / 2.0F + iconTop);
                    float baseline = TextLayout.centeredBaseline(labelPaint.getFontMetrics().ascent, labelPaint.getFontMetrics().descent, 2.0F, centerY);
                    canvas.drawText("\u62a5\u5355", toScreenX(iconRight + gapWidth), baseline, labelPaint);
                    labelPaint.setTypeface(typeface);
                    labelPaint.setFakeBoldText(fakeBoldText);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Returns the same 54-unit square as the avatar, but around seatCenter and scaled by
     * pixelScale directly instead of through mapRect. At a scale of 1 and a pixelScale of 2, it is
     * 108 pixels wide.
     */
    public final RectF getPointBounds(int index) {
        PointF center = seatCenter(index);
        float half = getPlayerPointScale() * 27.0F * pixelScale;
        float x;
        float y;
        return new RectF((x = center.x) - half, (y = center.y) - half, x + half, y + half);
    }
}
