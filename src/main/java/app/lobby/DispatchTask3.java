/*
 * Runnable that performs one of several deferred actions, chosen by kind, when it runs. Kinds 0 to
 * 2 first check that the account snapshot taken at creation (epoch and owner id, plus credentials
 * for kind 0) still matches AccountWallet. If it matches, the result is delivered; if not, the
 * future is failed or a failure wrapped in nr is passed to the callback. The update-manager
 * constructor sets kind 3, which falls to the default branch. That branch folds a download
 * progress report into UpdateManager, keeping a clamped byte count and a smoothed speed, then
 * refreshes the dialog.
 */
package app.lobby;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;

import app.lobby.mr;
import app.lobby.nr;

public final class DispatchTask3 implements Runnable {
    public final Object data;
    public final int kind;
    public final Object target;
    public final Object extra;
    /**
     * Holds the account epoch for kinds 0 to 2; for the download kind it carries the reported byte
     * count instead.
     */
    public final long sessionId;

    public DispatchTask3(long sessionId, String data, GuestCredentials target, CompletableFuture extra) {
        this.kind = 0;
        this.sessionId = sessionId;
        this.data = data;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Kind comes from the caller, so this constructor serves kinds 1 and 2.
     */
    public DispatchTask3(String data, long sessionId, Transformer2 target, Object extra, int kind) {
        this.kind = kind;
        this.data = data;
        this.sessionId = sessionId;
        this.target = target;
        this.extra = extra;
    }

    public DispatchTask3(UpdateManager updateManager, UpdateDownloader updateDownloader, long j, Release release) {
        this.kind = 3;
        this.data = updateManager;
        this.target = updateDownloader;
        this.sessionId = j;
        this.extra = release;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                long j = this.sessionId;
                String str = (String) this.data;
                GuestCredentials guestCredentials = (GuestCredentials) this.target;
                CompletableFuture completableFuture = (CompletableFuture) this.extra;
                // Proceeds only if no account switch happened since this task was built: epoch,
                // owner id and credentials must all still match.
                if (j == AccountWallet.accountEpoch.get() && GameUtils.valuesEqual(AccountWallet.ownerId, str) && GameUtils.valuesEqual(AccountWallet.credentials, guestCredentials)) {
                    AccountWallet.runWithCredentials(guestCredentials, new SwitchTask(j, str, guestCredentials, completableFuture, 1));
                    return;
                }
                completableFuture.completeExceptionally(new IllegalStateException("账号已切换"));
                // pendingSession is cleared under sessionLock only if it still refers to this
                // future, so a newer pending session started meanwhile is kept.
                synchronized (AccountWallet.sessionLock) {
                    if (AccountWallet.pendingSession == completableFuture) {
                        AccountWallet.pendingSession = null;
                    }
                }
                return;
            case 1:
                String str2 = (String) this.data;
                long j2 = this.sessionId;
                Transformer2 transformer2 = (Transformer2) this.target;
                Object obj = this.extra;
                if (GameUtils.valuesEqual(str2, AccountWallet.ownerId) && j2 == AccountWallet.accountEpoch.get()) {
                    // An mr payload marks a failure. Only a JSONObject success updates the cached
                    // permission, stamped with this account id and epoch so that
                    // RoomAccess.isManagerOfRoom can tell the flag belongs to the current account.
                    JSONObject jSONObject = obj instanceof mr ? null : (JSONObject) obj;
                    if (jSONObject != null) {
                        AccountWallet.manageAccountId = str2;
                        AccountWallet.manageGeneration = j2;
                        AccountWallet.canManage = jSONObject.optBoolean("canManage", false);
                    }
                    // The original payload, success or failure, is passed on wrapped in nr.
                    transformer2.transform(new nr(obj));
                    return;
                }
                mr failure = CommonUtils2.toFailure(new GameException("账号已切换，请重新打开用户中心"));
                transformer2.transform(new nr(failure));
                return;
            case 2:
                String str3 = (String) this.data;
                long j3 = this.sessionId;
                ReportResultCallback reportResultCallback = (ReportResultCallback) this.target;
                Serializable serializable = (Serializable) this.extra;
                if (GameUtils.valuesEqual(str3, AccountWallet.ownerId) && j3 == AccountWallet.accountEpoch.get()) {
                    reportResultCallback.transform(new nr(serializable));
                    return;
                }
                mr failure2 = CommonUtils2.toFailure(new GameException("账号已切换"));
                reportResultCallback.transform(new nr(failure2));
                return;
            default:
                UpdateManager updateManager = (UpdateManager) this.data;
                // Reports that arrive after release, or from a downloader that is no longer the
                // active job, are dropped.
                if (updateManager.released || updateManager.downloadJob != ((UpdateDownloader) this.target)) {
                    return;
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Progress never moves backwards and is capped at the release size. For example,
                // with bytesSoFar 800 and size 1000, a report of 700 keeps 800 and a report of
                // 1200 gives 1000.
                long max = Math.max(updateManager.bytesSoFar, this.sessionId);
                long j4 = ((Release) this.extra).bytes;
                if (max > j4) {
                    max = j4;
                }
                updateManager.bytesSoFar = max;
                long j5 = updateManager.bytesRead;
                // bytesRead holds the timestamp of the last speed sample, not a byte count. Zero
                // means no sample yet, so the first report only records a baseline time and byte
                // count.
                if (j5 == 0) {
                    updateManager.bytesRead = elapsedRealtime;
                    updateManager.lastBytesRead = max;
                } else {
                    long j6 = elapsedRealtime - j5;
                    // Speed is recomputed at most every 500 ms. For example, 250000 new bytes over
                    // 500 ms gives 500000 bytes per second; with a previous speed of 300000, the
                    // stored speed becomes 400000.
                    if (j6 >= 500) {
                        double d2 = (max - updateManager.lastBytesRead) * 1000.0d / j6;
                        double d3 = updateManager.speedBytesPerSec;
                        // Smooth the speed by averaging with the previous sample
                        updateManager.speedBytesPerSec = d3 != 0.0d ? d2 * 0.5d + d3 * 0.5d : d2;
                        updateManager.bytesRead = elapsedRealtime;
                        updateManager.lastBytesRead = max;
                    }
                }
                // Status 2 is set on every report that passes the release and job check, including
                // those that skip the speed update.
                updateManager.downloadStatus = 2;
                updateManager.updateDialogViews();
                return;
        }
    }
}
