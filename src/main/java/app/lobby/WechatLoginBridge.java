package app.lobby;

import java.io.Serializable;

/** Ends a pending WeChat login or share from outside the SDK callback (the timeouts). */
public final class WechatLoginBridge {
    private WechatLoginBridge() {
    }

    /** Delivers the login outcome (an account or a failure) to the waiting login, once. */
    public static void deliverLoginResult(Object outcome) {
        WechatShare.deliverResult((Serializable) outcome);
    }

    public static void reportShareFailure(String message) {
        WechatShare.deliverError(message);
    }
}
