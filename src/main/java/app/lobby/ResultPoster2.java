package app.lobby;

import android.content.Context;

/**
 * Hands the result of a nickname post to its callback on the main thread. A result for a request
 * that is no longer the wallet's current one, or for another owner, is dropped. A saved nickname
 * becomes the wallet's nickname and is kept in the profile preferences before the callback runs.
 */
public final class ResultPoster2 implements Runnable {
    public final String owner;
    public final int sequence;
    public final Transformer2 callback;
    public final Object result;
    public final Context appContext;

    public ResultPoster2(String owner, int sequence, Transformer2 callback, Object result, Context appContext) {
        this.owner = owner;
        this.sequence = sequence;
        this.callback = callback;
        this.result = result;
        this.appContext = appContext;
    }

    @Override
    public final void run() {
        if (this.sequence != AccountWallet.requestSeq || !GameUtils.valuesEqual(this.owner, AccountWallet.ownerId)) {
            return;
        }
        Object value = this.result;
        if (!(value instanceof ResultFailure)) {
            String saved = (String) value;
            AccountWallet.nickname = saved;
            this.appContext.getSharedPreferences("lobby_profile", Context.MODE_PRIVATE).edit()
                    .putString("nickname", saved).putString("nickname_cloud_owner", this.owner).apply();
            AccountWallet.notifyChanged();
        }
        this.callback.transform(new Result(value));
    }
}
