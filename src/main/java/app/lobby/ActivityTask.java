/*
 * Runs one of three lobby actions against MainActivity when called, chosen by variant: leave the
 * online room while the board still waits for players, report a finished system UI update to its
 * waiting callback, or start leaving the room through the server. Each branch returns
 * UnitObject.INSTANCE, so a caller learns only that the action ran.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

public final class ActivityTask implements java.util.concurrent.Callable<Object> {
    public final int variant;
    public final MainActivity session;
    public final GameBoardView2 activity;
    /** Variant 24: the callback waiting for the system UI update (MainActivity.pendingDone). */
    public Callback2 callback;

    public ActivityTask(MainActivity session, Callback2 callback, int variant) {
        this.variant = variant;
        this.session = session;
        this.activity = null;
        this.callback = callback;
    }

    /**
     * Builds the leave-room action: variant 1 has no case of its own and runs the default branch
     * of call.
     */
    public ActivityTask(MainActivity session, GameBoardView2 activity) {
        this.variant = 1;
        this.session = session;
        this.activity = activity;
    }

    /**
     * Builds the variant-0 action, which exits the room only while the board reports it is waiting
     * for players.
     */
    public ActivityTask(GameBoardView2 activity, MainActivity session) {
        this.variant = 0;
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final Object call() {
        UnitObject unitReturns = UnitObject.INSTANCE;
        GameBoardView2 board = this.activity;
        MainActivity mainActivity = this.session;
        switch (this.variant) {
            case 0:
                int counter = MainActivity.stateCounter;
                if (board.isWaitingForPlayers()) {
                    mainActivity.exitOnlineRoom(true);
                }
                return unitReturns;
            case 24:
                // The system UI update is done: the callback still waiting hears of it, once.
                if (mainActivity.pendingDone == this.callback) {
                    mainActivity.pendingDone = null;
                    this.callback.onResult(true);
                }
                return unitReturns;
            default:
                // The leavingRoom flag makes this block run at most once while it stays set: later
                // calls skip the overlay removal and the request.
                if (!mainActivity.leavingRoom) {
                    mainActivity.leavingRoom = true;
                    mainActivity.removeRoundsVoteOverlay();
                    String str = mainActivity.onlineRoomCode;
                    // With a room code, the server is asked first and the exit is left to the
                    // ActionLambda continuation; without a code the activity exits at once.
                    if (str != null) {
                        Splitter splitter = new Splitter();
                        ClubRoomManager clubRoomManager = GameUtils.getDefaultState();
                        // The same Splitter goes to both the request and the continuation, so the
                        // two share one holder.
                        GameUtils.getDefaultState().enqueue(new ClubRequest(str, splitter, 3), new ActionLambda(mainActivity, board, splitter, 13));
                    } else {
                        mainActivity.exitOnlineRoom(true);
                    }
                }
                return unitReturns;
        }
    }
}
