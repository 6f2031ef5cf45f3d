/*
 * Periodic driver for the game board, re-posted through the board's own postDelayed. Kind 0 runs
 * every 250 ms while the board is not paused: it plays queued sounds, keeps the turn indicator
 * animating, enables trustee mode after the human's idle timeout and, when the hand is visible,
 * makes the human seat's move automatically. Any other kind calls the board's scheduleLoad every
 * 1500 ms for as long as the board stays attached. Each loop ends simply by not re-posting itself,
 * so a paused or detached board stops its ticker until something posts it again.
 */
package app.lobby;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class BoardTicker implements Runnable {
    /**
     * Selects the loop run() performs: 0 for the game tick, anything else for the load poll.
     */
    public final int kind;
    public final GameBoardView2 board;

    public BoardTicker(GameBoardView2 board, int kind) {
        this.kind = kind;
        this.board = board;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GameBoardView2 board = this.board;
                // A paused board returns without re-posting, so the 250 ms loop ends here.
                if (!board.paused) {
                    board.playQueuedSounds();
                    // Progress of 1.0 or more means the board animations have finished, so the
                    // state key is refreshed only after the screen has caught up.
                    if (board.animationProgress() >= 1.0f) {
                        board.refreshStateKey();
                    }
                    // The indicator is live only while the game is neither waiting nor finished
                    // and some seat holds the turn; a null turnSeat hides it in any phase.
                    boolean showIndicator = !CollectionUtilsKt.listOf(
                            GamePhase.WAITING,
                            GamePhase.FINISHED
                    ).contains(this
                            .board
                            .getGame().state) &&
                            board.getGame().turnSeat != null;
                    if (showIndicator) {
                        board.postInvalidateOnAnimation();
                    }
                    // Automatic handling applies only when no turn is already active, the human
                    // seat holds the turn and animations have finished, so nothing is decided
                    // while tiles are still moving.
                    if (showIndicator && board.activeTurn == null && board
                            .getGame().turnSeat == Seat.HUMAN && board
                            .animationProgress() >= 1.0f) {
                        // Outside club mode with the hand hidden, idleness is measured from
                        // lastUpdate; for example with lastUpdate at 10000 ms, uptime at 25500 ms
                        // and a timeout of 15, elapsed is 15.5 s and trustee mode is enabled.
                        if (!board.clubMode && !board.handVisible) {
                            float elapsedSeconds = (float) (SystemClock
                                    .uptimeMillis() - board.lastUpdate) / 1000.0f;
                            if (elapsedSeconds >= board.defaultTimeout) {
                                GameBoardView2.enableTrustee(board);
                            }
                        }
                        if (board.handVisible) {
                            // Measuring from the later of the last update and the last automatic
                            // move means a fresh update also restarts the wait; with lastUpdate
                            // 5000, animationStartMillis 5600 and uptime 6400 only 800 ms have
                            // passed, so the move waits until uptime 6600.
                            long j = Math.max(
                                    board.lastUpdate,
                                    board.animationStartMillis
                            );
                            // the automatic move runs at most once per second
                            if (SystemClock.uptimeMillis() - j >= 1000L) {
                                // Stamping the move time here is what holds the next automatic
                                // move back by a full second.
                                board.animationStartMillis = SystemClock.uptimeMillis();
                                MahjongTable table = board.game;
                                table.getClass();
                                Seat seat = Seat.HUMAN;
                                // Nothing is played for a robot-controlled table, a replay, an
                                // ended game or when the turn has moved away from the human seat.
                                if (table.robotHook == null && !table.replay &&
                                        !table.ended && table.turnSeat == seat) {
                                    // A table awaiting a response only continues past the reveal;
                                    // no tile is chosen on that tick.
                                    if (table.awaitingResponse) {
                                        table.continueAfterReveal();
                                    } else {
                                        List actions = table.actionsFor(seat);
                                        // A win is taken first whenever it is offered, ahead of
                                        // any claim or discard.
                                        if (actions.contains(
                                                MeldType.HU)) {
                                            MahjongTable.applyHumanAction(
                                                    table,
                                                    MeldType.HU,
                                                    0
                                            );
                                        } else {
                                            List hand = table.handOf(seat);
                                            List meldList = (List) MapUtil.get(table.melds, seat);
                                            // During the claim window the decision concerns the
                                            // last discard; when no discard is recorded, nothing
                                            // is applied on this tick.
                                            if (table.state == GamePhase.CLAIMING) {
                                                Integer tile = table.lastDiscard;
                                                if (tile != null) {
                                                    // The current hand's winning-tile count and score
                                                    // seed the two refs, so each claim is searched with
                                                    // the no-claim hand's figures already in place.
                                                    Set winningTiles = MahjongScoring.getWinningTiles(
                                                            hand,
                                                            meldList
                                                    );
                                                    int score = MahjongScoring.calculateHandScore(
                                                            hand,
                                                            meldList
                                                    );
                                                    // splitter.pattern starts null and stays so unless
                                                    // the search records a choice; a null choice leads
                                                    // to a pass below.
                                                    Splitter splitter = new Splitter();
                                                    SeatInfo tileCountRef = new SeatInfo();
                                                    tileCountRef.value = winningTiles.size();
                                                    SeatInfo scoreRef = new SeatInfo();
                                                    scoreRef.value = score;
                                                    if (actions.contains(
                                                                    MeldType.PENG)) {
                                                        // A peng takes two copies of the discard from the
                                                        // hand and forms a three-tile meld of it; option
                                                        // index 0 is passed because there is only one peng.
                                                        List pengTiles = CollectionUtilsKt.listOf(
                                                                new Integer[] { tile, tile }
                                                        );
                                                        MeldType meldType = MeldType.PENG;
                                                        List list = new ArrayList<>(3);
                                                        for (int i = 0; i < 3; i++) {
                                                            ((ArrayList) list).add(tile);
                                                        }
                                                        MahjongTable.searchBestHu(
                                                                hand,
                                                                meldList,
                                                                winningTiles,
                                                                tileCountRef,
                                                                scoreRef,
                                                                splitter,
                                                                meldType,
                                                                0,
                                                                pengTiles,
                                                                CommonUtils2.singletonListOf(new Meld(
                                                                        MeldKind.PENG,
                                                                        list
                                                                ))
                                                        );
                                                    }
                                                    if (actions.contains(
                                                                    MeldType.CHI)) {
                                                        int optionIndex = 0;
                                                        // optionIndex counts chi options in the order
                                                        // chiOptions returns them, and that index is what a
                                                        // chosen chi is later applied with.
                                                        for (
                                                                Object obj :
                                                                (Iterable) table.chiOptions(seat)
                                                        ) {
                                                            int nextIndex = optionIndex + 1;
                                                            ChiOption chiOption = (ChiOption) obj;
                                                            // For each option, the hand tiles it uses and each
                                                            // of its groups turned into a chi meld are searched
                                                            // the same way as the peng.
                                                            ArrayList otherCards = chiOption.getOtherCards();
                                                            Iterable groups = chiOption.groups;
                                                            ArrayList claimMelds = new ArrayList<>(IterableUtils.sizeOf(
                                                                    groups
                                                            ));
                                                            for (Object group : groups) {
                                                                claimMelds.add(new Meld(
                                                                        MeldKind.CHI,
                                                                        (List) group
                                                                ));
                                                            }
                                                            MahjongTable.searchBestHu(
                                                                    hand,
                                                                    meldList,
                                                                    winningTiles,
                                                                    tileCountRef,
                                                                    scoreRef,
                                                                    splitter,
                                                                    MeldType.CHI,
                                                                    optionIndex,
                                                                    otherCards,
                                                                    claimMelds
                                                            );
                                                            optionIndex = nextIndex;
                                                        }
                                                    }
                                                    // The choice is read as a pair of action type and
                                                    // option index.
                                                    ValuePair choice = (ValuePair) splitter.pattern;
                                                    if (choice != null) {
                                                        MahjongTable.applyHumanAction(
                                                                table,
                                                                (MeldType) choice.first,
                                                                ((Number) choice.second).intValue()
                                                        );
                                                    } else {
                                                        MahjongTable.applyHumanAction(
                                                                table,
                                                                MeldType.PASS,
                                                                0
                                                        );
                                                    }
                                                }
                                            } else {
                                                // Outside the claim window a discard is picked by
                                                // position in the hand; a null result discards
                                                // nothing.
                                                Integer chosen = MahjongScoring.chooseDiscard(
                                                        hand,
                                                        meldList
                                                );
                                                if (chosen != null) {
                                                    int intValue =
                                                            chosen.intValue();
                                                    ((Number) hand.get(intValue)).intValue();
                                                    // The discard is made only when playableTiles lists
                                                    // the chosen value, so a disallowed pick is skipped
                                                    // rather than sent.
                                                    if (table.playableTiles(seat).contains(chosen)) {
                                                        table.discardTile(
                                                                intValue,
                                                                seat
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The board is refreshed after every automatic attempt, whether or
                                // not a move was made.
                                board.refreshBoard();
                            }
                        }
                    }
                    // Re-posting keeps the tick running four times a second; the checks above
                    // decide whether a given tick does anything.
                    board.postDelayed(this, 250L);
                }
                break;
            default:
                GameBoardView2 board2 = this.board;
                // The load poll stops once the board is detached or leaves the window, since it
                // re-posts only while both checks pass.
                if (!board2.detached && board2.isAttachedToWindow()) {
                    board2.scheduleLoad();
                    board2.postDelayed(this, 1500L);
                }
                break;
        }
    }
}
