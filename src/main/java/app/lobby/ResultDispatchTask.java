package app.lobby;

/**
 * Takes the guest record read back from the secure store on to the main thread. A stale read (the
 * call was ended, or a newer call has moved the sequence on) is dropped. A failed read ends the
 * call with that failure. Otherwise login goes on with the saved guest, or, when nothing was
 * saved, with a new device token as the first-run path in LambdaAdapter makes one (random
 * credentials where no token can be made).
 */
public final class ResultDispatchTask implements Runnable {
    public final GuestAccountManager manager;
    public final FlagState aborted;
    public final long sequence;
    public final Result result;
    public final Splitter currentAccount;
    public final Transformer2 onResult;

    public ResultDispatchTask(GuestAccountManager manager, FlagState aborted, long sequence, Result result, Splitter currentAccount, Transformer2 onResult) {
        this.manager = manager;
        this.aborted = aborted;
        this.sequence = sequence;
        this.result = result;
        this.currentAccount = currentAccount;
        this.onResult = onResult;
    }

    @Override
    public final void run() {
        GuestAccountManager manager = this.manager;
        if (this.aborted.value || this.sequence != manager.sequence) {
            return;
        }
        Object value = this.result.value;
        if (value instanceof ResultFailure) {
            this.aborted.value = true;
            this.onResult.transform(this.result);
            return;
        }
        try {
            SavedGuest saved = (SavedGuest) value;
            if (saved != null) {
                GuestAccountManager.startGuestWalletRead(manager, this.currentAccount, this.aborted, this.onResult, this.sequence,
                        saved.proof, new SavedGuestSnapshot(saved.proof, saved.accountId));
                return;
            }
            GuestCredentials device = GameUtils.createDeviceToken(manager.appContext);
            if (device == null) {
                // The token's check is one of the code's hidden strings, so none is made here: a new
                // guest gets random credentials instead (see LoginRequest).
                device = LoginRequest.newCredentials();
            }
            manager.saveDeviceCredentials(device);
            GuestAccountManager.startGuestWalletRead(manager, this.currentAccount, this.aborted, this.onResult, this.sequence, device, null);
        } catch (Throwable th) {
            // Anything thrown before the read starts ends the call as a failure.
            this.aborted.value = true;
            this.onResult.transform(new Result(CommonUtils2.toFailure(th)));
        }
    }
}
