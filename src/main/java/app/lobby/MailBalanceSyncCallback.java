/*
 * Handles the reply to a wallet balance sync for a guest account. The reply is applied only when
 * the account it was started for is still active and requestId still equals the manager's
 * sequence, so replies to older requests are dropped. On success it may first reconfigure the club
 * room manager and then applies the wallet snapshot; on failure it resets the read state with the
 * error message. After either applied path it calls the callback.
 */
package app.lobby;

public final class MailBalanceSyncCallback implements Transformer2 {
    public final GuestAccountManager viewModel;
    public final AccountRecord key;
    /**
     * Checked against guestAccountManager.sequence; once a newer request has moved the sequence
     * on, this reply is ignored.
     */
    public final long requestId;
    public final ValueProvider callback;
    /**
     * Passed to configureIfCurrent, whose result decides whether the rest of the success path
     * runs.
     */
    public final long timestamp;

    public MailBalanceSyncCallback(GuestAccountManager guestAccountManager, AccountRecord accountRecord, long requestId, ValueProvider valueProvider, long timestamp) {
        this.viewModel = guestAccountManager;
        this.key = accountRecord;
        this.requestId = requestId;
        this.callback = valueProvider;
        this.timestamp = timestamp;
    }

    @Override
    public final Object transform(Object obj) {
        GuestAccountManager guestAccountManager = this.viewModel;
        AccountRecord accountRecord = this.key;
        long requestId = this.requestId;
        ValueProvider valueProvider = this.callback;
        long timestamp = this.timestamp;
        Result result = (Result) obj;
        AccountRecord activeAccount = guestAccountManager.activeAccount;
        // Only apply the result if it belongs to the still-active account and latest request
        if (GameUtils.valuesEqual(activeAccount != null ? activeAccount.id : null, accountRecord.id) && requestId == guestAccountManager.sequence) {
            Object obj2 = result.value;
            Throwable exception = Result.exceptionOrNull(obj2);
            String str = null;
            if (exception == null) {
                Wallet wallet = (Wallet) obj2;
                String str2 = wallet.actor;
                if (str2 != null) {
                    SynchronizedLazy synchronizedLazy = ClubRoomManager.sharedStore;
                    ClubRoomManager clubRoomManager = GameUtils.getClubRoomManager();
                    String str3 = AppHelper.clubUrl;
                    GameUtils.requireNotNull(str3);
                    String str4 = wallet.snapshot.access;
                    GameUtils.requireNotNull(str4);
                    // When the wallet has an actor, clubUrl and the snapshot's access value must
                    // both be non-null; if configureIfCurrent returns false, the method returns
                    // before applying the snapshot and without calling the callback.
                    if (!clubRoomManager.configureIfCurrent(timestamp, str3, str4, str2, accountRecord.id)) {
                        return UnitObject.INSTANCE;
                    }
                }
                AccountWallet accountWallet = AccountWallet.INSTANCE;
                Snapshot2 snapshot2 = wallet.snapshot;
                // Stored credentials are cleared before the new snapshot is applied.
                AccountWallet.credentials = null;
                AccountWallet.applySnapshot(snapshot2);
            } else {
                AccountWallet accountWallet2 = AccountWallet.INSTANCE;
                // Falls back to fixed text when the exception has no message, so resetReadState
                // always receives a message.
                str = exception.getMessage();
                if (str == null) {
                    str = "邮箱余额暂未同步";
                }
                AccountWallet.resetReadState(str);
            }
            // Reached only when the result was applied; stale replies and the early return above
            // skip it.
            valueProvider.getValue();
        }
        return UnitObject.INSTANCE;
    }
}
