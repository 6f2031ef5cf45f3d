package app.lobby;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.PathInterpolator;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

public final class TableView extends View implements HitTester {
    private static final float BOTTOM_MARGIN = 15.0f;
    private static final float FALLBACK_HEIGHT = 826.0f;

    public static final RectF CUT_BOUNDS = new RectF(280.0f, 259.0f, 1590.0f, 414.0f);
    public boolean paused;
    public boolean autoPlay;
    public boolean animating;
    public boolean dragActive;
    public boolean scrollActive;
    public Integer cutIndex;
    public boolean touchActive;
    public BombPlay currentTrick;
    public BombPlay handState;
    public Integer selectedIndex;
    public int activeIndex;
    public GameRoom3 countdownTimer2;
    public int colorIndex;
    public Long cachedId;
    public boolean awaitingAnimation;
    public boolean released;
    public long actionSequence;
    public Integer autoScrollTarget;
    public String statusText;
    public float cardScale;
    public int bandCount;
    public boolean dirty;
    public double progress;
    public int roundIndexValue;
    public Integer collectedSeat;
    public ReplayFrame roomInfo;
    public int lastPlayerCount;
    public int endRound;
    public Long animStartMillis2;
    public long nowMillis;
    public boolean bombPlayed2;
    public boolean allFinished;
    public final String tableId;
    public final boolean spectator;
    public final List players;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean readOnly;
    public List fallbackCards;
    public Set reportTargets;
    public Map seatMarkers;
    public double frameElapsed;
    public final LinkedHashMap baseRects;
    public String hintText;
    public final TableAssets assets;
    public final CardRenderer cardRenderer;
    public final ArrayList playerNames;
    public final LinkedHashMap bitmapCache;
    public final SplitBitmapHolder splitBitmaps;
    public final Bitmap backBitmap;
    public final Bitmap shadowBitmap;
    public final Bitmap glowBitmap;
    public final RectF tableBounds;
    public float unitScale;
    public final GameRoom2 gameState;
    public Set highlightedSeats;
    public Set hiddenSeats;
    public final SoundEffectPlayer cardPlayer;
    public Object animatorTarget;
    public int cardsPerRow;
    public GamePhase2 phase;
    public float offsetX;
    public float offsetY;
    public boolean longPressed;
    public boolean flinging;
    public boolean tapped;
    public final String cardScaleKey;
    public int cardCount;
    public final SessionTask sessionTask;
    public final BankerQueue bankerQueue;
    public final DelayedViewTask delayedTask;
    public List cardOrder;
    public final int sampleCount;
    public int dealtCount;
    public final LinkedHashMap bitmapCache4;
    public final TableEffectPlayer effectPlayer;
    public final PathInterpolator easeInterpolator;
    public final GiftGameController animator;
    public final ReactionOverlay animationController;
    public final OverlayHost overlayHost;

    public final LinkedHashMap layoutCards() {
        List groups = Lists.sortedWith(
            MapUtil.entryList(groupCardsByBank()),
            new CardSortComparator(20)
        );
        float cw = getCardHeight(groups.size());
        // Card height is fixed at 1.55 times the column width.
        float ch = 1.5500001f * cw;
        float totalW = clampOffsetX(groups.size() * cw);
        LinkedHashMap map = new LinkedHashMap();
        int col = 0;
        for (Object rawGroup : groups) {
            int nc = col + 1;
            if (col < 0) CollectionUtilsKt.throwIndexOverflow();
            ValuePair gPair = (ValuePair) rawGroup;
            int idx = ((Number) gPair.first).intValue();
            List list = (List) gPair.second;
            int sz = list.size();
            Integer ai = autoScrollTarget;
            // Only the group whose index equals autoScrollTarget counts as active for spacing.
            boolean auto = ai != null && idx == ai.intValue();
            float spacing = computeSpacing(ch, sz, auto);
            int row = 0;
            for (Object rawCard : list) {
                int nr = row + 1;
                if (row < 0) CollectionUtilsKt.throwIndexOverflow();
                BombCard card = (BombCard) rawCard;
                // Within a column the last card sits at the table bottom, and each earlier card is
                // drawn one spacing higher. Cards later in the list therefore cover the lower part
                // of earlier ones.
                float top = getTableBottom() - (CollectionUtilsKt.lastIndex(list) - row) * spacing;
                // Rects are keyed by card key, so two cards with the same key leave only the later
                // rect.
                map.put(card.key, new RectF(col * cw + totalW, top - ch, nc * cw + totalW, top));
                row = nr;
            }
            col = nc;
        }
        return map;
    }

    public final float toScreenX(float x) {
        // Maps a design-unit x to screen pixels using the scale and offset from updateTableLayout.
        return x * this.unitScale + this.tableBounds.left;
    }

    public final void updateState(
        ReplayFrame frame,
        int roundIndex,
        int seat,
        double time,
        boolean animate,
        double score,
        List bankerEvents,
        ReplayPokerFrame pokerFrame
    ) {
        GameRoom2 room = this.gameState;
        // declined banker events that started less than 1.2 seconds ago
        ArrayList recentEvents = new ArrayList();
        Iterator eventIterator = bankerEvents.iterator();
        while (eventIterator.hasNext()) {
            Object rawEvent = eventIterator.next();
            BankerEvent bankerEvent = (BankerEvent) rawEvent;
            if (!bankerEvent.accepted) {
                double startTime = bankerEvent.startTime;
                // The window covers [startTime, startTime + 1.2); events in the future are
                // excluded.
                if (time >= startTime && time - startTime < 1.2) {
                    recentEvents.add(rawEvent);
                }
            }
        }
        ArrayList recentSeats = new ArrayList(IterableUtils.sizeOf(recentEvents));
        for (BankerEvent bankerEvent : (ArrayList<BankerEvent>) recentEvents) {
            recentSeats.add(Integer.valueOf(bankerEvent.seat));
        }
        this.reportTargets = Lists.toSet(recentSeats);

        // latest banker event that has already happened
        ListIterator reverse = bankerEvents.listIterator(bankerEvents.size());
        Object rawLast;
        do {
            if (!reverse.hasPrevious()) {
                rawLast = null;
                break;
            }
            rawLast = reverse.previous();
        } while (!(((BankerEvent) rawLast).time <= time));
        BankerEvent event = (BankerEvent) rawLast;

        ReplayVoicePlayback voice;
        if (event != null) {
            double sinceEvent = time - event.time;
            boolean accepted = event.accepted;
            // A banker voice is offered only within 0.37 s of a decline, or about 0.466 s of an
            // accept. After that nothing is queued.
            if (!(sinceEvent >= (accepted ? 0.46570833333333334 : 0.37))) {
                // The key joins round, seat and event start, so one event is queued only once
                // while the score stays the same.
                String key = "banker|" + roundIndex + "|" + event.seat + "|" + event.startTime;
                String sound = accepted ? "banker_accept" : "banker_decline";
                voice = new ReplayVoicePlayback(key, sound, sinceEvent);
            } else {
                voice = null;
            }
        } else {
            voice = null;
        }

        boolean playing = animate && !this.released && this.isAttachedToWindow() && this.hasWindowFocus();
        float effectiveEffects = this.getEffectiveEffects();
        BankerQueue queue = this.bankerQueue;
        ArrayDeque pending = queue.queue;
        // When playback is off, detached, unfocused, released or muted, the queue is emptied and
        // stopped, so no stale voice plays later.
        if (playing && !(effectiveEffects <= 0.0F)) {
            queue.volume = effectiveEffects;
            if (queue.started) {
                SoundPlayback.setVolume(queue.player, effectiveEffects);
            }
            if (voice != null) {
                String lastKey = queue.lastKey;
                String key = voice.key;
                if (!GameUtils.valuesEqual(lastKey, key) || queue.lastScore != score) {
                    // A score change with a key already set drops whatever is queued before the
                    // new voice is added.
                    if (queue.lastKey != null && queue.lastScore != score) {
                        pending.clear();
                        queue.lastKey = null;
                        queue.stop();
                    }
                    queue.lastKey = key;
                    queue.lastScore = score;
                    pending.addLast(queue.player != null ? ReplayVoicePlayback.copy(voice) : voice);
                    queue.drain();
                }
            }
        } else {
            pending.clear();
            queue.lastKey = null;
            queue.stop();
        }

        ReplayFrame previous;
        // Both checks are read before roundIndexValue and roomInfo are overwritten below.
        boolean unchanged = this.roundIndexValue == roundIndex
            && (previous = this.roomInfo) != null
            && GameUtils.areRoundsEqual(previous, frame);
        if (this.roundIndexValue != roundIndex) {
            this.roundIndexValue = roundIndex;
        }
        this.progress = time;
        if (pokerFrame != null) {
            this.seatMarkers = pokerFrame.seatMarkers;
        }
        this.frameElapsed = time - (pokerFrame != null ? pokerFrame.startTime : frame.startTime);
        this.roomInfo = frame;
        // For the same round and an equal frame, only progress, elapsed time and markers change,
        // so the heavier rebuild below is skipped.
        if (unchanged) {
            this.invalidate();
            return;
        }

        BombPlay framePlay;
        List playCards;
        // Data from pokerFrame takes precedence over what is derived from the replay frame, both
        // here and for hands and play.
        if (pokerFrame != null && (framePlay = pokerFrame.bombPlay) != null) {
            playCards = framePlay.cards;
        } else {
            playCards = buildReplayList("play", frame.playCards);
        }
        this.fallbackCards = playCards;

        Iterable seats = frame.seats;
        List hands;
        if (pokerFrame == null || (hands = pokerFrame.bombHands) == null) {
            ArrayList builtHands = new ArrayList(IterableUtils.sizeOf(seats));
            hands = builtHands;
            int handIndex = 0;
            for (Object rawSeat : seats) {
                int nextIndex = handIndex + 1;
                if (handIndex < 0) CollectionUtilsKt.throwIndexOverflow();
                List hand = ((ReplaySeat) rawSeat).hand;
                builtHands.add(buildReplayList(String.valueOf(handIndex), hand));
                handIndex = nextIndex;
            }
        }

        BombPlay play;
        if (pokerFrame != null) {
            play = pokerFrame.bombPlay;
        } else {
            List cards = this.fallbackCards;
            String encodedPlay = frame.encodedPlay;
            if (encodedPlay != null) {
                Object parsed;
                try {
                    // A bad Base64 or JSON payload is caught and treated like a missing payload,
                    // falling back to firstCombo.
                    byte[] bytes = Base64.decode(encodedPlay, 0);
                    Charset charset = Encodings.DEFAULT;
                    String text = new String(bytes, charset);
                    parsed = new JSONObject(text);
                } catch (Throwable e) {
                    parsed = CommonUtils2.failure(e);
                }
                JSONObject object = (JSONObject) (parsed instanceof FailureResult ? null : parsed);
                if (object != null) {
                    JSONObject playObject = object.optJSONObject("xinhuaBombPlay");
                    if (playObject != null) {
                        // Missing fields default to -1. If no combo has that triple-chain length
                        // and main rank, play ends up null rather than falling back.
                        int length = playObject.optInt("length", -1);
                        int rank = playObject.optInt("mainRank", -1);
                        Iterator combos = BombCombos.INSTANCE.enumerateCombos(cards, true).iterator();
                        Object match;
                        BombPlay combo;
                        do {
                            if (!combos.hasNext()) {
                                match = null;
                                break;
                            }
                            match = combos.next();
                            combo = (BombPlay) match;
                        } while (!combo.type.equals(new TripleChain(length)) || combo.mainRank != rank);
                        play = (BombPlay) match;
                    } else {
                        play = BombCombos.INSTANCE.firstCombo(cards);
                    }
                } else {
                    play = BombCombos.INSTANCE.firstCombo(cards);
                }
            } else {
                play = BombCombos.INSTANCE.firstCombo(cards);
            }
        }

        ArrayList seatTotals = new ArrayList(IterableUtils.sizeOf(seats));
        for (ReplaySeat replaySeat : (Iterable<ReplaySeat>) seats) {
            seatTotals.add(Integer.valueOf(replaySeat.score));
        }
        ArrayList seatScores = new ArrayList(IterableUtils.sizeOf(seats));
        int scoreIndex = 0;
        for (Object rawSeat : seats) {
            int nextIndex = scoreIndex + 1;
            if (scoreIndex < 0) CollectionUtilsKt.throwIndexOverflow();
            ReplaySeat replaySeat = (ReplaySeat) rawSeat;
            Integer seatScore = replaySeat.score;
            Integer cardScore = replaySeat.cardScore;
            Integer bombScore = replaySeat.bombScore;
            Integer totalScore = replaySeat.totalScore;
            seatScores.add(new SeatScore(scoreIndex, seatScore, totalScore, cardScore, bombScore));
            scoreIndex = nextIndex;
        }

        List seatOrder = frame.seatOrder;
        Integer roundNumber = frame.roundNumber;
        Integer activeSeat = frame.activeSeat;
        ArrayList handCopies = new ArrayList(IterableUtils.sizeOf(hands));
        for (List hand : (Iterable<List>) hands) {
            handCopies.add(Lists.copyList(hand));
        }
        // Hands are copied twice, so the room does not share lists with the frame or the poker
        // frame.
        room.hands = Lists.copyList(handCopies);

        ArrayList trickHistory;
        if (frame != null && frame.finished) {
            trickHistory = new ArrayList(IterableUtils.sizeOf(hands));
            for (List hand : (Iterable<List>) hands) {
                trickHistory.add(Lists.copySeatList(hand));
            }
        } else {
            trickHistory = null;
        }
        room.trickHistory = trickHistory;

        DealPhase dealPhase = frame != null && frame.finished ? DealPhase.FINISHED
            : GameUtils.valuesEqual(frame != null ? frame.phase : null, "CHOOSING_POISON")
                ? DealPhase.CHOOSING_POISON : DealPhase.PLAYING;
        List finishedList = frame != null ? frame.finishedPlayers : null;
        List emptyList = EmptyLists.EMPTY;
        List finishedPlayers = finishedList == null ? emptyList : finishedList;
        List finishedForSet = frame != null ? frame.finishedPlayers : null;
        Set finishedSet = Lists.toSet(finishedForSet != null ? finishedForSet : emptyList);
        Integer chosenSeat = frame != null ? frame.chosenSeat : null;
        Integer poisonSeat = GameUtils.valuesEqual(frame != null ? frame.phase : null, "CHOOSING_POISON")
            ? activeSeat : null;
        List endedFlags;
        boolean ended;
        if (frame != null && (endedFlags = frame.endedFlags) != null) {
            ended = GameUtils.valuesEqual(Lists.firstOrNull(endedFlags), Boolean.TRUE);
        } else {
            ended = false;
        }
        // Seat 0's hand is used as the user hand. A frame with no seats would make this get(0)
        // throw.
        List userHand = (List) room.hands.get(0);
        ArrayList allHands = room.hands;
        ArrayList handSizes = new ArrayList(IterableUtils.sizeOf(allHands));
        for (List hand : (ArrayList<List>) allHands) {
            handSizes.add(Integer.valueOf(hand.size()));
        }
        int activeValue = activeSeat != null ? activeSeat.intValue() : 0;
        // Without a seat order from the frame, seats run 0, 1, 2, 3.
        List order = seatOrder == null
            ? CollectionUtilsKt.listOf(new Integer[]{0, 1, 2, 3})
            : seatOrder;
        int roundValue = roundNumber != null ? roundNumber.intValue() : 0;
        Integer seatValue = seat;
        room.state = new XinhuaBombMatchState(
            dealPhase,
            null,
            null,
            handSizes,
            userHand,
            activeValue,
            play,
            play,
            seatValue,
            null,
            null,
            0,
            null,
            null,
            null,
            0,
            poisonSeat,
            null,
            chosenSeat,
            0,
            order,
            finishedSet,
            finishedPlayers,
            null,
            false,
            null,
            ended,
            0,
            roundIndex,
            roundValue,
            null,
            0,
            seatScores,
            null,
            null,
            1595276326,
            54
        );

        Integer frameRound = frame.roundNumber;
        int resetRound;
        if (frameRound != null) {
            resetRound = frameRound;
        } else {
            resetRound = 0;
        }
        // endRound and lastPlayerCount both restart from the frame's round number, or 0 if it has
        // none.
        this.endRound = resetRound;
        this.lastPlayerCount = resetRound;
        this.bombPlayed2 = false;

        int nameIndex = 0;
        for (Object rawSeat : seats) {
            int nextIndex = nameIndex + 1;
            if (nameIndex < 0) CollectionUtilsKt.throwIndexOverflow();
            // set() needs playerNames to already hold a slot for every seat in the frame, or it
            // throws.
            this.playerNames.set(nameIndex, ((ReplaySeat) rawSeat).name);
            nameIndex = nextIndex;
        }

        this.phase = frame.finished ? GamePhase2.FINISHED
            : GameUtils.valuesEqual(frame.phase, "CHOOSING_POISON") ? GamePhase2.CHOOSING_POISON : GamePhase2.PLAYING;
        Integer frameActive = frame.activeSeat;
        this.activeIndex = frameActive != null ? frameActive.intValue() : 0;
        List flags = frame.endedFlags;
        this.autoPlay = flags != null ? GameUtils.valuesEqual(Lists.firstOrNull(flags), Boolean.TRUE) : false;
        // Both the current trick and the hand state show the play chosen above, which may be null.
        this.currentTrick = this.handState = room.state.displayedPlay;
        this.selectedIndex = seat;
        this.cardOrder = room.state.userHand;
        this.invalidate();
    }

    public final Bitmap loadCardBitmap(final BombCard card) {
        String key;
        // A null card, or a card with a null key, is cached under "back".
        if (card == null || (key = card.key) == null) {
            key = "back";
        }

        final LinkedHashMap bitmapCache = this.bitmapCache4;
        Object cached = bitmapCache.get(key);
        if (cached == null) {
            Bitmap face;
            if (card == null) {
                face = (Bitmap) MapUtil.findAsset(this.cardRenderer.getSheet(), "gf_back");
                face.prepareToDraw();
            } else {
                boolean special = card.special;
                face = this.cardRenderer.createFaceBitmap(card.suit, card.rank, special, 720.0F, 1116.0F, false);
            }

            // Each key's bitmap is built once and then served from bitmapCache4.
            cached = makeCardBitmap(face, card == null);
            bitmapCache.put(key, cached);
        }

        return (Bitmap) cached;
    }

    public final float toScreenY(float y) {
        // Same mapping as toScreenX, for the vertical axis.
        return y * this.unitScale + this.tableBounds.top;
    }

    public final boolean handleTouch(MotionEvent event) {
        if (!this.released && this.getTableSocialAvailable()) {
            GiftGameController broadcastLayer = this.animator;
            // An active gift overlay takes every touch first. It receives coordinates normalized
            // against a freshly computed layout.
            if (broadcastLayer.hasActiveOverlay()) {
                this.updateTableLayout();
                ValuePair point = this.screenToNormalized(event.getX(), event.getY());
                broadcastLayer.handleTouch(((Number) point.first).floatValue(), ((Number) point.second).floatValue(), event);
                return true;
            }
            ReactionOverlay reactionLayer = this.animationController;
            if (!reactionLayer.hasSelection()) {
                return false;
            }
            // The reaction layer gets raw screen coordinates, and only when it has a selection.
            // Otherwise the touch is left unhandled.
            boolean handled = reactionLayer.handleTouch(event.getX(), event.getY(), event);
            this.refreshLobbyLock();
            return handled;
        } else {
            return false;
        }
    }

    public final List getSeatScores() {
        ArrayList zeros;
        // Despite the name, this returns per-seat team values. In read-only mode they come from
        // the replay frame, with a null team read as 0.
        if (this.readOnly) {
            ReplayFrame frame = this.roomInfo;
            if (frame != null) {
                Iterable seats = frame.seats;
                if (seats != null) {
                    ArrayList teams = new ArrayList(IterableUtils.sizeOf(seats));
                    for (ReplaySeat replaySeat : (Iterable<ReplaySeat>) seats) {
                        Integer team = replaySeat.team;
                        teams.add(Integer.valueOf(team != null ? team.intValue() : 0));
                    }
                    return teams;
                }
            }

            // If there is no frame or seat list, four zeros are returned.
            zeros = new ArrayList(4);
            for (int i = 0; i < 4; i++) {
                zeros.add(Integer.valueOf(0));
            }
        } else {
            // While the poison seat is being chosen, teams are reported as all zero rather than
            // read from seatTeam.
            if (this.phase != GamePhase2.CHOOSING_POISON) {
                return Lists2.copyToList(this.gameState.seatTeam);
            }

            zeros = new ArrayList(4);
            for (int i = 0; i < 4; i++) {
                zeros.add(Integer.valueOf(0));
            }
        }
        return zeros;
    }

    public final float getAnimProgress() {
        // With system animations turned off, progress jumps straight to complete.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            return 1.0F;
        }
        Long value = this.animStartMillis2;
        if (value != null) {
            long startMillis = value;
            // The normal transition runs 220 ms through the ease curve. While getFivePending() is
            // true it runs 920 ms linearly. With no start time recorded, progress is 0.
            if (!this.getFivePending()) {
                return this.easeInterpolator.getInterpolation(
                    CommonUtils2.clampFloat((this.nowMillis - startMillis) / 220.0F, 0.0F, 1.0F)
                );
            }
            return CommonUtils2.clampFloat((this.nowMillis - startMillis) / 920.0F, 0.0F, 1.0F);
        }
        return 0.0F;
    }

    public final void selectIndexAt(final float posX) {
        // The x position is spread across CUT_BOUNDS into indices 0..43. Positions outside the
        // bounds clamp to the ends. Example: the middle of the 1310-wide band gives 0.5 * 43 =
        // 21.5, which truncates to 21.
        final RectF bounds = CUT_BOUNDS;
        int index = CommonUtils2.clampInt(
            (int) (CommonUtils2.clampFloat((posX - bounds.left) / bounds.width(), 0.0F, 1.0F) * 43),
            0,
            43
        );
        Integer current = this.cutIndex;
        if (current == null || index != current.intValue()) {
            this.cutIndex = index;
        }
    }

    public final int getCardRank(final int seat) {
        GameRoom3 dealing = this.countdownTimer2;
        int dealt = 0;
        GameRoom2 room = this.gameState;
        if (dealing != null && this.phase == GamePhase2.DEALING) {
            double elapsed = this.getElapsedSeconds(SystemClock.uptimeMillis());
            int totalCards = room.getTotalCards();
            if (!(elapsed < 0.28)) {
                dealt = Math.min(totalCards, (int) Math.floor((elapsed - 0.28 + 1e-06) / 0.04) + 1);
            }
            dealt += 3;
            // Before 0.28 s nothing is dealt. After that one card goes out every 0.04 s, capped at
            // the total. The 1e-06 keeps exact multiples from rounding down. The +3 and the /4
            // give this seat its share of the round-robin. Example: at elapsed 0.5,
            // floor(0.22/0.04)+1 = 6, plus 3 is 9. A seat 1 step after the relative seat gets
            // (9-1)/4 = 2. The +4 stops % going negative when seat is below the relative seat.
            return (dealt - (seat - room.getRelativeSeat() + 4) % 4) / 4;
        }
        // Outside dealing, seats outside the dealtCounts range count as 0 instead of throwing.
        List dealtCounts = room.state.dealtCounts;
        return ((Number) (seat >= 0 && seat < dealtCounts.size() ? dealtCounts.get(seat) : Integer.valueOf(0))).intValue();
    }

    public final LinkedHashMap groupCardsByBank() {
        Iterable cards = this.cardOrder;
        // Groups keep first-seen order by getItemIndex, and cards keep their order within a group.
        LinkedHashMap groups = new LinkedHashMap();
        for (Object rawCard : cards) {
            Integer index = this.getItemIndex((BombCard) rawCard);
            Object group = groups.get(index);
            if (group == null) {
                group = GroupUtils.putNewList(groups, index);
            }
            ((List) group).add(rawCard);
        }

        LinkedHashMap ordered = new LinkedHashMap(MapSizing.capacityFor(groups.size()));
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            Object key = entry.getKey();
            Iterable list = (List) entry.getValue();
            ArrayList bigJokers = new ArrayList();
            for (Object rawCard : list) {
                if (((BombCard) rawCard).isBigJoker()) {
                    bigJokers.add(rawCard);
                }
            }
            ArrayList others = new ArrayList();
            for (Object rawCard : list) {
                if (!((BombCard) rawCard).isBigJoker()) {
                    others.add(rawCard);
                }
            }
            // Big jokers go to the front of each group. Both parts keep their original relative
            // order.
            ordered.put(key, Lists.concat(bigJokers, others));
        }

        return ordered;
    }

    public final void updateTableLayout() {
        // The 1870 x 841 design is fitted without distortion and centred. Example: a 3740 x 841
        // view gets scale 1 and a left edge at 935.
        float scale = Math.min((float) this.getWidth() / 1870.0F, (float) this.getHeight() / 841.0F);
        this.unitScale = scale;
        float width = 1870.0F * scale;
        float height = scale * 841.0F;
        this.tableBounds.set(
            ((float) this.getWidth() - width) / 2.0F,
            ((float) this.getHeight() - height) / 2.0F,
            ((float) this.getWidth() + width) / 2.0F,
            ((float) this.getHeight() + height) / 2.0F
        );
    }

    public final float computeSpacing(final float cardHeight, final int cardCount, final boolean activeGroup) {
        // Zero or one card has no gaps. Returning here also keeps the divisions by cardCount - 1
        // below from dividing by zero.
        if (cardCount <= 1) {
            return 0.0F;
        } else {
            float ratio;
            if (cardCount != 2) {
                if (cardCount != 3) {
                    if (cardCount != 4) {
                        ratio = Math.min(0.15F, Math.max(0.055F, 0.6F / (float) (cardCount - 1)));
                    } else {
                        ratio = 0.18F;
                    }
                } else {
                    ratio = 0.25F;
                }
            } else {
                ratio = 0.22F;
            }

            // Example: 5 cards of height 200 give ratio 0.15. That makes spacing min(30, 132/4 =
            // 33) = 30 and maxSpacing max(30, min(44, 256/4 = 64)) = 44.
            float gaps = (float) (cardCount - 1);
            float spacing = Math.min(ratio * cardHeight, 132.0F / gaps);
            float maxSpacing = Math.max(
                spacing,
                Math.min(
                    0.22F * cardHeight,
                    CommonUtils2.maxFloat(480.0F - cardHeight - 24.0F, 0.0F) / gaps
                )
            );
            // the active group of a tall stack fans out with the card scale
            return cardCount > 6 && activeGroup ? (spacing - maxSpacing) * this.cardScale + maxSpacing : spacing;
        }
    }

    public final float getTableBottom() {
        // Before updateTableLayout has set a positive scale there is no layout to measure, so a
        // fixed design height is used.
        if (this.unitScale <= 0.0F) {
            return FALLBACK_HEIGHT;
        } else {
            int sdk = Build.VERSION.SDK_INT;
            int bottomInset = 0;
            // API 30 reads system-bar and cutout insets. Older versions use the legacy bottom
            // system-window inset. No root insets means no inset.
            if (sdk >= 30) {
                WindowInsets rootInsets = this.getRootWindowInsets();
                if (rootInsets != null) {
                    Insets insets = rootInsets.getInsets(WindowInsets.Type.systemBars()
                            | WindowInsets.Type.displayCutout());
                    if (insets != null) {
                        bottomInset = insets.bottom;
                    }
                }
            } else {
                WindowInsets rootInsets = this.getRootWindowInsets();
                if (rootInsets != null) {
                    bottomInset = rootInsets.getSystemWindowInsetBottom();
                }
            }

            // The result is in design units, not pixels: the visible height below the table top,
            // minus the bottom inset, divided by the scale, minus the margin.
            return (this.getHeight() - this.tableBounds.top - bottomInset) / this.unitScale - BOTTOM_MARGIN;
        }
    }
}
