/*
 * Reads the wallet of the stored WeChat session on the calling thread and reports it on the main
 * thread. The session must exist, must not be expired and must belong to accountId. The wallet
 * request uses the session's token, and its userId must match accountId too. The balances are then
 * formatted into a Snapshot2, wrapped in a Wallet. Any failure becomes a Failure instead. Either
 * outcome is posted to client.mainHandler, wrapped in an Outcome.
 */
package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * The "wechat-wallet" worker: reads the wallet of the stored WeChat session for account id and
 * hands a Wallet (or the failure) to callback on the main thread, unless the read was cancelled
 * or the room-manager session moved on meanwhile.
 */
public final class WechatWalletReader implements Runnable {
    public final WechatLoginClient client;
    public final String accountId;
    public final AtomicBoolean cancelled;
    public final long epoch;
    public final Transformer2 callback;

    public WechatWalletReader(WechatLoginClient client, String accountId, AtomicBoolean cancelled, long epoch,
                              Transformer2 callback) {
        this.client = client;
        this.accountId = accountId;
        this.cancelled = cancelled;
        this.epoch = epoch;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object outcome;
        try {
            JSONObject session = client.loadSession();
            // An expiresAt in seconds equal to now already counts as expired, because only a
            // strictly later time passes.
            if (session == null || !(session.getDouble("expiresAt") > System.currentTimeMillis() / 1000.0d)) {
                throw new IllegalStateException("微信登录已过期，请重新登录原账号");
            }
            AccountRecord account = WechatLoginClient.Companion.parseAccount(session);
            if (!account.id.equals(accountId)) {
                throw new IllegalStateException("账号身份不一致");
            }
            String token = session.getString("token");
            JSONObject wallet = WechatLoginClient.Companion.sendAccountRequest(client, "wallet", null, token);
            if (!accountId.equals(wallet.getString("userId"))) {
                throw new IllegalStateException("账号响应不一致，请重新登录");
            }
            JSONObject balances = wallet.getJSONObject("balances");
            String fish = balances.getString("fish_beans");
            String nickname = wallet.optString("nickname");
            // The seconds left on the session, floored at zero and truncated; e.g. expiresAt
            // 1000.0 at now 940.5 gives 59.5, stored as 59.
            int lifetime = (int) Math.max(0d, session.getDouble("expiresAt") - System.currentTimeMillis() / 1000.0d);
            // Available and total beans fall back to fish_beans, frozen beans to "0"; a blank
            // nickname is stored as null.
            Snapshot2 snapshot = new Snapshot2(account,
                    AccountWallet.formatBalance(wallet.optString("fishBeansAvailable", fish)),
                    AccountWallet.formatBalance(balances.getString("room_cards")), token, lifetime, "",
                    nickname.trim().isEmpty() ? null : nickname,
                    AccountWallet.formatBalance(wallet.optString("fishBeansFrozen", "0")),
                    AccountWallet.formatBalance(wallet.optString("fishBeansTotal", fish)));
            outcome = new Wallet(snapshot, null);
        } catch (Throwable error) {
            // Any throwable, JSON errors included, is turned into a Failure, so a failed read
            // still posts an outcome.
            outcome = new Failure(error);
        }
        Object result = outcome;
        client.mainHandler.post(() -> {
            // Checked on the main thread at delivery, so a cancel or an epoch change during the
            // request drops the result and callback is not called.
            if (!cancelled.get() && epoch == GameUtils.currentRoomManager().sessionEpoch) {
                callback.transform(new Outcome(result));
            }
        });
    }
}
