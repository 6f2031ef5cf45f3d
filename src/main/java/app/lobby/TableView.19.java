package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

public final class TableView extends View implements TableSurface {
    /**
     * In table coordinates, the same space as the converted touch point. Cut progress is measured
     * across its 1310-unit width.
     */
    public static final RectF CUT_BOUNDS = new RectF(280.0f, 259.0f, 1590.0f, 414.0f);
    public boolean overlayLocked;
    public boolean cutAnimating;
    public Integer cutIndex;
    public float cutDownX;
    public float cutDownY;
    public boolean cutDragStarted;
    /**
     * On the SystemClock.uptimeMillis clock; touches are ignored until it is reached.
     */
    public long animEndMillis;
    public long roundStartMillis;
    public boolean cutActive;
    public boolean attachedToWindow;
    public boolean cutApplied;
    public String pressedButtonId;
    public float insetBottom;
    public String hoverKey;
    public float insetRight;
    public boolean dealing;
    public GameRoom3 countdownTimer;
    public int bandCount;
    public long lastUpdateTime;
    public long chooseStartTime;
    /**
     * Raw event coordinates from the DOWN, not table coordinates; null when no bomb press is
     * armed.
     */
    public PointF bombDownPoint2;
    /**
     * Set once a gesture moves or changes selection. Taps and button commands on UP require it to
     * be false.
     */
    public boolean dropConfirmed;
    /**
     * Null until a swipe reaches its first card; then TRUE means the swipe adds and FALSE means it
     * removes.
     */
    public Boolean addMode;
    public Integer autoScrollTarget;
    public TableConfig config;
    public String statusText;
    public float cardScale;
    public boolean finished;
    public ValueAnimator animator3;
    public double progress;
    public boolean animating;
    public Integer focusedCard;
    public boolean longPressArmed;
    public SeatLayout seatLayout;
    public ArrayList cardList;
    public boolean changed;
    public int colorIndex;
    public Integer pendingIndex;
    public HandRenderer handRenderer;
    public Float cachedScale;
    public boolean allFinished;
    public boolean cardsDealt;
    public List recentPlays;
    public Integer selectedSeat;
    public DealAnimator dealAnimator;
    public ChipRenderer chipRenderer;
    public boolean dragging;
    public boolean isDropPending;
    public boolean suppressCard;
    public String dragCardId;
    public TurnTimer turnTimer;
    public Long firstFrameMillis;
    public boolean dragMode;
    public final String gameId;
    public final boolean spectator;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean readOnly;
    public final boolean autoScroll;
    public Map seatMap;
    public double zoomLevel;
    public final Paint cardPaint;
    public final LinkedHashMap bitmapCache;
    public String localUserId;
    public final LinkedHashSet pendingCards;
    public final TableTheme theme;
    public final ArrayList playerNames;
    public final ArrayList avatarIds;
    public final Bitmap backBitmap;
    public final Bitmap bigBanner;
    public final Paint cornerPaint;
    public final LinkedHashMap buttonHitRects;
    public final LinkedHashMap actionMap;
    public final GameRoom2 state;
    public final EffectQueue effectQueue;
    public Set localUserIds;
    public final String tableId;
    public Object animatorTarget;
    public int activePointerId;
    public final SoundPlayer soundPlayer;
    public float offsetX;
    public float offsetY;
    public boolean isHovering;
    public boolean paused;
    public int cardsPerRow;
    public final AvatarCache avatarCache;
    public final AnimationClock animationClock;
    public boolean dealt;
    public final TableGeometry geometry;
    public long phaseStartTime;
    public final GameViewRunnable clickTask;
    public List cardOrder;
    public int clientSequence;
    public final LinkedHashSet selectedCards;
    public final LinkedHashMap flyStartMillis;
    public final LinkedHashMap cardRects;
    /**
     * Table coordinates of the last DOWN. Read by MOVE and UP for the 6-unit tap tolerance.
     */
    public PointF downPoint;
    public final LinkedHashSet hoveredKeys;
    public final LinkedHashMap cardCache;
    public final LinkedHashMap bankRects;
    public PointF dragStart;
    public PointF dragPoint;
    public PointF lastMovePoint;
    /**
     * Kept in 0..1 by clamping against CUT_BOUNDS.
     */
    public float cutProgress;
    public final GiftGameController giftController;
    public final ChatBubbleButton assetLoader;
    public final ReactionOverlay reactionOverlay;
    public final Path clipPath;
    public final GameViewRunnable delayedReset;

    /**
     * Handlers run in a fixed order, and the first one that consumes the event ends it: the
     * read-only check, the animation window, the overlay lock, the gift controller, the reaction
     * overlay, the asset loader, handleTouch, the armed bomb press, and finally the table
     * gestures. Every path except read-only returns true.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            boolean readOnly = this.readOnly;
            // Returning false lets parents or sibling views receive the whole gesture.
            if (readOnly) {
                return false;
            }
            // All events are swallowed, including UP and CANCEL, until uptime reaches
            // animEndMillis. animEndMillis must be set on the SystemClock.uptimeMillis clock.
            if (!readOnly && SystemClock.uptimeMillis() < this.animEndMillis) {
                return true;
            }
            boolean overlayLocked = this.overlayLocked;
            GiftGameController giftController = this.giftController;
            ReactionOverlay reactionOverlay = this.reactionOverlay;
            // While locked, any event, even a DOWN, closes both overlays and is consumed.
            if (overlayLocked) {
                reactionOverlay.close();
                giftController.dismiss();
                return true;
            }
            // Runs before the coordinate conversion below; keep this order.
            updateTableLayout();
            // touchX and touchY are table coordinates. The reaction overlay and the asset loader
            // receive raw event coordinates instead.
            ValuePair pos = screenToNormalized(event.getX(), event.getY());
            float touchX = ((Number) pos.first).floatValue();
            float touchY = ((Number) pos.second).floatValue();
            if (giftController.onTouch(touchX, touchY, event)) {
                return true;
            }
            if (reactionOverlay.handleTouch(event.getX(), event.getY(), event)) {
                refreshLobbyLock();
                return true;
            }
            int width = getWidth();
            int height = getHeight();
            float insetRight = this.insetRight;
            float insetBottom = this.insetBottom;
            if (this.assetLoader.onTouchEvent(event, width, height, insetRight, insetBottom, getTableSocialAvailable())) {
                return true;
            }
            if (handleTouch(touchX, touchY, event)) {
                return true;
            }
            // Armed only by a DOWN inside the own seat rect (turn seat 0). While armed, every
            // action is consumed here and the table handlers below never see it.
            PointF bombDown = this.bombDownPoint2;
            GameRoom2 game = this.state;
            if (bombDown != null) {
                int actionMasked = event.getActionMasked();
                // An UP requests "bomb" only if the finger stayed within touch slop on both axes
                // and the release is still inside the own seat rect. CANCEL just disarms.
                if (actionMasked == 1) {
                    this.bombDownPoint2 = null;
                    // Touch slop is in pixels, so it is compared with the raw event coordinates
                    // kept in bombDownPoint2, not with table coordinates.
                    int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(event.getX() - bombDown.x) <= scaledTouchSlop && Math.abs(event.getY() - bombDown.y) <= scaledTouchSlop && getSeatRect(getSeatPoint2(game.getTurnSeat(0))).contains(touchX, touchY)) {
                        TableCallback callback = new TableCallback(this, 12);
                        GameActions.request(this, "bomb", this.gameId, callback);
                    }
                    performClick();
                } else if (actionMasked == 3) {
                    this.bombDownPoint2 = null;
                }
                return true;
            }
            // Checked again after the handlers above have run; if the lock is set now, the event
            // is consumed with no table handling.
            if (this.overlayLocked) {
                return true;
            }
            int actionMasked2 = event.getActionMasked();
            LinkedHashMap buttonRects = this.buttonHitRects;
            RectF cutBounds = CUT_BOUNDS;
            LinkedHashMap cardRects = this.cardRects;
            LinkedHashSet hoveredKeys = this.hoveredKeys;
            LinkedHashMap optionRects = this.actionMap;
            GameViewRunnable clickTask = this.clickTask;
            // Action codes are 0 DOWN, 1 UP, 2 MOVE and 3 CANCEL. Any other action, such as a
            // secondary pointer, is consumed with no effect.
            if (actionMasked2 != 0) {
                LinkedHashMap bankRects = this.bankRects;
                LinkedHashSet selected = this.selectedCards;
                if (actionMasked2 != 1) {
                    if (actionMasked2 != 2) {
                        if (actionMasked2 != 3) {
                            return true;
                        }
                        // CANCEL drops every gesture flag, gives interception back to the parent,
                        // and runs the auto-scroll task at once if a target is set.
                        this.animating = false;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        removeCallbacks(clickTask);
                        if (this.autoScrollTarget != null) {
                            postDelayed(clickTask, 0L);
                        }
                        this.cutAnimating = false;
                        this.cutDragStarted = false;
                        this.cutIndex = null;
                        this.pressedButtonId = null;
                        this.hoverKey = null;
                        this.dragCardId = null;
                        this.dragMode = false;
                        this.addMode = null;
                        hoveredKeys.clear();
                        this.longPressArmed = false;
                        this.changed = false;
                        updateActions();
                        invalidate();
                    } else {
                        if (!this.cutAnimating) {
                            // Moving more than 6 table units from the down point with no card held
                            // marks the gesture as not a tap. On UP this blocks button commands
                            // and the empty-space deselect.
                            if (this.dragCardId == null && ((float) Math.hypot(touchX - this.downPoint.x, touchY - this.downPoint.y)) > 6.0f) {
                                this.dropConfirmed = true;
                            }
                            // Swipe selection and joker dragging need a card hit on DOWN and a
                            // player who can act. Every other move is consumed with no effect.
                            if (this.dragCardId != null && game.canAct()) {
                                // In drag mode only the drag point follows the finger; selection
                                // is left alone.
                                if (this.dragMode) {
                                    this.dragPoint = new PointF(touchX, touchY);
                                    invalidate();
                                    return true;
                                }
                                Object found = null;
                                for (Object candidate : this.cardOrder) {
                                    if (GameUtils.valuesEqual(((BombCard) candidate).cardId, this.dragCardId)) {
                                        found = candidate;
                                        break;
                                    }
                                }
                                BombCard dragged = (BombCard) found;
                                // Big-joker horizontal-drag test. It needs absDx >= max(24,
                                // bankWidth * 0.28) and absDx > 1.35 * absDy. With a 120-wide bank
                                // the threshold is 33.6, and with no bank rect it is 100 * 0.28 =
                                // 28. Once dropConfirmed is set, for example by swipe selection,
                                // the test is skipped for the rest of the gesture.
                                if (dragged != null && dragged.isBigJoker() && !this.dropConfirmed) {
                                    float absDx = Math.abs(touchX - this.dragStart.x);
                                    float absDy = Math.abs(touchY - this.dragStart.y);
                                    RectF bankRect = (RectF) bankRects.get(getItemIndex(dragged));
                                    if (absDx >= Math.max(24.0f, (bankRect != null ? bankRect.width() : 100.0f) * 0.28f) && absDx > absDy * 1.35f) {
                                        this.dragMode = true;
                                        this.dropConfirmed = true;
                                        this.dragPoint = new PointF(touchX, touchY);
                                        performHapticFeedback(0);
                                        invalidate();
                                        return true;
                                    }
                                    // Moves that are short (under 12 vertically) or mostly
                                    // horizontal are swallowed, so a half-finished joker drag does
                                    // not turn into swipe selection.
                                    if (absDy < 12.0f || absDy < absDx * 0.75f) {
                                        return true;
                                    }
                                }
                                PointF lastMove = this.lastMovePoint;
                                // Splits the move since the last event into steps of at most 6
                                // table units. For a 20-unit move, steps = ceil(20 / 6) = 4, so 5
                                // points are sampled (fractions 0, 0.25, 0.5, 0.75, 1). The
                                // Math.max keeps at least one step when the finger has not moved.
                                int steps = Math.max(1, (int) ((float) Math.ceil(((float) Math.hypot(touchX - lastMove.x, touchY - lastMove.y)) / 6.0f)));
                                this.lastMovePoint = new PointF(touchX, touchY);
                                // Sample points along the swipe so fast moves still hit every card in between.
                                if (steps >= 0) {
                                    int step = 0;
                                    while (true) {
                                        float fraction = (float) step / steps;
                                        float sampleX = CommonUtils.lerp(touchX, lastMove.x, fraction, lastMove.x);
                                        float sampleY = CommonUtils.lerp(touchY, lastMove.y, fraction, lastMove.y);
                                        Object hit = null;
                                        // The loop keeps the last matching entry. Where card rects
                                        // overlap, the card inserted later into cardRects wins,
                                        // because LinkedHashMap iterates in insertion order. The
                                        // same last-match rule applies to the bank, option and
                                        // button scans below.
                                        for (Object entry : cardRects.entrySet()) {
                                            if (((RectF) ((Map.Entry) entry).getValue()).contains(sampleX, sampleY)) {
                                                hit = entry;
                                            }
                                        }
                                        Map.Entry hitEntry = (Map.Entry) hit;
                                        String key = hitEntry != null ? (String) hitEntry.getKey() : null;
                                        // hoveredKeys lets each card toggle at most once per
                                        // gesture. The first card the swipe reaches sets addMode
                                        // for the rest of the gesture: an unselected card makes
                                        // the swipe add, and a selected one makes it remove.
                                        if (key != null && hoveredKeys.add(key)) {
                                            if (this.addMode == null) {
                                                this.addMode = Boolean.valueOf(!selected.contains(key));
                                            }
                                            boolean add = GameUtils.valuesEqual(this.addMode, Boolean.TRUE);
                                            // Computed before selected is updated, so
                                            // sendChoice(1) fires only for cards whose state
                                            // really changes.
                                            boolean flips = selected.contains(key) != add;
                                            game.setSelectedCards(CommonUtils2.singletonListOf(key), add);
                                            if (flips) {
                                                sendChoice(1);
                                            }
                                            if (add) {
                                                selected.add(key);
                                            } else {
                                                selected.remove(key);
                                            }
                                            this.changed = true;
                                            this.dropConfirmed = true;
                                            invalidate();
                                        }
                                        if (step == steps) {
                                            return true;
                                        }
                                        step++;
                                    }
                                }
                                return true;
                            }
                            return true;
                        }
                        float deltaX = touchX - this.cutDownX;
                        float deltaY = touchY - this.cutDownY;
                        // The cut drag starts once horizontal movement reaches 24 units and is at
                        // least the vertical movement. After that, every move updates progress
                        // whatever its direction.
                        if (this.cutDragStarted || (Math.abs(deltaX) >= 24.0f && Math.abs(deltaX) >= Math.abs(deltaY))) {
                            this.cutDragStarted = true;
                            this.cutActive = true;
                            // Progress maps x across CUT_BOUNDS onto 0..1. For example, x = 935
                            // gives (935 - 280) / 1310 = 0.5, and points outside the bounds clamp
                            // to 0 or 1.
                            this.cutProgress = CommonUtils2.clampFloat((touchX - cutBounds.left) / cutBounds.width(), 0.0f, 1.0f);
                            selectIndexAt(touchX);
                            GameRoom3 channel = this.countdownTimer;
                            if (channel != null) {
                                float position = CommonUtils2.clampFloat((touchX - cutBounds.left) / cutBounds.width(), 0.0f, 1.0f);
                                JSONObject object = new JSONObject().put("position", Float.valueOf(position));
                                channel.send("cutProgress", object);
                            }
                        }
                        invalidate();
                    }
                } else if (this.cutAnimating) {
                    this.cutAnimating = false;
                    ViewParent parent2 = getParent();
                    if (parent2 != null) {
                        parent2.requestDisallowInterceptTouchEvent(false);
                    }
                    // The cut commits only if a drag really started and canReturnFromMenu2() still
                    // holds at release. Otherwise the chosen index is dropped.
                    if (this.cutDragStarted && canReturnFromMenu2()) {
                        this.cutProgress = CommonUtils2.clampFloat((touchX - cutBounds.left) / cutBounds.width(), 0.0f, 1.0f);
                        selectIndexAt(touchX);
                        float progress = this.cutProgress;
                        this.cachedScale = Float.valueOf(progress);
                        // cutApplied records whether a countdown channel was present when the cut
                        // committed.
                        this.cutApplied = this.countdownTimer != null;
                        setCutProgress(progress);
                        performHapticFeedback(16);
                    } else {
                        this.cutIndex = null;
                    }
                    this.cutDragStarted = false;
                    performClick();
                    invalidate();
                } else {
                    // A play-mode option armed on DOWN plays only if the release lands inside the
                    // same option's rect. It is looked up again in buildBombGroups(), so an option
                    // missing from that list plays nothing.
                    String optionId = this.hoverKey;
                    this.hoverKey = null;
                    if (optionId != null) {
                        Object found = null;
                        for (Object candidate : buildBombGroups()) {
                            if (GameUtils.valuesEqual(((BombPlayModeOption) candidate).id, optionId)) {
                                found = candidate;
                                break;
                            }
                        }
                        BombPlayModeOption option = (BombPlayModeOption) found;
                        if (option != null) {
                            RectF optionRect = (RectF) optionRects.get(optionId);
                            if (optionRect != null && optionRect.contains(touchX, touchY)) {
                                String message = game.playSelectedCards(option.pattern);
                                if (message != null) {
                                    Handler mainHandler = MainThread.handler;
                                    Context context = getContext();
                                    Toaster.makeText(context, message, 0).show();
                                }
                                updateState();
                                performHapticFeedback(16);
                            }
                        }
                        performClick();
                        invalidate();
                        return true;
                    }
                    this.animating = false;
                    ViewParent parent3 = getParent();
                    if (parent3 != null) {
                        parent3.requestDisallowInterceptTouchEvent(false);
                    }
                    boolean moved = this.dropConfirmed;
                    if (moved && this.dragMode && this.dragCardId != null) {
                        Object hit = null;
                        for (Object entry : bankRects.entrySet()) {
                            if (((RectF) ((Map.Entry) entry).getValue()).contains(touchX, touchY)) {
                                hit = entry;
                            }
                        }
                        Map.Entry hitEntry = (Map.Entry) hit;
                        Integer targetBank = hitEntry != null ? (Integer) hitEntry.getKey() : null;
                        Object found = null;
                        for (Object candidate : this.cardOrder) {
                            if (GameUtils.valuesEqual(((BombCard) candidate).cardId, this.dragCardId)) {
                                found = candidate;
                                break;
                            }
                        }
                        BombCard dragged = (BombCard) found;
                        // A joker dropped on a different bank records the new bank in cardCache
                        // even when the game update below does not apply.
                        if (dragged != null && dragged.isBigJoker() && targetBank != null) {
                            int currentBank = getItemIndex(dragged);
                            if (targetBank.intValue() != currentBank) {
                                Map wildcardBanks = this.cardCache;
                                String wildcardId = dragged.cardId;
                                wildcardBanks.put(wildcardId, targetBank);
                                int bank = targetBank;
                                // The game state changes only in a two-player game where the local
                                // player can act and the card is a big joker in hand 0.
                                if (game.playerCount == 2 && game.canAct()) {
                                    Object handFound = null;
                                    for (Object candidate : (Iterable) game.hands.get(0)) {
                                        if (GameUtils.valuesEqual(((BombCard) candidate).cardId, wildcardId)) {
                                            handFound = candidate;
                                            break;
                                        }
                                    }
                                    BombCard handCard = (BombCard) handFound;
                                    if (handCard != null && handCard.isBigJoker()) {
                                        // Bank 16 releases the wildcard; any other bank needs a natural card of that rank.
                                        boolean rankPresent = bank == 16;
                                        if (!rankPresent) {
                                            for (Object candidate : (Iterable) game.hands.get(0)) {
                                                BombCard card = (BombCard) candidate;
                                                if (!card.isBigJoker() && card.order == bank) {
                                                    rankPresent = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (rankPresent) {
                                            LinkedHashMap assignments = game.cachedViews;
                                            String handCardId = handCard.cardId;
                                            if (bank == 16) {
                                                assignments.remove(handCardId);
                                            } else {
                                                assignments.put(handCardId, targetBank);
                                            }
                                            // Collects every card in hand 0 that now counts as the
                                            // target rank. A joker counts by its assigned rank,
                                            // and a natural card by its order.
                                            ArrayList sameRank = new ArrayList<>();
                                            for (Object candidate : (Iterable) game.hands.get(0)) {
                                                BombCard card = (BombCard) candidate;
                                                int rank = card.order;
                                                if (card.isBigJoker()) {
                                                    Integer assigned = (Integer) assignments.get(card.cardId);
                                                    if (assigned != null) {
                                                        rank = assigned;
                                                    }
                                                }
                                                if (rank == bank) {
                                                    sameRank.add(candidate);
                                                }
                                            }
                                            game.clearMessage();
                                            game.applyAction(new LambdaAdapter(23, sameRank));
                                        }
                                    }
                                }
                                updateState();
                                performHapticFeedback(16);
                            }
                        }
                        this.dragCardId = null;
                        this.dragMode = false;
                        hoveredKeys.clear();
                        removeCallbacks(clickTask);
                        if (this.autoScrollTarget != null) {
                            postDelayed(clickTask, 120L);
                        }
                        updateActions();
                        performClick();
                        invalidate();
                        return true;
                    }
                    String pressedButton = this.pressedButtonId;
                    this.pressedButtonId = null;
                    tapHandled: {
                        String tappedCardId;
                        RectF tappedRect;
                        // A card tap needs no movement, a card hit on DOWN, and a release inside
                        // that same card's rect.
                        if (!moved && (tappedCardId = this.dragCardId) != null && (tappedRect = (RectF) cardRects.get(tappedCardId)) != null && tappedRect.contains(touchX, touchY)) {
                            Object found = null;
                            for (Object candidate : this.cardOrder) {
                                if (GameUtils.valuesEqual(((BombCard) candidate).cardId, this.dragCardId)) {
                                    found = candidate;
                                    break;
                                }
                            }
                            BombCard tapped = (BombCard) found;
                            Integer tappedBank;
                            if (tapped != null) {
                                tappedBank = getItemIndex(tapped);
                            } else {
                                tappedBank = null;
                            }
                            List bankCards = (List) groupCardsByBank().get(tappedBank);
                            if (bankCards == null) {
                                bankCards = EmptyListHolder.INSTANCE;
                            }
                            BombCard firstCard = (BombCard) Lists.firstOrNull(bankCards);
                            RectF firstRect = firstCard != null ? (RectF) cardRects.get(firstCard.cardId) : null;
                            // A tap on the corner of the first card of a bank holding 4 or more
                            // cards toggles the whole bank instead of a single card.
                            boolean bankTap = bankCards.size() >= 4 && firstRect != null && cornerRect(firstRect).contains(touchX, touchY);
                            bankScroll: {
                                // In a bank of more than 6 cards, the first tap on any card but
                                // the last only arms auto-scroll to that bank. Selection does not
                                // change, and longPressArmed makes the block below skip.
                                if (!bankTap && bankCards.size() > 6) {
                                    BombCard lastCard = (BombCard) Lists.lastOrNull(bankCards);
                                    if (!GameUtils.valuesEqual(lastCard != null ? lastCard.cardId : null, this.dragCardId) && !GameUtils.valuesEqual(this.autoScrollTarget, tappedBank)) {
                                        this.autoScrollTarget = tappedBank;
                                        this.cardScale = 0.0f;
                                        this.longPressArmed = true;
                                        updateActions();
                                        break bankScroll;
                                    }
                                }
                                if (!this.longPressArmed) {
                                    // Banks of 6 or fewer cards never keep an auto-scroll target.
                                    if (bankCards.size() <= 6) {
                                        this.autoScrollTarget = null;
                                    }
                                    this.dealing = false;
                                    // The snapshot lets sendChoice receive the count of added plus
                                    // removed ids.
                                    Set before = Lists.copySet(selected);
                                    if (bankTap) {
                                        // Select the whole bank unless every card in it is already selected.
                                        boolean selectAll = false;
                                        for (Object candidate : bankCards) {
                                            if (!selected.contains(((BombCard) candidate).cardId)) {
                                                selectAll = true;
                                                break;
                                            }
                                        }
                                        ArrayList ids = new ArrayList<>(IterableUtils.sizeOf(bankCards));
                                        for (Object candidate : bankCards) {
                                            ids.add(((BombCard) candidate).cardId);
                                        }
                                        game.setSelectedCards(ids, selectAll);
                                        if (selectAll) {
                                            for (Object candidate : bankCards) {
                                                selected.add(((BombCard) candidate).cardId);
                                            }
                                        } else {
                                            for (Object candidate : bankCards) {
                                                selected.remove(((BombCard) candidate).cardId);
                                            }
                                        }
                                    } else {
                                        String tappedId = this.dragCardId;
                                        GameUtils.checkNotNull(tappedId);
                                        boolean wasSelected = selected.contains(tappedId);
                                        String toggledId = this.dragCardId;
                                        GameUtils.checkNotNull(toggledId);
                                        // The game-side selection toggles only when the player can
                                        // act and the card is in hand 0. The local selected set
                                        // below toggles regardless.
                                        if (game.canAct()) {
                                            boolean inHand = false;
                                            for (Object candidate : (Iterable) game.hands.get(0)) {
                                                if (GameUtils.valuesEqual(((BombCard) candidate).cardId, toggledId)) {
                                                    inHand = true;
                                                    break;
                                                }
                                            }
                                            if (inHand) {
                                                game.clearMessage();
                                                Set selection = Lists.mutableCopy(game.state.selectedCardIds);
                                                if (!selection.add(toggledId)) {
                                                    selection.remove(toggledId);
                                                }
                                                MatchState current = game.state;
                                                game.state = MatchState.copy(current, null, null, null, null, null, selection, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -33, 63);
                                            }
                                        }
                                        if (!wasSelected) {
                                            String addedId = this.dragCardId;
                                            GameUtils.checkNotNull(addedId);
                                            selected.add(addedId);
                                        } else {
                                            String removedId = this.dragCardId;
                                            GameUtils.checkNotNull(removedId);
                                            selected.remove(removedId);
                                        }
                                    }
                                    // Example: before {a, b} and after {b, c} gives 1 removed + 1
                                    // added, so sendChoice(2).
                                    int removedCount = SetOps.minus(before, selected).size();
                                    sendChoice(SetOps.minus(selected, before).size() + removedCount);
                                    this.changed = true;
                                    this.dealing = false;
                                }
                            }
                            updateState();
                        } else {
                            RectF buttonRect;
                            // A button command fires only without movement and only when the
                            // release is inside the button pressed on DOWN.
                            if (!this.dropConfirmed && pressedButton != null && (buttonRect = (RectF) buttonRects.get(pressedButton)) != null && buttonRect.contains(touchX, touchY)) {
                                handleCommand(pressedButton);
                            } else {
                                RectF actionRect;
                                // Clears the selection only on a clean tap. All of these must
                                // hold: no movement past 6 units, no card or button pressed on
                                // down, and the player can act. On the player's own turn, the
                                // release must also fall outside action rect 3, which is tested in
                                // raw screen coordinates, unlike the table coordinates used
                                // elsewhere.
                                if (!this.dropConfirmed && this.dragCardId == null && pressedButton == null && game.canAct() && ((float) Math.hypot(touchX - this.downPoint.x, touchY - this.downPoint.y)) <= 6.0f && (!game.isMyTurn() || (actionRect = getActionRect(3)) == null || !actionRect.contains(event.getX(), event.getY()))) {
                                    // A tap on empty table space clears the selection.
                                    for (Object rect : cardRects.values()) {
                                        if (((RectF) rect).contains(touchX, touchY)) {
                                            break tapHandled;
                                        }
                                    }
                                    for (Object rect : buttonRects.values()) {
                                        if (((RectF) rect).contains(touchX, touchY)) {
                                            break tapHandled;
                                        }
                                    }
                                    // Runs only when no card rect, no button rect and findCardAt
                                    // all miss this point.
                                    if (findCardAt(touchX, touchY) == null) {
                                        game.clearMessage();
                                        MatchState current = game.state;
                                        game.state = MatchState.copy(current, null, null, null, null, null, EmptySetHolder.INSTANCE, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -33, 63);
                                        this.autoScrollTarget = null;
                                        updateState();
                                    }
                                }
                            }
                        }
                    }
                    this.dragCardId = null;
                    this.dragMode = false;
                    this.addMode = null;
                    hoveredKeys.clear();
                    // The auto-scroll task waits 1200 ms after a tap that only armed scrolling (no
                    // movement, no selection change), and 120 ms otherwise.
                    long delay = (this.longPressArmed && !this.dropConfirmed && !this.changed) ? 1200L : 120L;
                    removeCallbacks(clickTask);
                    if (this.autoScrollTarget != null) {
                        postDelayed(clickTask, delay);
                    }
                    if (this.changed) {
                        updateState();
                    }
                    this.longPressArmed = false;
                    this.changed = false;
                    updateActions();
                    performClick();
                    invalidate();
                }
            } else {
                // DOWN resets all per-gesture state and pushes any pending auto-scroll task back
                // by 120 ms.
                this.flyStartMillis.clear();
                removeCallbacks(clickTask);
                if (this.autoScrollTarget != null) {
                    postDelayed(clickTask, 120L);
                }
                this.dropConfirmed = false;
                this.downPoint = new PointF(touchX, touchY);
                this.addMode = null;
                this.changed = false;
                hoveredKeys.clear();
                this.dragCardId = null;
                this.dragMode = false;
                this.longPressArmed = false;
                // With two or more play modes, a DOWN outside every option rect sets dealing and
                // is consumed. While dealing stays set, later DOWNs take the seat and card branch;
                // card taps clear it.
                if (!this.dealing && buildBombGroups().size() >= 2) {
                    Object hit = null;
                    for (Object entry : optionRects.entrySet()) {
                        if (((RectF) ((Map.Entry) entry).getValue()).contains(touchX, touchY)) {
                            hit = entry;
                        }
                    }
                    Map.Entry hitEntry = (Map.Entry) hit;
                    String optionId = hitEntry != null ? (String) hitEntry.getKey() : null;
                    if (optionId == null) {
                        this.dealing = true;
                        this.hoverKey = null;
                        updateActions();
                        invalidate();
                        return true;
                    }
                    this.hoverKey = optionId;
                    // Haptic feedback only when the hit id is still among the current play-mode
                    // options.
                    for (Object candidate : buildBombGroups()) {
                        if (GameUtils.valuesEqual(((BombPlayModeOption) candidate).id, optionId)) {
                            performHapticFeedback(6);
                            break;
                        }
                    }
                    invalidate();
                } else {
                    // Inside the own seat rect the DOWN arms the bomb press; everywhere else it is
                    // tested for seats, the cut area, cards and buttons, in that order.
                    if (!getSeatRect(getSeatPoint2(game.getTurnSeat(0))).contains(touchX, touchY)) {
                        // A press on another seat starts a reaction round flying from that seat
                        // toward the own seat in screen coordinates. The parent may not intercept
                        // the rest of the gesture.
                        Number seatHit = findCardAt(touchX, touchY);
                        if (seatHit != null) {
                            int seat = seatHit.intValue();
                            PointF seatPoint = getSeatPoint2(game.getTurnSeat(seat));
                            PointF ownSeatPoint = getSeatPoint2(game.getTurnSeat(0));
                            String shortName = CommonUtils2.shortenName((String) this.playerNames.get(seat));
                            PointF from = new PointF(toScreenX(seatPoint.x), toScreenY(seatPoint.y));
                            PointF to = new PointF(toScreenX(ownSeatPoint.x), toScreenY(ownSeatPoint.y));
                            String avatarId = (String) this.avatarIds.get(seat);
                            Bitmap cardBitmap = getCardBitmap(seat);
                            this.reactionOverlay.startRound(seat, cardBitmap, from, to, shortName, avatarId);
                            reactionOverlay.recordPress(event.getX(), event.getY());
                            ViewParent parent4 = getParent();
                            if (parent4 != null) {
                                parent4.requestDisallowInterceptTouchEvent(true);
                            }
                            refreshLobbyLock();
                            invalidate();
                            return true;
                        }
                        // The cut gesture starts only inside CUT_BOUNDS and only while
                        // canReturnFromMenu2() holds.
                        if (canReturnFromMenu2() && cutBounds.contains(touchX, touchY)) {
                            this.cutAnimating = true;
                            this.cutDownX = touchX;
                            this.cutDownY = touchY;
                            this.cutDragStarted = false;
                            this.cutIndex = null;
                            ViewParent parent5 = getParent();
                            if (parent5 != null) {
                                parent5.requestDisallowInterceptTouchEvent(true);
                            }
                            invalidate();
                            return true;
                        }
                        if (game.canAct()) {
                            Object hit = null;
                            for (Object entry : cardRects.entrySet()) {
                                if (((RectF) ((Map.Entry) entry).getValue()).contains(touchX, touchY)) {
                                    hit = entry;
                                }
                            }
                            Map.Entry hitEntry = (Map.Entry) hit;
                            this.dragCardId = hitEntry != null ? (String) hitEntry.getKey() : null;
                            this.dragStart = new PointF(touchX, touchY);
                            this.dragPoint = new PointF(touchX, touchY);
                            this.lastMovePoint = new PointF(touchX, touchY);
                        }
                        // The parent is blocked from intercepting only while a card is held, so
                        // scrolling parents still get every other gesture.
                        boolean draggingCard = this.dragCardId != null;
                        this.animating = draggingCard;
                        if (draggingCard) {
                            removeCallbacks(clickTask);
                            ValueAnimator valueAnimator = this.animator3;
                            if (valueAnimator != null) {
                                valueAnimator.cancel();
                            }
                            this.animator3 = null;
                        }
                        updateActions();
                        ViewParent parent6 = getParent();
                        if (parent6 != null) {
                            parent6.requestDisallowInterceptTouchEvent(this.animating);
                        }
                        String buttonId;
                        // Buttons are tested only when no card was hit, so a card over a button
                        // takes the press.
                        if (this.dragCardId == null) {
                            Object hit = null;
                            for (Object entry : buttonRects.entrySet()) {
                                if (((RectF) ((Map.Entry) entry).getValue()).contains(touchX, touchY)) {
                                    hit = entry;
                                }
                            }
                            Map.Entry hitEntry = (Map.Entry) hit;
                            buttonId = hitEntry != null ? (String) hitEntry.getKey() : null;
                        } else {
                            buttonId = null;
                        }
                        this.pressedButtonId = buttonId;
                        if (buttonId != null) {
                            performHapticFeedback(6);
                            invalidate();
                        }
                        return true;
                    }
                    this.bombDownPoint2 = new PointF(event.getX(), event.getY());
                }
            }
            return true;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }
}
