package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The "wechat-exchange" worker: trades the WeChat auth code (with the login challenge and its
 * proof token) for an account session, then reports the account or the failure once.
 */
public final class WechatExchangeRequest implements Runnable {
    public final WechatLoginClient client;
    public final String code;
    public final String challenge;
    public final String proof;
    public final AtomicBoolean cancelled;
    public final Transformer2 callback;

    public WechatExchangeRequest(WechatLoginClient client, String challenge, String proof, String code,
                                 AtomicBoolean cancelled, Transformer2 callback) {
        this.client = client;
        this.code = code;
        this.challenge = challenge;
        this.proof = proof;
        this.cancelled = cancelled;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (cancelled.get()) {
            return;
        }
        WechatLoginClient.exchangeCode(client, code, challenge, proof, cancelled, callback);
    }
}
