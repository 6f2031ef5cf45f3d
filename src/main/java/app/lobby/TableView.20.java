package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TableView extends View implements HitTester {
    public boolean dealt;
    public long dealStartTime;
    public boolean paused;
    public boolean isDragging;
    public boolean isFiveTouched;
    public boolean isLocked;
    public Move currentTrick;
    public Integer selectedIndex;
    public String statusText;
    public long animStartTime;
    public GameRoom3 countdownTimer;
    public boolean isAnimating;
    public int bandCount;
    public long lastUpdateTime;
    public int roundNumber;
    public long actionSequence;
    public String roomName;
    public ClubLocalRoom renderer;
    public String roomLabel;
    public float cardScale;
    public int moveCount;
    public boolean autoPlay;
    public boolean dragging;
    public boolean dragStarted;
    public double progress;
    public TableScoreState replayTableScore;
    public ArrayList playerNames;
    public int colorIndex;
    public Integer pendingIndex;
    public float dragStartY;
    public DataStoreState handState;
    public boolean bombPlayed;
    public Float cachedScale;
    public long dragStartTime;
    public boolean fullyOpen;
    public boolean isReadying;
    public boolean abandoned;
    public List cardNames;
    public Integer collectedSeat;
    public SettlementSomething listener;
    public BankerQueue bankerQueue;
    public boolean faceUp;
    public boolean blocked;
    public boolean isActive;
    public ReplayFrame roomInfo;
    public final boolean spectator;
    public final List seatPoints;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean readOnly;
    public final boolean autoScroll;
    public Map seatMap;
    public double secondaryProgress;
    public final Paint cardPaint;
    public final Paint linePaint;
    public final ArrayList activeTouches;
    public Set blockedIds;
    public final GameViewRunnable delayedReset;
    public long frameStart;
    public final ArrayList cards;
    public final LinkedHashMap avatarBitmaps;
    public final LinkedHashMap avatarBitmapKeys;
    public final LinkedHashMap bitmapCache;
    public float boardHeight;
    public final RectF viewport;
    public float unitScale;
    public final GameRoom2 gameState;
    public Set activeKeys;
    public Set reportTargets;
    public final String gameId;
    public final VoicePlayer voicePlayer;
    public Object animatorTarget;
    public int cardCount;
    public final ResultsPanelRenderer boardLayout;
    public GamePhase2 phase;
    public final String tableKey;
    public final ReplayRecorder replayRecorder;
    public final SeatLayout seatLayout;
    public boolean animating;
    public final GameViewRunnable delayedRefresh;
    public List cardOrder;
    public List handCards2;
    public final float[] cardAlphas;
    public final long[] animStarts;
    public final LinkedHashSet activeIds;
    public Object cardScaleOrigins;
    public Set returningCards;
    public final int sampleCount;
    public int activeIndex;
    public int activePointerId;
    public PointF dragStartPoint;
    public float[] cardHeights;
    public PointF lastPoint;
    public Object cardList;
    public final RectF fiveArea;
    public final LinkedHashSet hoverIds;
    public final DelayedViewTask animationHost;
    public final ChatBubbleOverlay animator;
    public final ReactionOverlay animationController;
    public final Path clipPath;
    public final OverlayPainter overlayPainter;

    public final float getOverlayWidth() {
        // Converts the bottom system inset from pixels to board units. It returns 0 when unitScale
        // is not positive, so there is never a divide by zero.
        return this.unitScale <= 0.0f ? 0.0f : getSystemInsets().bottom / this.unitScale;
    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle arguments) {
        // 16 is the platform's click action. It is handled only when canReturnFromMenu2 allows it.
        if (action != 16) {
            // Opening the phrase panel is refused once the phase is FINISHED or the view is
            // paused.
            if (action != android.R.id.checkbox || this.phase == GamePhase2.FINISHED || this.paused) {
                return super.performAccessibilityAction(action, arguments);
            }
            this.animationController.cancel();
            ChatBubbleOverlay chatBubbleOverlay = this.animator;
            ReactionOverlay reactionOverlay = chatBubbleOverlay.board;
            if (reactionOverlay != null) {
                reactionOverlay.cancel();
            }
            // The panel is reset to a fresh, visible, unscrolled state, with its timer started
            // from now.
            PhrasePanel phrasePanel = chatBubbleOverlay.phrasePanel;
            phrasePanel.visible = true;
            phrasePanel.scrollOffset = 0;
            phrasePanel.invalidateTiles = 0L;
            phrasePanel.lastAnimator = SystemClock.uptimeMillis();
            phrasePanel.motionMode = false;
            phrasePanel.layerType = false;
            phrasePanel.emoteStartX = -1;
            phrasePanel.invalidator.reset();
            this.isAnimating = true;
            updateActions();
            announceForAccessibility("常用语面板已打开");
            return true;
        }
        if (!canReturnFromMenu2()) {
            return super.performAccessibilityAction(action, arguments);
        }
        setCutProgress(0.5f);
        return true;
    }

    public final void loadBitmaps(ArrayList list) {
        if (this.autoScroll) {
            long jIncrementAndGet = ClubRoomManager.openedState.get();
            // Nothing is reloaded when both the list and the openedState counter are the same as
            // on the last call.
            if (GameUtils.valuesEqual(this.cardNames, list) && this.frameStart == jIncrementAndGet) {
                return;
            }
            this.cardNames = Lists.toList(list);
            this.frameStart = jIncrementAndGet;
            Iterator it = list.iterator();
            LinkedHashMap linkedHashMap = this.avatarBitmapKeys;
            LinkedHashMap linkedHashMap2 = this.avatarBitmaps;
            while (it.hasNext()) {
                Pair pair = (Pair) it.next();
                int iIntValue = ((Number) pair.first).intValue();
                String str = (String) pair.second;
                // Id 0 is never loaded here, and the eviction pass below never removes it either.
                if (iIntValue != 0) {
                    String string = StringUtils.trim(str).toString();
                    StringBuilder sb = new StringBuilder(string);
                    sb.append(":");
                    byte[] cachedBytes = GameUtils.getCachedBytes(string);
                    sb.append(cachedBytes != null ? Arrays.hashCode(cachedBytes) : 0);
                    String string2 = sb.toString();
                    // The cache key joins the trimmed name with a hash of its cached bytes, or 0
                    // when there are none. Example: the same name with changed bytes gives a
                    // different key and forces a reload. The second test retries loads that
                    // returned no bitmap earlier.
                    if (!GameUtils.valuesEqual(linkedHashMap.get(iIntValue), string2) || !linkedHashMap2.containsKey(iIntValue)) {
                        // The old bitmap is recycled before it is replaced so its memory is freed
                        // at once. The key is stored even when the load fails.
                        Bitmap bitmap = (Bitmap) linkedHashMap2.remove(Integer.valueOf(iIntValue));
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        linkedHashMap.put(iIntValue, string2);
                        Context context = getContext();
                        Bitmap avatarBitmap = LobbyUtils.loadAvatarBitmap(context, string, new AssetProvider(context, 0));
                        if (avatarBitmap != null) {
                            linkedHashMap2.put(iIntValue, avatarBitmap);
                        }
                    }
                }
            }
            ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(list));
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                arrayList.add(Integer.valueOf(((Number) ((Pair) it2.next()).first).intValue()));
            }
            Set setH2 = Lists.toSet(arrayList);
            // The keys are copied to a list and the ids to drop are gathered first, so the map is
            // not changed while its key set is being walked.
            List collectionD2 = Lists.toList(linkedHashMap.keySet());
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : collectionD2) {
                int iIntValue2 = ((Number) obj).intValue();
                if (iIntValue2 != 0 && !setH2.contains(Integer.valueOf(iIntValue2))) {
                    arrayList2.add(obj);
                }
            }
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                int iIntValue3 = ((Number) it3.next()).intValue();
                Bitmap bitmap2 = (Bitmap) linkedHashMap2.remove(Integer.valueOf(iIntValue3));
                if (bitmap2 != null) {
                    bitmap2.recycle();
                }
                linkedHashMap.remove(Integer.valueOf(iIntValue3));
            }
        }
    }

    public final float clampOffsetX(float f) {
        float seatPointScale = getPlayerPointScale() * 8.0f;
        float f2 = -this.viewport.left;
        float f3 = this.unitScale;
        float f4 = f2 / f3;
        float width = (getWidth() / f3) + f4;
        float bottomInsetScaled = getBottomInsetScaled();
        float overlayWidth = getOverlayWidth();
        float fMax = Math.max(f4 + bottomInsetScaled + seatPointScale, getSeatRect(getSeatPoint2(0)).right + seatPointScale);
        float f6 = width - overlayWidth - seatPointScale - f;
        // Bounds run from fMax (past the left inset, and past seat 0's rect, each plus an
        // 8-unit-scaled margin) to f6 (the visible right edge less the overlay inset, the margin
        // and the item width f). When the view is too narrow and the bounds cross, the left bound
        // wins.
        return fMax <= f6 ? MathUtils.clampFloat((bottomInsetScaled - overlayWidth) / 2.0f + 942.5f - f / 2.0f, fMax, f6) : fMax;
    }

    public final List buildBombGroups() {
        boolean zCanLeadNow = this.gameState.canLeadNow();
        List list = EmptyList.INSTANCE;
        if (!zCanLeadNow || this.hoverIds.size() < 4) {
            return list;
        }
        List listD2 = this.cardOrder;
        Set set = this.hoverIds;
        ArrayList arrayList = new ArrayList();
        for (Object obj : listD2) {
            if (set.contains(((BombCard) obj).id)) {
                arrayList.add(obj);
            }
        }
        // If any hovered id is missing from cardOrder, the selection does not match the hand and
        // no options are offered.
        if (arrayList.size() != set.size()) {
            return list;
        }
        Integer num = this.selectedIndex;
        // Options are only offered on a free lead. When a trick must be followed (selectedIndex is
        // set and not 0, and currentTrick is present), the result is empty.
        if (((num != null && num.intValue() != 0) ? this.currentTrick : null) != null) {
            return list;
        }
        // The second argument is true only at two-player tables.
        ArrayList arrayListEnumerateCombos = BombCombos.INSTANCE.enumerateCombos(arrayList, this.maxPlayers == 2);
        ArrayList arrayList2 = new ArrayList();
        for (Object obj2 : arrayListEnumerateCombos) {
            Outcome outcome = ((Move) obj2).outcome;
            BombOutcome bombOutcome = outcome instanceof BombOutcome ? (BombOutcome) outcome : null;
            if (bombOutcome != null && bombOutcome.length >= 2) {
                arrayList2.add(obj2);
            }
        }
        HashSet hashSet = new HashSet();
        ArrayList arrayList3 = new ArrayList();
        for (Object obj3 : arrayList2) {
            // Moves are deduplicated by outcome equality, so two card splits with the same plane
            // length count as one option.
            if (hashSet.add(((Move) obj3).outcome)) {
                arrayList3.add(obj3);
            }
        }
        // several distinct plane lengths: offer one option per length
        if (arrayList3.size() > 1) {
            ArrayList arrayList4 = new ArrayList(IterableUtils.sizeOf(arrayList3));
            Iterator it = arrayList3.iterator();
            while (it.hasNext()) {
                Move move = (Move) it.next();
                BombOutcome bombOutcome2 = (BombOutcome) move.outcome;
                // This is the number of cards beyond the triples. Example: 8 hovered cards as a
                // 2-length plane leave 8 - 2*3 = 2, so the label gets the "带2张" suffix. With 6
                // cards the suffix is dropped.
                int size = arrayList.size() - (bombOutcome2.length * 3);
                int i = move.topRank;
                int i2 = bombOutcome2.length;
                // The preview shows at most 4 cards: one card per rank, counting down from topRank
                // over the plane's length. Ranks with no matching card are skipped.
                IntSequence ranks = MathUtils.downTo(i, i - i2 + 1);
                ArrayList arrayList5 = new ArrayList();
                Iterator it2 = Lists.take(ranks, 4).iterator();
                while (it2.hasNext()) {
                    int iIntValue = ((Number) it2.next()).intValue();
                    Iterator it3 = move.cards.iterator();
                    Object found;
                    while (true) {
                        if (it3.hasNext()) {
                            Object next = it3.next();
                            if (((BombCard) next).rank == iIntValue) {
                                found = next;
                                break;
                            }
                        } else {
                            found = null;
                            break;
                        }
                    }
                    BombCard bombCard = (BombCard) found;
                    if (bombCard != null) {
                        arrayList5.add(bombCard);
                    }
                }
                String strK = CommonUtils.concat("plane-", i2);
                String label = i2 + "连飞机" + (size > 0 ? CommonUtils.concat("带", size, "张") : "");
                arrayList4.add(new BombPlayModeOption(strK, move.outcome, label, arrayList5));
            }
            return arrayList4;
        }
        // With at most one plane reading there is no plane choice to make, so the choice falls
        // back to bomb or triple. Both a BombStars move and a length-1 BombOutcome must exist, or
        // the result is empty.
        Object obj5 = null;
        Iterator it4 = arrayListEnumerateCombos.iterator();
        while (true) {
            if (it4.hasNext()) {
                Object next2 = it4.next();
                if (((Move) next2).outcome instanceof BombStars) {
                    obj5 = next2;
                    break;
                }
            } else {
                break;
            }
        }
        Move move2 = (Move) obj5;
        if (move2 == null) {
            return list;
        }
        Object obj4 = null;
        Iterator it5 = arrayListEnumerateCombos.iterator();
        while (true) {
            if (it5.hasNext()) {
                Object next3 = it5.next();
                Outcome outcome2 = ((Move) next3).outcome;
                if ((outcome2 instanceof BombOutcome) && ((BombOutcome) outcome2).length == 1) {
                    obj4 = next3;
                    break;
                }
            } else {
                break;
            }
        }
        Move move3 = (Move) obj4;
        if (move3 == null) {
            return list;
        }
        BombPlayModeOption bombOption = new BombPlayModeOption("bomb", move2.outcome, "炸弹", move2.cards);
        // The triple label depends only on the count: exactly 4 cards gives one form, any other
        // count the other. The triple preview is capped at 5 cards.
        String tripleLabel = arrayList.size() == 4 ? "三带1" : "三带2";
        return CollectionUtilsKt.listOf(new BombPlayModeOption[]{bombOption, new BombPlayModeOption("triple", move3.outcome, tripleLabel, Lists.take(move3.cards, 5))});
    }

    public final boolean handleTouch(float f, float f2, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 0) {
            boolean fiveTouched = getCanChooseFiveCards() && this.fiveArea.contains(f, f2);
            this.isFiveTouched = fiveTouched;
            boolean started;
            if (!fiveTouched) {
                int pointerId = motionEvent.getPointerId(0);
                Set activeIds = this.activeIds;
                float[] fArr = this.cardAlphas;
                int i4 = this.sampleCount;
                int i3;
                // find the topmost peekable card under the finger
                hit: {
                    // The hit test only runs while the five-card step is pending, no animation has
                    // started (animStartTime is 0) and exactly five cards are held. Otherwise no
                    // card can be grabbed.
                    if (getFivePending() && this.animStartTime == 0L && this.handCards2.size() == 5) {
                        LinkedHashMap fivePeekState = layoutCards();
                        i3 = this.handCards2.size() - 1;
                        if (i3 >= 0) {
                            while (true) {
                                int nextIndex = i3 - 1;
                                if (!activeIds.contains(Integer.valueOf(i3))) {
                                    RectF rectF = (RectF) fivePeekState.get(((BombCard) this.handCards2.get(i3)).id);
                                    if (rectF != null) {
                                        float f3 = fArr[i3];
                                        for (int i5 = 0; i5 < i4; i5++) {
                                            float step = i5;
                                            float steps = i4;
                                            float f4 = step / steps;
                                            float f5 = (step + 1.0f) / steps;
                                            float fEdgeCurve = edgeCurve(this, f4);
                                            float fEdgeCurve2 = edgeCurve(this, f5);
                                            FivePoint point0 = projectCard(this, fEdgeCurve, f4, i3, f3, rectF);
                                            FivePoint point1 = projectCard(this, 1.0f - fEdgeCurve, f4, i3, f3, rectF);
                                            FivePoint point2 = projectCard(this, 1.0f - fEdgeCurve2, f5, i3, f3, rectF);
                                            FivePoint point3 = projectCard(this, fEdgeCurve2, f5, i3, f3, rectF);
                                            if (isPointInTriangle(f, f2, point0, point1, point2) || isPointInTriangle(f, f2, point0, point2, point3)) {
                                                break hit;
                                            }
                                        }
                                    }
                                }
                                if (nextIndex < 0) {
                                    break;
                                }
                                i3 = nextIndex;
                            }
                        }
                    }
                    i3 = -1;
                }
                if (i3 < 0) {
                    started = false;
                } else {
                    this.animStarts[i3] = 0L;
                    this.activeIndex = i3;
                    this.activePointerId = pointerId;
                    this.dragStartPoint = new PointF(f, f2);
                    // This snapshot holds each card's value from before the drag, so a cancelled
                    // drag has something to go back to.
                    this.cardHeights = Arrays.copyOf(fArr, fArr.length);
                    this.moveCount = 0;
                    this.dragging = false;
                    this.dragStarted = false;
                    this.lastPoint = new PointF(f, f2);
                    LinkedHashMap fivePeekState2 = layoutCards();
                    IntSequence indices = CollectionUtilsKt.indices(this.handCards2);
                    ArrayList arrayList = new ArrayList();
                    Iterator iterator = indices.iterator();
                    while (true) {
                        IntSequenceIterator intIterator = (IntSequenceIterator) iterator;
                        if (!intIterator.hasMore) {
                            break;
                        }
                        Object index = intIterator.next();
                        if (!activeIds.contains(Integer.valueOf(((Number) index).intValue()))) {
                            arrayList.add(index);
                        }
                    }
                    int capacity = Maps.mapCapacity(IterableUtils.sizeOf(arrayList));
                    Map linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                    for (Object obj : arrayList) {
                        int iIntValue2 = ((Number) obj).intValue();
                        RectF rectF2 = (RectF) MapUtil.getValue(fivePeekState2, ((BombCard) this.handCards2.get(iIntValue2)).id);
                        // For each card not in activeIds, one edge is sampled forward and the
                        // other edge backward. Joining the two lists gives the outline points in
                        // drawing order, and the map is keyed by hand index.
                        IntSequence forward = new IntSpan(0, i4, 1);
                        ArrayList arrayList2 = new ArrayList(IterableUtils.sizeOf(forward));
                        Iterator it3 = forward.iterator();
                        while (((IntSequenceIterator) it3).hasMore) {
                            arrayList2.add(computeCardPoint(this, iIntValue2, rectF2, ((IntSequenceIterator) it3).nextInt(), false));
                        }
                        IntSequence backward = MathUtils.downTo(i4, 0);
                        ArrayList arrayList3 = new ArrayList(IterableUtils.sizeOf(backward));
                        Iterator it4 = backward.iterator();
                        while (((IntSequenceIterator) it4).hasMore) {
                            arrayList3.add(computeCardPoint(this, iIntValue2, rectF2, ((IntSequenceIterator) it4).nextInt(), true));
                        }
                        linkedHashMap.put(obj, Lists.plus(arrayList2, arrayList3));
                    }
                    this.cardList = linkedHashMap;
                    started = true;
                }
            } else {
                started = true;
            }
            this.isDragging = started;
            if (this.activeIndex >= 0 && !this.isLocked) {
                this.isLocked = true;
                postInvalidateOnAnimation();
            }
            if (this.isDragging) {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the gesture. It is released again
                    // on up or cancel.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        }
        if (this.isDragging) {
            // The gesture goes on unless it was cancelled or the tracked pointer was the one
            // lifted. Other fingers going up are ignored.
            if (motionEvent.getActionMasked() != 3 && (motionEvent.getActionMasked() != 6 || motionEvent.getPointerId(motionEvent.getActionIndex()) != this.activePointerId)) {
                if (!this.isFiveTouched && (motionEvent.getActionMasked() == 2 || motionEvent.getActionMasked() == 1)) {
                    int iFindPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    // The tracked pointer is gone from this event, so the drag ends as cancelled.
                    if (iFindPointerIndex < 0) {
                        endDrag(true);
                        this.isDragging = false;
                        return true;
                    }
                    Pair pairScreenToNormalized = screenToNormalized(motionEvent.getX(iFindPointerIndex), motionEvent.getY(iFindPointerIndex));
                    onDragMove(((Number) pairScreenToNormalized.first).floatValue(), ((Number) pairScreenToNormalized.second).floatValue());
                }
                if (motionEvent.getActionMasked() == 1) {
                    this.isDragging = false;
                    // The five-card toggle fires only if both the press and the release land
                    // inside fiveArea while choosing is still allowed. Releasing outside does
                    // nothing for the button, while a card drag is committed with endDrag(false).
                    if (!this.isFiveTouched || !getCanChooseFiveCards() || !this.fiveArea.contains(f, f2)) {
                        if (!this.isFiveTouched) {
                            endDrag(false);
                        }
                    } else {
                        if (getCanChooseFiveCards()) {
                            this.dragStartY = getSweepProgress();
                            long jUptimeMillis = SystemClock.uptimeMillis();
                            this.dragStartTime = jUptimeMillis;
                            // Flipping face down clears the held cards, and dealStartTime is
                            // non-zero only while the cards are face up.
                            boolean z = !this.faceUp;
                            this.faceUp = z;
                            this.dealStartTime = z ? jUptimeMillis : 0L;
                            if (!z) {
                                this.handCards2 = EmptyList.INSTANCE;
                            }
                            updateDealState();
                            refreshAsync();
                            updateActions();
                            postInvalidateOnAnimation();
                        }
                        performHapticFeedback(6);
                        sendChoice(1);
                        performClick();
                    }
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    postInvalidateOnAnimation();
                }
                return true;
            }
            if (!this.isFiveTouched) {
                int iFindPointerIndex2 = motionEvent.findPointerIndex(this.activePointerId);
                // The last position is applied only if the pointer is still present and the
                // gesture was not cancelled. The drag then ends, cancelled only for ACTION_CANCEL.
                if (iFindPointerIndex2 >= 0 && motionEvent.getActionMasked() != 3) {
                    Pair pairScreenToNormalized2 = screenToNormalized(motionEvent.getX(iFindPointerIndex2), motionEvent.getY(iFindPointerIndex2));
                    onDragMove(((Number) pairScreenToNormalized2.first).floatValue(), ((Number) pairScreenToNormalized2.second).floatValue());
                }
                endDrag(motionEvent.getActionMasked() == 3);
            }
            this.isDragging = false;
            ViewParent parent2 = getParent();
            if (parent2 != null) {
                parent2.requestDisallowInterceptTouchEvent(false);
            }
            return true;
        }
        // Outside a drag, events are claimed only while the five-card step is pending and the y
        // value is above 180. All other touches pass to the parent.
        return getFivePending() && f2 > 180.0f;
    }

    public final PointF getSeatPoint2(int i) {
        if (this.readOnly) {
            // "& 3" maps any seat index, including a negative one, to 0..3. Read-only tables use
            // fixed board positions that do not depend on the view size.
            int i2 = i & 3;
            return i2 != 1 ? i2 != 2 ? i2 != 3 ? new PointF(91.484245f, 629.9742f) : new PointF(1776.9652f, 397.2251f) : new PointF(683.0307f, 129.56366f) : new PointF(91.484245f, 397.2251f);
        }
        int i3 = i & 3;
        float playerPointScale = getPlayerPointScale();
        RectF rectF = this.viewport;
        float f3 = (-rectF.left) / this.unitScale;
        float f4 = (-rectF.top) / this.unitScale;
        float f6 = getWidth() / this.unitScale;
        float height = getHeight() / this.unitScale;
        float bottomInsetScaled = getBottomInsetScaled();
        float overlayWidth = getOverlayWidth();
        float f7 = 18.0f * playerPointScale;
        float f8 = 52.0f * playerPointScale;
        float f9 = 48.0f * playerPointScale;
        // Left-side seats sit at least 52 units (scaled) in from the visible left edge, or clear
        // of the bottom inset plus 48 units, whichever is larger. Seat 3 mirrors this against the
        // overlay width on the right.
        float fMax = Math.max(f8, bottomInsetScaled + f9) + f3;
        if (i3 == 0) {
            return new PointF(fMax, getTableBottom() + 15.0f - 96.0f * playerPointScale);
        }
        if (i3 == 1) {
            return new PointF(fMax, height * 0.48f + f4 - f7);
        }
        if (i3 == 2) {
            return new PointF(f6 * 0.36f + f3, playerPointScale * 78.0f + f4 - f7);
        }
        return new PointF(f3 + f6 - Math.max(f8, overlayWidth + f9), height * 0.48f + f4 - f7);
    }

    public final float getTextScale(String str, float f) {
        Float f2 = (Float) ((Map) this.cardScaleOrigins).get(str);
        float fFloatValue = f2 != null ? f2.floatValue() : 0.97f;
        // Eases from the card's stored origin scale to 0.97. A card with no origin stays at 0.97.
        // Returning cards have their progress rescaled by getFiveReturnDuration()/100. Example:
        // origin 0.8 with eased progress 0.5 gives 0.8 + 0.5*0.17 = 0.885.
        return (smoothStep(this.returningCards.contains(str) ? (f * getFiveReturnDuration()) / 100.0f : f) * (0.97f - fFloatValue)) + fFloatValue;
    }

    public final void sendActivityReport() {
        try {
            if (this.countdownTimer == null || !GameUtils.valuesEqual(this.roomName, "online")) {
                return;
            }
            // The sequence is bumped before the request is built, so each report sent carries a
            // new, higher value.
            this.actionSequence++;
            JSONObject jSONObjectPut = new JSONObject().put("kind", "bombReportActivity").put("version", 0).put("requestId", UUID.randomUUID().toString()).put("round", this.roundNumber);
            Iterable sortedTargets = Lists.sorted(this.reportTargets);
            ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(sortedTargets));
            Iterator it = sortedTargets.iterator();
            while (it.hasNext()) {
                // Seats are sorted and then shifted by bandCount modulo 4. Example: seat 3 with
                // bandCount 2 is sent as 1.
                arrayList.add(Integer.valueOf((((Number) it.next()).intValue() + this.bandCount) % 4));
            }
            JSONObject jSONObjectPut2 = jSONObjectPut.put("targets", new JSONArray(arrayList)).put("activityId", this.gameId).put("sequence", this.actionSequence);
            ClubRoomManager defaultState = GameUtils.getDefaultState();
            AppStoreImpl appStoreImpl = new AppStoreImpl(this, jSONObjectPut2, 10);
            ResultHandler resultHandler = new ResultHandler(9);
            ExecutorService gameActionWorker = defaultState.gameActionWorker;
            defaultState.runOn(gameActionWorker, appStoreImpl, resultHandler);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public final void setListener(SettlementSomething u) {
        this.listener = u;
    }

    public final void setReplayTableScore$app_online(TableScoreState n) {
        this.replayTableScore = n;
    }

    public final void setSettlementOverlayVisible(boolean z) {
        if (this.blocked == z) {
            return;
        }
        this.blocked = z;
        // Showing the overlay stops the animation host. Hiding it also ends peeking, so peeking
        // can only be on while the overlay is shown.
        if (z) {
            this.animationHost.stop();
        }
        if (!z) {
            this.isActive = false;
        }
        invalidate();
    }

    public final void setSettlementTablePeeking(boolean z) {
        // Redraws only when the peeking state actually changes.
        if (this.isActive == z) {
            return;
        }
        this.isActive = z;
        invalidate();
    }

    public final boolean isGameFinished() {
        ClubLocalRoom clubLocalRoom = this.renderer;
        if (clubLocalRoom != null) {
            String scope = clubLocalRoom.scope;
            String status = clubLocalRoom.status;
            // A room counts as finished when it is closed or finished. A waiting room also counts,
            // unless it is a club room that still has occupants.
            if (status.equals("closed") || status.equals("finished")
                    || status.equals("waiting") && (!scope.equals("club") || clubLocalRoom.occupantCount == 0)) {
                return true;
            }
        } else if (StringUtils.isBlank("https://api.cardgame.example")) {
            GameState3 gameState3 = this.gameState.state;
            if (gameState3.dealPhase == DealPhase.WAITING && (!this.autoScroll || gameState3.roundNumber <= 1)) {
                return true;
            }
        }
        return false;
    }
}
