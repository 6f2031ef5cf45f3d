/*
 * Runs one of six callbacks chosen by kind, all sharing the fields target, index and callback.
 * Kinds 0, 4 and 5 finish a room load. They drop results that are stale (index no longer matches
 * the view's counter) or that carry an error. Otherwise they turn the room's seats into positions
 * relative to the current account and refresh a board or table view. Kind 1 starts joining an
 * online room on the lobby worker, kind 2 finishes a sample flush, kind 3 forwards a manager to an
 * adapter, and the default kind builds the next match state after a play. Every kind returns
 * UnitValue.INSTANCE except the default, which returns the copied state.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Callback whose work is selected by {@link #kind}. */
public final class DispatchCallback implements Transformer2 {
    /**
     * Selects the branch in transform. Values 0 to 5 have their own cases, and any other value
     * falls to the default branch. The two short constructors fix it at 3 and 1.
     */
    public final int kind;
    /**
     * Its meaning depends on kind. In kinds 0, 2, 3, 4 and 5 it is a token compared with a counter
     * on the target, so only the latest request is acted on. In kind 1 it is passed on to the join
     * action. In the default kind it is the seat that played.
     */
    public final int index;
    /**
     * Cast in transform to the type that kind expects, so a target that does not match its kind
     * causes a ClassCastException.
     */
    public final Object target;
    public final Object callback;

    /**
     * Builds a kind 3 callback: the target is the dialogs object whose requestSerial is checked,
     * and the callback is the adapter to forward to.
     */
    public DispatchCallback(int index, GameDialogs lobbyView, LambdaAdapter adapter) {
        this.kind = 3;
        this.index = index;
        this.target = lobbyView;
        this.callback = adapter;
    }

    /**
     * Builds a kind 1 callback that joins a room for the given activity, but only while that table
     * is still the activity's current table.
     */
    public DispatchCallback(MainActivity activity, TableView table, int index) {
        this.kind = 1;
        this.target = activity;
        this.callback = table;
        this.index = index;
    }

    /**
     * General form: the caller must pair kind with a target and callback of the types that branch
     * casts to.
     */
    public DispatchCallback(Object target, int index, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final Object transform(Object input) {
        // A null String passed where no avatar or tag applies, at the background-image call and
        // the voice cue.
        String none = null;
        switch (this.kind) {
            // Board-view room refresh. Input is an error string, null on success, and the callback
            // is a Splitter whose pattern holds the loaded room.
            case 0: {
                String error = (String) input;
                GameBoardView2 boardView = (GameBoardView2) this.target;
                // Cleared before any check, so a stale or failed result still ends the animating
                // state.
                boardView.animating = false;
                if (!boardView.detached && boardView.isAttachedToWindow() && error == null) {
                    int discardCount = boardView.discardCount;
                    // discardCount acts as a request counter. If it has moved past this callback's
                    // index, a newer load is in flight and this result is dropped.
                    if (this.index == discardCount) {
                        ClubLocalRoom room = (ClubLocalRoom) ((Splitter) this.callback).pattern;
                        if (room != null) {
                            String status = room.status;
                            // A closed room only resets the card renderer. Seats are not rebuilt.
                            if (!status.equals("closed")) {
                                List seats = room.seats;
                                ClubSeat mySeat = null;
                                // Finds the seat of the current account. If the account has no
                                // seat, nothing on the board changes, not even invalidate.
                                Iterator seatIt = seats.iterator();
                                while (seatIt.hasNext()) {
                                    ClubSeat seat = (ClubSeat) seatIt.next();
                                    if (GameUtils.valuesEqual(seat.accountId, GameUtils.getDefaultState().currentAccountId)) {
                                        mySeat = seat;
                                        break;
                                    }
                                }
                                if (mySeat != null) {
                                    int own = mySeat.seat;
                                    ArrayList snapshots = room.toSeatInfos();
                                    ArrayList players = new ArrayList(IterableUtils.sizeOf(snapshots));
                                    Iterator snapshotIt = snapshots.iterator();
                                    while (snapshotIt.hasNext()) {
                                        ClubPlayerSnapshot snapshot = (ClubPlayerSnapshot) snapshotIt.next();
                                        // Rotates seats so the viewer is always 0. Example with
                                        // own = 1: seat 1 gives (1-1+2)%2 = 0 and seat 0 gives
                                        // (0-1+2)%2 = 1. The +2 keeps the left operand
                                        // non-negative, because Java's % keeps the sign of a
                                        // negative dividend.
                                        players.add(ClubPlayerSnapshot.withSeat(snapshot, (snapshot.seat - own + 2) % 2));
                                    }
                                    boardView.players = players;
                                    // Collects the ready seats and stores their relative indexes
                                    // as a set in activeIndexes.
                                    ArrayList readySeats = new ArrayList();
                                    Iterator readyIt = seats.iterator();
                                    while (readyIt.hasNext()) {
                                        Object seat = readyIt.next();
                                        if (((ClubSeat) seat).ready) {
                                            readySeats.add(seat);
                                        }
                                    }
                                    ArrayList readyIndexes = new ArrayList(IterableUtils.sizeOf(readySeats));
                                    Iterator readyIndexIt = readySeats.iterator();
                                    while (readyIndexIt.hasNext()) {
                                        ClubSeat seat = (ClubSeat) readyIndexIt.next();
                                        readyIndexes.add(Integer.valueOf((seat.seat - own + 2) % 2));
                                    }
                                    boardView.activeIndexes = Lists.toSet(readyIndexes);
                                    // Relative seat 1 is the opponent. Its avatar becomes the
                                    // background, or null when no one sits there.
                                    ClubPlayerSnapshot opponent = null;
                                    Iterator playerIt = boardView.players.iterator();
                                    while (playerIt.hasNext()) {
                                        ClubPlayerSnapshot snapshot = (ClubPlayerSnapshot) playerIt.next();
                                        if (snapshot.seat == 1) {
                                            opponent = snapshot;
                                            break;
                                        }
                                    }
                                    boardView.setBackgroundImage(opponent != null ? opponent.avatarId : none);
                                    // hasBirdHit follows the viewer's own ready flag only while
                                    // canPlay is false. Otherwise it keeps its value.
                                    if (!boardView.canPlay) {
                                        boolean selfReady = false;
                                        Iterator selfIt = seats.iterator();
                                        while (selfIt.hasNext()) {
                                            ClubSeat seat = (ClubSeat) selfIt.next();
                                            if (seat.seat == own && seat.ready) {
                                                selfReady = true;
                                                break;
                                            }
                                        }
                                        boardView.hasBirdHit = selfReady;
                                    }
                                    // Auto-start needs four things at once: status "playing",
                                    // exactly two seats, every seat ready, and a game still
                                    // WAITING with no active turn.
                                    if (status.equals("playing") && seats.size() == 2) {
                                        boolean allReady = true;
                                        Iterator allIt = seats.iterator();
                                        while (allIt.hasNext()) {
                                            if (!((ClubSeat) allIt.next()).ready) {
                                                allReady = false;
                                                break;
                                            }
                                        }
                                        if (allReady && boardView.game.state == GamePhase.WAITING && boardView.activeTurn == null) {
                                            boardView.checkReady();
                                        }
                                    }
                                    // Redraws after any seat rebuild, whether or not play started.
                                    boardView.invalidate();
                                }
                            } else {
                                boardView.cardRenderer.reset();
                            }
                        }
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Room join. Input is a completion callback. Every path that does not submit work
            // calls done.getValue() at once; the submit path hands done to ChatReplyCallback
            // instead.
            case 1: {
                ValueProvider done = (ValueProvider) input;
                GameUtils.checkParameterNotNull(done, "done");
                MainActivity target = (MainActivity) this.target;
                String onlineRoomCode = target.onlineRoomCode;
                // Skips the join if one is already running or there is no room code to join.
                if (!target.joiningRoom && onlineRoomCode != null) {
                    TableView table = target.tableView;
                    TableView callbackView = (TableView) this.callback;
                    // Compared by identity: a callback made for a table that has since been
                    // replaced does nothing but complete.
                    if (table == callbackView) {
                        // Set before the worker runs so that a second call sees joiningRoom and
                        // skips. The no-club path resets it right away.
                        target.joiningRoom = true;
                        ClubRoomManager clubRoomManager = GameUtils.getDefaultState();
                        Integer clubId = clubRoomManager.currentClubId;
                        if (clubId == null) {
                            // Shows a fixed toast message when no club is selected, then clears
                            // the flag and completes.
                            target.showToast("\u8bf7\u5148\u9009\u62e9\u4eb2\u53cb\u5708");
                            target.joiningRoom = false;
                            done.getValue();
                        } else {
                            String accountId = clubRoomManager.currentAccountId;
                            // A single Splitter is shared by the worker action, which fills it,
                            // and by ChatReplyCallback, which receives it for the reply. The
                            // trailing 2 is passed to the action as it stands.
                            Splitter result = new Splitter();
                            int index = this.index;
                            clubRoomManager.runOnLobbyWorker(new ClubAction(onlineRoomCode, clubId, accountId, index, result, 2),
                                    new ChatReplyCallback(target, callbackView, result, clubRoomManager, clubId, accountId, index, done));
                        }
                    } else {
                        done.getValue();
                    }
                } else {
                    done.getValue();
                }
                return UnitValue.INSTANCE;
            }
            // Sample-flush completion. Acts only while the requester is active, the token matches
            // sessionToken, and cutKey still equals the key string held in callback.
            case 2: {
                String error = (String) input;
                GameRoom3 requester = (GameRoom3) this.target;
                if (requester.active) {
                    int requestSerial = requester.sessionToken;
                    if (this.index == requestSerial && GameUtils.valuesEqual(requester.cutKey, (String) this.callback)) {
                        // Cleared on every matching result, success or error.
                        requester.flushing = false;
                        // An error locks cutting and drops everything queued in progressQueue.
                        if (error != null) {
                            requester.cutLocked = true;
                            requester.progressQueue.clear();
                        }
                        // When locked, any pending cut is moved to queuedAction and dispatched.
                        // pendingCut is nulled first, so from here a cut is dispatched at most
                        // once. When not locked, the remaining samples are flushed instead.
                        if (requester.cutLocked) {
                            PendingAction pending = requester.pendingCut;
                            if (pending != null) {
                                requester.pendingCut = null;
                                requester.queuedAction = pending;
                                requester.dispatchQueued();
                            }
                        } else {
                            requester.flushSamples();
                        }
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Forwards the manager to the adapter only when index still equals the dialog's
            // requestSerial, so responses to superseded requests are ignored.
            case 3: {
                ClubRoomManager clubRoomManager = (ClubRoomManager) input;
                GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeTransition");
                if (this.index == ((GameDialogs) this.target).requestSerial) {
                    ((LambdaAdapter) this.callback).transform(clubRoomManager);
                }
                return UnitValue.INSTANCE;
            }
            // Table-view room refresh, the same flow as kind 0 but for GameTableView. showHints is
            // cleared first and selectedIndex is the request counter.
            case 4: {
                String error = (String) input;
                GameTableView gameTableView = (GameTableView) this.target;
                gameTableView.showHints = false;
                if (!gameTableView.destroyed && gameTableView.isAttachedToWindow() && error == null) {
                    int readyCount = gameTableView.selectedIndex;
                    if (this.index == readyCount) {
                        ClubLocalRoom room = (ClubLocalRoom) ((Splitter) this.callback).pattern;
                        if (room != null) {
                            String status = room.status;
                            if (!status.equals("closed")) {
                                List seats = room.seats;
                                ClubSeat mySeat = null;
                                Iterator seatIt = seats.iterator();
                                while (seatIt.hasNext()) {
                                    ClubSeat seat = (ClubSeat) seatIt.next();
                                    if (GameUtils.valuesEqual(seat.accountId, GameUtils.getDefaultState().currentAccountId)) {
                                        mySeat = seat;
                                        break;
                                    }
                                }
                                if (mySeat != null) {
                                    int own = mySeat.seat;
                                    ArrayList snapshots = room.toSeatInfos();
                                    ArrayList players = new ArrayList(IterableUtils.sizeOf(snapshots));
                                    Iterator snapshotIt = snapshots.iterator();
                                    while (snapshotIt.hasNext()) {
                                        ClubPlayerSnapshot snapshot = (ClubPlayerSnapshot) snapshotIt.next();
                                        players.add(ClubPlayerSnapshot.withSeat(snapshot, (snapshot.seat - own + 2) % 2));
                                    }
                                    // Stores relative snapshots. The opponent at relative seat 1
                                    // supplies the avatar to load, or null when absent.
                                    gameTableView.seats = players;
                                    ClubPlayerSnapshot opponent = null;
                                    Iterator playerIt = players.iterator();
                                    while (playerIt.hasNext()) {
                                        ClubPlayerSnapshot snapshot = (ClubPlayerSnapshot) playerIt.next();
                                        if (snapshot.seat == 1) {
                                            opponent = snapshot;
                                            break;
                                        }
                                    }
                                    gameTableView.loadAvatar(opponent != null ? opponent.avatarId : null);
                                    // Remote sessions skip the local ready flags and the
                                    // auto-start below. They only get seats, avatar and a redraw.
                                    boolean remote = gameTableView.gameController instanceof RemoteGameSession;
                                    if (!remote) {
                                        boolean selfReady = false;
                                        Iterator selfIt = seats.iterator();
                                        while (selfIt.hasNext()) {
                                            ClubSeat seat = (ClubSeat) selfIt.next();
                                            if (seat.seat == own && seat.ready) {
                                                selfReady = true;
                                                break;
                                            }
                                        }
                                        gameTableView.clubSessionActive = selfReady;
                                        // awaitingAction is true when any seat other than the
                                        // viewer's is ready.
                                        boolean otherReady = false;
                                        Iterator otherIt = seats.iterator();
                                        while (otherIt.hasNext()) {
                                            ClubSeat seat = (ClubSeat) otherIt.next();
                                            if (seat.seat != own && seat.ready) {
                                                otherReady = true;
                                                break;
                                            }
                                        }
                                        gameTableView.awaitingAction = otherReady;
                                    }
                                    if (!remote && status.equals("playing") && seats.size() == 2) {
                                        boolean allReady = true;
                                        Iterator allIt = seats.iterator();
                                        while (allIt.hasNext()) {
                                            if (!((ClubSeat) allIt.next()).ready) {
                                                allReady = false;
                                                break;
                                            }
                                        }
                                        // Moving to OPPONENT_READY before running leaveAction (the
                                        // deal start) keeps a repeat result from starting play twice.
                                        if (allReady && gameTableView.phase == RoomState.WAITING) {
                                            gameTableView.phase = RoomState.OPPONENT_READY;
                                            gameTableView.leaveAction.run();
                                        }
                                    }
                                    // Both a scheduled redraw and an immediate invalidate follow
                                    // every seat rebuild.
                                    gameTableView.scheduleRedraw();
                                    gameTableView.invalidate();
                                }
                            } else {
                                // A closed room marks layout as needed and, if a listener is set,
                                // sends the activity back to the lobby.
                                gameTableView.markNeedsLayout();
                                GameActivityRef gameActivityRef = gameTableView.listener;
                                if (gameActivityRef != null) {
                                    ((MainActivity) gameActivityRef).leaveRoomToLobby();
                                }
                            }
                        }
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Four-seat table refresh. flushQueued is cleared first, and activeSeat serves as the
            // request counter checked together with the error.
            case 5: {
                String error = (String) input;
                TableView tableView = (TableView) this.target;
                tableView.flushQueued = false;
                if (!tableView.released && tableView.isAttachedToWindow()) {
                    int activeSeat = tableView.activeSeat;
                    if (this.index == activeSeat && error == null) {
                        Object loaded = ((Splitter) this.callback).pattern;
                        if (loaded != null) {
                            ClubLocalRoom clubLocalRoom = (ClubLocalRoom) loaded;
                            String accountId = GameUtils.getDefaultState().currentAccountId;
                            GameUtils.valuesEqual(clubLocalRoom.creatorId, accountId);
                            Iterable seats = clubLocalRoom.seats;
                            ClubSeat mySeat = null;
                            Iterator seatIt = seats.iterator();
                            while (seatIt.hasNext()) {
                                ClubSeat seat = (ClubSeat) seatIt.next();
                                if (GameUtils.valuesEqual(seat.accountId, GameUtils.getDefaultState().currentAccountId)) {
                                    mySeat = seat;
                                    break;
                                }
                            }
                            // If the viewer has no seat in the room, the listener leaves to the
                            // lobby or room.
                            if (mySeat != null) {
                                tableView.refreshBitmaps();
                                int own = mySeat.seat;
                                ArrayList entries = new ArrayList(IterableUtils.sizeOf(seats));
                                Iterator entryIt = seats.iterator();
                                while (entryIt.hasNext()) {
                                    ClubSeat seat = (ClubSeat) entryIt.next();
                                    // Example with own = 2: seat 2 maps to 0, seat 3 to 1, seat 0
                                    // to (0-2+4)%4 = 2, and seat 1 to 3. The +4 keeps the dividend
                                    // non-negative.
                                    Integer position = (seat.seat - own + 4) % 4;
                                    entries.add(new Tuple(position, seat));
                                }
                                ArrayList occupiedSeats = new ArrayList(IterableUtils.sizeOf(entries));
                                Iterator occupiedIt = entries.iterator();
                                while (occupiedIt.hasNext()) {
                                    occupiedSeats.add(Integer.valueOf(((Number) ((Tuple) occupiedIt.next()).first).intValue()));
                                }
                                // blockedIds becomes the set of occupied relative positions.
                                tableView.blockedIds = Lists.toSet(occupiedSeats);
                                // Free positions are those in 0..3 not in blockedIds. For example,
                                // occupied {0, 2} gives free {1, 3}.
                                IntStepRange allSeats = new IntSpan(0, 3, 1);
                                Set blocked = tableView.blockedIds;
                                ArrayList freeSeats = new ArrayList();
                                Iterator rangeIt = allSeats.iterator();
                                while (true) {
                                    IntRangeIterator cursor = (IntRangeIterator) rangeIt;
                                    if (!cursor.hasNext) {
                                        break;
                                    }
                                    Object next = cursor.next();
                                    if (!blocked.contains(((Number) next).intValue())) {
                                        freeSeats.add(next);
                                    }
                                }
                                // Both lists must hold at least four entries or set throws. Free
                                // positions are blanked first, then occupied ones get name and
                                // accountId, so stale names from departed players are cleared.
                                ArrayList names = tableView.avatarNames;
                                List playerNames = tableView.playerNames;
                                Iterator freeIt = freeSeats.iterator();
                                while (freeIt.hasNext()) {
                                    int position = ((Number) freeIt.next()).intValue();
                                    playerNames.set(position, "");
                                    names.set(position, "");
                                }
                                Iterator nameIt = entries.iterator();
                                while (nameIt.hasNext()) {
                                    Tuple entry = (Tuple) nameIt.next();
                                    int position = ((Number) entry.first).intValue();
                                    ClubSeat seat = (ClubSeat) entry.second;
                                    playerNames.set(position, seat.name);
                                    names.set(position, seat.accountId);
                                }
                                // Pairs each occupied position with its seat's avatarId for
                                // loadBitmaps.
                                ArrayList avatars = new ArrayList(IterableUtils.sizeOf(entries));
                                Iterator avatarIt = entries.iterator();
                                while (avatarIt.hasNext()) {
                                    Tuple entry = (Tuple) avatarIt.next();
                                    Object position = entry.first;
                                    String avatarId = ((ClubSeat) entry.second).avatarId;
                                    avatars.add(new Tuple(position, avatarId));
                                }
                                tableView.loadBitmaps(avatars);
                                String status = clubLocalRoom.status;
                                // Closed room, unless refreshing: without a dissolve flag the game
                                // tries to finish and, if tryFinishGame returns false, the table
                                // leaves. With either dissolve flag the activity agrees to
                                // dissolve.
                                if (status.equals("closed")) {
                                    tableView.updateState();
                                    tableView.postInvalidateOnAnimation();
                                    if (!tableView.refreshing) {
                                        if (!clubLocalRoom.dissolveRequested && !clubLocalRoom.forceDissolved) {
                                            if (!tableView.tryFinishGame()) {
                                                TableListener listener = tableView.listener;
                                                if (listener != null) {
                                                    ((MainActivity) listener).leaveToLobbyOrRoom();
                                                }
                                            }
                                        } else {
                                            TableListener listener = tableView.listener;
                                            if (listener != null) {
                                                ((MainActivity) listener).agreeDissolve();
                                            }
                                        }
                                    }
                                } else {
                                    // Builds ready flags indexed by relative position 0..3. An
                                    // empty position counts as not ready.
                                    ArrayList ready = new ArrayList(4);
                                    for (int i = 0; i < 4; i++) {
                                        ClubSeat match = null;
                                        Iterator readyIt = seats.iterator();
                                        while (readyIt.hasNext()) {
                                            ClubSeat seat = (ClubSeat) readyIt.next();
                                            if ((seat.seat - own + 4) % 4 == i) {
                                                match = seat;
                                                break;
                                            }
                                        }
                                        ready.add(Boolean.valueOf(match != null && match.ready));
                                    }
                                    boolean playing = status.equals("playing");
                                    // Passes the ready flags with whether status is "playing",
                                    // then redraws.
                                    tableView.gameState.updateReady(ready, playing);
                                    tableView.updateState();
                                    tableView.postInvalidateOnAnimation();
                                }
                            } else {
                                TableListener listener = tableView.listener;
                                if (listener != null) {
                                    ((MainActivity) listener).leaveToLobbyOrRoom();
                                }
                            }
                        }
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Applies a played BombPlay from seat index to the match state and returns a new
            // state. The input state is not changed.
            default: {
                XinhuaBombMatchState state = (XinhuaBombMatchState) input;
                GameUtils.checkParameterNotNull(state, "$this$update");
                GameRoom2 gameRoom2 = (GameRoom2) this.target;
                ArrayList hands = gameRoom2.hands;
                // One hand size per seat, in the order of hands.
                ArrayList handSizes = new ArrayList(IterableUtils.sizeOf(hands));
                Iterator handIt = hands.iterator();
                while (handIt.hasNext()) {
                    handSizes.add(Integer.valueOf(((List) handIt.next()).size()));
                }
                // Takes a list copy of seat 0's hand for the new state.
                List firstHand = Lists.toList((Iterable) gameRoom2.hands.get(0));
                int seatIndex = this.index;
                // Seat 0 starts with an empty selection. Other seats keep the state's selected
                // card ids.
                Set selected = seatIndex == 0 ? EmptySet.INSTANCE : state.selectedCardIds;
                // The counter is bumped and stored before use, so every play gets a new sequence
                // number for its voice cue.
                long eventSeq = gameRoom2.eventSeq + 1;
                gameRoom2.eventSeq = eventSeq;
                // When the player is down to one card, the cue carries the "last_one" tag.
                int size = ((List) gameRoom2.hands.get(seatIndex)).size();
                BombPlay bombPlay = (BombPlay) this.callback;
                AbstractMarker playType = bombPlay.type;
                SingleType singleType = SingleType.INSTANCE;
                int rank = bombPlay.rank;
                Tuple cueNames;
                // Maps the play type to a cue name and an optional effect name. Singles and pairs
                // append the rank, so rank 7 gives "single_7". A length-1 triple chain is "triple"
                // and longer ones are "plane". Bombs use their star count, and any other type
                // throws UnhandledCaseException.
                if (playType.equals(singleType)) {
                    cueNames = new Tuple(CommonUtils.appendNumber("single_", rank), null);
                } else if (playType.equals(PairType.INSTANCE)) {
                    cueNames = new Tuple(CommonUtils.appendNumber("pair_", rank), null);
                } else if (playType instanceof PairRun) {
                    cueNames = new Tuple("pair_chain", "fun_chain");
                } else if (playType instanceof SingleChain) {
                    cueNames = new Tuple("straight", null);
                } else if (playType instanceof TripleChain) {
                    if (((TripleChain) playType).length == 1) {
                        cueNames = new Tuple("triple", null);
                    } else {
                        cueNames = new Tuple("plane", "fun_plane");
                    }
                } else {
                    if (!(playType instanceof BombStars)) {
                        throw new UnhandledCaseException();
                    }
                    cueNames = new Tuple("bomb_" + ((BombStars) playType).stars, "fun_bomb");
                }
                String cueName = (String) cueNames.first;
                String effectName = (String) cueNames.second;
                VoiceCue cue = new VoiceCue(eventSeq, cueName, effectName, size == 1 ? "last_one" : none);
                // Joins the seat name, a fixed text and the play's description.
                String message = CommonUtils.concat(gameRoom2.getSeatName(seatIndex), "\u51fa\u4e86", bombPlay.describe());
                // The cue, hand sizes, first hand, selection, the play (passed twice), the seat
                // and the message go into XinhuaBombMatchState.copy, with the other arguments
                // passed as they stand.
                return XinhuaBombMatchState.copy(state, null, cue, null, handSizes, firstHand, selected, 0, bombPlay, bombPlay, seatIndex, null, message, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -134220731, 63);
            }
        }
    }
}
