package app.lobby;

import android.animation.ValueAnimator;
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
import android.view.View;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TableView extends View implements GameListener {
    public boolean starting;
    public boolean autoPlay;
    public long cutStartTime;
    public int activeIndex;
    public boolean timeoutFired;
    public float insetBottom;
    public boolean indicatorShown;
    public float insetRight;
    public boolean lastChanceFired;
    public ActiveRound activeRound;
    public AnimatorTarget animatorTarget;
    public boolean animating4;
    public long shuffleStartTime;
    public int bandCount;
    public long chooseStartTime;
    public boolean autoPlayScheduled;
    public long cutStartTime2;
    public int autoPlaySeat;
    public boolean pendingLayout;
    public boolean released;
    public int colorIndex;
    public long lastCutTime;
    public String property;
    public ClubLocalRoom renderer;
    public String statusText;
    public float scrollOffset;
    public int selectedIndex;
    public boolean isWriting;
    public double progress;
    public boolean layoutReady;
    public TableScoreState replayTableScore;
    public int seatCount;
    public Integer collectedSeat;
    public int endRound;
    public boolean chatOpen;
    public int bonusPoints;
    public long startTime;
    public long lastUpdateTime2;
    public boolean bombPlayed2;
    public ProgressIndicator progressIndicator;
    public ResultsPanelRenderer resultsPanel;
    public long lastChatId;
    public boolean touching;
    public boolean paused;
    public CountdownTimer countdownTimer;
    public final String name;
    public final boolean spectator;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean readOnly;
    public final boolean autoScroll;
    public Map seatMap;
    public double elapsedSeconds;
    public final Paint fillPaint;
    public final Bitmap cardBitmap;
    public final Paint textPaint;
    public final LobbyUi cardImageLoader;
    public final FadeState[] seatViews;
    public final int seatWidth;
    public final int highlightColor;
    public Set blockedIds;
    public final ArrayList playerNames;
    public final ArrayList avatarNames;
    public final RectF boardBounds;
    public float unitScale;
    public final GameRoom2 gameState;
    public final String gameId;
    public final DelayedViewTask animator2;
    public double clockSkewSeconds;
    public final List giftNames;
    public final SeatTracker seatTracker;
    public Object pendingResult;
    public int pendingCount;
    public Object balances;
    public final ReplayRecorder bubbles;
    public GamePhase2 phase;
    public float offsetX;
    public float offsetY;
    public final ClubSound cardPlayer;
    public final ChipPileAnimator chipPile;
    public final BankerQueue bankerQueue;
    public final DataHolder bombReporter;
    public final long[] cardSettleTimes;
    public boolean boardReset;
    public int lastDealCount;
    public final DelayedViewTask drawPile;
    public long phaseStartTime;
    public int touchedSeat;
    public PointF touchPoint;
    public final GiftGameController animator;
    public final ChatBubbleButton assetLoader;
    public final ReactionOverlay animationController;
    public final Path clipPath;

    public final void applyRoomData(JSONObject data) throws JSONException {
        balances = CommonUtils2.parseBalances(data);
        LobbyCoordinator store = ClubRoomManager.sharedStore;
        ClubRoomManager roomManager = GameUtils.getDefaultState();
        JSONObject roomJson = data.getJSONObject("room");
        GameUtils.checkNotNullExpression(roomJson, "getJSONObject(...)");
        ClubLocalRoom room = roomManager.parseRoom(roomJson);

        renderer = room;
        property = room.property;
        isWriting = room.timeoutTrusteeship;
        int ownSeat = data.getInt("ownSeat");
        bandCount = ownSeat;
        refreshBitmaps();
        Iterable seats = room.seats;
        ArrayList pairs = new ArrayList(IterableHelpers.sizeOf(seats));
        for (ClubSeat seat : (Iterable<ClubSeat>) seats) {
            // Maps a server seat to a viewer-relative one with the own seat at 0. With ownSeat =
            // 2, seat 1 becomes 3. This holds only for seat indices 0 to 3; beyond that the +4 no
            // longer keeps the result non-negative.
            Integer rel = (seat.index - ownSeat + 4) % 4;
            pairs.add(new ValuePair(rel, seat));
        }

        // Clear names for seats nobody occupies.
        ArrayList rels = new ArrayList(IterableHelpers.sizeOf(pairs));
        for (ValuePair p : (ArrayList<ValuePair>) pairs) rels.add(p.first);
        blockedIds = ListHelpers.toSet(rels);
        IntSteps seatRange = new IntSpan(0, 3, 1);
        Set occupied = blockedIds;
        ArrayList emptySeats = new ArrayList();
        for (Iterator iterator = seatRange.iterator(); ((IntRangeIterator) iterator).hasNext; ) {
            Object element = iterator.next();
            if (!occupied.contains(((Number) element).intValue()))
                emptySeats.add(element);
        }
        // Empty seats are blanked before occupied ones are written, so names from an earlier room
        // payload don't linger on a seat that is now free.
        Iterator it = emptySeats.iterator();
        while (it.hasNext()) {
            int relative = ((Number) it.next()).intValue();
            playerNames.set(relative, "");
            avatarNames.set(relative, "");
        }
        for (ValuePair pair : (ArrayList<ValuePair>) pairs) {
            int relative2 = (Integer) pair.first;
            ClubSeat seat2 = (ClubSeat) pair.second;
            playerNames.set(relative2, seat2.playerName);
            avatarNames.set(relative2, seat2.avatarName);
        }

        ArrayList avatarPairs = new ArrayList(IterableHelpers.sizeOf(pairs));
        for (ValuePair p : (ArrayList<ValuePair>) pairs) {
            avatarPairs.add(new ValuePair(p.first, ((ClubSeat) p.second).avatarUrl));
        }
        loadBitmaps(avatarPairs);
        refreshBitmaps();

        JSONArray chat = data.optJSONArray("chat");
        if (chat != null) {
            for (int i = 0, count = chat.length(); i < count; ++i) {
                JSONObject msg = chat.getJSONObject(i);
                long messageId = msg.getLong("id");
                // Only ids above the highest seen so far are handled. Reapplying the same payload
                // adds no duplicate bubbles, and a lower id that appears after a higher one is
                // dropped.
                if (messageId <= lastChatId) continue;
                lastChatId = messageId;

                int rel = (msg.getInt("seat") - ownSeat + 4) % 4;
                String text = msg.getString("text");
                double currentServerTime;
                double uptimeSeconds = this.clockSkewSeconds;
                // A non-finite skew means no skew is known, so the payload's serverTime is used,
                // or else wall-clock seconds. Otherwise the later of the payload time and the
                // skew-corrected uptime is used.
                if (Double.isInfinite(uptimeSeconds) || Double.isNaN(uptimeSeconds)) {
                    currentServerTime = data.optDouble("serverTime",
                            System.currentTimeMillis() / 1000.0);
                } else {
                    currentServerTime = Math.max(data.optDouble("serverTime"),
                            (SystemClock.uptimeMillis() / 1000.0) - uptimeSeconds);
                }
                double messageAge = CommonUtils2.nonNegative(
                        currentServerTime - msg.getDouble("created"));
                // A gift is "gift:<seat>:<asset>" with exactly three parts, a seat from 0 to 3 and
                // an asset in giftNames. Any other gift text is dropped and never shown as chat.
                if (StringChecks.startsWith(text, "gift:", false)) {
                    List parts = StringUtils2.split(text, new char[]{':'});
                    String seatText = (String) ListHelpers.getOrNull(1, parts);
                    Integer serverSeat = seatText == null ? null : StringParsing.parseIntOrNull(seatText);
                    Object assetName = ListHelpers.getOrNull(2, parts);
                    List imageNames = this.giftNames;
                    GameUtils.checkParameterNotNull(imageNames, "<this>");
                    int giftIndex = imageNames.indexOf(assetName);
                    if (parts.size() == 3 && serverSeat != null
                            && new IntSpan(0, 3, 1).contains(serverSeat)
                            && giftIndex >= 0) {
                        int receiver = (serverSeat - ownSeat + 4) % 4;
                        // The effect is delayed by the message's age. A gift 2.5 s old starts 2500
                        // ms late, and it is spawned at any age, while its bubble appears only
                        // under 8 s.
                        long delayMs = (long) (1000 * messageAge);
                        animationController.spawnRemoteEffect(rel, receiver, giftIndex, delayMs);
                        if (messageAge < 8) {
                            // The bubble stores the receiver's viewer-relative seat, not the
                            // server seat from the message.
                            bubbles.addText("gift:" + receiver + ":" + imageNames.get(giftIndex),
                                    rel, 3,
                                    (System.currentTimeMillis() / 1000.0) - messageAge);
                        }
                    }
                } else if (messageAge < 8) {
                    // Seat 0 is the viewer; their own messages skip selectItem.
                    if (rel != 0) animator.selectItem(rel, text);
                    // The bubble is stamped with wall-clock time minus age, so an older message
                    // starts partway through its display time.
                    bubbles.addText(text, rel, 3,
                            (System.currentTimeMillis() / 1000.0) - messageAge);
                }
            }
        }
    }

    public final void drawSeats(Canvas canvas) {
        IntSteps seatRange = new IntSpan(1, 3, 1);
        ArrayList visibleSeats = new ArrayList();
        for (Iterator iterator = seatRange.iterator(); ((IntRangeIterator) iterator).hasNext; ) {
            Object element = iterator.next();
            int seat = ((Number) element).intValue();
            // With autoScroll on, unoccupied opponent seats 1 to 3 are not drawn. Seat 0 is never
            // part of this range.
            if (autoScroll && !blockedIds.contains(seat)) {
                continue;
            }
            visibleSeats.add(element);
        }
        GameCallback callback = new GameCallback(this, 1);
        ReactionOverlay.drawWithDefaults(animationController, canvas, 0.0f, 0.0f, visibleSeats, callback, 6);
        afterSeatsDrawn();
    }

    public final PointF seatPoint(int relativeSeat) {
        PointF p = getSeatPoint2(gameState.getTurnIndex(relativeSeat));
        return new PointF(toScreenX(p.x), toScreenY(p.y));
    }

    public final void drawCollectPanel(Canvas canvas, float right, float anchorY) {
        int accent = highlightColor;
        boolean replay = readOnly;
        // In replay every value comes from replayTableScore, and the clock is progress seconds
        // scaled to ms instead of uptime. A replay with no score draws nothing.
        if (replay) {
            TableScoreState definition = replayTableScore;
            if (definition == null) return;
            endRound = definition.points;
            bonusPoints = definition.bonus;
            bombPlayed2 = definition.collected;
            collectedSeat = definition.collectorSeat;
            double millis = 1000;
            startTime = (long) (definition.startSeconds * millis);
            lastUpdateTime2 = (long) (definition.updateSeconds * millis);
        }
        long currentTime = replay
                ? (long) (this.progress * 1000)
                : SystemClock.uptimeMillis();
        long sinceStart = CommonUtils2.atLeast(currentTime - startTime, 0L);
        long frameTime = CommonUtils2.atLeast(currentTime - lastUpdateTime2, 0L);
        boolean animate = ValueAnimator.areAnimatorsEnabled();
        // The panel shows only with points above zero, and after collection only for the first 650
        // ms.
        boolean needsAnimation = endRound > 0 && (!bombPlayed2 || sinceStart < 650L);
        int save = canvas.save();
        RectF bounds = boardBounds;
        canvas.translate(bounds.left, bounds.top);
        float scale = unitScale;
        canvas.scale(scale, scale);
        try {
            // fillPaint is shared, so shader, style and stroke left by other drawing are cleared
            // first.
            resetPaint();
            Paint paint = fillPaint;
            // Marker at the top edge where the score panel hangs from.
            paint.setColor(accent);
            canvas.drawRoundRect(new RectF(right - 82.0f, 0.0f, right - 58.0f, 3.0f), 2.0f, 2.0f, paint);
            if (needsAnimation) {
                float pos;
                if (!bombPlayed2) {
                    // Slides in with a cubic ease-out over 320 ms. At frameTime 160, remaining is
                    // 0.5 and pos is 0.875.
                    float remaining = 1.0f - CommonUtils2.clampFloat(frameTime / 320.0f, 0.0f, 1.0f);
                    pos = 1.0f - remaining * remaining * remaining;
                } else {
                    // Once collected, it slides back out between 350 and 630 ms. At sinceStart
                    // 490, pos is 0.5.
                    pos = 1.0f - CommonUtils2.clampFloat((sinceStart - 350L) / 280.0f, 0.0f, 1.0f);
                }
                float top;
                if (!animate) {
                    top = anchorY;
                } else {
                    // pos 0 puts top at -100, above the 65-high panel and so off the board. pos 1
                    // puts it at anchorY. With animators disabled, it sits at anchorY at once.
                    top = (anchorY + 100.0f) * pos + -100.0f;
                }
                float bottom = top + 65.0f;
                RectF panelRect = new RectF(right - 140.0f, top, right, bottom);
                paint.setColor(Color.argb(180, 221, 190, 120));
                paint.setStrokeWidth(2.0f);
                if (top > 0.0f) {
                    canvas.drawLine(panelRect.centerX(), 0.0f, panelRect.centerX(), top, paint);
                }
                paint.setShader(new LinearGradient(0.0f, top, 0.0f, bottom, Color.argb(218, 54, 90, 106),
                        Color.argb(232, 12, 36, 49), Shader.TileMode.CLAMP));
                canvas.drawRoundRect(panelRect, 13.0f, 13.0f, paint);
                paint.setShader(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.5f);
                paint.setColor(accent);
                canvas.drawRoundRect(panelRect, 13.0f, 13.0f, paint);
                resetPaint();
                float labelY = top + 26.0f;
                drawLabel(canvas, "\u724c\u5206", panelRect.left + 12.0f, labelY, 20.0f, seatWidth);
                drawLabel(canvas, String.valueOf(endRound), panelRect.left + 65.0f, labelY, 36.0f, highlightColor);
                String status;
                if (bombPlayed2) {
                    Integer collected = collectedSeat;
                    if (collected != null) {
                        status = CommonUtils2.displayName((String) playerNames.get(collected.intValue())) + " \u6536\u53d6";
                        if (status == null) {
                            status = "\u5df2\u6536\u53d6";
                        }
                    } else {
                        status = "\u5df2\u6536\u53d6";
                    }
                } else {
                    int bonus = bonusPoints;
                    if (bonus > 0 && sinceStart < 700L) {
                        status = "+" + bonus;
                    } else {
                        status = "";
                    }
                }
                if (bombPlayed2 && animate) {
                    Integer collected2 = collectedSeat;
                    if (collected2 != null) {
                        PointF sourcePlayerPoint = getSeatPoint2(gameState.getTurnIndex(collected2));
                        // A dot travels from the collector's seat to the panel over 550 ms. Its
                        // alpha falls from 255 to about 51 (0.2 * 255).
                        float cardMoveProgress = CommonUtils2.clampFloat(sinceStart / 550.0f, 0.0f, 1.0f);
                        paint.setColor(Color.argb((int) ((1.0f - 0.8f * cardMoveProgress)
                                * 255), 242, 212, 143));
                        float cardX = panelRect.centerX();
                        canvas.drawCircle(CommonUtils.interpolate(sourcePlayerPoint.x, panelRect.centerX(), cardMoveProgress, cardX),
                                (sourcePlayerPoint.y - anchorY - 32.0f) * cardMoveProgress + (anchorY + 32.0f), 6.0f, paint);
                    }
                }
                if (status.length() > 0) {
                    Paint textPaint = this.textPaint;
                    textPaint.setTextSize(15.0f);
                    drawLabel(canvas, status, panelRect.centerX() - textPaint.measureText(status) / 2, top + 53.0f, 15.0f, seatWidth);
                }
            }
        } finally {
            // Restoring in finally undoes the translate and scale even if a draw throws.
            canvas.restoreToCount(save);
        }
        // Only live play schedules more frames, while frameTime is under 400 ms or sinceStart
        // under 750 ms. A replay redraws only when something else invalidates it.
        if (!replay && needsAnimation && (frameTime < 400L || sinceStart < 750L)) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Clears queued banker entries, chip animation and card settle times, then records the current
     * round's poison decisions.
     */
    public final void resetBoard() {
        BankerQueue queue = bankerQueue;
        queue.pending.clear();
        queue.active = null;
        queue.refresh();
        chipPile.stop();
        ArrayUtil.reset(cardSettleTimes);
        RoundState rs = gameState.state;
        int round = rs.roundNumber;
        bombReporter.setDecisions(round, rs.poisonDecisions);
        boardReset = true;
    }

    public final void updatePhase() {
        if (released) return;
        // With an animator target attached, only play the cues and keep redrawing.
        if (animatorTarget != null) {
            long elapsed = SystemClock.uptimeMillis() - shuffleStartTime;
            if (phase == GamePhase2.SHUFFLING && !animating4 && elapsed >= 450) {
                animating4 = true;
                cardPlayer.playNamed("shuffle", getEffectiveEffects());
            }
            if (phase == GamePhase2.DEALING) {
                double elapsed2 = getElapsedSeconds(SystemClock.uptimeMillis());
                int count = gameState.getTotalCards();
                // The first card lands at 0.28 s and one more every 0.04 s. The 1e-6 keeps exact
                // boundaries from rounding down: at 0.40 s the formula gives floor(3.00003) + 1 =
                // 4 cards. The sound plays only when dealt / 4 changes, so once per four cards.
                final int dealt = elapsed2 < 0.28
                        ? 0 : Math.min(count, (int) Math.floor((elapsed2 - 0.28 + 1e-6) / 0.04) + 1);
                final int safeDealt = (dealt / 4);
                if (safeDealt != lastDealCount) {
                    lastDealCount = safeDealt;
                    cardPlayer.playNamed("deal", getEffectiveEffects());
                }
            }
            if (phase == GamePhase2.SHUFFLING || phase == GamePhase2.CUTTING || phase == GamePhase2.DEALING) {
                postInvalidateOnAnimation();
            }
            return;
        }
        long idle = SystemClock.uptimeMillis();
        long elapsed3 = SystemClock.uptimeMillis();

        if (phase == GamePhase2.SHUFFLING && !animating4 && elapsed3 - shuffleStartTime >= 450) {
            animating4 = true;
            cardPlayer.playNamed("shuffle", getEffectiveEffects());
        }
        // After 2800 ms of shuffling, a local game still in SHUFFLING is advanced here. A remote
        // game only refreshes.
        if (phase == GamePhase2.SHUFFLING && elapsed3 - shuffleStartTime >= 2800) {
            if (gameState.remote == null && gameState.state.phase == DealPhase.SHUFFLING) {
                gameState.applyAction(new StateMapper(14));
            }
            updateState();
        }

        if (phase == GamePhase2.CUTTING) {
            RoundState st = gameState.state;
            // If no cut card exists 1400 ms into cutting and cuttingPlayer is not 0, cut progress
            // is set to 0.52.
            if (st.cutCard == null && st.cuttingPlayer != 0 && elapsed3 - cutStartTime2 >= 1400)
                setCutProgress(0.52f);
        }

        if (phase == GamePhase2.CUTTING) {
            RoundState cutState = gameState.state;
            CutCard cutCard = cutState.cutCard;
            // 2100 ms after cutStartTime with a cut card present, a local game still in CUTTING
            // moves to DEALING.
            if (cutCard != null && elapsed3 - cutStartTime >= 2100) {
                if (gameState.remote == null && cutState.phase == DealPhase.CUTTING && cutCard != null) {
                    RoundState st = gameState.state;
                    GameUtils.checkParameterNotNull(st, "$this$update");
                    gameState.state = RoundState.copy(st, DealPhase.DEALING, null, null, null, null, null, 0, null, null, null, null, "\u6b63\u5728\u53d1\u724c", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2050, 63);
                }
                updateState();
            }
        }

        if (phase == GamePhase2.DEALING) {
            RoundState st = gameState.state;
            double elapsed4 = getElapsedSeconds(elapsed3);
            int count = gameState.getTotalCards();
            final int safeDealt;
            if (elapsed4 < 0.28)
                safeDealt = 0;
            else
                safeDealt = Math.min(count, (int) Math.floor((elapsed4 - 0.28 + 1e-6) / 0.04) + 1);
            if (gameState.state.phase == DealPhase.DEALING) {
                int i = CommonUtils2.clampInt(safeDealt, 0, gameState.getTotalCards());
                // Dealt counts only move forward: they are recomputed only when the timed card
                // index has caught up with the cards already counted. Each seat gets (i + 3 -
                // offset) / 4 cards, where offset is the seat's distance after getRelativeSeat().
                // For i = 6 that gives 2, 2, 1, 1 for offsets 0 to 3, which sums to 6.
                if (i >= ListHelpers.sum(gameState.state.dealtCounts)) {
                    ArrayList dealt = new ArrayList(4);
                    // addAndStep appends the seat's dealt count and returns the next seat index.
                    for (int relative = 0; relative < 4;
                         relative = CommonUtils.addAndStep((i + 3 - (relative - gameState.getRelativeSeat() + 4) % 4) / 4, dealt, relative, 1)) {
                    }
                    // A new state is written only when the counts differ. The identity check below
                    // calls updateState on any replacement, so copying every frame would force an
                    // update every frame.
                    if (!dealt.equals(gameState.state.dealtCounts)) {
                        RoundState cur = gameState.state;
                        GameUtils.checkParameterNotNull(cur, "$this$update");
                        gameState.state = RoundState.copy(cur, null, null, null, dealt, null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -9, 63);
                    }
                }
            }

            int count2 = gameState.getTotalCards();
            final int dealt2 = elapsed4 < 0.28 ? 0
                    : Math.min(count2, (int) Math.floor((elapsed4 - 0.28 + 1e-6) / 0.04) + 1);
            final int safeDealt2 = dealt2 / 4;
            if (safeDealt2 != lastDealCount) {
                lastDealCount = safeDealt2;
                cardPlayer.playNamed("deal", getEffectiveEffects());
            }
            // Dealing ends at the last card's time, 0.28 + (N - 1) * 0.04. With N = 52 that is
            // 2.32 s. Only a local game whose counts already sum to N hands the per-hand sizes to
            // the state, while a remote game waits for the server.
            if (elapsed4 >= 0.28 + (gameState.getTotalCards() - 1) * 0.04) {
                if (gameState.remote == null &&
                        gameState.state.phase == DealPhase.DEALING &&
                        ListHelpers.sum(gameState.state.dealtCounts) == gameState.getTotalCards()) {
                    ArrayList hands = gameState.hands;
                    ArrayList result = new ArrayList(IterableHelpers.sizeOf(hands));
                    for (List hand : (ArrayList<List>) hands)
                        result.add(hand.size());
                    ArrayList destination = result;
                    gameState.applyAction(new ActionDispatcher2(gameState, destination, 13));
                }
                indicatorShown = false;
            }
            if (gameState.state != st) updateState();
        }

        // With autoScroll on, processing ends after dealing. The poison and play timers below
        // never run.
        if (autoScroll) {
            postInvalidateOnAnimation();
            return;
        }
        if (phase == GamePhase2.CHOOSING_POISON) {
            Integer seat = gameState.state.poisonDecisionPlayer;
            // The indicator is posted once, 620 ms later, when the deciding player is not seat 0
            // or is unknown.
            if ((seat == null || seat != 0) && !indicatorShown) {
                indicatorShown = true;
                postDelayed(new GameViewRunnable(this, 5), 620L);
            }
        }

        if (phase == GamePhase2.CHOOSING_POISON) {
            Integer seat2 = gameState.state.poisonDecisionPlayer;
            // Ticks once per 1000 ms. A local game lowers poisonCountdown, floored at 0, and at 0
            // decides false for that seat. The seat is checked again so a changed decider isn't
            // ticked.
            if (seat2 != null && idle - chooseStartTime >= 1000) {
                int seat = seat2;
                if (gameState.remote == null && gameState.state.phase == DealPhase.CHOOSING_POISON) {
                    Integer seat3 = gameState.state.poisonDecisionPlayer;
                    if (seat3 != null && seat3 == seat) {
                        RoundState st = gameState.state;
                        int countdown = st.poisonCountdown - 1;
                        if (countdown < 0) countdown = 0;
                        if (countdown == 0) {
                            gameState.decidePoison(seat, false);
                        } else {
                            gameState.state = RoundState.copy(st, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, countdown, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -1048577, 63);
                        }
                    }
                }
                // The tick time is reset even for remote games, so they refresh once per second
                // too.
                chooseStartTime = idle;
                updateState();
            }
        }

        // Seat 0 times out after 99 s, or 129 s when isSeatPlaying(0) is true, and only once.
        // toggleTrustee flips the flag, hence the check before it.
        if (phase == GamePhase2.PLAYING && activeIndex == 0 &&
                idle - phaseStartTime >= 99000 + (isSeatPlaying(0) ? 30000 : 0) && !timeoutFired) {
            timeoutFired = true;
            if (!gameState.state.trusteeEnabled) gameState.toggleTrustee();
            // Cleared so the auto-play step below can schedule again.
            autoPlayScheduled = false;
            updateState();
        }

        if (phase == GamePhase2.PLAYING && activeIndex == 0 && autoPlay && !autoPlayScheduled) {
            autoPlayScheduled = true;
            int seat = autoPlaySeat;
            postDelayed(new BoardTask2(this, seat, 1), 620L);
        }

        if (phase == GamePhase2.PLAYING) {
            RoundState st = gameState.state;
            // Posted once while the last hand is unresolved, there is no winner and it is not seat
            // 0's turn.
            if (!st.isResolvingLastHand && st.winner == null && activeIndex != 0 && !lastChanceFired) {
                lastChanceFired = true;
                postDelayed(new GameViewRunnable(this, 6), 760L);
            }
        }

        // Keeps frames coming in every timed phase, so the elapsed-time checks above keep being
        // reached.
        if (phase == GamePhase2.SHUFFLING || phase == GamePhase2.CUTTING ||
                phase == GamePhase2.DEALING || phase == GamePhase2.CHOOSING_POISON ||
                phase == GamePhase2.PLAYING) {
            postInvalidateOnAnimation();
        }
    }

    public final void drawBoard2(Canvas canvas) {
        boolean hasAvatars = getTableSocialAvailable();
        if (hasAvatars) {
            int w = getWidth();
            int h = getHeight();
            assetLoader.draw(canvas, w, h, insetRight, insetBottom);
            // The scene is drawn only when no round is active.
            if (activeRound == null) drawScene(canvas);
        } else {
            drawSeats(canvas);
            animator.release();
        }
    }

    /**
     * Every attribute other drawing changes is restored, except colour, which each caller sets.
     */
    public final void resetPaint() {
        fillPaint.setAlpha(255);
        fillPaint.setColorFilter(null);
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1f);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        fillPaint.clearShadowLayer();
    }
}
