/*
 * Two-argument callback, bound to a MainActivity and a client id, that runs one of two lobby
 * requests and reports the outcome to a completion callback. Kind 0 treats the first argument as a
 * replay id and builds replay detail. Any other kind treats it as a battle-records query and
 * queries the player lobby. In both cases the result is wrapped in a Result and passed to the done
 * callback; if the request throws, a failure value built from the error is wrapped instead. The
 * method itself always returns the unit object.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

public final class LobbyRequestHandler implements Combiner {
    public final MainActivity activity;
    public final String clientId;
    public final int kind;

    public LobbyRequestHandler(MainActivity mainActivity, String str, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.clientId = str;
    }

    @Override
    public final Object combine(Object object, Object object2) {
        Object obj = UnitObject.INSTANCE;
        String clientId = this.clientId;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                String str = (String) object;
                Transformer2 batch = (Transformer2) object2;
                int stateCode = MainActivity.stateCode;
                GameUtils.checkParameterNotNull(str, "id");
                GameUtils.checkParameterNotNull(batch, "done");
                // Catching Throwable keeps errors from the request call inside combine, so done
                // receives a Result whether the call succeeded or failed.
                try {
                    object = AppUtils.buildReplayDetail(activity, clientId, str, null);
                }
                catch (Throwable th) {
                    object = CommonUtils2.toFailure(th);
                }
                batch.transform(new Result(object));
                break;
            }
            // Any kind other than 0 lands here, so the first argument must be a BattleRecordsQuery
            // or the cast throws ClassCastException.
            default: {
                BattleRecordsQuery battleRecordsQuery = (BattleRecordsQuery) object;
                Transformer2 batch = (Transformer2) object2;
                int stateCode = MainActivity.stateCode;
                GameUtils.checkParameterNotNull(battleRecordsQuery, "query");
                GameUtils.checkParameterNotNull(batch, "done");
                try {
                    object = AppUtils.queryPlayerLobby(activity, clientId, battleRecordsQuery, null, false);
                }
                catch (Throwable th) {
                    object = CommonUtils2.toFailure(th);
                }
                batch.transform(new Result(object));
            }
        }
        return obj;
    }
}
