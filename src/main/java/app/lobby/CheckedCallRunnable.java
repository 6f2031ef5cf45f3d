/*
 * Tells a callback whether a session epoch captured earlier still equals the current default
 * state's epoch, so work scheduled before can notice that the session has since changed.
 */
package app.lobby;

public final class CheckedCallRunnable implements Runnable {
    public final Callback2 target;
    public final boolean requireMatch;
    public final long expectedId;

    public CheckedCallRunnable(final Callback2 target, final boolean requireMatch, final long expectedId) {
        this.target = target;
        this.requireMatch = requireMatch;
        this.expectedId = expectedId;
    }

    @Override
    public final void run() {
        final Callback2 target = this.target;
        boolean onResult = false;
        // With requireMatch false the callback always gets false. Otherwise it gets true only when
        // expectedId equals the current sessionEpoch, e.g. 5 against 5.
        if (this.requireMatch) {
            final SynchronizedLazy sharedStore = ClubRoomManager.sharedStore;
            if (this.expectedId == GameUtils.getDefaultState().sessionEpoch) {
                onResult = true;
            }
        }
        target.onResult(onResult);
    }
}
