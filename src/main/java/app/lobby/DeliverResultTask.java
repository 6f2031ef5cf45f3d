/*
 * Runnable that hands a result to a callback only if it was not cancelled and the account epoch
 * still equals the one captured at creation. A successful result is first merged into
 * AccountWallet's caches unless a set owner id differs from the snapshot's account, and may be
 * re-copied with the current nickname before the callback receives it wrapped in an Outcome.
 */
package app.lobby;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeliverResultTask implements Runnable {
    public final AtomicBoolean cancelled;
    public final long version;
    public final Object result;
    public final LinkedHashMap pendingA;
    public final LinkedHashMap pendingB;
    public final Transformer2 callback;
    public final int mode;

    public DeliverResultTask(AtomicBoolean cancelled, long version, Object result, LinkedHashMap pendingA, LinkedHashMap pendingB, Transformer2 callback, int mode) {
        this.cancelled = cancelled;
        this.version = version;
        this.result = result;
        this.pendingA = pendingA;
        this.pendingB = pendingB;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        AtomicBoolean cancelled = this.cancelled;
        long version = this.version;
        Object result = this.result;
        LinkedHashMap pendingA = this.pendingA;
        LinkedHashMap pendingB = this.pendingB;
        Transformer2 callback = this.callback;
        int mode = this.mode;
        // A stale task, whose version no longer matches AccountWallet.accountEpoch, drops the
        // result without calling the callback.
        if (!cancelled.get() && version == AccountWallet.accountEpoch.get()) {
            boolean failed = result instanceof FailureValue;
            merge:
            {
                if (!failed) {
                    if (AccountWallet.ownerId != null) {
                        String ownerId = AccountWallet.ownerId;
                        Snapshot2 snapshot = (Snapshot2) result;
                        // A null snapshot compares as a null account id, so with an owner set it
                        // skips the merge; the callback still runs afterwards.
                        if (!GameUtils.valuesEqual(ownerId, snapshot != null ? snapshot.account.id : null)) {
                            break merge;
                        }
                    }
                    AccountWallet.cacheMap.putAll(pendingA);
                    AccountWallet.pendingRequests.putAll(pendingB);
                    AccountWallet.sessionKey = null;
                    AccountWallet.pendingOwnerId = null;
                }
            }
            if (!failed) {
                Snapshot2 snapshot = (Snapshot2) result;
                // When requestSeq has moved on since this task's mode was captured, the snapshot
                // is copied with AccountWallet.nickname; failures reach the callback unchanged.
                if (mode != AccountWallet.requestSeq) {
                    result = Snapshot2.copy$default(snapshot, null, AccountWallet.nickname, 447);
                }
            }
            callback.transform(new Outcome(result));
        }
    }
}
