package app.lobby;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowInsets;

import com.obnevio.chesslobby.MainActivity;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableView extends View implements GameListener {
    public XinhuaSettlementData overlay;
    public boolean dirty;
    public Integer dialogStateId;
    public long animEndMillis;
    public long animStartMillis;
    public long lastUpdateMillis;
    public float insetBottom;
    public float insetRight;
    public long animStartTime;
    public GameRoom3 gameRoom;
    public int colorIndex;
    public Long pendingSince;
    public boolean released;
    public int lastRound;
    public String roomName;
    public TableSession session;
    public String selectedCardId;
    public float dragOffset;
    public int cardCount;
    public boolean dragging;
    public double progressValue;
    public boolean layoutDirty;
    public ArrayList playerCards;
    public BidState bidState;
    public ArrayList pendingMessages;
    public int replayRound;
    public ReplayFrame roomInfo;
    public boolean bombPlayed;
    public boolean dealt;
    public long lastTouchMillis;
    public List seatList;
    public Integer pendingIndex;
    public TableHost listener;
    public boolean autoplay;
    public boolean blocked;
    public XinhuaSettlementData activeScene;
    public Long firstFrameMillis;
    public final String tableId;
    public final boolean spectator;
    public final int maxPlayers;
    public final Integer totalRounds;
    public final boolean readOnly;
    public final boolean autoScroll;
    public List cardHistory;
    public Set selectedIds;
    public double scrollOffset;
    public final Paint textPaint;
    public final LobbyUi cardImageLoader;
    public final CardSprite[] cardSprites;
    public final LobbyUi secondaryUi;
    public final BitmapList backgroundSource;
    public final Bitmap tableBitmap;
    public final ArrayList effectQueue;
    public final String prefsKey;
    public Set blockedIds;
    public final TableTask cardEffects;
    public final ArrayList playerNames;
    public final LinkedHashMap bitmapCache;
    public final LinkedHashMap textCache;
    public final LinkedHashMap layoutCache;
    public int frameCount;
    public final ArrayList floatingTexts;
    public final LinkedHashMap seatRects;
    public final LinkedHashMap avatarCache;
    public final SharedPreferences prefs;
    public float boardScale;
    public final RectF tableBounds;
    public float unitScale;
    public final LinkedHashMap buttonRects;
    public final GameRoom2 gameState;
    public final String userId;
    public final List seatOrder;
    public final BoardLayout boardLayout;
    public Object lastResult;
    public int highlightSeat;
    public final GestureHelper gestureHelper;
    public GamePhase2 phase;
    public float offsetX;
    public float offsetX2;
    public float offsetY;
    public boolean gestureStarted;
    public boolean animating2;
    public boolean animating3;
    public final String cardScaleKey;
    public int cardsPerRow;
    public final CardSoundPlayer cardPlayer;
    public final SoundLoop cacheKey;
    public final SoundLoop chipPile;
    public boolean paused;
    public final Handler handler;
    public final TableTask clockTask;
    public List cardOrder;
    public List handCards;
    public final float[] cardAlphas;
    public final long[] animStarts;
    public final float[] animFrom;
    public final LinkedHashSet activeIds;
    public Object firstSlot;
    public Object cutRects;
    public Map originBounds;
    public Map finalRects;
    public Object fadeValues;
    public final float[] cardAngles;
    public Set cutCards;
    public int activeIndex2;
    public int activePointerId;
    public Object emptyMarker;
    public final TableEffectPlayer animationHost;
    public final AnimationController animationController;
    public final Path clipPath;
    public final LinkedHashMap cacheMap;
    public final Matrix identityMatrix;
    public final float[] srcPoints;
    public final float[] dstPoints;
    public final RectF cardBounds;

    public final void drawTable(Canvas canvas) {
        LinkedHashMap linkedHashMap = this.buttonRects;
        // Hit rectangles are rebuilt on every draw, so only buttons drawn in this frame can be
        // tapped.
        linkedHashMap.clear();
        // The translate and scale from tableBounds and unitScale are undone in the finally block,
        // even if drawing throws.
        int saveCount = canvas.save();
        RectF rectF = this.tableBounds;
        canvas.translate(rectF.left, rectF.top);
        float f = this.unitScale;
        canvas.scale(f, f);
        GameRoom2 gameRoom2 = this.gameState;
        boolean z = this.readOnly;
        try {
            int round;
            // The round shown is never below 1. Replays use replayRound and live tables use the
            // state's round number.
            if (z) {
                round = this.replayRound;
                if (round < 1) {
                    round = 1;
                }
            } else {
                round = gameRoom2.state.roundNumber;
                if (round < 1) {
                    round = 1;
                }
            }
            Integer total = this.totalRounds;
            // With a known total this reads like "3/8". Otherwise only the current round is shown.
            String roundText = total != null ? round + "/" + total.intValue() : "第" + round + "局";
            boolean online;
            if (z) {
                ReplayFrame replayFrame = this.roomInfo;
                online = GameUtils.valuesEqual(replayFrame != null ? replayFrame.mode : null, "online");
            } else {
                String str3 = this.roomName;
                // A null roomName counts as online only when autoScroll is false.
                online = str3 != null ? str3.equals("online") : !this.autoScroll;
            }
            ReplayFrame replayFrame2 = this.roomInfo;
            Integer num = replayFrame2 != null ? replayFrame2.deckCount : null;
            // The replay frame's deck count wins, then maxPlayers. Only 2 picks the two-deck
            // label; any other value picks three.
            int i = num != null ? num.intValue() : this.maxPlayers;
            String str7 = (online ? "10元" + (i == 2 ? "二副" : "三副") : i == 2 ? "二副牌" : "三副牌") + " · " + roundText;
            LobbyUi lobbyUi = this.cardImageLoader;
            String str2 = this.tableId;
            Bitmap bitmap = (Bitmap) Lists.getOrNull(this.cardsPerRow, this.backgroundSource);
            float f2 = this.unitScale;
            boolean z2 = !z && canReturnFromMenu2() == null;
            linkedHashMap.put("menu", lobbyUi.drawRoomCard(canvas, str7, str2, f2, z2));
            if (!z && canReturnFromMenu2() == null) {
                String str3 = this.roomName;
                if (str3 != null ? str3.equals("online") : !this.autoScroll) {
                    int saveCount2 = canvas.save();
                    // The y offset cancels the vertical letterbox margin in design units, so the
                    // tip sits at the top of the view, not the top of the board. For example,
                    // height 1000 and unitScale 1 give (1000 - 841) / 2 = 79.5, so y = 18 - 79.5 =
                    // -61.5. The 0.01 floor keeps a zero scale from dividing by zero.
                    canvas.translate(1642.0f, 18.0f - (Math.max(0.0f, (getHeight() - (this.unitScale * 841.0f)) / 2.0f) / Math.max(0.01f, this.unitScale)));
                    drawHighlight(canvas);
                    canvas.restoreToCount(saveCount2);
                    float max = Math.max(0.0f, (getHeight() - (this.unitScale * 841.0f)) / 2.0f) / Math.max(0.01f, this.unitScale);
                    // The hit square is at least 70 design units, or 44 dp if that is larger. For
                    // example, density 3 and unitScale 1.5 give 132 / 1.5 = 88.
                    float max2 = Math.max(70.0f, (getResources().getDisplayMetrics().density * 44.0f) / this.unitScale);
                    linkedHashMap.put("report", new RectF(1677.0f - (max2 / 2.0f), (53.0f - max) - (max2 / 2.0f), 1677.0f + (max2 / 2.0f), (53.0f - max) + (max2 / 2.0f)));
                    drawReportTip(canvas, max);
                }
            }
            boolean showBadge;
            if (getShowsClubNameBadge() && !z && this.playerCards != null) {
                // Seat 0's ready flag is unboxed here, so readyPlayers needs a non-null entry at
                // index 0.
                showBadge = (this.phase != GamePhase2.FINISHED || !((Boolean) gameRoom2.state.readyPlayers.get(0)).booleanValue())
                        && SetOps.setOf(new GamePhase2[]{GamePhase2.CHOOSING_POISON, GamePhase2.PLAYING, GamePhase2.FINISHED}).contains(this.phase);
            } else {
                showBadge = false;
            }
            BoardLayout layout = this.boardLayout;
            float titleWidth = this.cardImageLoader.measureTitleWidth(str7, this.tableId);
            float scale = this.unitScale;
            int roundNumber = gameRoom2.state.roundNumber;
            long uptimeMillis = SystemClock.uptimeMillis();
            ArrayList names = this.playerNames;
            List seatScores = getSeatScores();
            List cards = this.playerCards;
            // A null playerCards is drawn as an empty hand.
            List cardList = cards == null ? EmptyList.INSTANCE : cards;
            ArrayList seatValues = new ArrayList(4);
            // The layout always gets exactly four seats.
            for (int i1 = 0; i1 < 4; i1++) {
                seatValues.add(Integer.valueOf(gameRoom2.seatValue(i1)));
            }
            ArrayList seatPoints = new ArrayList(4);
            for (int i1 = 0; i1 < 4; i1++) {
                SeatResult seatResult = (SeatResult) Lists.getOrNull(i1, gameRoom2.state.seatResults);
                Integer points;
                int intValue;
                // A missing seat result or null points counts as 0.
                if (seatResult != null && (points = seatResult.points) != null) {
                    intValue = points;
                } else {
                    intValue = 0;
                }
                seatPoints.add(Integer.valueOf(intValue));
            }
            // A true result means the layout is still animating, so another frame is requested.
            if (layout.draw(canvas, titleWidth, scale, showBadge, uptimeMillis, names, seatScores, cardList, seatValues, seatPoints)) {
                postInvalidateOnAnimation();
            }
        } finally {
            // Restored before the waiting text, which is drawn in view pixels sized by unitScale,
            // not in board units.
            canvas.restoreToCount(saveCount);
        }
        if (this.autoScroll && this.phase == GamePhase2.WAITING && !this.spectator) {
            // Fewer than 4 entries picks the join message; 4 or more picks the ready message.
            String str8 = this.blockedIds.size() < 4 ? "等待其他玩家加入" : "等待所有玩家准备";
            Paint paint = this.textPaint;
            // textPaint is shared, so the typeface is put back afterwards. Align, size and colour
            // are left as set here.
            Typeface typeface = paint.getTypeface();
            paint.setTypeface(Typeface.create("sans-serif", 0));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(this.unitScale * 23.0f);
            paint.setColor(Color.argb(191, 255, 255, 255));
            paint.clearShadowLayer();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            canvas.drawText(str8, getWidth() / 2.0f, CommonUtils.centeredBaseline(fontMetrics.ascent, fontMetrics.descent, 2.0f, getHeight() * 0.68f), paint);
            paint.setTypeface(typeface);
        }
    }

    /**
     * Returns true when the finish was handled here: an online room in FINISHED with seat 0 in
     * blockedIds.
     */
    public final boolean tryFinishGame() {
        if (GameUtils.valuesEqual(this.roomName, "online")) {
            GameRoom2 gameRoom2 = this.gameState;
            if (gameRoom2.state.phase == DealPhase.FINISHED && this.blockedIds.contains(0)) {
                // autoplay works as a once-guard, so later calls return true without repeating the
                // teardown.
                if (this.autoplay) {
                    return true;
                }
                this.autoplay = true;
                this.pendingIndex = null;
                GameRoom3 gameRoom3 = this.gameRoom;
                if (gameRoom3 != null) {
                    gameRoom3.dismiss();
                }
                // Pending cardEffects runs are cancelled so they cannot fire after the game ends.
                removeCallbacks(this.cardEffects);
                if (this.dealt || ((Boolean) gameRoom2.state.readyPlayers.get(0)).booleanValue()) {
                    TableHost host = this.listener;
                    // The host is cast to MainActivity, so any other TableHost would throw here.
                    if (host != null) {
                        ((MainActivity) host).leaveToLobbyOrRoom();
                    }
                } else {
                    // If no deal happened and seat 0 is not ready, the view stays open and redraws
                    // with the scene cleared.
                    this.bombPlayed = true;
                    this.activeScene = null;
                    scheduleRedraw();
                    invalidate();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the effect cue for a play, or null when none applies.
     */
    public final AnimationCue detectBonus(BombPlay bombPlay) {
        int i = this.maxPlayers;
        // The four-joker cue needs a two-player table, a bonus play, exactly two joker cards and
        // four distinct card ids across the play.
        if (i == 2 && bombPlay.hasBonus()) {
            List list = bombPlay.cards;
            Iterator it = list.iterator();
            int i2 = 0;
            while (it.hasNext()) {
                if (((BombCard) it.next()).joker) {
                    i2++;
                    if (i2 < 0) {
                        CollectionUtilsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            if (i2 == 2) {
                ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(list));
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    arrayList.add(((BombCard) it3.next()).id);
                }
                if (Lists.distinct(arrayList).size() == 4) {
                    return AnimationCue.FOUR_JOKER;
                }
            }
        }
        Outcome outcome = bombPlay.outcome;
        // A triple chain counts as an airplane from length 3 at three-player tables and from
        // length 2 otherwise. The joker check runs first, so its cue wins.
        if (outcome instanceof TripleChain ? ((TripleChain) outcome).length >= (i == 3 ? 3 : 2) : false) {
            return AnimationCue.AIRPLANE;
        }
        return null;
    }

    /**
     * The set holds hand indices. Only indices not already in activeIds are animated, and nothing
     * happens unless getFivePending() is true.
     */
    public final void animateRevealed(Set set) {
        LinkedHashSet linkedHashSet = this.activeIds;
        Set minus = SetOps.minus(set, linkedHashSet);
        if (minus.isEmpty() || !getFivePending()) {
            return;
        }
        float revealProgress = getRevealProgress();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Map linkedHashMap2 = new LinkedHashMap();
        Map linkedHashMap3 = new LinkedHashMap();
        // On the first reveal the whole hand is laid out fresh. Later reveals snapshot the
        // in-flight rectangles at the current progress, so the new motion starts where the old one
        // is.
        if (linkedHashSet.isEmpty()) {
            List list = this.handCards;
            ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(list));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(((BombCard) it.next()).id);
            }
            linkedHashMap.putAll(layoutCards(Lists.toSet(arrayList)));
            Iterator it2 = linkedHashMap.keySet().iterator();
            while (it2.hasNext()) {
                String str = (String) it2.next();
                linkedHashMap2.put(str, Float.valueOf(0.97f));
                linkedHashMap3.put(str, Float.valueOf(1.0f));
            }
        } else {
            Iterator it3 = ((Map) this.cutRects).keySet().iterator();
            while (it3.hasNext()) {
                String str2 = (String) it3.next();
                RectF cardRect = getCardRect(str2, revealProgress);
                if (cardRect != null) {
                    linkedHashMap.put(str2, cardRect);
                }
                linkedHashMap2.put(str2, Float.valueOf(getTextScale(str2, revealProgress)));
                linkedHashMap3.put(str2, Float.valueOf(1.0f));
            }
        }
        Map grouped;
        if (linkedHashSet.isEmpty()) {
            grouped = buildGroupedRects(linkedHashMap);
        } else {
            // Each group rectangle is taken at the current progress between its origin and its
            // final rectangle. A group with no origin keeps its final rectangle.
            Map map = this.finalRects;
            grouped = new LinkedHashMap(MapSizing.capacity(map.size()));
            for (Object obj : map.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                Object key = entry.getKey();
                int intValue = ((Number) entry.getKey()).intValue();
                RectF rectF = (RectF) entry.getValue();
                RectF rectF2 = (RectF) this.originBounds.get(Integer.valueOf(intValue));
                if (rectF2 != null) {
                    rectF = lerpRect(rectF2, rectF, interpolateProgress(revealProgress));
                }
                grouped.put(key, rectF);
            }
        }
        // These snapshot rectangles become the start of the next transition.
        this.originBounds = grouped;
        Iterator it4 = minus.iterator();
        while (it4.hasNext()) {
            int intValue2 = ((Number) it4.next()).intValue();
            this.animStarts[intValue2] = 0L;
            this.cardAlphas[intValue2] = 1.0f;
            BombCard card = (BombCard) this.handCards.get(intValue2);
            RectF rectF3 = (RectF) MapLookup.getValue(layoutHandCards(), card.id);
            // The bounds start at plus and minus infinity, so the first kept sample sets them.
            float f4 = Float.POSITIVE_INFINITY;
            float f2 = Float.NEGATIVE_INFINITY;
            float f3 = Float.NEGATIVE_INFINITY;
            float f = Float.POSITIVE_INFINITY;
            // Sample the card outline to find the bounds of its visible (front-facing) part.
            for (int i2 = 0; i2 < 97; i2++) {
                Iterator it5 = CollectionUtilsKt.listOf(new Float[]{Float.valueOf(0.0f), Float.valueOf(1.0f)}).iterator();
                while (it5.hasNext()) {
                    FivePoint projectCard = projectCard(this, ((Number) it5.next()).floatValue(), i2 / 96.0f, intValue2, 1.0f, rectF3);
                    if (projectCard.depth < 0.0f) {
                        f4 = Math.min(f4, projectCard.x);
                        f = Math.min(f, projectCard.y);
                        f2 = Math.max(f2, projectCard.x);
                        f3 = Math.max(f3, projectCard.y);
                    }
                }
            }
            // The height keeps the card's aspect ratio over the projected width. For example, a
            // 100x150 card projected to width 80 gets height 120.
            float f9 = rectF3.height() * (f2 - f4) / rectF3.width();
            RectF rectF4 = new RectF(f4, f, f2, f + f9);
            String str4 = card.id;
            linkedHashMap.put(str4, rectF4);
            // This is the visible share of that height, clamped to 0..0.97. For example, 60
            // visible of 120 gives 0.5.
            linkedHashMap2.put(str4, Float.valueOf(CommonUtils2.clampFloat((f3 - f) / f9, 0.0f, 0.97f)));
            linkedHashMap3.put(str4, Float.valueOf(1.0f));
        }
        ArrayList arrayList2 = new ArrayList(IterableUtils.sizeOf(minus));
        Iterator it6 = minus.iterator();
        while (it6.hasNext()) {
            arrayList2.add(((BombCard) this.handCards.get(((Number) it6.next()).intValue())).id);
        }
        this.cutCards = Lists.toSet(arrayList2);
        // Added only after the new rectangles are computed, and before filtering, so revealed
        // cards drop out of the remaining layout.
        linkedHashSet.addAll(minus);
        List list2 = this.handCards;
        ArrayList arrayList3 = new ArrayList();
        int i3 = 0;
        for (Object obj : list2) {
            int i4 = i3 + 1;
            if (i3 < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            if (!linkedHashSet.contains(Integer.valueOf(i3))) {
                arrayList3.add(obj);
            }
            i3 = i4;
        }
        ArrayList arrayList4 = new ArrayList(IterableUtils.sizeOf(arrayList3));
        Iterator it7 = arrayList3.iterator();
        while (it7.hasNext()) {
            arrayList4.add(((BombCard) it7.next()).id);
        }
        Set remaining = Lists.toSet(arrayList4);
        // firstSlot holds the start rectangles, cutRects the targets for the unrevealed cards, and
        // finalRects their grouped targets.
        this.firstSlot = linkedHashMap;
        LinkedHashMap remainingRects = layoutCards(remaining);
        this.cutRects = remainingRects;
        this.fadeValues = linkedHashMap2;
        this.finalRects = buildGroupedRects(remainingRects);
        // Called only for its effect; the returned bitmap is ignored.
        for (Object obj : this.cardOrder) {
            BombCard card2 = (BombCard) obj;
            RectF rectF5 = (RectF) ((Map) this.cutRects).get(card2.id);
            if (rectF5 != null) {
                getCardBitmap(card2, rectF5);
            }
        }
        long now = SystemClock.uptimeMillis();
        this.lastUpdateMillis = now;
        // firstFrameMillis is set once, while lastUpdateMillis moves on every reveal.
        if (this.firstFrameMillis == null) {
            this.firstFrameMillis = now;
        }
        postInvalidateOnAnimation();
    }

    public final void applySettings(QuickSettingsState quickSettingsState) {
        VolumeChannel master = quickSettingsState.master;
        this.offsetX = master.level;
        VolumeChannel music = quickSettingsState.music;
        this.offsetX2 = music.level;
        VolumeChannel effects = quickSettingsState.effects;
        this.offsetY = effects.level;
        this.gestureStarted = master.muted;
        this.animating2 = music.muted;
        this.animating3 = effects.muted;
        // The skin is clamped to 0..2 and the scale to 0.85..1.1; for example, 1.3 is stored as
        // 1.1.
        this.cardsPerRow = CommonUtils2.clampInt(quickSettingsState.skin, 0, 2);
        this.boardScale = CommonUtils2.clampFloat(quickSettingsState.cardScale, 0.85f, 1.1f);
        SharedPreferences sharedPreferences = this.prefs;
        // The skin index is stored under cardScaleKey, and the board scale under "card_scale".
        // apply() writes asynchronously.
        sharedPreferences.edit().putBoolean("muted_master", this.gestureStarted).putBoolean("muted_music", this.animating2).putBoolean("muted_effects", this.animating3).putInt(this.cardScaleKey, this.cardsPerRow).putFloat("card_scale", this.boardScale).apply();
        sharedPreferences.edit().putFloat("volume_total", this.offsetX).putFloat("volume_music", this.offsetX2).putFloat("volume_effects", this.offsetY).apply();
        // Every sound player gets the same effective effects volume.
        this.cardPlayer.setVolume2(getEffectiveEffects());
        this.cacheKey.setVolume(getEffectiveEffects());
        this.chipPile.setVolume(getEffectiveEffects());
        this.animationHost.setVolume(getEffectiveEffects());
        this.animationController.updateVolume();
        invalidate();
    }

    public final void endDrag(boolean z) {
        // A negative index means no drag is active, so repeated calls do nothing.
        int i = this.activeIndex2;
        if (i < 0) {
            return;
        }
        // The gesture count is read before the reset below. A count of 2 always starts the fly
        // animation.
        int i2 = this.cardCount;
        this.activeIndex2 = -1;
        this.activePointerId = -1;
        this.cardCount = 0;
        this.dragging = false;
        this.emptyMarker = EmptyMap.INSTANCE;
        boolean z2 = true;
        if (i2 == 2) {
            startFlyAnimation();
        }
        // While an animation is running, the drag state is reset but the card is neither revealed
        // nor faded.
        if (this.animStartTime != 0L) {
            return;
        }
        LinkedHashSet linkedHashSet = this.activeIds;
        if (linkedHashSet.contains(Integer.valueOf(i))) {
            return;
        }
        float[] fArr = this.cardAlphas;
        // A reveal needs an uncancelled one-finger drag with alpha at least 0.94. At 0.93 the card
        // fades back instead.
        if (z || i2 != 1 || fArr[i] < 0.94f) {
            z2 = false;
        }
        if (z2) {
            animateRevealed(AppUtils.singletonSet(Integer.valueOf(i)));
        } else {
            startFlyAnimation();
            Iterator it = AppUtils.singletonSet(Integer.valueOf(i)).iterator();
            while (it.hasNext()) {
                int intValue = ((Number) it.next()).intValue();
                // The fade starts from the current alpha. Cards already at 0 are not animated.
                if (!linkedHashSet.contains(Integer.valueOf(intValue)) && fArr[intValue] > 0.0f) {
                    this.animStarts[intValue] = SystemClock.uptimeMillis();
                    this.animFrom[intValue] = fArr[intValue];
                }
            }
            postInvalidateOnAnimation();
        }
        postInvalidateOnAnimation();
    }

    /**
     * i is a round number. The reveal runs only while dialogStateId and the state's round both
     * equal i, with no overlay, not blocked and not released.
     */
    public final void scheduleReveal(int i, boolean z) {
        if (this.released) {
            return;
        }
        Integer num = this.dialogStateId;
        if (num != null && num.intValue() == i) {
            XinhuaBombMatchState state = this.gameState.state;
            if (state.roundNumber == i && this.overlay == null && !this.blocked) {
                TableEffectPlayer tableEffectPlayer = this.animationHost;
                if (tableEffectPlayer.activeSound != null || tableEffectPlayer.effectType != null) {
                    BombPlay bombPlay = state.displayedPlay;
                    if ((bombPlay != null ? detectBonus(bombPlay) : null) != null) {
                        // Wait until the running bonus effect has finished.
                        postDelayed(new DeferredInvoker(this, i, z, 1), 16L);
                        return;
                    }
                }
                tableEffectPlayer.stop();
                this.animStartMillis = SystemClock.uptimeMillis();
                // Without the delay flag the window has zero length and the redraw is scheduled at
                // once.
                this.animEndMillis = this.animStartMillis + (z ? 1200L : 0L);
                invalidate();
                if (z) {
                    postDelayed(new BoardTask2(this, i, 2), 1200L);
                } else {
                    scheduleRedraw();
                }
            }
        }
    }

    public final RectF hitArea(PointF pointF) {
        float playerPointScale = getPlayerPointScale();
        float f = pointF.x;
        float f2 = pointF.y;
        // The box is 36 to each side, 59 above and 72 below, times the point scale; at scale 1
        // that is 72x131.
        return new RectF(f - (36.0f * playerPointScale), f2 - (59.0f * playerPointScale), f + (36.0f * playerPointScale), f2 + (72.0f * playerPointScale));
    }

    public final Matrix cardMatrix(int i, Bitmap bitmap) {
        // Unrotated cards reuse a cached matrix.
        boolean z = this.cardAngles[i] == 0.0f;
        LinkedHashMap linkedHashMap = this.cacheMap;
        if (z) {
            Matrix matrix = (Matrix) linkedHashMap.get(Integer.valueOf(i));
            if (matrix != null) {
                return matrix;
            }
        }
        // Only indices 2, 4, 5 and 7 are written, giving corners (0,0), (w,0), (w,h), (0,h). The
        // other entries must stay 0.
        float[] fArr = this.srcPoints;
        fArr[2] = bitmap.getWidth();
        fArr[4] = bitmap.getWidth();
        fArr[5] = bitmap.getHeight();
        fArr[7] = bitmap.getHeight();
        for (int i2 = 0; i2 < 4; i2++) {
            // Corners are projected in the same order as srcPoints: (0,0), (1,0), (1,1), (0,1).
            FivePoint projectCard = projectCard(this, (i2 == 1 || i2 == 2) ? 1.0f : 0.0f, i2 >= 2 ? 1.0f : 0.0f, i, 0.0f, this.cardBounds);
            float[] fArr2 = this.dstPoints;
            int i3 = i2 * 2;
            fArr2[i3] = projectCard.x;
            fArr2[i3 + 1] = projectCard.y;
        }
        // Rotated cards share identityMatrix, which is overwritten on each call, so it must be
        // used before the next call. Unrotated matrices are cached by card index only.
        Matrix matrix2 = z ? new Matrix() : this.identityMatrix;
        matrix2.setPolyToPoly(fArr, 0, this.dstPoints, 0, 4);
        if (z) {
            linkedHashMap.put(Integer.valueOf(i), matrix2);
        }
        return matrix2;
    }

    public final SafeInsetValues getSystemInsets() {
        // Below API 30, and when no root insets are available, all three values are 0.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsets rootWindowInsets = getRootWindowInsets();
            Insets insets = rootWindowInsets != null ? rootWindowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.mandatorySystemGestures()) : null;
            if (insets != null) {
                return new SafeInsetValues(insets.left, insets.right, insets.bottom);
            }
        }
        return new SafeInsetValues(0, 0, 0);
    }

    public final String statusText(int i) {
        String title = "已准备";
        GameRoom2 gameRoom2 = this.gameState;
        // In this branch a ready seat, or seat 0, gets the ready label; otherwise null.
        if (this.bombPlayed && this.dealt) {
            if (!((Boolean) gameRoom2.state.readyPlayers.get(i)).booleanValue() && (!this.dealt || i != 0)) {
                title = null;
            }
        } else if (!this.autoScroll || this.phase != GamePhase2.WAITING || !((Boolean) gameRoom2.state.readyPlayers.get(i)).booleanValue()) {
            // The ready label replaces the seat title only while waiting on an autoScroll table
            // with that seat ready.
            title = gameRoom2.getSeatTitle(i);
        }
        return title;
    }

    public final float getBottomInsetScaled() {
        // Returns the left inset in design units, or 0 when unitScale is not positive. For
        // example, 90 px at unitScale 1.5 gives 60.
        if (this.unitScale <= 0.0f) {
            return 0.0f;
        }
        return getSystemInsets().left / this.unitScale;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= 30) {
            Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.mandatorySystemGestures());
            this.insetBottom = insets.bottom;
            this.insetRight = insets.right;
        } else {
            // Before API 30 the legacy system window insets are used.
            this.insetBottom = windowInsets.getSystemWindowInsetBottom();
            this.insetRight = windowInsets.getSystemWindowInsetRight();
        }
        requestLayout();
        invalidate();
        // The insets are returned unconsumed.
        return windowInsets;
    }
}
