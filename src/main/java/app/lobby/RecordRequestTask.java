package app.lobby;

import android.content.Context;

import org.json.JSONObject;

/**
 * One battle-records request on the repository's executor: fetches the response for owner (served
 * from the memory cache while fresh), parses it and hands the outcome to callback as a Result.
 * With a context, the response is also kept on disk for the next start.
 */
public final class RecordRequestTask implements Runnable {
    public final Context context;
    public final String owner;
    public final JSONObject request;
    public final Transformer2 parser;
    public final Transformer2 callback;

    public RecordRequestTask(Context context, String owner, JSONObject request, Transformer2 parser, Transformer2 callback) {
        this.context = context;
        this.owner = owner;
        this.request = request;
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object outcome;
        try {
            JSONObject response = BattleRecordRepository.INSTANCE.fetchRecords(this.owner, this.request, BattleRecordRepository.cacheTtl(this.request));
            if (this.context != null) {
                BattleRecordRepository.saveToDiskAndPrune(this.context, this.owner, this.request);
            }
            outcome = this.parser.transform(response);
        } catch (Exception e) {
            outcome = CommonUtils2.toFailure(e);
        }
        this.callback.transform(new Result(outcome));
    }
}
