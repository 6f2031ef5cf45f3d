package app.lobby;

import org.json.JSONObject;

/**
 * The end of an alliance card-pool watch (CardPoolLoader), run on the view's handler. The fetched
 * pool is stored in the alliance letter it belongs to, unless the view was detached, reloaded or
 * switched to another account meanwhile. A null pool (the fetch failed) changes nothing.
 */
public final class CardPoolResultTask implements Runnable {
    public final int detachCount;
    public final AllianceView view;
    public final int requestSeq;
    public final String accountId;
    public final String letterId;
    public final int revision;
    public final JSONObject cardPool;

    public CardPoolResultTask(int detachCount, AllianceView view, int requestSeq, String accountId, String letterId, int revision, JSONObject cardPool) {
        this.detachCount = detachCount;
        this.view = view;
        this.requestSeq = requestSeq;
        this.accountId = accountId;
        this.letterId = letterId;
        this.revision = revision;
        this.cardPool = cardPool;
    }

    @Override
    public final void run() {
        AllianceView view = this.view;
        // The watch has ended, so LoadTask may start the next one.
        view.layoutReady = false;
        if (!view.attached || view.detachCount != detachCount || view.requestSeq != requestSeq
                || !GameUtils.valuesEqual(view.dispatcher.currentAccountId, accountId) || cardPool == null) {
            return;
        }
        JSONObject pool = cardPool.optJSONObject("cardPool");
        try {
            for (JSONObject letter : view.getJsonList("letters")) {
                if (GameUtils.valuesEqual(letter.optString("id"), letterId)) {
                    letter.put("cardPool", pool != null ? pool : cardPool);
                    break;
                }
            }
        } catch (org.json.JSONException error) {
            return;
        }
        view.rebuildUi();
    }
}
