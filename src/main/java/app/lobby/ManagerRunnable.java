package app.lobby;

/**
 * A step the club manager posts to the main thread. Kind 7: the club refresh after a new login,
 * which loads the clubs and rooms on the sync worker under the session it was posted in, sends
 * pending crash reports, and starts the presence heartbeat.
 */
public final class ManagerRunnable implements Runnable {
    public final int kind;
    public final ClubRoomManager manager;
    /** The 5 s presence heartbeat of the logged-in session (TaskRunner2 kind 7); one per manager. */
    public final TaskRunner2 heartbeat;

    public ManagerRunnable(int kind, ClubRoomManager manager) {
        this.kind = kind;
        this.manager = manager;
        this.heartbeat = new TaskRunner2(7, manager);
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
            // Crash reports written earlier go to /me/client-errors under this session (at most
            // two per login; a refused one stays on disk for the next).
            CrashReporter reporter = AppInitializer.crashHandler;
            if (reporter != null && epoch == manager.sessionEpoch) {
                ActionCallback3 send = new ActionCallback3(manager, epoch);
                try {
                    reporter.sendPending(AppInitializer.processName, report -> (org.json.JSONObject) send.transform(report));
                } catch (Exception ignored) {
                    // Unsent reports wait for the next login.
                }
            }
        });
        // The presence heartbeat runs while this session stays logged in.
        manager.mainHandler.removeCallbacks(heartbeat);
        manager.mainHandler.post(heartbeat);
    }
}
