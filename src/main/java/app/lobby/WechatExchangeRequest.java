package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The "wechat-exchange" worker: trades the WeChat auth code (with the login challenge and its
 * proof token) for an account session; DispatchTask2 kind 9 stores the session and reports the
 * account, or the failure, once.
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
        Object outcome;
        try {
            JSONObject session = WechatLoginClient.Companion.sendAccountRequest(client, "wechat/login",
                    new JSONObject().put("code", code).put("challenge", challenge).put("proof", proof), null);
            outcome = new Pair(session, WechatLoginClient.Companion.parseAccount(session));
        } catch (Throwable error) {
            outcome = CommonUtils2.toFailure(error);
        }
        client.mainHandler.post(new DispatchTask2(cancelled, outcome, client, callback, 9));
    }
}
