package game;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.SystemClock;
import android.widget.FrameLayout;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

// Part of BoardView: applies a new game snapshot to the table. It picks the cue, sound and
// animation to play, and updates the selection, timer, and settlement state.
// Members declared in other parts of this class that this part uses:
//   public static void refreshView(BoardView view, int index, boolean flag, int mode)
//   private final Bitmap getDisplayedOpponentAvatar()
//   public final String getPlayerName(boolean flag)
//   public final void saveCheckpoint(boolean flag)
//   public final void resetSelection()
//   public final boolean isAwaitingPlay()
//   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
public final class BoardView extends FrameLayout implements Sized, GameListener {
    public boolean idleHintShown;
    public RoundResult3 roundState;
    public boolean interactionLocked;
    public long lastUpdateTime;
    public boolean flipped;
    public long animStartTime;
    public boolean isGameOver;
    public String betLabel;
    public long opponentTurnStartTime;
    public Long animationStart;
    public String pendingFrom;
    public Long cachedTurnDeadline;
    public long chooseStartTime;
    public boolean closed;
    public double scale;
    public boolean chooseTimerRunning;
    public TableUpdater tableUpdater;
    public boolean animating2;
    public AudioOutlet3 bridge;
    public int roundNumber;
    public long eventSequence;
    public GameActivityRef listener;
    public int lastRoundIndex;
    public GameSnapshot tableState;
    public boolean isAnimating;
    public boolean birdChoiceDone;
    public boolean destroyed;
    public final boolean allowSeatChange;
    public List seats;
    public final Integer maxPlayers;
    public final boolean isObserver;
    public final FastBattleCheckpointHost gameController;
    public final AnimationQueue animator2;
    public boolean boardDirty;
    public Map cardCounts;
    public final Paint fillPaint;
    public final TypedAttributes cardPool;
    public String label;
    public final LinkedHashSet activeSeats;
    public final SharedPreferences prefs2;
    public final FrameLayout overlayLayer;
    public String handKey;
    public Object avatarSnapshot;
    public final DelayedTask2 hideRunnable;
    public int currentRound;
    public Bitmap boardBitmap;
    public Bitmap playerAvatar;
    public final PrefStore battleStore;
    public final CardAnimator animationPlayer;
    public float cardScale;
    public boolean animating3;
    public TablePhase phase;
    public final DelayedTask2 autoPassTask;
    public final DelayedTask2 heartbeatTask;
    public String statusLine;
    public Map bitmapCache;
    public LinkedHashSet selectedCards;
    public boolean animateOffset;
    public String lastMessage;
    public final LinkedHashMap pendingRemovals;
    public final DelayedTask2 autoDismissRunnable;
    public final SwipeTrail deckState;
    public final LinkedHashMap fadeStates;
    public float cardSpacing2;
    public final LinkedHashMap buttonAreas;
    public final BoardLayerState layerState;

    public final void applySnapshot(GameSnapshot snapshot) {
        try {
            idleHintShown = true;
            GameSnapshot previous = this.tableState;
            boolean newRound;
            // A snapshot starts a new round when its seed or room differs from the shown one. With
            // no previous snapshot, both are compared against null.
            if (Checks.valuesEqual(previous != null ? previous.seed : null, snapshot.seed)
                    && Checks.valuesEqual(previous != null ? previous.roomId : null, snapshot.roomId)) {
                newRound = false;
            } else {
                newRound = true;
            }
            if (newRound) {
                // Stopping the queue keeps effects from the old round from playing over the new
                // one.
                this.animator2.stop();
            }
            boolean remote = this.gameController instanceof RemoteGameSession;
            boolean visible;
            // Effects play only on a live, attached view that isn't an observer and has animating3
            // set.
            if (!destroyed && !this.isObserver && animating3 && isAttachedToWindow()) {
                visible = true;
            } else {
                visible = false;
            }
            // For a remote result in the same round, the queued effect is taken out before
            // prepare, so it is prepared at most once.
            if (remote && visible && !newRound && snapshot.state.result != null) {
                AnimationQueue queue = this.animator2;
                EffectFrame pending = queue.effectType;
                if (pending != null) {
                    queue.effectType = null;
                    queue.prepare(pending);
                }
            }
            // Pick a full-screen effect: "catch pig" for a spring finish, airplane for a played plane.
            EffectFrame effect;
            effectSearch: {
                // Remote sessions skip the effect while boardDirty is set. It is cleared at the
                // end of every call, so it suppresses just one snapshot.
                if (visible && (!remote || !this.boardDirty)) {
                    noEffect: {
                        if (previous != null) {
                            String previousRoom = previous.roomId;
                            String room = snapshot.roomId;
                            if (Checks.valuesEqual(previousRoom, room)) {
                                String previousSeed = previous.seed;
                                String seed = snapshot.seed;
                                if (Checks.valuesEqual(previousSeed, seed)) {
                                    GameState2 oldState = previous.state;
                                    // Effects fire only on snapshots arriving before any result,
                                    // so a snapshot repeated after the finish can't replay them.
                                    if (oldState.result == null) {
                                        GameState2 newState = snapshot.state;
                                        RoundResult3 result = newState.result;
                                        if (oldState.phase == GamePhase.WAITING_FOR_PLAY && newState.phase == GamePhase.FINISHED
                                                && result != null && result.isSpring) {
                                            effect = EffectFrame.CATCH_PIG;
                                            break effectSearch;
                                        }
                                        if (Checks.valuesEqual(previousRoom, room) && Checks.valuesEqual(previousSeed, seed)
                                                && oldState.result == null) {
                                            LastAction action = snapshot.publicAction;
                                            CardPlay play;
                                            if (remote) {
                                                // A remote play counts only if its id is exactly one
                                                // past the previous action's id, with a missing
                                                // action counting as 0. With a previous id of 4, id
                                                // 5 can trigger the effect, but id 6 or a repeated 4
                                                // cannot.
                                                if (action == null || !action.kind.equals("play")) {
                                                    break noEffect;
                                                }
                                                LastAction previousAction = previous.publicAction;
                                                long previousId = previousAction != null ? previousAction.id : 0L;
                                                if (action.id != previousId + 1L) {
                                                    break noEffect;
                                                }
                                                play = action.play;
                                            } else {
                                                if (newState.eventLog.size() != oldState.eventLog.size() + 1) {
                                                    break noEffect;
                                                }
                                                play = newState.previousPlay;
                                            }
                                            if (play != null) {
                                                PatternType airplane = PatternType.AIRPLANE;
                                                if (play.type == airplane && play.tripleCount >= 2) {
                                                    Seat player;
                                                    if (remote) {
                                                        if (action == null) {
                                                            // Not reached with a null action, since the remote
                                                            // branch already required a "play" action.
                                                            throw new IllegalArgumentException("Required value was null.");
                                                        }
                                                        player = action.player;
                                                    } else {
                                                        player = oldState.currentPlayer;
                                                    }
                                                    int humanLeft = newState.humanCardsRemaining;
                                                    int humanPlayed = oldState.humanCardsRemaining - humanLeft;
                                                    int opponentPlayed = oldState.opponentCardsRemaining - newState.opponentCardsRemaining;
                                                    Seat human = Seat.HUMAN;
                                                    List cards = play.cards;
                                                    // The mover's count must drop by exactly the cards
                                                    // played while the other count stays put. For
                                                    // example, human 17 to 11 with a six-card plane and
                                                    // opponent unchanged qualifies. A snapshot that
                                                    // merges several moves does not.
                                                    if (player == human ? humanPlayed == cards.size() && opponentPlayed == 0
                                                            : opponentPlayed == cards.size() && humanPlayed == 0) {
                                                        effect = EffectFrame.AIRPLANE;
                                                        break effectSearch;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    effect = null;
                } else {
                    effect = null;
                }
            }
            this.boardDirty = false;
            if (effect != null) {
                this.animator2.start(animateOffset ? cardScale : 0.0F, effect);
            }
            // handKey is the seed the avatar cache belongs to. A new seed empties the cache so it
            // is rebuilt below.
            if (!Checks.valuesEqual(handKey, snapshot.seed)) {
                handKey = snapshot.seed;
                avatarSnapshot = EmptyCollection.INSTANCE;
            }
            // The avatar snapshot is rebuilt only before a result or when the cache is empty, so
            // after a result the captured avatars stay fixed. It applies only to local sessions
            // without seat change, or when there are exactly two seats.
            if ((snapshot.state.result == null || ((Collection) avatarSnapshot).isEmpty())
                    && (!(this.gameController instanceof RemoteGameSession) && !this.allowSeatChange || this.seats.size() == 2)) {
                ValuePair[] pairs = new ValuePair[2];
                String playerName = getPlayerName(true);
                Bitmap ownAvatar = this.playerAvatar;
                pairs[0] = new ValuePair(playerName, ownAvatar);
                String opponentName = getPlayerName(false);
                Bitmap displayedOpponentAvatar = getDisplayedOpponentAvatar();
                pairs[1] = new ValuePair(opponentName, displayedOpponentAvatar);
                List entries = Lists.of(pairs);
                IndexRange indices = Lists.indices(entries);
                // The loop looks only for the first index whose name or source differs. On any
                // mismatch it copies every entry and stops; if all match, nothing is copied.
                if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                    Iterator iterator = indices.iterator();
                    while (((IndexIterator) iterator).hasNext) {
                        int index = ((IndexIterator) iterator).nextInt();
                        SettlementIdentity cached = (SettlementIdentity) CollectionUtils.getOrNull(index, (List) avatarSnapshot);
                        if (cached != null) {
                            Object name = ((ValuePair) entries.get(index)).first;
                            if (Checks.valuesEqual(cached.name, name)) {
                                Object source = ((ValuePair) entries.get(index)).second;
                                // Sources compare by reference, so a different Bitmap object with
                                // the same pixels still triggers a recopy.
                                if (cached.source == source) {
                                    continue;
                                }
                            }
                        }
                        // Keep a private copy of each avatar so later bitmap changes don't leak in.
                        int capacity = Iterables.sizeOrDefault(entries);
                        ArrayList copies = new ArrayList<>(capacity);
                        for (ValuePair pair : (List<ValuePair>) entries) {
                            String name = (String) pair.first;
                            Bitmap source = (Bitmap) pair.second;
                            Bitmap copy;
                            if (source != null) {
                                Object outcome;
                                try {
                                    outcome = source.copy(Bitmap.Config.ARGB_8888, false);
                                } catch (Throwable e) {
                                    outcome = Results.failure(e);
                                }
                                // Any throwable from copy leaves that entry's copy null instead of
                                // aborting the snapshot.
                                if (outcome instanceof FailureResult) {
                                    outcome = null;
                                }
                                copy = (Bitmap) outcome;
                            } else {
                                copy = null;
                            }
                            copies.add(new SettlementIdentity(name, source, copy));
                        }
                        avatarSnapshot = copies;
                        break;
                    }
                }
            }
            boolean hasResult;
            if (snapshot.state.result != null) {
                hasResult = true;
            } else {
                hasResult = false;
            }
            resultTimer: {
                // The result timer is reset only on a new round or when the presence of a result
                // changes, so repeated result snapshots don't restart it.
                if (!newRound) {
                    RoundResult3 previousResult;
                    GameState2 previousState;
                    if (previous != null && (previousState = previous.state) != null) {
                        previousResult = previousState.result;
                    } else {
                        previousResult = null;
                    }
                    if (hasResult == (previousResult != null)) {
                        break resultTimer;
                    }
                }
                closed = hasResult && effect != null;
                // Removing first keeps at most one pending hide. It is posted 1000 ms after the
                // result appears, and lastUpdateTime is 0 while there is none.
                removeCallbacks(hideRunnable);
                lastUpdateTime = snapshot.state.result != null ? SystemClock.uptimeMillis() : 0L;
                if (snapshot.state.result != null) {
                    postDelayed(hideRunnable, 1000L);
                }
            }
            // When the remote round changes, a positive roundNumber is taken as given; otherwise
            // the counter steps by one, for example roundNumber 0 and currentRound 3 give 4. A
            // DEALING phase is left as it is.
            if (this.gameController instanceof RemoteGameSession && previous != null && !Checks.valuesEqual(previous.seed, snapshot.seed)) {
                int givenRound = this.roundNumber;
                Integer nextRound = givenRound;
                if (givenRound <= 0) {
                    nextRound = null;
                }
                this.currentRound = nextRound != null ? nextRound.intValue() : this.currentRound + 1;
                roundState = null;
                // 8 is View.GONE.
                overlayLayer.setVisibility(8);
                selectedCards.clear();
                pendingRemovals.clear();
                lastMessage = "";
                if (phase != TablePhase.DEALING) {
                    phase = TablePhase.PLAYING;
                }
            }
            TablePhase currentPhase = phase;
            TablePhase playing = TablePhase.PLAYING;
            // The choose timer restarts when the human's turn begins or turnSeconds changes. It
            // keeps running through repeated snapshots of the same turn, and chooseStartTime 0
            // means it is not running.
            if (currentPhase == playing) {
                GameState2 state = snapshot.state;
                Seat turn = state.currentPlayer;
                Seat human = Seat.HUMAN;
                if (turn == human) {
                    GamePhase gamePhase = state.phase;
                    GamePhase finished = GamePhase.FINISHED;
                    if (gamePhase != finished) {
                        if (chooseTimerRunning) {
                            Seat previousTurn;
                            GameState2 previousState;
                            if (previous != null && (previousState = previous.state) != null) {
                                previousTurn = previousState.currentPlayer;
                            } else {
                                previousTurn = null;
                            }
                            if (previousTurn == human && previous.state.phase != finished) {
                                int seconds = snapshot.turnSeconds;
                                if (previous.turnSeconds != seconds || chooseStartTime == 0L) {
                                    cardSpacing2 = snapshot.turnSeconds;
                                    chooseStartTime = SystemClock.uptimeMillis();
                                }
                            } else {
                                cardSpacing2 = snapshot.turnSeconds;
                                chooseStartTime = SystemClock.uptimeMillis();
                            }
                        } else {
                            cardSpacing2 = snapshot.turnSeconds;
                            chooseStartTime = SystemClock.uptimeMillis();
                        }
                        chooseTimerRunning = true;
                    } else {
                        chooseTimerRunning = false;
                        chooseStartTime = 0L;
                    }
                } else {
                    chooseTimerRunning = false;
                    chooseStartTime = 0L;
                }
            } else {
                chooseTimerRunning = false;
                chooseStartTime = 0L;
            }
            // Pick the voice and sound cue for the newest pass or play.
            GameSnapshot last = this.tableState;
            long nextId = eventSequence + 1L;
            GameSession2 session;
            Action2 cue;
            cueSearch: {
                GameState2 oldState;
                // this.tableState still equals previous here, so cues come only within the same
                // room and seed, before a result.
                if (last != null && Checks.valuesEqual(last.roomId, snapshot.roomId) && Checks.valuesEqual(last.seed, snapshot.seed)
                        && (oldState = last.state).result == null) {
                    GameState2 newState = snapshot.state;
                    LastAction lastAction = last.publicAction;
                    LastAction action = snapshot.publicAction;
                    Seat player;
                    int remaining;
                    CardPlay play;
                    playFound: {
                        if (action != null) {
                            long lastId;
                            if (lastAction != null) {
                                lastId = lastAction.id;
                            } else {
                                lastId = 0L;
                            }
                            // Any action id newer than the last one produces a cue, even with a
                            // gap, so a snapshot repeated with the same action stays silent.
                            if (action.id > lastId) {
                                String kind = action.kind;
                                if (kind.equals("pass")) {
                                    cue = new Action2(nextId, "cannot", "fun_cannot", 8);
                                    session = null;
                                    break cueSearch;
                                }
                                if (kind.equals("play")) {
                                    player = action.player;
                                    remaining = action.cardsRemaining;
                                    play = action.play;
                                    break playFound;
                                }
                            }
                        } else if (newState.eventLog.size() == oldState.eventLog.size() + 1) {
                            player = oldState.currentPlayer;
                            if (player == Seat.HUMAN) {
                                remaining = newState.humanCardsRemaining;
                            } else {
                                remaining = newState.opponentCardsRemaining;
                            }
                            play = newState.previousPlay;
                            break playFound;
                        }
                        session = null;
                        cue = null;
                        break cueSearch;
                    }
                    int before;
                    if (player == Seat.HUMAN) {
                        before = oldState.humanCardsRemaining;
                    } else {
                        before = oldState.opponentCardsRemaining;
                    }
                    if (play != null) {
                        List cards = play.cards;
                        // A remote action is used as given. Locally, the mover's count must fall
                        // by the size of the play, or there is no play cue.
                        if (action != null || before - remaining == cards.size()) {
                            int ordinal = play.type.ordinal();
                            int length = play.length;
                            CardRank rank = play.mainRank;
                            ValuePair sounds;
                            // The switch goes by PatternType ordinal, so reordering that enum's
                            // constants changes which voice each play gets. For example, a
                            // straight of length 5 gives "poker/straight_5", and a plane with 3
                            // triples gives "poker/plane_3".
                            switch (ordinal) {
                                case 0:
                                    {
                                        String voice = Texts.concat("single_", rank.label);
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 1:
                                    {
                                        String voice = Texts.concat("pair_", rank.label);
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 2:
                                    {
                                        String voice = play.withSingleKicker() ? "poker/triple_one" : "poker/triple_two";
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 3:
                                    sounds = new ValuePair("triple", null);
                                    break;
                                case 4:
                                    {
                                        String voice = Texts.concat("poker/straight_", length);
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 5:
                                    {
                                        String voice = Texts.concat("poker/pair_chain_", length);
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 6:
                                    {
                                        String voice = "poker/plane_" + play.tripleCount;
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 7:
                                    sounds = new ValuePair("four_one", null);
                                    break;
                                case 8:
                                    sounds = new ValuePair("four_two", null);
                                    break;
                                case 9:
                                    sounds = new ValuePair("four_three", null);
                                    break;
                                case 10:
                                    {
                                        String voice = Labels.compose(cards.size(), rank.label, "poker/bomb_", "_");
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                default:
                                    throw new UnmatchedBranchException();
                            }
                            String voice = (String) sounds.first;
                            Void effectSound = (Void) sounds.second;
                            boolean reply;
                            // It counts as a reply only when this play directly follows the other
                            // seat's play. Remotely that means consecutive ids and a previous
                            // "play" by a different player; locally, any play already on the table
                            // is enough.
                            if (action != null) {
                                if (lastAction == null) {
                                    reply = false;
                                } else {
                                    long expectedId = lastAction.id + 1L;
                                    if (action.id != expectedId || !lastAction.kind.equals("play") || lastAction.play == null
                                            || lastAction.player == player) {
                                        reply = false;
                                    } else {
                                        reply = true;
                                    }
                                }
                            } else if (oldState.previousPlay == null) {
                                reply = false;
                            } else {
                                reply = true;
                            }
                            // A reply overrides the sound. Otherwise sounds.second is used, and
                            // every case above sets it to null.
                            String sound = reply ? "poker/reply" : (String) (Object) effectSound;
                            String extra;
                            // Being left with exactly one card adds the "last_one" extra.
                            if (remaining == 1) {
                                session = null;
                                extra = "last_one";
                            } else {
                                session = null;
                                extra = null;
                            }
                            cue = new Action2(nextId, voice, sound, extra);
                            break cueSearch;
                        }
                    }
                    session = null;
                    // This infers a local pass: a play was on the table, none is shown now, no
                    // counts changed and the turn moved.
                    if (oldState.previousPlay != null && play == null && before == remaining
                            && oldState.humanCardsRemaining == newState.humanCardsRemaining
                            && oldState.opponentCardsRemaining == newState.opponentCardsRemaining
                            && oldState.currentPlayer != newState.currentPlayer) {
                        cue = new Action2(nextId, "cannot", "fun_cannot", 8);
                    } else {
                        cue = null;
                    }
                } else {
                    session = null;
                    cue = null;
                }
            }
            if (cue != null) {
                // eventSequence advances only when a cue is actually played, so cue ids stay
                // consecutive.
                eventSequence = cue.id;
                CardAnimator.playWithDefaults(animationPlayer, cue, animateOffset ? cardScale : 0.0F,
                        animating3 && !destroyed && phase == playing, null, 56);
            }
            CardPlay shownPlay = snapshot.state.previousPlay;
            String playKey;
            List shownCards;
            if (shownPlay != null && (shownCards = shownPlay.cards) != null) {
                // The shown cards joined with "|" form a key. The key differs from lastMessage
                // only when a different play is on the table, and "" means no play.
                playKey = CollectionUtils.joinToString(shownCards, "|", null, null, new CardTextMapper(0), 30);
            } else {
                playKey = null;
            }
            if (playKey == null) {
                playKey = "";
            }
            boolean newPlay;
            if (playKey.length() > 0 && !playKey.equals(lastMessage)) {
                newPlay = true;
            } else {
                newPlay = false;
            }
            playHighlight: {
                if (shownPlay == null) {
                    boolean sameRoundWaiting;
                    GameState2 state;
                    if (Checks.valuesEqual(previous != null ? previous.seed : null, snapshot.seed)
                            && (state = snapshot.state).result == null && state.phase == GamePhase.WAITING_FOR_PLAY) {
                        sameRoundWaiting = true;
                    } else {
                        sameRoundWaiting = false;
                    }
                    if (sameRoundWaiting) {
                        CardPlay previousPlay;
                        GameState2 previousState;
                        if (previous != null && (previousState = previous.state) != null) {
                            previousPlay = previousState.previousPlay;
                        } else {
                            previousPlay = null;
                        }
                        // Keep the last played cards on the table a little longer after the trick clears.
                        if (previousPlay != null && !pendingRemovals.isEmpty()) {
                            removeCallbacks(autoDismissRunnable);
                            interactionLocked = true;
                            postDelayed(autoDismissRunnable, 450L);
                            break playHighlight;
                        }
                    }
                    // Outside the hold, the lock is released and the shown cards are dropped. A
                    // hold still running within the same round is left alone.
                    if (!sameRoundWaiting || !interactionLocked) {
                        removeCallbacks(autoDismissRunnable);
                        interactionLocked = false;
                        pendingRemovals.clear();
                    }
                } else if (newPlay) {
                    removeCallbacks(autoDismissRunnable);
                    interactionLocked = false;
                    // animStartTime is 0 when nothing was shown before, for example on the first
                    // snapshot.
                    animStartTime = this.tableState == null ? 0L : SystemClock.uptimeMillis();
                    GameState2 state = snapshot.state;
                    RoundResult3 result = state.result;
                    Seat owner;
                    if (result == null || (owner = result.winner) == null) {
                        // Without a winner, the play belongs to the seat before the current one,
                        // taken as the opposite of the current player.
                        owner = state.currentPlayer.opposite();
                    }
                    pendingRemovals.clear();
                    pendingRemovals.put(owner, shownPlay);
                }
            }
            Seat current = snapshot.state.currentPlayer;
            Seat opponent = Seat.OPPONENT;
            if (current == opponent) {
                GameSnapshot shown = this.tableState;
                Seat previousTurn;
                GameState2 shownState;
                if (shown != null && (shownState = shown.state) != null) {
                    previousTurn = shownState.currentPlayer;
                } else {
                    previousTurn = null;
                }
                // The opponent timer restarts when the turn passes to the opponent, or when a new
                // play shows while the opponent stays on turn.
                if (previousTurn != opponent || newPlay) {
                    opponentTurnStartTime = SystemClock.uptimeMillis();
                }
            }
            lastMessage = playKey;
            // A remote table leaves WAITING on its first snapshot.
            if (this.gameController instanceof RemoteGameSession && phase == TablePhase.WAITING) {
                phase = playing;
            }
            // From here on this.tableState is the new snapshot and previous still holds the old
            // one. All the comparisons above depend on running before this assignment.
            this.tableState = snapshot;
            if (this.deckState.startCell != null) {
                ArrayList previousIds;
                Iterable previousHand;
                if (previous != null && (previousHand = previous.humanHand) != null) {
                    int previousSize = Iterables.sizeOrDefault(previousHand);
                    previousIds = new ArrayList<>(previousSize);
                    for (Card card : (Iterable<Card>) previousHand) {
                        previousIds.add(card.id);
                    }
                } else {
                    previousIds = null;
                }
                Iterable newHand = snapshot.humanHand;
                int newSize = Iterables.sizeOrDefault(newHand);
                ArrayList newIds = new ArrayList<>(newSize);
                for (Card card : (Iterable<Card>) newHand) {
                    newIds.add(card.id);
                }
                // Hand ids compare in order. The selection is reset when the hand changed or no
                // play is awaited.
                if (!Checks.valuesEqual(previousIds, newIds) || !isAwaitingPlay()) {
                    resetSelection();
                }
            }
            if (newPlay && previous != null) {
                refreshView(this, 0, true, 1);
            }
            // Drop selections and fades for cards no longer in hand.
            AbstractCollection selection = selectedCards;
            Iterable hand = snapshot.humanHand;
            int handSize = Iterables.sizeOrDefault(hand);
            ArrayList handIds = new ArrayList<>(handSize);
            for (Card card : (Iterable<Card>) hand) {
                handIds.add(card.id);
            }
            // Selections and fades are matched by card id, not by Card object.
            selection.retainAll(CollectionUtils.toSet(handIds));
            Set fadeKeys = fadeStates.keySet();
            Iterable fadeHand = snapshot.humanHand;
            int fadeSize = Iterables.sizeOrDefault(fadeHand);
            ArrayList fadeIds = new ArrayList<>(fadeSize);
            for (Card card : (Iterable<Card>) fadeHand) {
                fadeIds.add(card.id);
            }
            fadeKeys.retainAll(CollectionUtils.toSet(fadeIds));
            GameState2 finalState = snapshot.state;
            if (finalState.phase == GamePhase.FINISHED) {
                RoundResult3 result = finalState.result;
                // Settlement needs a result, no seat change, a non-observer view and no animation
                // in progress.
                if (result != null && (!this.allowSeatChange && !this.isObserver && !isAnimating)) {
                    String room = snapshot.roomId;
                    Pattern pattern = Pattern.compile("[0-9]{6}");
                    // Only six-digit room ids settle. LinkedHashSet.add returns false for a seed
                    // already recorded, so each seed settles at most once per view.
                    if (pattern.matcher(room).matches() && this.activeSeats.add(snapshot.seed)) {
                        if (this.label == null) {
                            this.label = AccountIdHash.ownerId;
                        }
                        // A stable event id per room and round, so the settlement is queued only once.
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        byte[] bytes = ("runfast|" + snapshot.roomId + "|" + snapshot.seed).getBytes(Encodings.UTF_8);
                        ByteBuffer buffer = ByteBuffer.wrap(digest.digest(bytes));
                        // The event id is a UUID built from the first 16 bytes of a SHA-256 digest
                        // of "runfast|room|seed". The same room and seed always give the same id,
                        // so re-finishing a round can't add a second settlement.
                        long high = buffer.getLong();
                        long low = buffer.getLong();
                        String eventId = new UUID(high, low).toString();
                        Context context = getContext();
                        String accountId = this.label;
                        String roomId = snapshot.roomId;
                        int round = this.currentRound;
                        int score = result.score;
                        // baseScore is signed from the human's side, and scores holds [score,
                        // -score].
                        int baseScore = result.winner == Seat.HUMAN ? result.baseScore : -result.baseScore;
                        FastBattleCheckpointHost controller = this.gameController;
                        if (controller instanceof GameSession2) {
                            session = (GameSession2) controller;
                        }
                        // session is null on every path before this point, so stakes default to 10
                        // tenths unless the controller is a GameSession2.
                        int stakeTenths = session != null ? session.stakeTenths : 10;
                        // Only debuggable builds queue the settlement.
                        if ((context.getApplicationInfo().flags & 2) != 0) {
                            AccountIdHash.ensureLoaded(context);
                            if (accountId != null || (accountId = AccountIdHash.ownerId) != null) {
                                // The load, check and save run under one lock so two callers can't
                                // both append the same event.
                                synchronized (AccountIdHash.lock) {
                                    ArrayList pending = AccountIdHash.loadPending(accountId);
                                    alreadyQueued: {
                                        notQueued: {
                                            if (!pending.isEmpty()) {
                                                Iterator iterator = pending.iterator();
                                                // This scan exits to alreadyQueued on the first
                                                // pending event with the same eventId, and then
                                                // nothing is appended. An empty or non-matching list
                                                // falls through to append. getString throws
                                                // JSONException when an entry has no eventId.
                                                do {
                                                    if (!iterator.hasNext()) {
                                                        break notQueued;
                                                    }
                                                } while (!Checks.valuesEqual(((JSONObject) iterator.next()).getString("eventId"), eventId));
                                                break alreadyQueued;
                                            }
                                        }
                                        JSONObject event = new JSONObject().put("game", "runfast")
                                                .put("action", "settle").put("room", roomId).put("eventId", eventId)
                                                .put("round", round);
                                        List scores = Lists.of(new Integer[]{score, -score});
                                        AccountIdHash.savePending(accountId, CollectionUtils.plus(pending,
                                                event.put("scores", new JSONArray(scores)).put("baseScore", baseScore)
                                                .put("stakeTenths", stakeTenths)));
                                    }
                                }
                                AccountIdHash.statusText = "\u6b63\u5728\u540c\u6b65\u672c\u5c40\u9c7c\u8c46\u2026";
                                AccountIdHash.notifyChanged();
                                // Upload happens only for the current owner account and only when
                                // a client exists; otherwise the event stays queued.
                                if (Checks.valuesEqual(AccountIdHash.ownerId, accountId)) {
                                    SyncClient client = AccountIdHash.client;
                                    if (client != null) {
                                        AccountIdHash.upload(client, new SyncCallback(1, context, accountId));
                                    }
                                }
                            }
                        }
                    }
                }
                // Checkpoint files are deleted on every finished snapshot, even when settlement is
                // skipped. Unfinished play saves a checkpoint instead.
                battleStore.deleteCheckpointFiles();
            } else if (phase == TablePhase.PLAYING) {
                saveCheckpoint(false);
            }
            invalidate();
        } catch (Throwable thrown) {
            // Checked exceptions such as NoSuchAlgorithmException or JSONException leave this
            // method unchecked.
            throw rethrowUnchecked(thrown);
        }
    }
}
