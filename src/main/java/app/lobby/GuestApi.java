package app.lobby;

import android.content.Context;
import org.json.JSONObject;

/**
 * The login screen's account API: email codes with their resend wait per address, and the email
 * session stored under storeKey, read back to restore an email account's wallet.
 */
public final class GuestApi extends EmailAuth {
    public final Object storeKey;

    public GuestApi(Context context) {
        super(context);
        this.storeKey = this.sessionKey;
    }

    /** Seconds before this address may get another code; 0 when it may now. */
    public final int cooldownSeconds(String email) {
        return secondsUntilRetry(email);
    }

    public final int secondsUntilResend(String email) {
        return secondsUntilRetry(email);
    }

    /** The stored email session ({token, expiresAt, account}), or null. */
    public final JSONObject readCachedWallet() {
        return loadSession();
    }

    /** Runs a wallet query on its own thread; callback gets its Outcome on the main thread. */
    public final Cancellable execute(ValueProvider query, Transformer2 callback, Object tag) {
        return runRequest(query, callback, tag);
    }
}
