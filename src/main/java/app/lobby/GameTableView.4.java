package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table view that draws in board units: each drawing block moves the canvas to boardRect's
 * top-left and scales by density, and restores it afterwards. Seat index 0 is always the human and
 * 1 the opponent.
 */
public final class GameTableView extends FrameLayout implements Sized, HitTester {
    public boolean opponentReady;
    public boolean birdActionSent;
    public boolean birdAnimating;
    public long birdActionTime;
    public boolean cardsHidden;
    public boolean isLocked;
    public boolean selfReady;
    public boolean remoteWaiting;
    public long opponentMoveStart;
    public Long cachedTurnDeadline;
    public Long lastActionAt;
    public Bitmap backgroundBitmap;
    public long chooseStartTime;
    public boolean chooseTimerRunning;
    public ReplayState replayState;
    public boolean dirty;
    public double pulsePhase;
    public DelayedTask pendingTask;
    public long deadlineMs;
    public long lastChatId;
    public List seatScores;
    public ReplayRecorder recorder;
    public RunFastSnapshot tableState;
    public boolean awaitingAction;
    public DealingRunnable dealingTask;
    public final boolean showsSeatScores;
    public List seats;
    public final Integer maxPlayers;
    public final boolean isObserver;
    public final GameController gameController;
    public final FastBattleCheckpointHost checkpointHost;
    public final CardRenderer backdropRenderer;
    public final Paint fillPaint;
    public final Paint textPaint;
    public final OrbitRenderer orbitRenderer;
    public final OrbitSlot[] orbitSlots;
    public final GlowFrameRenderer glowRenderer;
    public final FadeState[] cardFaces;
    public final Typeface typeface;
    public String label;
    public final SharedPreferences prefs;
    public final SoundEffectPlayer soundPlayer;
    public final SpinnerRenderer boardRenderer;
    public final Bitmap fishIcon;
    public final SharedPreferences settingsPrefs;
    public final TableEffectPlayer effectPlayer;
    public Bitmap selfAvatar;
    public final Bitmap[] seatBitmaps;
    public final Bitmap[] birdSkipImages;
    public final Paint avatarPaint;
    public final RectF boardRect;
    public final HudRenderer hudRenderer;
    public boolean glowAnimated;
    public float density;
    public final CountdownDrawer countdownDrawer;
    public final CardBadgeRenderer overlayRenderer;
    public RoomState phase;
    public final CardPaintFactory cardPaintFactory;
    public final Paint highlightPaint;
    public Map cardCounts;
    public Object cardSlots;
    public final ArrayList pendingEffects;
    public final LinkedHashMap effectStates;
    public float localTurnSeconds;
    public final LinkedHashMap buttonAreas;
    public final ClubLocalRoom clubRoom;
    public final RectHitTester rectHitTester;

    /**
     * Draws the yes/no bird buttons with a 180 ms fade-out after they stop being shown. When they
     * are not shown at all, it draws the hosting banner instead.
     */
    public final void drawBirdChoice(Canvas canvas) {
        float f;
        // While the buttons are visible, the fade start is cleared so the next fade-out starts
        // timing from its own first frame.
        if (getBirdButtonsVisible()) {
            this.birdAnimating = true;
            this.birdActionTime = 0L;
            f = 1.0f;
        } else if (this.birdAnimating) {
            // With system animations off, the fade is skipped and the buttons vanish at once.
            if (!ValueAnimator.areAnimatorsEnabled()) {
                this.birdAnimating = false;
                f = 0.0f;
            } else {
                long uptime = SystemClock.uptimeMillis();
                // The first fading frame stamps the start time, so elapsed starts at 0.
                if (this.birdActionTime == 0) this.birdActionTime = uptime;
                float elapsed = (float) (uptime - this.birdActionTime);
                float progress = CommonUtils2.clampFloat(elapsed / 180.0f, 0.0f, 1.0f);
                if (progress >= 1.0f) {
                    this.birdAnimating = false;
                    f = 0.0f;
                } else {
                    // Keeps frames coming until progress reaches 1. Without it the fade would
                    // freeze part-way.
                    postInvalidateOnAnimation();
                    // smoothstep fade-out of the bird buttons
                    float eased = progress * progress * (3.0f - 2.0f * progress);
                    f = 1.0f - eased;
                }
            }
        } else {
            f = 0.0f;
        }
        float scaleY = f;
        // The buttons stay drawn while choosing or while any fade remains. Only a fully gone
        // choice falls through to the banner.
        boolean showChoice = getBirdChoosing() || scaleY > 0.0f;
        if (!showChoice) {
            int save = canvas.save();
            canvas.translate(this.boardRect.left, this.boardRect.top);
            float s = this.density;
            canvas.scale(s, s);
            try {
                if (this.phase == RoomState.PLAYING) {
                    RunFastSnapshot snapshot = this.tableState;
                    if (snapshot != null && snapshot.humanHosted) {
                        RunFastMatchState state = snapshot.matchState;
                        PlayState playState = state != null ? state.playState : null;
                        if (playState != PlayState.FINISHED) {
                            // The banner's y is computed from the square size, so it moves with
                            // the board layout.
                            boardRenderer.drawHostingBanner(canvas, 942.5f, ((826.0f - (getSquareSize() / 0.6451613f)) - 20.25f) - 64.0f, 2.0f);
                        }
                    }
                }
            } finally {
                canvas.restoreToCount(save);
            }
            return;
        }
        // Places the buttons at 64% of the view height, converted into board units.
        float clientCenterY = (getHeight() * 0.64f - this.boardRect.top) / this.density;
        // Choosing with f already at 0 draws nothing this frame.
        if (scaleY <= 0.0f) return;
        int save = canvas.save();
        canvas.translate(this.boardRect.left, this.boardRect.top);
        float r2 = this.density;
        canvas.scale(r2, r2);
        try {
            resetPaint();
            int innerSave = canvas.save();
            // As the fade grows, the pair slides down by up to 6 units and shrinks by up to 3%
            // around (935, clientCenterY).
            float fade = 1.0f - scaleY;
            canvas.translate(0.0f, 6.0f * fade);
            float shrink = 1.0f - fade * 0.03f;
            canvas.scale(shrink, shrink, 935.0f, clientCenterY);
            Iterator it = CollectionUtilsKt.listOf(new ValuePair(Boolean.TRUE, "birdYes"), new ValuePair(Boolean.FALSE, "birdNo")).iterator();
            while (it.hasNext()) {
                ValuePair entry = (ValuePair) it.next();
                boolean isYes = (Boolean) entry.first;
                String actionKey = (String) entry.second;
                Bitmap img = isYes ? this.getBirdChooseImage() : this.getBirdSkipImage();
                float btnWidth = 243.09999f;
                // Height follows the image's aspect ratio, reduced to 92%. Example: a 400x200
                // image gives 243.1 * 0.5 * 0.92 ≈ 111.8.
                float btnHeight = (float) img.getHeight() * btnWidth / (float) img.getWidth() * 0.92f;
                // Centers sit 158.95 units to either side of x 935: yes at 776.05, no at 1093.95.
                float centerX = (isYes ? -1 : 1) * 317.9f / 2.0f + 935.0f;
                RectF btnRect = new RectF(centerX - btnWidth / 2.0f, clientCenterY - btnHeight / 2.0f, centerX + btnWidth / 2.0f, clientCenterY + btnHeight / 2.0f);
                Paint p = this.fillPaint;
                // fillPaint keeps this alpha until the resetPaint after the loop.
                int alpha = (int) (255.0f * scaleY);
                p.setAlpha(alpha);
                canvas.drawBitmap(img, null, btnRect, p);
                // Hit areas are registered only while the buttons are fully shown and no choice
                // has been sent. Fading buttons are drawn but cannot be tapped.
                if (getBirdButtonsVisible() && !this.birdActionSent) {
                    this.buttonAreas.put(actionKey, btnRect);
                }
            }
            canvas.restoreToCount(innerSave);
            resetPaint();
        } finally {
            canvas.restoreToCount(save);
        }
    }

    /**
     * Draws one seat: frame, avatar, turn timer, badges, name, score and balance. It also
     * registers that seat's tap areas.
     */
    public final void drawPlayerCard(Canvas canvas, boolean isHuman) {
        FadeState[] cardFaces = this.cardFaces;
        RectHitTester hitTester = this.rectHitTester;
        boolean clubMode = isClubMode();

        // The opponent seat is skipped entirely when there is no live opponent.
        if (!isHuman && !getHasLiveOpponent()) {
            return;
        }

        // Seat squares are 108 units wide, centered at (145, 647) for the human and (673, 110) for
        // the opponent.
        float cardCenterX = isHuman ? 145.0f : 673.0f;
        float cardCenterY = isHuman ? 647.0f : 110.0f;
        float halfSize = 54.0f;
        RectF seatRect = new RectF(cardCenterX - halfSize, cardCenterY - halfSize, cardCenterX + halfSize, cardCenterY + halfSize);

        RunFastSnapshot snapshot = this.tableState;
        int cardCount;
        if (isHuman) {
            // A missing snapshot or hand counts as 15 cards.
            cardCount = (snapshot == null || (snapshot.handCards == null)) ? 15 : snapshot.handCards.size();
        } else {
            cardCount = (snapshot == null || (snapshot.matchState == null)) ? 15 : snapshot.matchState.cardsLeft;
        }

        boolean seatReady;
        if (isHuman) {
            seatReady = this.selfReady;
        } else {
            // In local non-club games without a remote session, opponent readiness comes from the
            // room phase. Otherwise it comes from the opponentReady flag.
            seatReady = !clubMode && !(this.gameController instanceof RemoteGameSession)
                    ? this.phase == RoomState.OPPONENT_READY
                    : this.opponentReady;
        }

        boolean remoteSeatHasPass = this.gameController instanceof RemoteGameSession;
        boolean localSeatHasPass;
        if (remoteSeatHasPass) {
            localSeatHasPass = this.remoteWaiting;
        } else {
            RoomState p0 = this.phase;
            localSeatHasPass = (p0 == RoomState.WAITING || p0 == RoomState.OPPONENT_READY);
        }

        Seat2 seatId = isHuman ? Seat2.HUMAN : Seat2.OPPONENT;
        boolean isActive = false;

        if (this.phase == RoomState.PLAYING) {
            RunFastMatchState state;
            Seat2 activeSeatId = (snapshot != null && (state = snapshot.matchState) != null) ? state.currentSeat : null;
            // seatId is never null, so a match here means snapshot and matchState are non-null.
            // The second dereference relies on this.
            if (activeSeatId == seatId && snapshot.matchState.playState != PlayState.FINISHED && (this.replayState == null || !this.replayState.paused)) {
                if (!getBirdChoosing() && cardCount > 0) {
                    isActive = true;
                }
            }
        }

        // Seconds left in a 560 ms window from opponentMoveStart, floored at 0. Example: 200 ms in
        // gives 0.36.
        float timerRemaining = CommonUtils2.maxFloat((float) ((this.opponentMoveStart + 560L) - SystemClock.uptimeMillis()) / 1000.0f, 0.0f);
        boolean orbitVisible = this.isObserver;

        Float timerProgress = null;
        // Timer sources are tried in this order: remote deadline, the human's local choose timer,
        // the snapshot's seconds left, then the GameSession2 opponent window. Observers use the
        // replay's value. Any other case leaves it null, and no countdown is drawn.
        if (isActive) {
            if (!orbitVisible) {
                if (remoteSeatHasPass) {
                    timerProgress = CommonUtils2.maxFloat((float) (this.deadlineMs - SystemClock.uptimeMillis()) / 1000.0f, 0.0f);
                } else if (isHuman) {
                    if (chooseTimerRunning && chooseStartTime != 0) {
                        // A start time later than now counts as 0 elapsed rather than adding time.
                        float chooseElapsed = CommonUtils2.maxLong(SystemClock.uptimeMillis() - chooseStartTime, 0L) / 1000.0f;
                        timerProgress = CommonUtils2.maxFloat(localTurnSeconds - chooseElapsed, 0.0f);
                    } else {
                        timerProgress = snapshot != null ? snapshot.turnSecondsLeft : 0.0f;
                    }
                } else if (this.gameController instanceof GameSession2 && opponentMoveStart > 0) {
                    timerProgress = timerRemaining;
                }
            } else if (this.replayState != null && this.replayState.turnSecondsLeft != null) {
                timerProgress = (float) (double) this.replayState.turnSecondsLeft;
            }
        }

        boolean hasSeat = false;
        if (!orbitVisible && remoteSeatHasPass) {
            int seatNumber = isHuman ? 0 : 1;
            hasSeat = RoomSeatRegistry.hasSeat(seatNumber, getRoomTitle());
        }

        // A replay supplies scores only in "club" mode. A non-club replay shows none even when
        // showsSeatScores is set.
        Number seatScore = null;
        if (this.replayState != null) {
            if (GameUtils.valuesEqual(this.replayState.mode, "club")) {
                int seatIndex = isHuman ? 0 : 1;
                ReplaySeat replaySeat = (ReplaySeat) Lists.getItemAt(seatIndex, this.replayState.seats);
                if (replaySeat != null) {
                    seatScore = replaySeat.totalScore;
                }
            }
        } else if (this.showsSeatScores && !orbitVisible && this.seatScores != null) {
            int index = isHuman ? 0 : 1;
            seatScore = (Integer) Lists.getItemAt(index, this.seatScores);
        }

        // The label offset is 96 for club seats with a score, 66 for club seats without one, and
        // 63 otherwise.
        float labelTop = cardCenterY + (clubMode ? (seatScore != null ? 96.0f : 66.0f) : 63.0f);

        int cardSave = canvas.save();
        canvas.translate(this.boardRect.left, this.boardRect.top);
        float scale = this.density;
        canvas.scale(scale, scale);
        try {
            resetPaint();
            RectF seatBoundsRect;
            if (clubMode) {
                float bottom = cardCenterY + (seatScore != null ? 92.0f : 62.0f);
                seatBoundsRect = new RectF(cardCenterX - 62.0f, cardCenterY - 62.0f, cardCenterX + 62.0f, bottom);
            } else {
                seatBoundsRect = new RectF(cardCenterX - 64.0f, cardCenterY - 60.0f, cardCenterX + 64.0f, cardCenterY + 98.0f);
            }

            if (clubMode) {
                Paint p = this.fillPaint;
                p.setColor(Color.argb(9, 255, 255, 255));
                canvas.drawRoundRect(seatBoundsRect, 6.0f, 6.0f, p);
            }

            hitTester.acquireRect(canvas, seatBoundsRect);
            // Observers drive the glow from replay playback time, or 0 without it. Live players
            // pass null. The same rule repeats for the label glow, orbit and ring below.
            Double humanAngle = null;
            if (orbitVisible && this.replayState != null && this.replayState.playbackTime != null) {
                humanAngle = this.replayState.playbackTime;
            } else if (orbitVisible) {
                humanAngle = 0.0;
            }
            // When the club turn orbit is drawn, the glow gets no timer because the orbit shows
            // the turn instead.
            Float timerOrNull = this.getUsesClubTurnOrbit() ? null : timerProgress;

            int seatIdx = isHuman ? 0 : 1;
            this.glowRenderer.drawGlow(canvas, seatBoundsRect, 2.0f, isActive, cardFaces[seatIdx], humanAngle, this.glowAnimated, timerOrNull);

            if (clubMode) {
                float nameBottom = labelTop + 40.0f;
                RectF nameRect = new RectF(cardCenterX - 62.0f, labelTop, cardCenterX + 62.0f, nameBottom);

                Double labelAngle = null;
                if (orbitVisible && this.replayState != null && this.replayState.playbackTime != null) {
                    labelAngle = this.replayState.playbackTime;
                } else if (orbitVisible) {
                    labelAngle = 0.0;
                }

                this.glowRenderer.drawGlow(canvas, nameRect, 2.0f, isActive, cardFaces[seatIdx], labelAngle,
                        this.glowAnimated, this.getUsesClubTurnOrbit() ? null : timerProgress);
            }

            Paint p = this.fillPaint;
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.0f);
            p.setColor(Color.argb(56, 255, 255, 255));
            canvas.drawRoundRect(seatBoundsRect, 6.0f, 6.0f, p);

            if (clubMode) {
                float nameBottom = labelTop + 40.0f;
                RectF nameRect = new RectF(cardCenterX - 62.0f, labelTop, cardCenterX + 62.0f, nameBottom);
                p.setColor(Color.argb(102, 255, 255, 255));
                canvas.drawRoundRect(nameRect, 6.0f, 6.0f, p);
            }

            resetPaint();
            Bitmap avatar = null;
            if (this.replayState != null && this.replayState.seats != null) {
                ReplaySeat replaySeat = (ReplaySeat) Lists.getItemAt(seatIdx, this.replayState.seats);
                if (replaySeat != null) {
                    Context ctx = this.getContext();
                    avatar = AvatarLoader.loadAvatarBitmap(ctx, replaySeat);
                }
            }
            if (avatar == null) {
                avatar = isHuman ? this.selfAvatar : getDisplayedOpponentAvatar();
            }

            // The avatar is clipped to the seat square with 14-unit corners. The clip is undone
            // before the border is stroked.
            int clipSave = canvas.save();
            Path seatClipPath = new Path();
            float cornerRadius = 14.0f;
            seatClipPath.addRoundRect(seatRect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(seatClipPath);

            Bitmap ok = avatar;
            // Drawing a recycled bitmap throws, so a recycled avatar is skipped.
            if (ok != null && !ok.isRecycled()) {
                Bitmap s = this.getScaledAvatar(ok, isHuman);
                canvas.drawBitmap(s, null, seatRect, this.avatarPaint);
            }
            canvas.restoreToCount(clipSave);

            if (!orbitVisible && this.gameController instanceof RemoteGameSession) {
                this.countdownDrawer.drawCountdown(14.0f, seatIdx, canvas, seatRect, this.getRoomTitle());
            }

            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.2f);
            p.setColor(Color.argb(190, 255, 255, 255));
            canvas.drawRoundRect(seatRect, 14.0f, 14.0f, p);
            resetPaint();

            if (this.getUsesClubTurnOrbit()) {
                OrbitRenderer orbit = this.orbitRenderer;
                OrbitSlot avatarSpinnerState = this.orbitSlots[seatIdx];
                Double angle = null;
                if (orbitVisible && this.replayState != null && this.replayState.playbackTime != null) {
                    angle = this.replayState.playbackTime;
                } else if (orbitVisible) {
                    angle = 0.0;
                }
                orbit.draw(canvas, cardCenterX, cardCenterY, 2.0f, isActive, avatarSpinnerState, angle);
            } else {
                float sweepAngle;
                if (this.replayState != null && this.replayState.turnDuration != null) {
                    sweepAngle = (float) (double) this.replayState.turnDuration;
                } else {
                    // A local non-remote opponent's ring spans 0.56, which matches the 560 ms
                    // window above. Others use 120.
                    sweepAngle = (!isHuman && !(this.gameController instanceof RemoteGameSession)) ? 0.56f : 120.0f;
                }

                Double ringTime = null;
                if (orbitVisible && this.replayState != null && this.replayState.playbackTime != null) {
                    ringTime = this.replayState.playbackTime;
                } else if (orbitVisible) {
                    ringTime = 0.0;
                }

                SpinnerRenderer.drawRingWithDefaults(this.boardRenderer, canvas, seatIdx, cardCenterX, cardCenterY, 2.0f,
                        timerProgress, sweepAngle, ringTime, cardFaces[seatIdx].color, true, 7.0f, 2048);
                // Live countdowns keep requesting frames until they reach 0.
                if (!orbitVisible && isActive && timerProgress != null && timerProgress > 0.0f) {
                    postInvalidateOnAnimation();
                }
            }

            boolean isHosted;
            if (this.replayState != null) {
                // A missing per-seat flag counts as not hosted.
                isHosted = (this.replayState.hostedFlags == null) ? false : GameUtils.valuesEqual(Lists.getItemAt(seatIdx, this.replayState.hostedFlags), Boolean.TRUE);
            } else {
                if (isHuman) {
                    isHosted = (snapshot != null && snapshot.humanHosted);
                } else {
                    isHosted = (snapshot != null && snapshot.opponentHosted);
                }
            }

            if (isHosted) {
                SpinnerRenderer renderer = this.boardRenderer;
                float badgeX = cardCenterX + 58.0f;
                float badgeY = cardCenterY + 42.0f;
                // Only observers pass a pulse time. Live seats pass null.
                Double pulseTime = orbitVisible ? Double.valueOf(this.pulsePhase) : null;
                renderer.drawPulse(canvas, badgeX, badgeY, 2.0f, 22.0f, pulseTime);
            }

            CardBadgeRenderer badges = this.overlayRenderer;
            if (!hasSeat && (!this.isLocked || this.cardsHidden)) {
                if (showsSeatBadge(isHuman)) {
                    resetPaint();
                    badges.drawFront(canvas, seatRect);
                }
            }

            if ((!this.isLocked || this.cardsHidden) && this.isTurnFor(isHuman)) {
                badges.drawBack(canvas, seatRect, 1.0f);
            }

            // The ready status shows only in waiting phases and never during the bird choice. With
            // the seat badge drawn, it is raised by 0.8 of the seat height (86.4 units).
            // statusScale is 108 / 54 = 2.
            if (localSeatHasPass && seatReady && !getBirdChoosing()) {
                int readySave = canvas.save();
                if (showsSeatBadge(isHuman)) {
                    canvas.translate(0.0f, seatRect.height() * -0.8f);
                }

                float by = seatRect.top;
                float statusScale = seatRect.width() / 54.0f;
                SpinnerRenderer.drawStatus(this.boardRenderer, canvas, cardCenterX, by, statusScale, "已准备");
                canvas.restoreToCount(readySave);
            }
        } finally {
            canvas.restoreToCount(cardSave);
        }

        Paint textPaint = this.textPaint;

        // in a live club room the opponent's name is only shown once an entry holds seat 1
        boolean showName = true;
        if (this.replayState == null && clubMode && !isHuman) {
            showName = false;
            List seats = this.seats;
            if (!(seats != null && seats.isEmpty())) {
                for (Object seat : seats) {
                    if (((SeatEntry) seat).seatIndex == 1) {
                        showName = true;
                        break;
                    }
                }
            }
        }

        if (showName) {
            Typeface savedTypeface = textPaint.getTypeface();
            textPaint.setTypeface(this.typeface);

            String playerName = CommonUtils2.shortenName(getPlayerName(isHuman));
            RectF bb = new RectF(cardCenterX - 58.0f, labelTop, cardCenterX + 58.0f, labelTop + (clubMode ? 40.0f : 29.0f));
            // -1 is opaque white.
            drawLabel(24.0f, -1, canvas, bb, playerName);
            textPaint.setTypeface(savedTypeface);
        }

        if (seatScore != null) {
            int intScore = seatScore.intValue();
            Typeface original = textPaint.getTypeface();
            Typeface bold;
            // Below API 28 a plain bold serif is used.
            if (Build.VERSION.SDK_INT >= 28) {
                bold = UiCompat.semiBold(Typeface.create("serif", Typeface.NORMAL));
            } else {
                bold = Typeface.create("serif", Typeface.BOLD);
            }

            textPaint.setTypeface(bold);

            String scoreText = String.valueOf(intScore);
            RectF textRect = new RectF(cardCenterX - 58.0f, cardCenterY + 58.0f, cardCenterX + 58.0f, cardCenterY + 92.0f);

            drawLabel(32.0f, Color.rgb(255, 224, 145), canvas, textRect, scoreText);
            textPaint.setTypeface(original);
        }

        if (this.getShowsFishBalance()) {
            float textY = cardCenterY + 124.0f;
            String fishText = this.getSeatLabel(isHuman);

            Typeface origTf = textPaint.getTypeface();
            Typeface boldTf = Typeface.create("sans-serif", Typeface.BOLD);
            textPaint.setTypeface(boldTf);

            float textSize = 28.0f;
            textPaint.setTextSize(this.density * textSize);

            // Widths are measured in board units. Text over 148 units is shrunk to fit. Example:
            // 185 units gives a 0.8 shrink, so 28 becomes 22.4, and the text is remeasured.
            float textWidth = textPaint.measureText(fishText) / this.density;
            if (textWidth > 148.0f) {
                float shrink = 148.0f / textWidth;
                textSize *= shrink;
                textPaint.setTextSize(this.density * textSize);
                textWidth = textPaint.measureText(fishText) / this.density;
            }

            float iconSize = 32.0f;
            float gap = 4.0f;
            float startX = CommonUtils.blend(36.0f, textWidth, 2.0f, cardCenterX);

            int iconSave = canvas.save();
            canvas.translate(this.boardRect.left, this.boardRect.top);
            float iconScale = this.density;
            canvas.scale(iconScale, iconScale);
            try {
                resetPaint();
                float iconCenter = startX + (iconSize / 2.0f);
                RectF iconRect = new RectF(iconCenter - (iconSize / 2.0f), textY - (iconSize / 2.0f), iconCenter + (iconSize / 2.0f), textY + (iconSize / 2.0f));
                canvas.drawBitmap(this.fishIcon, null, iconRect, this.fillPaint);
            } finally {
                canvas.restoreToCount(iconSave);
            }

            float labelLeft = startX + iconSize + gap;
            RectF textRect = new RectF(labelLeft, textY - 23.0f, labelLeft + textWidth, textY + 23.0f);
            int color = Color.rgb(255, 240, 191);

            this.drawLabel(textSize, color, canvas, textRect, fishText);
            textPaint.setTypeface(origTf);
        }

        // Registered after the canvas is restored, so the seat square is mapped to screen
        // coordinates first.
        hitTester.acquireRect(canvas, mapRectToScreen(seatRect));
        LinkedHashMap buttonMap = this.buttonAreas;

        // Observers get no profile tap area. The opponent gift area is registered for every
        // viewer.
        if (isHuman && !this.isObserver) {
            buttonMap.put("selfProfile", seatRect);
        }
        if (!isHuman) {
            buttonMap.put("opponentGift", seatRect);
        }

        // The extra card and label appear only in live play, for non-observers, when the opponent
        // holds exactly one card.
        if (!this.getSettlementCardsHidden() && !this.isObserver && !isHuman && cardCount == 1 && this.phase == RoomState.PLAYING) {
            float gbX = cardCenterX + 84.0f;
            float gbY = cardCenterY - 32.0f;
            RectF giftRect = new RectF(gbX, gbY, gbX + 44.0f, gbY + 64.0f);

            hitTester.acquireRect(canvas, mapRectToScreen(giftRect));
            RectF mapped = mapRectToScreen(giftRect);

            Map atlas = this.backdropRenderer.getSheet();
            Bitmap cardGiftFrame = (Bitmap) MapUtil.getBitmap(atlas, "gf_back");
            // The card is drawn at the screen-mapped rect because the board transform is no longer
            // applied.
            CardRenderer.drawCardFace(this.backdropRenderer, canvas, cardGiftFrame, mapped, false, 0, 0.0f, 0, true, 760);

            this.drawLabel(28.0f, -256, canvas, new RectF(cardCenterX + 138.0f, cardCenterY - 20.0f, cardCenterX + 206.0f, cardCenterY + 20.0f), "报单");
        }
    }
}
