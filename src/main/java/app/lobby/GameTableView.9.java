package app.lobby;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class GameTableView extends FrameLayout implements Sized, HitTester {
    public Integer roomSeat;
    public TableOverlay tableOverlay;
    public boolean settled;
    public Boolean lastOutcome;
    public long turnStartedAt;
    public Integer turnSeat;
    public boolean settlementOverlayVisible;
    public boolean turnWarned;
    public boolean settlementTablePeeking;
    public boolean settlementSummaryVisible;
    public boolean readySent;
    public boolean gameOverShown;
    public boolean online;
    public String lastError;
    public boolean reconnecting;
    public boolean cardsDealt;
    public Combiner clubQuickStartListener;
    public boolean hintVisible;
    public Boolean autoPlayEnabled;
    public Callback3 hallQuickStartListener;
    public long lastFrameTime;
    public float panY;
    public float panX;
    public boolean waitingForServer;
    public boolean touchMoved;
    public boolean bannerVisible;
    public boolean bannerPinned;
    public String pressedCardId;
    public long lastActionAt;
    public Long deadline;
    public String pressedButton;
    public Long bannerUntil;
    public boolean passSent;
    public boolean loaded;
    public double betAmount;
    public boolean showFps;
    public TurnInfo turnInfo;
    public boolean choiceMade;
    public double baseScore;
    public Integer choiceValue;
    public GameActivityRef listener;
    public SeatLostCallback onlineSeatLostListener;
    public long lastSyncAt;
    public int syncCount;
    public List historyEntries;
    public RunFastSnapshot tableState;
    public boolean opponentLeft;
    public boolean selfLeft;
    public boolean countdownPaused;
    public boolean muted;
    public PlayRequest pendingPlay;
    public List players;
    public final Integer maxPlayers;
    public final boolean isObserver;
    public final GameSession gameController;
    public final TurnTimer turnTimer;
    public boolean loading;
    public Map cardBitmaps;
    public final CardRenderer cardRenderer;
    public final Paint fillPaint;
    public final Paint textPaint;
    public final OrbitSlot[] orbitSlots;
    public final DealAnimation dealAnimation;
    public final Typeface typeface;
    public String statusText;
    public final LinkedHashSet playedIds;
    public final MessageQueue messageQueue;
    public final EffectLayer effectLayer;
    public final BoardLayout boardLayout;
    public Bitmap boardBitmap;
    public Bitmap opponentAvatar;
    public final Paint bitmapPaint;
    public final Countdown countdown;
    public final ReplayRecorder replayRecorder;
    public final LayoutCache layoutCache;
    public final Paint overlayPaint;
    public final ChatPanel chatPanel;
    public float textScale;
    public RoomState phase;
    public String bannerText;
    public final DelayedAction bannerTimeout;
    public String chatDraft;
    public Map roundScores;
    public Object settlement;
    public String currentRoomId;
    public String roomToken;
    public LinkedHashSet selectedCards;
    public String promptText;
    public String hintText;
    public final LinkedHashMap seatStates;
    public final DelayedAction hintTimeout;
    public final TableGestures tableGestures;
    public ValuePair touchDownPoint;
    public final SwipeSelector swipeSelector;
    public final ArrayList cardHitAreas;
    public final LinkedHashMap selectionFades;
    public float boardRotation;
    public final LinkedHashMap buttonAreas;
    public final GiftGameController giftController;
    public final DelayedAction promptTimeout;
    public final ClockTicker clockTicker;
    public final long createdAt;
    public final CardShadow cardShadow;

    /**
     * While a gift overlay is active, touches are taken from child views so the overlay sees the
     * whole gesture.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return giftController.hasActiveOverlay() || super.onInterceptTouchEvent(event);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBoardLayout();
        layoutOverlay();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Observers never interact with the table; returning false lets the touch fall through to
        // whatever is behind this view.
        if (isObserver) {
            return false;
        }
        // All hit areas are in board coordinates, so the raw view position is mapped once here and
        // reused for every test below.
        ValuePair point = toBoardPoint(event.getX(), event.getY());
        GiftGameController gifts = this.giftController;
        float x = ((Number) point.first).floatValue();
        float y = ((Number) point.second).floatValue();
        // An active gift overlay takes the touch before table gestures, swipes or buttons get it.
        if (gifts.hasActiveOverlay()) {
            return gifts.onTouch(x, y, event);
        }
        int width = getWidth();
        int height = getHeight();
        boolean gesturesAllowed;
        // Panning and other table gestures are allowed only with no overlay and no pending action
        // in the current round.
        if (tableOverlay == null) {
            RunFastSnapshot state = this.tableState;
            RoundState round;
            PendingAction pending;
            if (state != null && (round = state.round) != null) {
                pending = round.pendingAction;
            } else {
                pending = null;
            }
            gesturesAllowed = pending == null;
        } else {
            gesturesAllowed = false;
        }
        if (tableGestures.handleTouch(event, width, height, panX, panY, gesturesAllowed)) {
            return true;
        }
        int actionMasked = event.getActionMasked();
        EmptyItems noItems = EmptyItems.INSTANCE;
        SwipeSelector swipe = this.swipeSelector;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked != MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                    finishTouch();
                    return true;
                }
                // Movement is measured from the ACTION_DOWN point in board units; past 6.75 the
                // gesture no longer counts as a tap.
                float distance = (float) Math.hypot(x - ((Number) touchDownPoint.first).floatValue(),
                        y - ((Number) touchDownPoint.second).floatValue());
                if (distance > 6.75F) {
                    touchMoved = true;
                }
                if (swipe.anchorId != null && canSelectCards()) {
                    // Replay the batched samples so a fast swipe does not skip cards.
                    int historySize = event.getHistorySize();
                    for (int index = 0; index < historySize; index++) {
                        ValuePair historical = toBoardPoint(event.getHistoricalX(index), event.getHistoricalY(index));
                        List ids = swipe.dragTo(((Number) historical.first).floatValue(),
                                ((Number) historical.second).floatValue());
                        if (swipe.moved) {
                            touchMoved = true;
                        }
                        applySelection(ids, swipe.selecting);
                    }
                    List ids = swipe.dragTo(x, y);
                    if (swipe.moved) {
                        touchMoved = true;
                    }
                    applySelection(ids, swipe.selecting);
                }
                return true;
            }
            // Swipe selection is only resolved on lift if the gesture started on a card and cards
            // can still be selected.
            if (swipe.anchorId != null && canSelectCards()) {
                List ids = swipe.dragTo(x, y);
                // A swipe that never moved selects just the anchor card, and only when the finger
                // lifts on that same card; lifting elsewhere selects nothing.
                if (!swipe.moved) {
                    String anchor = swipe.anchorId;
                    if (anchor == null || !Helpers.areEqual(swipe.hitTest(x, y, 0.0F), anchor)) {
                        ids = noItems;
                    } else {
                        ids = StdHelpers.listOf(anchor);
                    }
                }
                applySelection(ids, swipe.selecting);
                // Run snapping applies only to swipes that add cards, never to swipes that remove
                // them.
                if (swipe.moved && swipe.selecting) {
                    completeSwipedRun(noItems);
                }
                if (!swipe.moved && !ids.isEmpty()) {
                    super.performClick();
                }
            } else if (!touchMoved && this.pressedCardId == null) {
                String button = this.pressedButton;
                RectF area;
                // The click fires only when the lift is inside the same button that was pressed on
                // ACTION_DOWN.
                if (button != null && (area = (RectF) buttonAreas.get(button)) != null && area.contains(x, y)) {
                    super.performClick();
                    onButtonClicked(button);
                } else if (button == null && canSelectCards()) {
                    float distance = (float) Math.hypot(x - ((Number) touchDownPoint.first).floatValue(),
                            y - ((Number) touchDownPoint.second).floatValue());
                    if (distance <= 6.75F) {
                        // A tap on empty table clears the selection; taps on buttons or cards do not.
                        Collection areas = buttonAreas.values();
                        for (Object buttonArea : areas) {
                            if (((RectF) buttonArea).contains(x, y)) {
                                finishTouch();
                                return true;
                            }
                        }
                        for (Object cardArea : cardHitAreas) {
                            if (((RectF) ((ValuePair) cardArea).second).contains(x, y)) {
                                finishTouch();
                                return true;
                            }
                        }
                        // Passing the current selection with false deselects every selected card.
                        applySelection(CollectionHelpers.toList(selectedCards), false);
                    }
                }
            }
            finishTouch();
            return true;
        }
        // A press on the opponent gift area starts a gift drag instead of a card or button
        // gesture. The parent may not intercept, so the drag is not lost to scrolling.
        RectF giftArea = (RectF) buttonAreas.get("opponentGift");
        if (giftArea != null && giftArea.contains(x, y)) {
            finishTouch();
            hideGiftHint();
            GiftDrag drag = gifts.giftDrag;
            if (drag != null) {
                drag.start(x, y);
            }
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        touchDownPoint = point;
        touchMoved = false;
        // Topmost card wins, so search from the end of the draw order.
        ListIterator cardIterator = cardHitAreas.listIterator(cardHitAreas.size());
        Object hitCard = null;
        while (cardIterator.hasPrevious()) {
            Object candidate = cardIterator.previous();
            if (((RectF) ((ValuePair) candidate).second).contains(x, y)) {
                hitCard = candidate;
                break;
            }
        }
        ValuePair pressedCard = (ValuePair) hitCard;
        this.pressedCardId = pressedCard != null ? (String) pressedCard.first : null;
        Object lastHit = null;
        // Buttons are scanned in map order and the last matching area wins, so later entries take
        // precedence where areas overlap.
        for (Object entry : buttonAreas.entrySet()) {
            if (((RectF) ((Map.Entry) entry).getValue()).contains(x, y)) {
                lastHit = entry;
            }
        }
        Map.Entry pressedEntry = (Map.Entry) lastHit;
        this.pressedButton = pressedEntry != null ? (String) pressedEntry.getKey() : null;
        Iterable swipeTargets;
        if (canSelectCards()) {
            // Swipe targets are built only when cards can be selected; otherwise the swipe has
            // nothing to hit.
            ArrayList targets = new ArrayList<>(IterableHelpers.sizeOf(cardHitAreas));
            swipeTargets = targets;
            for (Object cardArea : cardHitAreas) {
                ValuePair pair = (ValuePair) cardArea;
                String id = (String) pair.first;
                RectF rect = (RectF) pair.second;
                targets.add(new SwipeTarget(id, rect.left, rect.top, rect.right, rect.bottom));
            }
        } else {
            swipeTargets = noItems;
        }
        Set selected = selectedCards;
        // The swipe state is fully reset on every ACTION_DOWN so nothing carries over from the
        // previous gesture.
        swipe.anchorId = null;
        swipe.moved = false;
        swipe.selecting = false;
        swipe.targets = noItems;
        swipe.touchedIds.clear();
        swipe.targets = CollectionHelpers.toList(swipeTargets);
        swipe.startX = x;
        swipe.startY = y;
        swipe.lastX = x;
        swipe.lastY = y;
        String anchor = swipe.hitTest(x, y, 0.0F);
        swipe.anchorId = anchor;
        // The first card decides the swipe direction: starting on an unselected card selects,
        // starting on a selected one deselects.
        swipe.selecting = anchor != null ? !selected.contains(anchor) : false;
        ViewParent parent = getParent();
        if (parent != null) {
            // Only a press on a card keeps the parent from intercepting, so presses elsewhere can
            // still be taken over by the parent.
            parent.requestDisallowInterceptTouchEvent(this.pressedCardId != null);
        }
        if (this.pressedCardId == null) {
            performHapticFeedback(6);
        }
        return true;
    }

    /**
     * After a selecting swipe over at least five cards, snaps the selection to the
     * consecutive rank runs found among the swiped cards, unless the current
     * selection already forms a valid hand.
     */
    private void completeSwipedRun(EmptyItems noItems) {
        // Swiped cards are gathered in hand order, not in the order they were touched.
        Collection touched = CollectionHelpers.toList(swipeSelector.touchedIds);
        RunFastSnapshot state = this.tableState;
        List hand = state != null ? state.hand : null;
        Iterable cards = hand == null ? noItems : hand;
        ArrayList<HandCard> swiped = new ArrayList<>();
        for (Object card : cards) {
            if (touched.contains(((HandCard) card).id)) {
                swiped.add((HandCard) card);
            }
        }
        // Fewer than five swiped cards leave the selection unchanged.
        if (swiped.size() < 5) {
            return;
        }
        RunFastSnapshot current = this.tableState;
        List allCards = null;
        if (current != null) {
            allCards = current.hand;
        }
        if (allCards == null) {
            allCards = noItems;
        }
        ArrayList selected = new ArrayList<>();
        Iterator cardIterator = allCards.iterator();
        while (cardIterator.hasNext()) {
            Object card = cardIterator.next();
            if (selectedCards.contains(((HandCard) card).id)) {
                selected.add(card);
            }
        }
        // A selection that already evaluates to a hand is kept as it is, even if the swipe covered
        // a longer run.
        if (new HandEvaluator(15).evaluate(selected, new HandContext(allCards.size(), false)) != null) {
            return;
        }
        // Cards are grouped by rank so each run step can contribute every card of that rank.
        LinkedHashMap byRank = new LinkedHashMap<>();
        for (HandCard card : swiped) {
            Rank rank = card.rank;
            Object group = byRank.get(rank);
            if (group == null) {
                group = new ArrayList<>();
                byRank.put(rank, group);
            }
            ((List) group).add(card);
        }
        RankEntries ranks = Rank.entries;
        ArrayList<Rank> presentRanks = new ArrayList<>();
        Iterator rankIterator = ranks.iterator();
        while (rankIterator.hasNext()) {
            Rank rank = (Rank) rankIterator.next();
            // Rank TWO is never part of a run, and ranks are ordered by Rank.entries rather than
            // by swipe order.
            if (rank != Rank.TWO && byRank.get(rank) != null) {
                presentRanks.add(rank);
            }
        }
        Holder runs = new Holder();
        runs.value = noItems;
        ArrayList run = new ArrayList<>();
        // Ranks whose order values are not consecutive split the sequence. For example, swiped
        // ranks 3, 4, 5, 7, 8 give the groups 3-4-5 and 7-8, and each group goes through
        // collectRun separately.
        for (Rank rank : presentRanks) {
            Rank previous = (Rank) CollectionHelpers.lastOrNull(run);
            if (previous != null && rank.order != previous.order + 1) {
                collectRun(runs, byRank, run);
                run = new ArrayList<>();
            }
            run.add(rank);
        }
        collectRun(runs, byRank, run);
        // If collectRun kept no cards, the swipe result stands as it was.
        if (((List) runs.value).isEmpty()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        boolean changed = false;
        // Only swiped cards are touched here: those in a kept run become selected and the rest are
        // deselected. Each change fades from the card's current alpha, so an unfinished fade
        // continues smoothly.
        for (HandCard card : swiped) {
            Iterable runCards = (Iterable) runs.value;
            boolean inRun = false;
            for (Object runCard : runCards) {
                if (Helpers.areEqual(((HandCard) runCard).id, card.id)) {
                    inRun = true;
                    break;
                }
            }
            if (inRun != selectedCards.contains(card.id)) {
                String id = card.id;
                float alpha = getSelectionAlpha(id, now);
                if (inRun) {
                    selectedCards.add(id);
                } else {
                    selectedCards.remove(id);
                }
                selectionFades.put(id, new SelectionFade(alpha, inRun ? 1.0F : 0.0F, now));
                changed = true;
            }
        }
        if (changed) {
            refreshView(this, 0, false, 3);
            // Any prompt is dropped because it may describe the previous selection.
            promptText = "";
            postInvalidateOnAnimation();
        }
    }

    public final void setTableBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the current one kept.
        if (bitmap != null) {
            Bitmap value = this.opponentAvatar;
            // The same instance is not recycled, because that would destroy the bitmap being
            // shown. The replaced bitmap is recycled and must not be drawn again by anyone holding
            // it.
            if (bitmap != value) {
                if (value != null) {
                    value.recycle();
                }
                this.opponentAvatar = bitmap;
                invalidate();
            }
        }
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    /** Selection alpha of a card, easing out over 180 ms after a selection change. */
    public final float getSelectionAlpha(String id, long j) {
        LinkedHashMap fades = this.selectionFades;
        SelectionFade fade = (SelectionFade) fades.get(id);
        float full = 1.0F;
        // Without an active fade the alpha is simply 0 or 1, based on selection membership.
        if (fade == null) {
            return !selectedCards.contains(id) ? 0.0F : full;
        }
        // Elapsed time is in seconds and clamped to zero, so a start time later than j does not
        // give negative progress.
        float elapsed = StdHelpers.coerceAtLeast(j - fade.startedAt, 0L) / 1000.0F;
        float target = fade.to;
        // A finished fade is removed, so this getter also cleans up the fade map.
        if (elapsed >= 0.18F) {
            fades.remove(id);
            return target;
        }
        // Cubic ease-out: at 90 ms, t is 0.5 and progress is 1 - 0.5^3 = 0.875.
        float progress = 1.0F - (float) Math.pow(1.0F - elapsed / 0.18F, 3);
        // Each unfinished read requests another frame, so the fade keeps animating until it ends.
        postInvalidateOnAnimation();
        float start = fade.from;
        return Floats.blend(target, start, progress, start);
    }

    public final void clearPrompt() {
        // The pending timeout is cancelled even when the prompt is already empty; a redraw happens
        // only if text was actually cleared.
        removeCallbacks(promptTimeout);
        if (promptText.length() > 0) {
            promptText = "";
            invalidate();
        }
    }

    public final void enterRoom(String roomId, String token) {
        turnTimer.cancel();
        loading = true;
        loaded = false;
        chatPanel.reset();
        // Re-entering the same room keeps the ready and pass flags, the seats and the banner; only
        // a different room resets them.
        if (!Helpers.areEqual(currentRoomId, roomId)) {
            readySent = false;
            passSent = false;
            resetSeats();
            bannerVisible = false;
            bannerPinned = false;
            bannerText = "";
            bannerUntil = null;
            removeCallbacks(bannerTimeout);
        }
        countdownPaused = false;
        countdown.stop();
        // The room seat is also kept when the room id is unchanged.
        if (!Helpers.areEqual(currentRoomId, roomId)) {
            roomSeat = null;
        }
        currentRoomId = roomId;
        EmptyEntries empty = EmptyEntries.INSTANCE;
        settlement = empty;
        lastError = null;
        reconnecting = false;
        choiceMade = false;
        chatDraft = "";
        choiceValue = null;
        roundScores = empty;
        pendingPlay = null;
        selfLeft = false;
        opponentLeft = false;
        messageQueue.clear();
        // loadRoom runs while roomToken still holds the previous value; the new token is stored
        // only afterwards.
        loadRoom(roomId);
        roomToken = token;
        tableState = null;
        settled = false;
        lastOutcome = null;
        selectedCards.clear();
        clearPrompt();
        hintText = "";
        removeCallbacks(hintTimeout);
        hintVisible = false;
        lastActionAt = 0L;
        turnStartedAt = 0L;
        turnWarned = false;
        seatStates.clear();
        gameOverShown = false;
        phase = RoomState.WAITING;
        GameSession session = this.gameController;
        // Only a remote session gets callbacks and a join. Every handler is installed before join,
        // so callbacks fired during joining already reach this view.
        if (session instanceof RemoteGameSession) {
            online = true;
            RemoteGameSession remoteGameSession = (RemoteGameSession) session;
            remoteGameSession.onPhaseChange = new PhaseChangeHandler(this, 3);
            GiftCallback giftSent = new GiftCallback(this, 0);
            GiftGameController gifts = this.giftController;
            gifts.panel.onGiftSent = giftSent;
            // An existing gift drag also gets the new release callback, because it was created
            // before this handler was assigned.
            GiftCallback dragEnd = gifts.onDragEnd = new GiftCallback(this, 1);
            GiftDrag drag = gifts.giftDrag;
            if (drag != null) {
                drag.onRelease = dragEnd;
            }
            remoteGameSession.onChat = new ChatHandler(5, this);
            remoteGameSession.join(roomId, token, this);
        }
        invalidate();
    }

    public final void setListener(GameActivityRef listener) {
        this.listener = listener;
    }

    public final void setOnClubQuickStart$app_online(Combiner listener) {
        clubQuickStartListener = listener;
    }

    public final void setOnHallQuickStart$app_online(Callback3 listener) {
        hallQuickStartListener = listener;
    }

    public final void setOnOnlineSeatLost$app_online(SeatLostCallback listener) {
        this.onlineSeatLostListener = listener;
    }

    public final void setSettlementOverlayVisible(boolean z) {
        if (settlementOverlayVisible == z) {
            return;
        }
        settlementOverlayVisible = z;
        // Hiding the settlement overlay also ends peeking, so the next time it opens it starts
        // unpeeked.
        if (!z) {
            settlementTablePeeking = false;
        }
        invalidate();
    }

    public final void setSettlementSummaryVisible(boolean z) {
        settlementSummaryVisible = z;
        invalidate();
    }

    public final void setSettlementTablePeeking(boolean z) {
        if (settlementTablePeeking == z) {
            return;
        }
        settlementTablePeeking = z;
        invalidate();
    }

    /** Whether play is running and the turn belongs to seat 0 (when true) or seat 1. */
    public final boolean isSeatTurn(boolean firstSeat) {
        if (phase == RoomState.PLAYING) {
            TurnInfo info = this.turnInfo;
            Integer seat;
            // The seat from turnInfo takes priority; turnSeat is used only when turnInfo or its
            // seat is missing.
            if (info == null || (seat = info.seat) == null) {
                seat = turnSeat;
            }
            boolean result = true;
            // Only seats 0 and 1 can match, so any other seat number returns false.
            if (seat != null && seat.intValue() == (!firstSeat ? 1 : 0)) {
                return result;
            }
        }
        return false;
    }

    public final Bitmap loadCardBitmap(int card) {
        int identifier = getResources().getIdentifier(CardAssets.drawableName(card), "drawable", getContext().getPackageName());
        Bitmap bitmap = null;
        // An identifier of 0 means no drawable with that name exists, and the result is null.
        if (identifier != 0) {
            Object result;
            try {
                Resources resources = getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at half width and half height, a quarter of the pixels.
                options.inSampleSize = 2;
                result = BitmapFactory.decodeResource(resources, identifier, options);
            } catch (Throwable e) {
                result = StdHelpers.createFailure(e);
            }
            // Any decode failure, including errors, gives null instead of being thrown to the
            // caller.
            if (!(result instanceof ResultFailure)) {
                bitmap = (Bitmap) result;
            }
        }
        return bitmap;
    }

    public final void pauseCountdown() {
        countdownPaused = true;
        countdown.stop();
    }

    public final void drawHandCard(Canvas canvas, HandCard card, RectF rect, boolean highlighted) {
        RectF viewRect = toViewRect(rect);
        // The shadow is drawn before the card so it sits underneath.
        cardShadow.draw(canvas, viewRect);
        boolean observer = this.isObserver;
        // Observers get the cached bitmap face when one exists; a missing bitmap falls back to the
        // rendered card.
        if (observer) {
            Map bitmaps = this.cardBitmaps;
            String rankCode = card.rank.code;
            CardFace face = card.face;
            Bitmap bitmap = (Bitmap) bitmaps.get(Helpers.bitmapKey(rankCode, face.suit, face.variant));
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, toViewRect(rect), bitmapPaint);
                return;
            }
        }
        String rankCode = card.rank.code;
        CardFace face = card.face;
        String suit = face.suit;
        RectF target = toViewRect(rect);
        int shade = Color.argb(78, 0, 0, 0);
        // Cards are dimmed only in the player view and only when they are not highlighted.
        boolean dimmed = !highlighted && !observer;
        CardRenderer.drawCard(cardRenderer, canvas, rankCode, suit, face.variant, target, 0, 0.0F, shade, dimmed, 192);
    }

    public final void drawCenteredText(float size, int color, Canvas canvas, RectF rect, String text) {
        Paint paint = this.textPaint;
        // The requested size is scaled by textScale, so callers pass unscaled sizes.
        paint.setTextSize(size * textScale);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        RectF viewRect = toViewRect(rect);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float centerY = viewRect.centerY();
        // The baseline is derived from ascent and descent, so the glyphs center vertically rather
        // than sitting on the center line.
        float baseline = Floats.centered(fontMetrics.ascent, fontMetrics.descent, 2.0F, centerY);
        canvas.drawText(text, viewRect.centerX(), baseline, paint);
    }
}
