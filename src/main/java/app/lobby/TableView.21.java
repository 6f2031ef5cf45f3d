package app.lobby;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TableView extends View implements GameListener {
    public boolean touchLocked;
    public boolean autoPlay;
    public boolean cutActive;
    public Integer cutIndex;
    public boolean resultAnimated;
    public ResultDialog dialog;
    public Integer dialogStateId;
    public boolean cutAnimating;
    public long animStartMillis;
    public CardPlay previousPlay;
    public long animEndMillis;
    public CardPlay lastPlay;
    public boolean cutChosen;
    public Integer lastPlayerSeat;
    public boolean cutPending;
    public long cutChangedAt;
    public String lastCutId;
    public int currentSeat;
    public boolean winnerAnnounced;
    public boolean hoverHandled;
    public boolean playIntroShown;
    public TablePhase lastPhase;
    public RoundState lastActionState;
    public RoomClient roomClient;
    public boolean shuffleDone;
    public Integer lastWinnerSeat;
    public Integer acknowledgedRoundId;
    public String eventKey;
    public long shuffleStartedAt;
    public Integer scheduledDecision;
    public int frameCount;
    public long lastFrameAt;
    public long winnerChangedAt;
    public boolean closing;
    public long dealStartedAt;
    public boolean phaseHandled;
    public Long roomStartedAt;
    public long cutStartedAt;
    public boolean detachedFlag;
    public boolean effectsOff;
    public long lastTickAt;
    public String modeName;
    public Integer expandedGroupKey;
    public TableTheme theme;
    public String roomTitle;
    public float cardScale;
    public int cardWidth;
    public boolean replayMode;
    public RoundState previousState;
    public double elapsedSeconds;
    public boolean selecting;
    public PlayAnimation playAnimation;
    public Integer pressedSeat;
    public TableOptions options;
    public boolean menuOpen;
    public int columns;
    public Integer focusSeat;
    public int lastStake;
    public int displayedStake;
    public int stakeIncrease;
    public long stakeChangedAt;
    public Integer touchedSeat;
    public long stakeStartedAt;
    public boolean flightShown;
    public boolean stakeSettled;
    public OverlayState overlay;
    public boolean pressed;
    public boolean nextMatchScheduled;
    public String dragCardId;
    public ScoreBoard scoreBoard;
    public Long roomExpiresAt;
    public boolean dragging;
    public final String tableId;
    public final boolean landscape;
    public final List players;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean readOnly;
    public final boolean clubMode;
    public Map seatMap;
    public double scale;
    public final Paint paint;
    public final Rect bounds;
    public final CardAtlas cardAtlas;
    public final Bitmap cardBack;
    public final ArrayList avatarNames;
    public final ArrayList playerNames;
    public final Bitmap tableBackground;
    public final GameRoom2 gameState;
    public final SeatLayout seatLayout;
    public Set revealedIds;
    public Set selectedIds;
    public double zoom;
    public int handOffset;
    public Object pendingTouch;
    public final SnapshotPublisher snapshotPublisher;
    public TablePhase tablePhase;
    public final SoundPlayer soundPlayer;
    public final ActionBubbles bubbles;
    public int shuffleStep;
    public boolean shuffling;
    public long phaseChangedAt;
    public List hand;
    public PointF lastTouch;
    public final float density;
    public int hoverIndex;
    public final LinkedHashSet hoverIds;
    public int lastPhaseSeat;
    public final FlightAnimator flights;
    public boolean roomAnimating;
    public final LinkedHashMap cardCache;
    public int cardCacheRoundId;
    public int cutRoundId;
    public final Paint overlayPaint;

    /**
     * Returns false when no card is marked; otherwise reports whether the deal animation has
     * reached the marked card.
     */
    public final boolean isMarkedCardDealt() {
        GameRoom2 room = gameState;
        Integer markedIndex = room.state.markedCardIndex;
        boolean dealt = false;
        if (markedIndex != null) {
            int marked = markedIndex;
            double elapsed = dealElapsedSeconds(SystemClock.uptimeMillis());
            int cardCount = room.dealCardCount();
            // Cards start landing 0.28 s into the deal, then one every 0.04 s.
            int dealtCount = elapsed < 0.28
                    ? 0
                    : Math.min(cardCount, (int) Math.floor((elapsed - 0.28 + 1e-06) / 0.04) + 1);
            // The index is zero-based, so the card at index n is dealt once more than n cards have
            // landed. For example, at 0.40 s, floor((0.12 + 1e-06) / 0.04) + 1 = 4 cards, which
            // covers indices 0 to 3. The 1e-06 keeps 0.12 / 0.04 from rounding down to 2.999 and
            // dropping a card.
            if (dealtCount > marked) {
                dealt = true;
            }
        }
        return dealt;
    }

    /**
     * Mirrors the room's current round state into view fields, the published snapshot, bubbles and
     * animations. Read-only views return before anything is applied. Checked exceptions from JSON
     * building are rethrown unchanged.
     */
    public final void onStateUpdated() {
        try {
            LinkedHashMap cache = cardCache;
            if (readOnly) {
                return;
            }
            GameRoom2 room = gameState;
            RoundState state = room.state;
            applyState(state);
            refresh();
            boolean active = room.isActive();
            int roundId = state.roundId;
            Integer acknowledged;
            // The acknowledged round survives only while the room is active and still on that same
            // round id; anything else clears it.
            if (!active || (acknowledged = acknowledgedRoundId) == null || acknowledged.intValue() != roundId) {
                acknowledgedRoundId = null;
            }
            boolean resultReady = state.resultReady;
            RoundPhase phase = state.phase;
            if (!resultReady && phase != RoundPhase.FINISHED) {
                resultAnimated = false;
                Dialog shown = dialog;
                if (shown != null) {
                    shown.dismiss();
                }
                dialog = null;
                dialogStateId = null;
                animStartMillis = 0L;
                animEndMillis = 0L;
            } else {
                Integer shownRound = dialogStateId;
                // dialogStateId is set before posting, so later updates for the same round do not
                // post a second delayed show. Any dialog already open is dismissed first.
                if (shownRound == null || shownRound.intValue() != roundId) {
                    dialogStateId = roundId;
                    boolean animated = resultAnimated = state.animateResult;
                    Dialog shown = dialog;
                    if (shown != null) {
                        shown.dismiss();
                    }
                    dialog = null;
                    animEndMillis = Long.MAX_VALUE;
                    animStartMillis = Long.MAX_VALUE;
                    postDelayed(new DelayedShow(this, roundId, animated, 0), 1200L);
                }
            }
            if (phase == RoundPhase.FINISHED) {
                onRoundFinished();
            }
            boolean showsTable = Arrays.asList(RoundPhase.CHOOSING_POISON, RoundPhase.PLAYING, RoundPhase.FINISHED)
                    .contains(phase);
            List empty = Collections.emptyList();
            boolean autoPlayEnabled = state.autoPlayEnabled;
            int stake = state.stake;
            Integer playedSeat = state.playerSeat;
            int turnSeat = state.turnSeat;
            Integer winner = state.winnerSeat;
            CardPlay play = state.tablePlay;
            if (showsTable) {
                File avatarDir = PlayerRoster.avatarDir;
                Context context = getContext();
                ArrayList hands;
                // A finished round prefers finalHands. Otherwise each seat's hand list is copied
                // so the snapshot does not share lists with room.hands.
                if (room.state.phase == RoundPhase.FINISHED) {
                    hands = room.finalHands;
                    if (hands == null) {
                        hands = new ArrayList<>(room.hands.size());
                        for (Object seatHand : room.hands) {
                            hands.add(new ArrayList<>((List) seatHand));
                        }
                    }
                } else {
                    hands = new ArrayList<>(room.hands.size());
                    for (Object seatHand : room.hands) {
                        hands.add(new ArrayList<>((List) seatHand));
                    }
                }
                ArrayList faces = new ArrayList<>(hands.size());
                for (Object seatHand : hands) {
                    ArrayList seatFaces = new ArrayList<>();
                    for (Object card : (Iterable) seatHand) {
                        seatFaces.add(toCardFace((Card) card));
                    }
                    faces.add(seatFaces);
                }
                ArrayList roster = PlayerRoster.build(context, faces, avatarNames, GameType.BOMB, tableId);
                ArrayList playerInfos = new ArrayList<>(roster.size());
                boolean club = clubMode;
                int seatIndex = 0;
                for (Object item : roster) {
                    PlayerInfo info = (PlayerInfo) item;
                    String name;
                    // Seat 0 always takes the local name. Avatars are encoded only for seat 0, or
                    // for every seat in club mode, falling back to the roster's avatar data when
                    // encoding yields null.
                    if (seatIndex == 0) {
                        name = PlayerRoster.selfName;
                    } else {
                        NameFormatter formatter = Names.DEFAULT;
                        name = AppServices.names().displayName((String) playerNames.get(seatIndex));
                    }
                    List seats = state.seats;
                    Integer score = ((SeatStats) seats.get(seatIndex)).score;
                    int scoreValue = score != null ? score.intValue() : 0;
                    String avatar;
                    if (!club && seatIndex != 0) {
                        avatar = null;
                    } else {
                        WeakHashMap encoderCache = AvatarEncoder.cache;
                        avatar = AvatarEncoder.encode(avatarBitmap(seatIndex));
                        if (avatar == null) {
                            avatar = info.avatarData;
                        }
                    }
                    String avatarKind = club ? "LobbyAvatar" : info.avatarKind;
                    int seatNumber = ((Number) ArrayOps.asList(room.seatNumbers).get(seatIndex)).intValue();
                    Integer level = ((SeatStats) seats.get(seatIndex)).level;
                    Integer rank = ((SeatStats) seats.get(seatIndex)).rank;
                    Integer badge = ((SeatStats) seats.get(seatIndex)).badge;
                    playerInfos.add(PlayerInfo.copy(info, name, null, null, null, null, scoreValue, avatarKind, avatar,
                            Integer.valueOf(seatNumber), level, rank, badge, null, null, 12318));
                    seatIndex++;
                }
                // The winner is highlighted if there is one, otherwise the turn seat; a highlight
                // override leaves this null.
                Integer highlightSeat = state.highlightOverride == null
                        ? Integer.valueOf(winner != null ? winner.intValue() : turnSeat)
                        : null;
                ArrayList playFaces;
                if (play != null) {
                    playFaces = new ArrayList<>();
                    for (Object card : (Iterable) play.cards) {
                        playFaces.add(toCardFace((Card) card));
                    }
                } else {
                    playFaces = null;
                }
                List tableCards = playFaces == null ? empty : playFaces;
                boolean finished = phase == RoundPhase.FINISHED;
                JSONObject extras = new JSONObject();
                List decisions = state.bankerDecisions;
                ArrayList decisionValues = new ArrayList<>(decisions.size());
                // Open decisions become explicit JSON nulls, so the array keeps one entry per
                // decision in order.
                for (Object vote : decisions) {
                    Object value = (Boolean) vote;
                    if (value == null) {
                        value = JSONObject.NULL;
                    }
                    decisionValues.add(value);
                }
                // put returns the same object, so extras and extrasWithDecisions are one JSON
                // object.
                JSONObject extrasWithDecisions = extras.put("xinhuaBankerDecisions", new JSONArray(decisionValues));
                PlayPattern pattern = play != null ? play.pattern : null;
                BombPattern bomb = pattern instanceof BombPattern ? (BombPattern) pattern : null;
                if (bomb != null) {
                    extrasWithDecisions.put("xinhuaBombPlay",
                            new JSONObject().put("length", bomb.length).put("mainRank", play.mainRank));
                }
                String extrasJson = extrasWithDecisions.toString();
                byte[] bytes = extrasJson.getBytes(StandardCharsets.UTF_8);
                // NO_WRAP keeps the Base64 text on a single line.
                String encodedExtras = Base64.encodeToString(bytes, Base64.NO_WRAP);
                Integer playedBy = play != null ? playedSeat : null;
                String mode = modeName;
                if (mode == null) {
                    mode = club ? "club" : "online";
                }
                String phaseName = phase.name();
                boolean replay = replayMode;
                Double turnSeconds;
                // A club turn orbit sends no turn seconds. Otherwise the poison phase uses its own
                // seconds against a 60 s limit, and other phases use 99 against 99.
                if (getUsesClubTurnOrbit()) {
                    turnSeconds = null;
                } else {
                    turnSeconds = (double) (phase == RoundPhase.CHOOSING_POISON ? state.poisonSeconds : 99);
                }
                double timerLimit = phase == RoundPhase.CHOOSING_POISON ? 60.0 : 99.0;
                // Only the first flag carries auto-play; the other three are always false.
                List seatFlags = Arrays.asList(autoPlayEnabled, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
                TableSnapshot snapshot = new TableSnapshot(state.statusText, highlightSeat, playerInfos, tableCards,
                        finished, encodedExtras, null, null, state.roundScores, Integer.valueOf(maxPlayers),
                        Integer.valueOf(stake), null, playedBy, mode, phaseName, turnSeconds, Double.valueOf(timerLimit),
                        state.totalScores, state.roundNumber, seatFlags, null, null, null, Boolean.valueOf(replay),
                        1043870112);
                // While choosing poison, nobody has decided yet when every banker decision is still open.
                boolean undecided = false;
                if (phase == RoundPhase.CHOOSING_POISON) {
                    undecided = true;
                    for (Object vote : decisions) {
                        if ((Boolean) vote != null) {
                            undecided = false;
                            break;
                        }
                    }
                }
                SnapshotPublisher.publish(snapshotPublisher, snapshot, roundId, undecided);
            }
            RoundState earlier = lastActionState;
            lastActionState = state;
            TableAction action = state.action;
            TableAction shownAction;
            if (action != null) {
                long sequence = action.sequence;
                TableAction earlierAction;
                boolean follows;
                // The play follows the previous one only when it is in the same round, its
                // sequence is exactly one higher (for example 7 then 8), the earlier state had an
                // earlier play, and a different seat played.
                if (earlier != null && earlier.roundId == roundId && (earlierAction = earlier.action) != null
                        && (earlierAction.sequence == sequence - 1L && earlier.earlierPlay != null)
                        && !Objects.equals(earlier.playerSeat, playedSeat)) {
                    follows = true;
                } else {
                    follows = false;
                }
                String type = action.type;
                // Pass and "cannot" actions, and actions with no table play, are shown as they
                // are. Otherwise a play bubble is built with 1 when the action has detail and 2
                // when it does not.
                shownAction = !Objects.equals(type, "pass") && !Objects.equals(type, "cannot") && play != null
                        ? Actions.forPlay(sequence, play, action.detail != null ? 1 : 2, follows)
                        : action;
            } else {
                shownAction = null;
            }
            float effects = getEffectiveEffects();
            bubbles.show(shownAction, effects, !effectsOff, Integer.valueOf(roundId), state.handCounts,
                    state.playerSeat);
            // The clear runs after show, so outside PLAYING and FINISHED no bubble remains.
            if (phase != RoundPhase.PLAYING && phase != RoundPhase.FINISHED) {
                bubbles.clear();
            }
            focusSeat = state.highlightedSeat;
            // Track stake changes so the counter can animate from the previous value.
            if (stake != lastStake) {
                long now = SystemClock.uptimeMillis();
                if (stake > 0) {
                    int previous = lastStake;
                    // The start time is set only when going from zero to a positive stake, so
                    // later raises keep the original start.
                    if (previous == 0) {
                        stakeStartedAt = now;
                    }
                    int increase;
                    // The increase is zero when there was no positive stake before or when the
                    // stake dropped. For example, 20 to 50 gives 30, and 50 to 20 gives 0.
                    if (previous <= 0 || (increase = stake - previous) < 0) {
                        increase = 0;
                    }
                    stakeIncrease = increase;
                    displayedStake = stake;
                    stakeSettled = false;
                } else {
                    // A non-positive stake shows the final stake if it is positive; otherwise the
                    // last displayed value stays. The counter counts as settled only when
                    // something positive is displayed.
                    int finalStake = state.finalStake;
                    if (finalStake > 0) {
                        displayedStake = finalStake;
                    }
                    stakeSettled = displayedStake > 0;
                    stakeIncrease = 0;
                }
                lastStake = stake;
                stakeChangedAt = now;
            }
            TablePhase next;
            // The switch maps RoundPhase by ordinal, so it depends on the declaration order of
            // RoundPhase; reordering or inserting constants silently changes the mapping, and an
            // unmapped ordinal throws MissingBranchException.
            switch (phase.ordinal()) {
                case 0:
                    next = TablePhase.WAITING;
                    break;
                case 1:
                    next = TablePhase.SHUFFLING;
                    break;
                case 2:
                    next = TablePhase.CUTTING;
                    break;
                case 3:
                    next = TablePhase.DEALING;
                    break;
                case 4:
                    next = TablePhase.CHOOSING_POISON;
                    break;
                case 5:
                    next = TablePhase.PLAYING;
                    break;
                case 6:
                    next = TablePhase.FINISHED;
                    break;
                default:
                    throw new MissingBranchException();
            }
            // Cut state is wiped on a new round and on every update during SHUFFLING.
            if (cutRoundId != roundId || next == TablePhase.SHUFFLING) {
                cutRoundId = roundId;
                cutChosen = false;
                cutPending = false;
                cutIndex = null;
                cutActive = false;
                cutAnimating = false;
            }
            Card cutCard = state.cutCard;
            // The pending cut is cleared outside CUTTING, and as soon as the cut card is known.
            if (next != TablePhase.CUTTING || cutCard != null) {
                cutPending = false;
            }
            TablePhase previousPhase = lastPhase;
            // This block runs when the phase changes or the turn seat changes. The shuffle
            // restarts on any such change during SHUFFLING, but the cut and deal timers restart
            // only on an actual phase change.
            if (previousPhase != next || lastPhaseSeat != turnSeat) {
                boolean phaseChanged = previousPhase != next;
                phaseChangedAt = SystemClock.uptimeMillis();
                lastPhase = next;
                lastPhaseSeat = turnSeat;
                phaseHandled = false;
                if (next == TablePhase.SHUFFLING) {
                    shuffling = true;
                    shuffleStartedAt = SystemClock.uptimeMillis();
                    shuffleDone = false;
                    shuffleStep = -1;
                }
                if (next == TablePhase.CUTTING && phaseChanged) {
                    cutStartedAt = SystemClock.uptimeMillis();
                    cutActive = false;
                    cutAnimating = false;
                    cutIndex = null;
                }
                if (next != TablePhase.CUTTING) {
                    cutActive = false;
                    cutAnimating = false;
                    cutIndex = null;
                }
                if (next == TablePhase.DEALING && phaseChanged) {
                    dealStartedAt = SystemClock.uptimeMillis();
                }
                if (next != TablePhase.PLAYING) {
                    playIntroShown = false;
                }
            }
            // The accessibility announcement is made only when the winner becomes seat 0.
            if (!Objects.equals(lastWinnerSeat, winner)) {
                lastWinnerSeat = winner;
                winnerChangedAt = SystemClock.uptimeMillis();
                winnerAnnounced = false;
                if (winner != null && winner.intValue() == 0) {
                    announceForAccessibility(state.statusText);
                }
            }
            RoomClient client = roomClient;
            Integer decision = state.pendingDecision;
            if (client != null && decision != null) {
                // The key joins round, action sequence (or "null" when there is no action) and
                // decision. A new key posts one delayed update after 1200 ms. If the same key
                // arrives while scheduledDecision is null, the decision is resolved at once
                // instead of being posted again.
                String key = roundId + ":" + String.valueOf(action != null ? Long.valueOf(action.sequence) : null)
                        + ":" + decision;
                if (!Objects.equals(key, eventKey)) {
                    eventKey = key;
                    scheduledDecision = decision;
                    postDelayed(new DelayedUpdate(this, key, decision, 24), 1200L);
                } else if (scheduledDecision == null) {
                    room.resolveDecision(decision);
                }
            } else if (decision != null && !decision.equals(scheduledDecision)) {
                scheduledDecision = decision;
                postDelayed(new DelayedAction(this, decision, 8), 1200L);
            }
            String cutId;
            if (cutCard != null) {
                cutId = cutCard.id;
            } else {
                cutId = null;
            }
            // The sound plays only when a non-null cut card id differs from the last one.
            // lastCutId is updated even to null, so a cut that clears and reappears plays again.
            if (cutId != null && !cutId.equals(lastCutId)) {
                cutChangedAt = SystemClock.uptimeMillis();
                float cutEffects = getEffectiveEffects();
                soundPlayer.play("cut", cutEffects);
            }
            lastCutId = cutId;
            RoundState earlierState = previousState;
            previousState = state;
            FlightAnimator animator = flights;
            // Flights are reset only at the start of a round or on the first update.
            if (earlierState == null || earlierState.roundId != roundId) {
                animator.reset();
                flightShown = false;
            }
            if (earlierState == null || earlierState.roundId != roundId || !Objects.equals(earlierState.tablePlay, play)) {
                playAnimation = null;
            }
            // Flights and sweep animations need effects on, a view attached to a window, and no
            // room animation in progress while a room client exists.
            if (!effectsOff && !detachedFlag && isAttachedToWindow() && (roomClient == null || !roomAnimating)) {
                // A play flies from its seat only when the hand counts changed by exactly the played cards.
                CardPlay flying = null;
                if (earlierState != null && earlierState.roundId == roundId
                        && (earlierState.phase == RoundPhase.PLAYING && play != null && playedSeat != null)) {
                    int seat = playedSeat;
                    if (action != null) {
                        long sequence = action.sequence;
                        // A flight needs a positive sequence, no pending decision, and an action
                        // that directly follows the previous one, or a previous action of null.
                        if (sequence > 0L && decision == null) {
                            TableAction earlierAction = earlierState.action;
                            if (earlierAction == null || sequence == earlierAction.sequence + 1L) {
                                List before = earlierState.handCounts;
                                List after = state.handCounts;
                                if (before.size() == after.size() && seat >= 0 && seat < before.size()) {
                                    boolean sameTurn = true;
                                    // Sweep plays fly only when the playing seat held the previous
                                    // turn and the action is not a pass or "cannot".
                                    if (play.pattern instanceof SweepPattern) {
                                        String type = action.type;
                                        sameTurn = seat == earlierState.turnSeat
                                                && !Objects.equals(type, "pass") && !Objects.equals(type, "cannot");
                                    }
                                    if (sameTurn) {
                                        boolean countsMatch = true;
                                        // Every seat's count must drop by exactly the expected
                                        // amount. For example, with counts [5, 7, 6, 4] and seat 1
                                        // playing 2 cards, only [5, 5, 6, 4] passes; any change at
                                        // another seat rejects the flight.
                                        for (int index = 0; index < before.size(); index++) {
                                            int played = ((Number) before.get(index)).intValue()
                                                    - ((Number) after.get(index)).intValue();
                                            if (played != (index == seat ? play.cards.size() : 0)) {
                                                countsMatch = false;
                                                break;
                                            }
                                        }
                                        if (countsMatch) {
                                            flying = play;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (flying != null) {
                    CardFlight flight = flightFor(flying);
                    if (flight != null) {
                        animator.start(getEffectiveEffects(), flight);
                    }
                }
                if (earlierState != null && earlierState.roundId == roundId && !Objects.equals(earlierState.tablePlay, play)
                        && ((phase == RoundPhase.PLAYING || phase == RoundPhase.FINISHED)
                        && (play != null ? play.pattern : null) instanceof SweepPattern)) {
                    long now = SystemClock.uptimeMillis();
                    // With system animators disabled, the sweep animation is created as instant.
                    boolean instant = !ValueAnimator.areAnimatorsEnabled();
                    playAnimation = new PlayAnimation(now, instant);
                }
            }
            // Without a room client, the next match is scheduled once per result; the flag rearms
            // only after the result is no longer ready.
            if (roomClient == null && resultReady && !nextMatchScheduled) {
                nextMatchScheduled = true;
                postDelayed(new GameViewRunnable(this, 0), 1200L);
            } else if (!resultReady) {
                nextMatchScheduled = false;
            }
            tablePhase = next;
            currentSeat = turnSeat;
            autoPlay = autoPlayEnabled;
            previousPlay = state.earlierPlay;
            lastPlay = play;
            lastPlayerSeat = playedSeat;
            LinkedHashSet ids = hoverIds;
            Set stateIds = state.highlightedIds;
            // hoverHandled is reset only when the highlighted ids actually differ. The ids are
            // then copied into this view's own set.
            if (!Objects.equals(ids, stateIds)) {
                hoverHandled = false;
            }
            ids.clear();
            ids.addAll(stateIds);
            hand = state.handCards;
            updateHandLayout();
            if (next == TablePhase.SHUFFLING || next == TablePhase.CUTTING || next == TablePhase.DEALING) {
                prepareDeck();
            }
            // The card cache is emptied on a new round or an empty hand. After that, only entries
            // for cards still in hand are kept.
            if (cardCacheRoundId != roundId || hand.isEmpty()) {
                cache.clear();
                cardCacheRoundId = roundId;
            }
            Set cachedIds = cache.keySet();
            ArrayList handIds = new ArrayList<>(hand.size());
            for (Object card : hand) {
                handIds.add(((Card) card).id);
            }
            cachedIds.retainAll(new LinkedHashSet<>(handIds));
            // A drag ends once the dragged card has left the hand.
            if (dragCardId != null) {
                boolean stillHeld = false;
                for (Object card : hand) {
                    if (Objects.equals(((Card) card).id, dragCardId)) {
                        stillHeld = true;
                        break;
                    }
                }
                if (!stillHeld) {
                    dragCardId = null;
                    dragging = false;
                    selecting = false;
                }
            }
            // The expanded group collapses when it is missing or holds six cards or fewer.
            List group = (List) cardGroups().get(expandedGroupKey);
            if ((group != null ? group : empty).size() <= 6) {
                expandedGroupKey = null;
            }
            updateSelection();
            updateButtons();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Lets checked exceptions (such as JSONException) propagate unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
