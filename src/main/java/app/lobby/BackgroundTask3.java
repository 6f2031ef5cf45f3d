package app.lobby;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Two jobs, fixed by the constructor. Kind 2 runs on the support executor: it reads the newest
 * support notices page for the session it was made in and hands the page (or the Throwable that
 * stopped it) to its callback on the main thread. Kind 0 runs on the main thread with a wallet
 * read (it ends the wallet sync): a balance read for the wallet's current owner and account epoch
 * becomes the shown available and frozen beans; a stale or failed read changes nothing.
 */
public final class BackgroundTask3 implements Runnable {
    public final int kind;
    public final Object owner;
    public final long epoch;
    public final Object payload;

    public BackgroundTask3(SupportClient client, long epoch, Transformer2 callback, int kind) {
        this.kind = kind;
        this.owner = client;
        this.epoch = epoch;
        this.payload = callback;
    }

    public BackgroundTask3(String userId, long epoch, Object result, int kind) {
        this.kind = kind;
        this.owner = userId;
        this.epoch = epoch;
        this.payload = result;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            Object result = this.payload;
            // The sync has ended, so startSync may start the next one.
            AccountWallet.syncStarted = false;
            if (result instanceof WalletBalance && this.epoch == AccountWallet.accountEpoch.get()
                    && GameUtils.valuesEqual(this.owner, AccountWallet.ownerId)) {
                AccountWallet.rawBalance = ((WalletBalance) result).frozen;
                AccountWallet.updateBalance(StringUtils2.replace(((WalletBalance) result).available, ",", ""));
                AccountWallet.notifyChanged();
            }
            return;
        }
        SupportClient client = (SupportClient) this.owner;
        Transformer2 callback = (Transformer2) this.payload;
        Object result;
        try {
            // Requests hold client.lock, so they never overlap other support work.
            synchronized (client.lock) {
                // A read made for an earlier session is not sent.
                if (this.epoch != GameUtils.getDefaultState().sessionEpoch) {
                    throw new IllegalStateException("账号已切换");
                }
                client.ensureSignedIn();
                JSONObject page = SupportClient.requestJson(client, "notices", null, null, 6);
                result = new SystemNoticeSnapshot(new ArrayList(), page.getBoolean("hasMore"), page.getInt("unread"));
            }
        } catch (Throwable error) {
            result = error;
        }
        final Object delivered = result;
        client.mainHandler.post(() -> callback.transform(delivered));
    }
}
