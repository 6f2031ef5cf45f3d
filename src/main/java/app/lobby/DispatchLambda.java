/*
 * Lets one Combiner type carry three loaders for the GameDialogs owner. Each loader is called with
 * the stored key and club profile plus the two arguments given at call time.
 */
package app.lobby;

import android.content.Context;
import android.view.View;

/**
 * Dispatches one Combiner to three behaviours by kind: 0 loads the club's battle records, 1 loads
 * the replay detail of one record id, and any other value loads the battle stats. Every branch returns UnitObject.INSTANCE.
 */
public final class DispatchLambda implements Combiner {
    public final int kind;
    public final GameDialogs owner;
    public final String key;
    public final ClubProfileIdentity config;

    public DispatchLambda(GameDialogs clubLobbyView, String str, ClubProfileIdentity clubProfileIdentity, int i) {
        this.kind = i;
        this.owner = clubLobbyView;
        this.key = str;
        this.config = clubProfileIdentity;
    }

    @Override
    public final Object combine(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                GameDialogs.loadBattleRecords(this.owner, this.key, this.config, (BattleRecordsQuery) obj, (Transformer2) obj2);
                return UnitObject.INSTANCE;
            // Kind 1 builds the replay detail directly in this call. Any throwable becomes a
            // failure Result, so done is called whether the build succeeded or threw.
            case 1: {
                View view = this.owner;
                String id = (String) obj;
                Transformer2 done = (Transformer2) obj2;
                // A null id or callback fails here, before any work is done.
                GameUtils.checkParameterNotNull(id, "id");
                GameUtils.checkParameterNotNull(done, "done");
                Object outcome;
                try {
                    Context context = view.getContext();
                    GameUtils.checkNotNullExpression(context, "getContext(...)");
                    // Only the profile's id is passed on, together with the stored key and the
                    // record id.
                    outcome = AppUtils.buildReplayDetail(context, this.key, id, this.config.id);
                } catch (Throwable th) {
                    outcome = CommonUtils2.createFailure(th);
                }
                done.transform(new Result(outcome));
                return UnitObject.INSTANCE;
            }
            default:
                GameDialogs.loadBattleStats(this.owner, this.key, this.config, (BattleRecordsQuery) obj, (Transformer2) obj2);
                return UnitObject.INSTANCE;
        }
    }
}
