/*
 * Runs one board action on a GameBoardView2 each time getValue is called, and every branch returns
 * UnitObject.INSTANCE. The type picks the action and value is its argument. Types 0 and 1 step the
 * view's two selection indices and redraw, while types 2 and 3 set the seat index. Any other type
 * tries to give up a winning claim for the human seat, either on the table directly or through its
 * robot hook, and then resets the view or shows a toast.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;

public final class ActionTask4 implements ValueProvider {
    public final int type;
    public final GameBoardView2 host;
    public final int value;

    public ActionTask4(int i, int i2, GameBoardView2 gameBoardView) {
        this.type = i2;
        this.host = gameBoardView;
        this.value = i;
    }

    @Override
    public final Object getValue() {
        UnitObject unitObject = UnitObject.INSTANCE;
        int i = this.value;
        GameBoardView2 gameBoardView = this.host;
        switch (this.type) {
            case 0:
                // Steps selectedIndex2 forward but caps it at value - 1: with value 5, index 3
                // becomes 4 and index 4 stays 4.
                gameBoardView.selectedIndex2 = Math.min(i - 1, gameBoardView.selectedIndex2 + 1);
                gameBoardView.invalidate();
                return unitObject;
            case 1:
                // Wraps around: with value 3, index 2 becomes 0; a value of 0 throws
                // ArithmeticException.
                gameBoardView.selectedIndex = (gameBoardView.selectedIndex + 1) % i;
                gameBoardView.invalidate();
                return unitObject;
            case 2:
                gameBoardView.setSeatIndex(i);
                return unitObject;
            case 3:
                // Ignored unless the human may discard now and the tile given by value is among
                // the human's playable tiles.
                if (gameBoardView.game.canHumanDiscard() && gameBoardView.game.playableTiles(Seat.HUMAN).contains(i)) {
                    gameBoardView.setSeatIndex(i);
                }
                return unitObject;
            default:
                MahjongTable c = gameBoardView.game;
                // value must equal the table's startMode and the human response window must be
                // open; otherwise control falls through to the toast.
                if (c.startMode == i) {
                    Seat seat2 = Seat.HUMAN;
                    if (c.isHumanResponseWindowFlag()) {
                        EventHandler r1 = c.robotHook;
                        // With no robot hook the table is moved on here: the human is marked
                        // finished, then its turn restarts, its pending claim is passed, or play
                        // advances past the last discard.
                        if (r1 == null) {
                            c.finishedSeats.add(seat2);
                            if (c.isAutoSeat(seat2)) {
                                c.pendingClaims.remove(seat2);
                                if (c.turnSeat == seat2 && (c.state == GamePhase.PLAYING || c.pendingClaimTile != null)) {
                                    c.resetTurnState();
                                    c.startTurnAt(seat2.index());
                                } else if (c.lastDiscard != null && !c.awaitingResponse) {
                                    c.pendingKong = null;
                                    c.pendingActions = c.availableActions = EmptyActionSet.INSTANCE;
                                    c.advanceTurn();
                                }
                            } else if (c.pendingClaimTile != null && c.turnSeat == seat2) {
                                // A pass the table refuses is treated as a broken invariant and
                                // throws.
                                if (!c.applyAction(MeldType.PASS, seat2, 0)) {
                                    throw new IllegalStateException("Check failed.");
                                }
                            } else if (c.lastDiscard != null && !c.awaitingResponse) {
                                c.advanceTurn();
                            }
                            gameBoardView.defaultKey = null;
                            gameBoardView.reset();
                            gameBoardView.refreshBoard();
                            return unitObject;
                        }
                        // With a robot hook the decision is delegated; only a true result resets
                        // the view, false falls through to the toast.
                        if ((Boolean) r1.apply2("giveUpHu", null, 0)) {
                            gameBoardView.defaultKey = null;
                            gameBoardView.reset();
                            gameBoardView.refreshBoard();
                            return unitObject;
                        }
                    }
                }
                Handler handler = WeakContextHolder.mainHandler;
                Context context = gameBoardView.getContext();
                // The toast says the game has changed and giving up the win is not allowed now.
                AppHelper.makeToast(context, "牌局已变化，当前不能弃胡", 0).show();
                return unitObject;
        }
    }
}
