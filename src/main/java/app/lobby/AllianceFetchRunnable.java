/*
 * Fetches alliance data for a club with a GET to /clubs/{clubId}/alliance plus a suffix, through
 * the view's ClubRoomManager, then hands the outcome to the view's handler. Any Throwable from the
 * request becomes a Failure. That Failure's message, or 请求失败 when it is blank, may then be shown
 * on the view's status line. In every case a LoadTask is posted afterwards with the JSON, or null
 * on failure, and with the limit, skip and tag from the constructor.
 */
package app.lobby;

import android.os.Handler;

import org.json.JSONObject;

public final class AllianceFetchRunnable implements Runnable {
    public final AllianceView client;
    public final Integer clubId;
    public final String tag;
    public final String suffix;
    public final int skip;
    public final int limit;

    /**
     * Note that limit comes before skip in the parameters.
     */
    public AllianceFetchRunnable(TaskRunner2 runner, AllianceView client, Integer clubId, String suffix, int limit, int skip, String tag) {
        this.client = client;
        this.clubId = clubId;
        this.suffix = suffix;
        this.limit = limit;
        this.skip = skip;
        this.tag = tag;
    }

    @Override
    public final void run() {
        AllianceView allianceView = client;
        Integer num = clubId;
        String att = suffix;
        Object m = null;
        JSONObject json = null;
        try {
            ClubRoomManager apiClient2 = allianceView.host;
            // e.g. clubId 12 with suffix "/letters" gives /clubs/12/alliance/letters; a null
            // clubId is appended as the text null.
            StringBuilder sb = new StringBuilder("/clubs/");
            sb.append(num);
            sb.append("/alliance");
            sb.append(att);
            ClubRoomManager.Companion companion = ClubRoomManager.Companion;
            m = apiClient2.requestPath("GET", sb.toString(), null);
        } catch (Throwable e) {
            m = CommonUtils2.toFailure(e);
        }
        if (!(m instanceof Failure)) {
            json = (JSONObject) m;
        } else {
            String message = ((Failure) m).exception.getMessage();
            String error = message == null || message.trim().isEmpty() ? "请求失败" : message;
            // Until the summary has been read, a failed read shows on the status line, with 刷新 and 重试, as a failed post does.
            allianceView.handler.post(() -> {
                // The status changes only while the view is attached and has no letters yet, and
                // only if the message differs, so the same failure repeated does not rebuild the
                // UI again.
                if (allianceView.attached && !allianceView.summary.has("letters") && !error.equals(allianceView.statusMessage)) {
                    allianceView.statusMessage = error;
                    allianceView.rebuildUi();
                }
            });
        }
        Handler handler = allianceView.handler;
        // Posted after any error post on the same handler, so it runs second; on failure it gets
        // json null.
        handler.post(new LoadTask(allianceView, limit, json, skip, tag));
    }
}
