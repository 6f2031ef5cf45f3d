/*
 * Delivers a finished guest-account lookup to the callback at most once, and only while the
 * manager's sequence still equals the stamp captured when the task was built. For a successful
 * AccountRecord, an optional saved guest's accountId is checked against the record id, the device
 * credentials are then saved, and an optional onDone hook runs. Any throwable along that path
 * becomes a Failure, and the callback gets the outcome wrapped in a Result.
 */
package app.lobby;

public final class CallbackTask implements Runnable {
    public final long expectedStamp;
    public final ValueProvider onDone;
    public final Object result;
    public final SavedGuest expected;

    public final GuestAccountManager session;
    public final GuestCredentials logger;
    /**
     * The same Flag can be handed to several tasks. The first one to pass the check below sets it,
     * and the others then return early.
     */
    public final Flag state;

    public final Transformer2 callback;
    public CallbackTask(Flag flagState, Transformer2 transformer2, Object obj, long j, GuestAccountManager guestAccountManager, SavedGuest savedGuest, GuestCredentials guestCredentials, ValueProvider valueProvider) {
        this.state = flagState;
        this.callback = transformer2;
        this.result = obj;
        this.expectedStamp = j;
        this.session = guestAccountManager;
        this.expected = savedGuest;
        this.logger = guestCredentials;
        this.onDone = valueProvider;
    }

    @Override
    public final void run() {
        Flag flagState = this.state;
        // A sequence that differs from expectedStamp drops this result without calling back. The
        // flag stays unset, so another task can still deliver.
        if (flagState.value || this.expectedStamp != this.session.sequence) {
            return;
        }
        flagState.value = true;
        Object outcome = this.result;
        // A Failure skips the account checks and reaches the callback unchanged.
        if (!(outcome instanceof Failure)) {
            try {
                AccountRecord record = (AccountRecord) outcome;
                outcome = record;
                SavedGuest expected = this.expected;
                if (expected != null) {
                    GuestAccountManager session = this.session;
                    boolean matches = record.id.equals(expected.accountId);
                    session.getClass();
                    GuestAccountManager.requireValid("游客资料与原号不一致，请联系客服", matches);
                    session.saveDeviceCredentials(this.logger);
                }
                ValueProvider valueProvider = this.onDone;
                if (valueProvider != null) {
                    valueProvider.getValue();
                }
            } catch (Throwable th) {
                outcome = CommonUtils2.toFailure(th);
            }
        }
        this.callback.transform(new Result(outcome));
    }
}
