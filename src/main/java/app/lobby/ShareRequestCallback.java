package app.lobby;

import com.tencent.mm.opensdk.openapi.SendReqCallback;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Told by the WeChat SDK whether the share request reached WeChat. A request that did not, and
 * was not cancelled meanwhile, ends the pending share with an error at once rather than waiting
 * for the share timeout.
 */
public final class ShareRequestCallback implements SendReqCallback {
    public final AtomicBoolean cancelled;
    public final String transaction;

    public ShareRequestCallback(AtomicBoolean cancelled, String transaction) {
        this.cancelled = cancelled;
        this.transaction = transaction;
    }

    @Override
    public final void onSendFinish(boolean sent) {
        if (!sent && !cancelled.get()) {
            WechatShare.mainHandler.post(() -> {
                if (transaction.equals(WechatShare.pendingErrorTaskId)) {
                    WechatShare.deliverError("无法打开微信分享，请稍后重试");
                }
            });
        }
    }
}
