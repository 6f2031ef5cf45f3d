/*
 * When run, clears one of two pending-request slots held in WechatShare statics: kind 0 targets
 * the main pending callback and its timeout, and any other kind targets the error callback and its
 * timeout.
 */
package app.lobby;

public final class DelayedClearTask implements Runnable {
    public final int kind;
    public final String tag;

    public DelayedClearTask(int kind, String tag) {
        this.kind = kind;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The tag check makes a stale task harmless: if a newer request has replaced
                // pendingTaskId, that request's callback and timeout stay in place.
                if (GameUtils.valuesEqual(WechatShare.pendingTaskId, this.tag)) {
                    WechatShare.pendingCallback = null;
                    WechatShare.pendingTaskId = null;
                    WechatShare.pendingCancelFlag = null;
                    WechatShare.mainHandler.removeCallbacks(WechatShare.timeoutTask);
                    return;
                }
                return;
            default:
                if (GameUtils.valuesEqual(WechatShare.pendingErrorTaskId, this.tag)) {
                    WechatShare.pendingErrorCallback = null;
                    WechatShare.pendingErrorTaskId = null;
                    WechatShare.mainHandler.removeCallbacks(WechatShare.errorTimeoutTask);
                    return;
                }
                return;
        }
    }
}
