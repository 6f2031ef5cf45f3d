/*
 * Runs a local run-fast round between the human and a robot on top of a GameRoom, which holds the
 * rules and table state. Every accepted move, whether from the human, the robot, trustee play or a
 * forced move, goes through submitAction. That method appends it to history, restarts the
 * 120-second turn clock, re-renders through notifyState and re-arms the delayed auto-action with
 * scheduleAutoPlay. The clock is kept as an uptime start mark while running and as a frozen
 * remainingSeconds while paused, and save and resume switch between the two. getCheckpoint
 * captures history plus a state hash, and restore rebuilds a room by replaying that history.
 * configure or a successful restore must come first, because every other entry point does nothing
 * without a game.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 跑得快本地人机会话。
 *
 * 负责把本地 GameRoom 的快照转为界面状态，并处理玩家、托管、AI、计时、检查点和战报。
 */
public final class GameSession2 implements FastBattleCheckpointHost {
    /**
     * When false, scheduleAutoPlay never posts the auto-action task, and configure carries the
     * previous round's winner over as the next leader.
     */
    public final boolean timerEnabled;
    public final Context context;
    /**
     * Bound to the main looper, so both autoActionTask and updateTask run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public GameRoom game;
    public Sized listener;
    /**
     * Card ids currently highlighted for the human, set by the hint cycle in pause. It is passed
     * to buildView as the selection and reset to empty after each accepted action and on release.
     */
    public Object lastHand = EmptyList.INSTANCE;
    /**
     * Used as the first GameConfig argument in configure. restore overwrites it with the
     * checkpoint's bombScorePoints, and getCheckpoint writes it back out, so the value round-trips
     * through checkpoints.
     */
    public int playerCount;
    /**
     * Reset to 2 by every configure. It is written into checkpoints and comes back from
     * openingRulesVersion, where a value of 2 or more turns on the third GameConfig flag.
     */
    public int multiplier = 2;
    /** The stake a local settlement reports, in tenths of a yuan per point: robot rooms play at 1 yuan. */
    public int stakeTenths = 10;
    /**
     * Seat handed to GameRoom as the starting player; null for the first round or when no winner
     * was read.
     */
    public Seat2 leader;
    /**
     * Round number within the current room: it is set to 0 when the room id changes and
     * incremented on every configure, so the first round is 1. Each replay frame is tagged with
     * it.
     */
    public int matchCounter;
    public String roomId = "";
    /**
     * Per-room replay recorder, created by configure only when the room id changes and a context
     * exists; it stays null without a context.
     */
    public ReplayRecorder reporter;
    /**
     * Authoritative only while clockPaused is set; otherwise computeRemainingSeconds derives the
     * value from clockStart.
     */
    public int remainingSeconds = TURN_TIMEOUT_SECONDS;
    /**
     * Uptime in milliseconds at which the current turn began. A value of 0 means no clock, and
     * computeRemainingSeconds then reports the full 120 seconds.
     */
    public long clockStart;
    public boolean trustee;
    public boolean clockPaused;
    /**
     * Wall-clock time taken in save. resume uses it to charge the paused interval to the human's
     * running turn.
     */
    public long pauseStart;
    /**
     * Persisted play and pass records in the order they were applied. Checkpoints carry this list
     * and restore replays it.
     */
    public final ArrayList history = new ArrayList();

    private static final long CLOCK_TICK_MS = 1000L;
    /**
     * Delay before the posted auto-action task runs after each state change.
     */
    private static final long AI_DELAY_MS = 560L;
    /**
     * Length of one turn. All remaining-time values are clamped to the range 0 to 120.
     */
    private static final int TURN_TIMEOUT_SECONDS = 120;

    public GameSession2(int playerCount, Context context, boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
        this.context = context;
        this.playerCount = playerCount;
    }

    /**
     * When set, its owner orders the replay seat list through GameTableView.buildSeatList;
     * otherwise the entries are recorded in human-then-opponent order.
     */
    public ActionDispatcher ruleSet;

    @Override
    public final void playCards(List cardIds) {
        submitAction(new PlayAction(Seat2.HUMAN, cardIds, "human-play-" + System.nanoTime()));
    }

    @Override
    public final void pause() {
        GameRoom game = this.game;
        List cards;
        if (game != null) {
            List hints = game.getHint();
            if (hints.isEmpty()) {
                cards = null;
            } else {
                List hint = (List) ((List) game.cachedHint).get(game.hintIndex);
                game.hintIndex = (game.hintIndex + 1) % ((List) game.cachedHint).size();
                ArrayList ids = new ArrayList<>(IterableUtils.sizeOf(hint));
                for (RunFastCard card : (List<RunFastCard>) hint) {
                    ids.add(card.id);
                }
                cards = ids;
            }
        } else {
            cards = null;
        }
        if (cards == null) {
            // No game or no hint clears the selection rather than leaving the previous one
            // highlighted.
            cards = EmptyList.INSTANCE;
        }
        lastHand = cards;
        GameTableView discard = (GameTableView) this.listener;
        if (discard != null) {
            discard.setSelectedCards(cards);
        }
        notifyState();
    }

    @Override
    public final void resume() {
        if (!clockPaused) {
            return;
        }
        clockPaused = false;
        GameRoom game = this.game;
        Seat2 player = null;
        if (game != null) {
            RunFastSnapshot snapshot = game.buildView(EmptyList.INSTANCE, false);
            if (snapshot != null && snapshot.state != null) {
                player = snapshot.state.currentPlayer;
            }
        }
        // Only a running human turn without trustee loses the paused time. For example, 90 seconds
        // left and a pause of 30.5 seconds gives 90 − 30 = 60; a negative wall-clock delta counts
        // as 0.
        if (player == Seat2.HUMAN && !trustee) {
            long delta = CommonUtils2.maxLong(System.currentTimeMillis() - pauseStart, 0L);
            remainingSeconds = CommonUtils2.clampInt(remainingSeconds - ((int) (delta / CLOCK_TICK_MS)), 0,
                    TURN_TIMEOUT_SECONDS);
        }
        pauseStart = 0L;
        // Back-dates clockStart so the running clock continues from remainingSeconds. With 60
        // left, clockStart becomes now − 60 000 ms, so computeRemainingSeconds sees 60 elapsed and
        // returns 120 − 60 = 60.
        clockStart = SystemClock.uptimeMillis() - (long) (TURN_TIMEOUT_SECONDS - remainingSeconds) * CLOCK_TICK_MS;
        notifyState();
        scheduleAutoPlay();
        // save removed updateTask, so it must be posted again here.
        handler.post(updateTask);
    }

    @Override
    public final RunFastBattleCheckpoint getCheckpoint() {
        GameRoom game = this.game;
        if (game == null) {
            return null;
        }
        RunFastSnapshot snapshot = game.buildView((List) lastHand, trustee);
        if (snapshot.state.phase == PlayState.FINISHED) {
            return null;
        }
        long now = System.currentTimeMillis();
        int remaining = computeRemainingSeconds();
        boolean isHumanTurn = snapshot.state.currentPlayer == Seat2.HUMAN;
        List actions = Lists.toList(history);
        String stateHash = LobbyUtils.computeStateHash(snapshot);
        return new RunFastBattleCheckpoint(
                3, now, snapshot.roomId, snapshot.seed, remaining, trustee, isHumanTurn, actions,
                stateHash, snapshot.state.humanCardsRemaining, snapshot.state.opponentCardsRemaining,
                playerCount, multiplier, leader);
    }

    @Override
    public final void save() {
        if (clockPaused) {
            return;
        }
        remainingSeconds = computeRemainingSeconds();
        clockPaused = true;
        pauseStart = System.currentTimeMillis();
        handler.removeCallbacks(autoActionTask);
        handler.removeCallbacks(updateTask);
    }

    @Override
    public final void release() {
        handler.removeCallbacks(autoActionTask);
        handler.removeCallbacks(updateTask);
        game = null;
        listener = null;
        lastHand = EmptyList.INSTANCE;
        trustee = false;
        clockStart = 0L;
        remainingSeconds = TURN_TIMEOUT_SECONDS;
        clockPaused = false;
        pauseStart = 0L;
        history.clear();
    }

    @Override
    public final void configure(String roomId, String seed, Sized listener) {
        Seat2 leader = null;
        GameUtils.checkParameterNotNull(roomId, "roomId");
        GameUtils.checkParameterNotNull(seed, "seed");
        GameUtils.checkParameterNotNull(listener, "listener");
        // Without the timer, the previous round's winner leads the new round. This has to be read
        // before release drops the current game.
        if (!timerEnabled) {
            GameRoom game = this.game;
            if (game != null) {
                RunFastMatchState state = game.buildView(EmptyList.INSTANCE, false).state;
                if (state != null && state.result != null) {
                    leader = state.result.winner;
                }
            }
        }
        // release clears the listener, so the new listener is assigned only afterwards.
        release();
        this.listener = listener;
        // A new recorder and a counter reset happen only when the room id changes; repeated rounds
        // in one room share the recorder.
        if (context != null && !GameUtils.valuesEqual(this.roomId, roomId)) {
            this.roomId = roomId;
            matchCounter = 0;
            File recordsDir = RoomRecords.avatarFile;
            reporter = RoomRecords.createRoomRecord(context, GameType.RUN_FAST, roomId, !timerEnabled, false);
        }
        matchCounter = matchCounter + 1;
        multiplier = 2;
        this.leader = leader;
        this.game = new GameRoom(roomId, seed, new GameConfig(this.playerCount, 13, true), leader, 24);
        history.clear();
        remainingSeconds = TURN_TIMEOUT_SECONDS;
        clockPaused = false;
        pauseStart = 0L;
        // The human's first turn starts with a full clock from this moment.
        clockStart = SystemClock.uptimeMillis();
        notifyState();
        scheduleAutoPlay();
        handler.post(updateTask);
    }

    @Override
    public final boolean restore(RunFastBattleCheckpoint checkpoint, GameTableView listener) {
        if (!checkpoint.isValid(System.currentTimeMillis())) {
            return false;
        }
        release();
        // The checkpoint's openingRulesVersion becomes multiplier and its bombScorePoints becomes
        // playerCount further down, mirroring the order getCheckpoint writes them.
        int rulesVersion = checkpoint.openingRulesVersion;
        int bombScorePoints = checkpoint.bombScorePoints;
        GameRoom room = new GameRoom(checkpoint.roomId, checkpoint.seed,
                new GameConfig(bombScorePoints, 13, rulesVersion >= 2),
                checkpoint.startingPlayer, 24);
        List actions = checkpoint.actions;
        Iterator iterator = actions.iterator();
        EmptyList empty;
        // 逐条重放已保存的动作，任何一步失败或最终状态指纹不符都视为检查点无效。
        while (true) {
            boolean hasNext = iterator.hasNext();
            empty = EmptyList.INSTANCE;
            if (hasNext) {
                RunFastPersistedAction persistedAction = (RunFastPersistedAction) iterator.next();
                // Ordinal 0 is rebuilt as a PlayAction and 1 as a PassAction; any other kind
                // throws ComboException.
                int ordinal = persistedAction.kind.ordinal();
                String requestId = persistedAction.requestId;
                Seat2 player = persistedAction.player;
                Provider action;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new ComboException();
                    }
                    action = new PassAction(player, requestId);
                } else {
                    action = new PlayAction(player, persistedAction.cardIds, requestId);
                }
                // A rejected action drops out of the if-chain and reaches the line that discards
                // the room.
                if (room.applyAction(action).valid) {
                    continue;
                }
            } else {
                RunFastSnapshot snapshot = room.buildView(empty, false);
                // Only an unfinished state whose hash matches the saved fingerprint is accepted.
                if (snapshot.state.phase != PlayState.FINISHED
                        && LobbyUtils.computeStateHash(snapshot).equals(checkpoint.stateFingerprint)) {
                    break;
                }
            }
            // Reached by any rejected action and by a hash or phase mismatch; a null room signals
            // failure below.
            room = null;
            break;
        }
        if (room == null) {
            release();
            return false;
        }
        this.listener = listener;
        game = room;
        playerCount = bombScorePoints;
        multiplier = rulesVersion;
        leader = checkpoint.startingPlayer;
        // Seeds history with the replayed actions so that a later checkpoint extends them.
        MoreCollections.toCollection(actions, history);
        trustee = checkpoint.trusteeEnabled;
        lastHand = empty;
        long savedAt = System.currentTimeMillis();
        // On a running human turn without trustee, the wall time since saving is deducted. For
        // example, 50 saved seconds and 20.4 seconds since the save give 50 − 20 = 30. Otherwise
        // the turn restarts at 120.
        remainingSeconds = checkpoint.humanTurnActive && !trustee
                ? CommonUtils2.clampInt(checkpoint.turnSeconds - ((int) (CommonUtils2.maxLong(savedAt - checkpoint.savedAtEpochMillis, 0L) / CLOCK_TICK_MS)), 0, TURN_TIMEOUT_SECONDS)
                : TURN_TIMEOUT_SECONDS;
        clockPaused = false;
        pauseStart = 0L;
        // Back-dates the uptime start so the live clock continues from the restored remaining
        // seconds.
        clockStart = SystemClock.uptimeMillis() - (long) (TURN_TIMEOUT_SECONDS - remainingSeconds) * CLOCK_TICK_MS;
        notifyState();
        scheduleAutoPlay();
        handler.post(updateTask);
        return true;
    }

    @Override
    public final void setTrusteeEnabled(boolean enabled) {
        trustee = enabled;
        notifyState();
        clockStart = SystemClock.uptimeMillis();
        scheduleAutoPlay();
    }

    @Override
    public final void reset() {
        submitAction(new PassAction(Seat2.HUMAN, "human-pass-" + System.nanoTime()));
    }

    public final TaskDispatcher autoActionTask = new TaskDispatcher(27, this);

    /**
     * Has no effect without a game. When a context exists, it builds a replay frame from both
     * hands, the board and the clock and hands it to the recorder. It then renders the current
     * view to the listener with the live remaining seconds.
     */
    public final void notifyState() {
        GameRoom game = this.game;
        if (game == null) {
            return;
        }
        Context context = this.context;
        if (context != null) {
            List empty = EmptyList.INSTANCE;
            RunFastSnapshot snapshot = game.buildView(empty, false);
            LinkedHashMap profiles = RobotProfiles.avatarPicks;
            GameType type = GameType.RUN_FAST;
            RunFastMatchState state = snapshot.state;
            String roomId = snapshot.roomId;
            // Seat 0 (the human) gets an empty name and seat 1 gets the robot nickname for this
            // room.
            List names = CollectionUtilsKt.listOf(new String[]{"",
                    RobotProfiles.getRobotPlayer(type, roomId, 1).nickname});
            // A finished round reports its result score; otherwise the running bomb score is used.
            // Seat 0 gets the value and seat 1 its negation, so the two always sum to zero.
            int scoreDelta = state.result != null ? state.result.scoreDelta : snapshot.bombScoreDelta;
            File recordsDir = RoomRecords.avatarFile;
            // Only the human and opponent seats are recorded, whatever playerCount is.
            List hands = CollectionUtilsKt.listOf(new Seat2[]{Seat2.HUMAN, Seat2.OPPONENT});
            ArrayList handCards = new ArrayList(IterableUtils.sizeOf(hands));
            for (Object obj : (List) hands) {
                handCards.add(Lists.toList((List) MapUtil.getValue(game.handsBySeat, (Seat2) obj)));
            }
            ArrayList replayHands = new ArrayList(IterableUtils.sizeOf(handCards));
            for (Object obj : (List) handCards) {
                Iterable cards = (Iterable) obj;
                ArrayList replayCards = new ArrayList(IterableUtils.sizeOf(cards));
                for (RunFastCard card : (Iterable<RunFastCard>) cards) {
                    replayCards.add(toWireCard(card));
                }
                replayHands.add(replayCards);
            }
            ArrayList playerEntries = RoomRecords.buildPlayerList(context, replayHands, names, GameType.RUN_FAST, roomId);
            ArrayList finalEntries = new ArrayList(IterableUtils.sizeOf(playerEntries));
            int index = 0;
            for (Object obj : (List) playerEntries) {
                int i = index++;
                if (i < 0) {
                    CollectionUtilsKt.throwIndexOverflow();
                }
                ReplaySeat entry = (ReplaySeat) obj;
                // Only the score argument is supplied; every other field is passed as null.
                finalEntries.add(ReplaySeat.copy(entry, null, null, null, null, null,
                        i == 0 ? scoreDelta : -scoreDelta, null, null, null, null,
                        null, null, null, null, 16351));
            }
            ActionDispatcher ruleSet = this.ruleSet;
            ArrayList seatList = ruleSet != null
                    ? GameTableView.buildSeatList(ruleSet.owner, finalEntries)
                    : finalEntries;
            ReplayRecorder recorder = this.reporter;
            if (recorder != null) {
                RoundResult result = state.result;
                // The current seat is recorded only while no result exists.
                Integer currentSeat = result == null ? Integer.valueOf(state.currentPlayer.ordinal()) : null;
                List cardBoard = null;
                if (state.previousPlay != null && state.previousPlay.cards != null) {
                    ArrayList boardCards = new ArrayList(IterableUtils.sizeOf(state.previousPlay.cards));
                    for (RunFastCard card : (Iterable<RunFastCard>) state.previousPlay.cards) {
                        boardCards.add(toWireCard(card));
                    }
                    cardBoard = boardCards;
                }
                // The board shows the cards of the last play, or an empty list when there is none.
                List selectedCardList = cardBoard == null ? empty : cardBoard;
                boolean hasResult = result != null;
                String phase = state.phase.name();
                Double slot = Double.valueOf((double) computeRemainingSeconds());
                Double turnLimit = (double) TURN_TIMEOUT_SECONDS;
                ReplayFrame frame = new ReplayFrame(state.lastActionText, currentSeat, seatList, selectedCardList, hasResult,
                        null, null, null, null, null, null, null, null, "online", phase, slot, turnLimit, null,
                        null, CollectionUtilsKt.listOf(new Boolean[]{this.trustee, Boolean.FALSE}), null, null, null,
                        null, 2130214880);
                // An empty history marks the opening frame of a round.
                ReplayRecorder.addFrameNow(recorder, frame, matchCounter, history.isEmpty());
            }
            // The recorder's error message is shown again on every state notification for as long
            // as it is set.
            if (reporter != null && reporter.errorMessage != null) {
                GameTableView listener = (GameTableView) this.listener;
                if (listener != null) {
                    listener.showMessage(reporter.errorMessage);
                }
            }
        }
        Sized listener = this.listener;
        if (listener != null) {
            RunFastSnapshot view = game.buildView((List) lastHand, trustee);
            int remaining = computeRemainingSeconds();
            ((GameTableView) listener).render(new RunFastSnapshot(view.roomId, view.seed, view.state,
                    view.humanHand, view.suggestedCardIds, view.trusteeEnabled, remaining, view.bombScoreDelta,
                    view.opponentRemainingHand, view.publicAction, view.opponentTrusteeEnabled));
        }
    }

    /**
     * For example, 45.9 seconds since clockStart truncates to 45 elapsed, giving 75; after 120 or
     * more seconds the result stays at 0.
     */
    public final int computeRemainingSeconds() {
        if (clockPaused) {
            return remainingSeconds;
        }
        if (clockStart == 0L) {
            return TURN_TIMEOUT_SECONDS;
        }
        int elapsed = (int) ((SystemClock.uptimeMillis() - clockStart) / CLOCK_TICK_MS);
        return CommonUtils2.clampInt(TURN_TIMEOUT_SECONDS - elapsed, 0, TURN_TIMEOUT_SECONDS);
    }

    public final TaskRunner2 updateTask = new TaskRunner2(18, this);

    /**
     * Always cancels any queued auto-action first, so at most one is pending. It re-posts
     * whoever's turn it is, as long as the timer is enabled, a game exists and the round is
     * unfinished.
     */
    public final void scheduleAutoPlay() {
        handler.removeCallbacks(autoActionTask);
        if (!timerEnabled) {
            return;
        }
        GameRoom game = this.game;
        if (game == null) {
            return;
        }
        RunFastSnapshot snapshot = game.buildView((List) lastHand, trustee);
        if (snapshot.state.phase == PlayState.FINISHED) {
            return;
        }
        handler.postDelayed(autoActionTask, AI_DELAY_MS);
    }

    /**
     * Picks at most one move and submits it. A forced move for the current player comes first,
     * then the robot's choice on the opponent's turn, then a hint play or pass for the human under
     * trustee.
     */
    public final void autoPlayIfNeeded() {
        GameRoom game = this.game;
        if (game == null) {
            return;
        }
        PlayState phase = game.state.phase;
        PlayState finished = PlayState.FINISHED;
        Provider action = null;
        Object actionToSend = null;
        ArrayList actionLog = game.actionLog;
        LinkedHashMap handsBySeat = game.handsBySeat;
        Provider forcedAction;
        // 先处理强制动作：能一手出完（非炸弹）就出完，无牌可压时自动过牌。
        if (phase != finished) {
            Seat2 currentPlayer = game.state.currentPlayer;
            List hand = (List) MapUtil.getValue(handsBySeat, currentPlayer);
            RunFastPlayContext context = new RunFastPlayContext(hand.size(), game.hasOpeningTriple());
            RunFastPlayPattern previousPlay = game.state.previousPlay;
            Integer otherCount = ((List) MapUtil.getValue(handsBySeat, currentPlayer.opposite())).size();
            // Validating the whole hand as one play tests whether the current player can go out in
            // a single move. A finishing bomb is not forced.
            RunFastValidationResult finishResult = game.engine.validatePlay(hand, hand,
                    previousPlay, context, otherCount);
            if (finishResult.valid && !CommonUtils2.isBombPlay(finishResult.pattern)) {
                ArrayList cardIds = new ArrayList(IterableUtils.sizeOf(hand));
                Iterator iterator = hand.iterator();
                while (iterator.hasNext()) {
                    cardIds.add(((RunFastCard) iterator.next()).id);
                }
                forcedAction = new PlayAction(currentPlayer, cardIds,
                        Texts.join("forced-finish-", actionLog.size()));
            } else if (game.state.previousPlay != null && !game.hasLegalMove(currentPlayer)) {
                forcedAction = new PassAction(currentPlayer, Texts.join("forced-pass-", actionLog.size()));
            } else {
                forcedAction = null;
            }
        } else {
            forcedAction = null;
        }
        if (forcedAction == null) {
            Seat2 viewPlayer = game.buildView(EmptyList.INSTANCE, false).state.currentPlayer;
            Seat2 opponent = Seat2.OPPONENT;
            // The opponent moves only when both the view and the raw state report the opponent's
            // turn.
            if (viewPlayer == opponent) {
                RunFastMatchState state = game.state;
                if (state.phase != finished && state.currentPlayer == opponent) {
                    List hand = (List) MapUtil.getValue(handsBySeat, opponent);
                    RunFastPlayContext context = new RunFastPlayContext(hand.size(), game.hasOpeningTriple());
                    List moves = game.engine.sortedLegalMoves(hand, game.state.previousPlay, context);
                    if (moves.isEmpty()) {
                        action = new PassAction(opponent, Texts.join("opponent-pass-", actionLog.size()));
                        actionToSend = action;
                    } else {
                        ArrayList validMoves = new ArrayList();
                        for (Object obj : (List) moves) {
                            List cards = (List) obj;
                            // Keeps only moves that validate against the human's remaining card
                            // count, each paired with its pattern.
                            RunFastValidationResult validation = game.engine.validatePlay(hand, cards,
                                    game.state.previousPlay, context, game.state.humanCardsRemaining);
                            Pair move = (validation.pattern == null || !validation.valid)
                                    ? null : new Pair(cards, validation.pattern);
                            if (move != null) {
                                validMoves.add(move);
                            }
                        }
                        ArrayList nonBombs = new ArrayList();
                        for (Object obj : (List) validMoves) {
                            Pair move = (Pair) obj;
                            if (((RunFastPlayPattern) move.second).type != PlayPattern.BOMB) {
                                nonBombs.add(obj);
                            }
                        }
                        // Bombs are considered only when no non-bomb move is valid.
                        List candidates = !nonBombs.isEmpty() ? nonBombs : validMoves;
                        Pair chosenMove;
                        // 对手只剩一张牌时，优先出最大的单张。
                        if (game.config.mustPlayHighestSingle && game.state.humanCardsRemaining == 1) {
                            ArrayList singles = new ArrayList();
                            for (Object obj : (List) validMoves) {
                                Pair move = (Pair) obj;
                                if (((RunFastPlayPattern) move.second).type == PlayPattern.SINGLE) {
                                    singles.add(obj);
                                }
                            }
                            // Linear scan for the highest single by mainRank value. A tie keeps
                            // the first one, so ranks 5, 9, 9 pick the first 9.
                            Iterator it = singles.iterator();
                            Pair maxMove = null;
                            if (it.hasNext()) {
                                maxMove = (Pair) it.next();
                                if (it.hasNext()) {
                                    int maxRank = ((RunFastPlayPattern) maxMove.second).mainRank.value;
                                    do {
                                        Pair next = (Pair) it.next();
                                        int nextRank = ((RunFastPlayPattern) next.second).mainRank.value;
                                        if (maxRank < nextRank) {
                                            maxMove = next;
                                            maxRank = nextRank;
                                        }
                                    } while (it.hasNext());
                                }
                            }
                            // When there is no valid single, the choice falls back to the best
                            // candidate under the comparator chain.
                            chosenMove = maxMove != null ? maxMove : (Pair) Lists.bestOf(candidates,
                                    new OrderComparator(0, new MultiComparator(
                                            new CardSortComparator(12), game, 0)));
                        } else {
                            chosenMove = (Pair) Lists.bestOf(candidates,
                                    new OrderComparator(1, new MultiComparator(
                                            new CardSortComparator(13), game, 1)));
                        }
                        // A null from bestOf makes the opponent pass.
                        if (chosenMove == null) {
                            action = new PassAction(Seat2.OPPONENT, Texts.join("opponent-pass-", actionLog.size()));
                            actionToSend = action;
                        } else {
                            Iterable moveCards = (Iterable) chosenMove.first;
                            ArrayList cardIds = new ArrayList(IterableUtils.sizeOf(moveCards));
                            for (RunFastCard card : (Iterable<RunFastCard>) moveCards) {
                                cardIds.add(card.id);
                            }
                            action = new PlayAction(Seat2.OPPONENT, cardIds,
                                    Texts.join("opponent-play-", actionLog.size()));
                            actionToSend = action;
                        }
                    }
                }
            } else if (trustee) {
                // Under trustee, the human plays the hint cards, or passes when there is no hint.
                List hintCards = game.getHint();
                if (hintCards.isEmpty()) {
                    action = new PassAction(Seat2.HUMAN, "trustee-pass-" + System.nanoTime());
                } else {
                    action = new PlayAction(Seat2.HUMAN, hintCards,
                            "trustee-play-" + System.nanoTime());
                }
                actionToSend = action;
            }
        } else {
            action = forcedAction;
            actionToSend = action;
        }
        if (actionToSend != null) {
            submitAction(action);
        }
    }

    /**
     * Applies the action to the game. A rejected action only shows the game's message, and history
     * and the clock stay unchanged. An accepted one is recorded, clears the selection, restarts
     * the turn clock, re-renders and re-arms the auto-action.
     */
    public final void submitAction(Provider action) {
        GameRoom game = this.game;
        if (game == null) {
            return;
        }
        RunFastValidationResult result = game.applyAction(action);
        if (!result.valid) {
            GameTableView listener = (GameTableView) this.listener;
            if (listener != null) {
                listener.showMessage(result.message);
            }
            return;
        }
        ArrayList historyActions = history;
        RunFastPersistedAction action2;
        if (action instanceof PlayAction) {
            action2 = new RunFastPersistedAction(((PlayAction) action).player, PlayOrPass.PLAY,
                    ((PlayAction) action).cardIds, ((PlayAction) action).requestId);
        } else if (action instanceof PassAction) {
            action2 = new RunFastPersistedAction(((PassAction) action).player, PlayOrPass.PASS,
                    EmptyList.INSTANCE, ((PassAction) action).requestId);
        } else {
            // Only plays and passes can be persisted; any other action type throws here, after it
            // was already applied to the game.
            throw new ComboException();
        }
        historyActions.add(action2);
        lastHand = EmptyList.INSTANCE;
        remainingSeconds = TURN_TIMEOUT_SECONDS;
        clockStart = SystemClock.uptimeMillis();
        notifyState();
        scheduleAutoPlay();
    }

    /**
     * The card label is the suit code followed by the rank code, and its colour comes from the
     * suit's red flag.
     */
    public static final ReplayCard toWireCard(RunFastCard card) {
        return new ReplayCard(
                card.suit.code.concat(card.rank.code),
                card.suit.red,
                0,
                null,
                null,
                28);
    }
}
