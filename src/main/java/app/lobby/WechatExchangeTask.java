/*
 * Continues a login code exchange once the app token result is known. Unless cancelled, a
 * successful token starts a daemon thread running WechatExchangeRequest with the code, secret and
 * token, and the thread is stored in threadHolder. A failed token goes to
 * WechatLoginClient.deliverResult as a failure instead. The shared cancellation flag and callback
 * are passed on to both paths.
 */
package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WechatExchangeTask implements Runnable {
    public final AtomicBoolean cancelled;
    public final Result tokenResult;
    public final Splitter threadHolder;
    public final WechatLoginClient listener;
    public final String code;
    public final String appSecret;
    public final Transformer2 callback;

    public WechatExchangeTask(
            AtomicBoolean cancelled,
            Result tokenResult,
            Splitter threadHolder,
            WechatLoginClient listener,
            String code,
            String appSecret,
            Transformer2 callback
    ) {
        this.cancelled = cancelled;
        this.tokenResult = tokenResult;
        this.threadHolder = threadHolder;
        this.listener = listener;
        this.code = code;
        this.appSecret = appSecret;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // If cancellation is set before this runs, the task ends with no callback.
        if (this.cancelled.get()) {
            return;
        }
        Object tokenValue = tokenResult.value;
        Throwable tokenFailure = Result.exceptionOf(tokenValue);
        // A null failure counts as success, and the value is cast to the token String.
        if (tokenFailure == null) {
            String appToken = (String) tokenValue;
            Thread thread = new Thread(new WechatExchangeRequest(listener, code, appSecret, appToken, cancelled, callback));
            thread.setName("wechat-exchange");
            thread.setDaemon(true);
            thread.start();
            // The thread is stored only after it has started, so the holder stays unset on the
            // failure path.
            threadHolder.value = thread;
            return;
        }
        WechatLoginClient.deliverResult(this.cancelled, this.listener, this.callback, CommonUtils2.toFailure(tokenFailure));
    }

}
