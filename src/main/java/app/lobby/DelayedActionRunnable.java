/*
 * Runnable whose kind, fixed at construction, selects one deferred action. The actions are showing
 * the network error dialog, reapplying sound settings, refreshing music playback (kinds 2 and 3 do
 * the same), failing a WeChat login on timeout, reporting a missing share result, or clearing the
 * pending reaction ball.
 */
package app.lobby;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

public final class DelayedActionRunnable implements Runnable {
    public final int kind;

    public DelayedActionRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Handler handler = WeakContextHolder.mainHandler;
                // The timestamp and shown flag are written before the activity check, so they
                // record a show even when the weak reference was cleared and no dialog appears.
                WeakContextHolder.lastShownTime = SystemClock.elapsedRealtime();
                WeakContextHolder.shown = true;
                Activity activity = (Activity) WeakContextHolder.lastContext.get();
                if (activity != null) {
                    ViewFactory.showNetworkErrorDialog(activity);
                    break;
                }
                break;
            case 1:
                SoundSettings.applySettings();
                break;
            case 2:
                MusicController.updatePlayback();
                break;
            case 3:
                MusicController.updatePlayback();
                break;
            case 4:
                WechatLoginBridge.deliverLoginResult(CommonUtils2.toFailure(new IllegalStateException("微信授权超时，请重新登录")));
                break;
            case 5:
                WechatLoginBridge.reportShareFailure("未收到微信分享结果，请返回后重试");
                break;
            default:
                // Any kind above 5 lands here, and pendingBall is cleared while holding
                // ReactionOverlay.lock.
                synchronized (ReactionOverlay.lock) {
                    ReactionOverlay.pendingBall = null;
                }
                break;
        }
    }
}
