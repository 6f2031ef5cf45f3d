package app.lobby;

/**
 * A step the club manager posts to the main thread. Kind 7: the club refresh after a new login,
 * which loads the clubs and rooms on the sync worker under the session it was posted in.
 */
public final class ManagerRunnable implements Runnable {
    public final int kind;
    public final ClubRoomManager manager;

    public ManagerRunnable(int kind, ClubRoomManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        final ClubRoomManager manager = this.manager;
        final long epoch = manager.sessionEpoch;
        manager.getSyncWorker().execute(() -> {
            manager.getThreadAccountId().set(epoch);
            try {
                if (epoch == manager.sessionEpoch) {
                    manager.refreshClubs(true);
                }
            } catch (Exception ignored) {
                // The lobby's own refresh shows failures; this one only warms the lists.
            } finally {
                manager.getThreadAccountId().remove();
            }
        });
    }
}
