/*
 * Asks the account service whether a given room and round have already been reported, then hands
 * the answer back on the main thread. run obtains access for the session and posts roomId and
 * round to game-reports/status. It accepts the reply only if the access is still current, ok is
 * true and reported is a boolean. Any error along the way becomes a failure value, so the callback
 * receives either a Boolean or that failure, tagged with the session and timestamp.
 */
package app.lobby;

import android.os.Handler;

import org.json.JSONObject;

public final class ReportStatusTask implements Runnable {
    public final String sessionId;
    public final String roomId;
    public final int round;
    public final long timestamp;
    public final ReportResultCallback callback;

    public ReportStatusTask(String sessionId, String roomId, int round, long timestamp, ReportResultCallback callback) {
        this.sessionId = sessionId;
        this.roomId = roomId;
        this.round = round;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object response;
        String sessionId = this.sessionId;
        String roomId2 = this.roomId;
        int round2 = this.round;
        ProtectionAccess access;
        try {
            access = AccountWallet.INSTANCE.acquireAccess(sessionId);
            JSONObject a2 = new JSONObject().put("roomId", roomId2).put("round", round2);
            String accessToken = access.token;
            JSONObject a3 = AccountWallet.requestAccount("game-reports/status", accessToken, a2);
            if (!AccountWallet.isCurrent(access) || !a3.optBoolean("ok") || !(a3.opt("reported") instanceof Boolean)) {
                throw new IllegalStateException("举报状态读取失败");
            }
            response = Boolean.valueOf(a3.getBoolean("reported"));

        } catch (Throwable th) {
            response = CommonUtils2.toFailure(th);
        }

        Handler handler = AccountWallet.mainHandler;
        ReportResultCallback reportResultCallback = this.callback;
        long timestamp = this.timestamp;
        handler.post(new DispatchTask3(sessionId, timestamp, reportResultCallback, response, 2));

    }
}
