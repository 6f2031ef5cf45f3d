/*
 * Runs one deferred step on a GameRoom3, and mode chooses the step. 0 and 1 apply a stashed room
 * state, 2 starts an asynchronous cut read, and any other mode calls refreshState.
 */
package app.lobby;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class GameTask2 implements Runnable {

    public final int mode;

    public final GameRoom3 session;

    public GameTask2(GameRoom3 gameRoom3, int i) {
        this.mode = i;
        this.session = gameRoom3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GameRoom3 gameRoom3 = session;
        switch (mode) {
            case 0:
                Pair pair = gameRoom3.bombState;
                // The stash is read and cleared before the check, so each stored state is applied
                // at most once; it is dropped, not kept, when the room is no longer active.
                gameRoom3.bombState = null;
                if (gameRoom3.active && pair != null) {
                    // The pair holds the JSON in first and the string in second, and
                    // applyRoomState takes them in the reverse order.
                    gameRoom3.applyRoomState((String) pair.second, (JSONObject) pair.first);
                }
                break;
            case 1:
                Pair pair2 = gameRoom3.cutRevealState;
                gameRoom3.cutRevealState = null;
                if (gameRoom3.active && pair2 != null) {
                    gameRoom3.applyRoomState((String) pair2.second, (JSONObject) pair2.first);
                }
                break;
            case 2:
                String str = gameRoom3.cutKey;
                // A read starts only when there is a cut key, the room is active, and neither
                // cutPending nor cutLocked is set.
                if (str != null && gameRoom3.active && !gameRoom3.cutPending && !gameRoom3.cutLocked) {
                    // Token, round, version, sample id and stream are copied now, so the request
                    // and its result handler see the values current when the read started.
                    int i = gameRoom3.sessionToken;
                    int i2 = gameRoom3.cutRound;
                    int i3 = gameRoom3.cutVersion;
                    int i4 = gameRoom3.lastSampleId;
                    String str2 = gameRoom3.stream;
                    Holder splitter = new Holder();
                    // cutPending is set before the read is submitted, so a later run arriving
                    // meanwhile sees it and starts no second read.
                    gameRoom3.cutPending = true;
                    ClubRoomManager manager = GameUtils.getDefaultState();
                    CutReadRequest cutReadRequest = new CutReadRequest(splitter, gameRoom3, i2, i3, i4, str2);
                    ResultTransformer resultTransformer = new ResultTransformer(gameRoom3, i, str, splitter);
                    manager.getClass();
                    ExecutorService cutReadWorker = manager.cutReadWorker;
                    GameUtils.checkNotNullExpression(cutReadWorker, "cutReadWorker");
                    // The request and its result handler are both handed to the manager together
                    // with the cut-read executor.
                    manager.runOn(cutReadWorker, cutReadRequest, resultTransformer);
                }
                break;
            default:
                gameRoom3.refreshState();
                break;
        }
    }
}
